/*
 * Shows a swipeable full-screen preview of a list of PhotoInfo items, with one page fragment per
 * item, in one of three modes chosen by show_type. The list, start index and mode come either from
 * the intent extras written by the static launch helpers or from the saved-instance bundle, and
 * initView builds the pages and the title from them. Page fragments call back through
 * OnFragmentInteractionListener to request payment, viewing, verification or membership. UserApi
 * requests are collected in disposables2, and their results land in static callback classes that
 * hold the activity weakly. The shared position field, kept current by PageChangeListener, tells
 * most handlers which photo to act on. On back the list is saved through UserManager and RESULT_OK
 * is returned.
 */
package com.jalranor.yueke.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.RequestOrder;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.DetailBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.fragment.AlbumPhotoFragment;
import com.jalranor.yueke.fragment.AlbumVideoFragment;
import com.jalranor.yueke.fragment.UserFragment;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.PayDialog;
import com.jalranor.yueke.widget.PreviewViewPager;

import app.adapter.FragmentListAdapter;
import launcher.Analytics;
import app.api.user.UserApi;
import listener.CancelListener;
import listener.OnFragmentInteractionListener;
import net.ApiCallback;
import app.pay.PayManager;
import session.UserManager;
import app.ui.fragment.LazyLoadFragment;
import app.util.MarketUtils;
import app.util.Prefs;
import app.util.ToastHelper;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlbumPreviewActivity extends BaseActivity implements OnFragmentInteractionListener {
    @BindView(R.id.picture_title)
    public TextView mPictureTitle;
    @BindView(R.id.cb_fire)
    public CheckBox mCbFire;
    @BindView(R.id.layout_my_album)
    public FrameLayout mLayoutMyAlbum;
    @BindView(com.netease.nim.uikit.R.id.viewPager)
    public PreviewViewPager mViewPager;


    /**
     * Display mode: 0 from launch, 1 from launchFromUser, 2 from launchPaid. Only mode 1 changes
     * this screen (album layout and fire checkbox), and the value is also passed into every page
     * fragment.
     */
    public int showType;
    public UserInfo userInfo;
    /**
     * Items shown, one per page and in the same order as fragments. If it is null or empty in
     * onCreate, the activity finishes before any view setup.
     */
    public ArrayList<PhotoInfo> photoInfos;
    /**
     * Replaced by removePhoto. Callbacks reach a page fragment through its items list by index, so
     * that list must stay aligned with photoInfos.
     */
    public FragmentListAdapter<LazyLoadFragment> pagerAdapter;
    public MainDialog deleteDialog;
    /**
     * Index of the current page, updated by PageChangeListener. The pay, delete, fire and view
     * handlers all read the photo at this index at the moment they run.
     */
    public int position;
    /**
     * User id sent as buid in the pay order and as the first argument of loadPaidPhoto and
     * applyPhoto.
     */
    public int viewUid;
    public float fee;
    public long buid;
    public String orderNo; //红包相片查看时的orderNo
    /**
     * Holds every API subscription here and is handed to PayDialog; it is disposed in onDestroy.
     */
    public io.reactivex.disposables.CompositeDisposable disposables2;
    /**
     * The same list object is given to each adapter, so removing from it in removePhoto is seen by
     * the rebuilt adapter.
     */
    public List<LazyLoadFragment> fragments;

    /**
     * Builds a type-4 order for fee and viewUid and shows PayDialog. The dialog is dismissed only
     * after a successful payment. On cancel or failure it shows a toast and the dialog stays open.
     */
    public final void showPayDialog(int photoId) {
        PayDialog payDialog = new PayDialog(this, disposables2);
        RequestOrder order = new RequestOrder();
        order.setType(4);
        order.setBuid(viewUid);
        order.setAmount(fee);
        order.setPhotoId(photoId);
        payDialog.setOrder(order, (payType, resultCode, orderNo) -> {
            if (resultCode == PayManager.RESULT_SUCCESS) {
                Analytics.trackEvent("红包相片弹窗-支付成功", 6287, 1, buid);
                ToastHelper.showBottomToast(App.getInstance(), "支付成功！");
                // Reads whichever page is current when payment completes.
                PhotoInfo photoInfo = photoInfos.get(position);
                // A fire photo keeps the orderNo for a later onViewRequested and tells its page
                // with result code 1. Any other photo is fetched right away through loadPaidPhoto.
                if (photoInfo.getFire() == 1) {
                    this.orderNo = orderNo;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("photoInfo", photoInfo);
                    bundle.putBoolean("alreadyPaid", true);
                    pagerAdapter.items.get(position).onLazyResult(1, bundle);
                } else {
                    loadPaidPhoto(viewUid, orderNo);
                }
                payDialog.dismiss();
            } else if (resultCode == PayManager.RESULT_CANCEL) {
                ToastHelper.showBottomToast(App.getInstance(), "支付取消！");
            } else {
                ToastHelper.showBottomToast(App.getInstance(), "支付失败！");
            }
        });
        payDialog.setCancelListener(new CancelListener() {
            @Override
            public void onConfirm(int eventCode) {
                Analytics.trackEvent("红包相片弹窗-确认支付", 6284, 1, buid);
            }

            @Override
            public void cancel() {
                Analytics.trackEvent("红包相片弹窗-取消", 6285, 1, buid);
            }
        });
        payDialog.show();
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.fontScale != 1) {
                configuration.fontScale = 1;//忽略系统字体缩放
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * Creates one page per photo. A URL ending in ".mp4" in any case, such as "clip.MP4", gets a
     * video fragment, and any other URL gets a photo fragment. getUrl must not return null, since
     * toLowerCase is called on it.
     */
    public final List<LazyLoadFragment> createFragments() {
        List<LazyLoadFragment> newFragments = new ArrayList<>(photoInfos.size());
        for (PhotoInfo photoInfo : photoInfos) {
            LazyLoadFragment fragment;
            if (photoInfo.getUrl().toLowerCase().endsWith(".mp4")){
                fragment = AlbumVideoFragment.newInstance(photoInfo, showType,
                        userInfo, fee);
            } else {
                fragment = AlbumPhotoFragment.newInstance(photoInfo, showType,
                        userInfo, fee);
            }
            newFragments.add(fragment);
        }
        return newFragments;
    }

    /**
     * Requires photoInfos, position and showType to be set first, as onCreate does. The viewer is
     * looked up by the uid stored in Prefs, with 0 as the fallback.
     */
    public final void initView() {
        long uid = Prefs.getLong2("uid", 0L);
        userInfo = UserManager.getInstance().getUserInfo(uid);
        fragments = createFragments();
        pagerAdapter = new FragmentListAdapter<>(getSupportFragmentManager(),
                fragments);
        // A limit of size - 1 keeps every page alive, so pagerAdapter.items.get(position) refers
        // to a created fragment. For example, 5 photos give a limit of 4. With one photo the limit
        // is 0, which ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(photoInfos.size() - 1);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(position);
        // Throws if the position extra falls outside photoInfos.
        boolean fire = photoInfos.get(position).getFire() == 1;
        switch (showType) {
            case 0:
                break;
            case 1:
                if (!MarketUtils.isAuditMode()) {
                    mLayoutMyAlbum.setVisibility(View.VISIBLE);
                }
                // The checked state is set before the listener is attached, so the initial value
                // sends no request.
                mCbFire.setChecked(fire);
                mCbFire.setOnCheckedChangeListener(new FireCheckListener(this));
                break;
            case 2:
                break;
        }
        // The title is 1-based: position 2 of 5 photos shows "3/5".
        mPictureTitle.setText(String.format(Locale.CHINESE, "%d/%d", position + 1,
                photoInfos.size()));

        mViewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * The dialog is created once and reused. Its confirm handler reads position when tapped, so it
     * deletes the page that is current at that moment.
     */
    public final void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new MainDialog(this);
            deleteDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm(int eventCode) {
                    deletePhoto((int) photoInfos.get(position).getPhotoId(), position);
                }

                @Override
                public void cancel() {
                }
            });
        }
        PhotoInfo photoInfo = photoInfos.get(position);
        photoInfo.getMySelf();
        boolean video = photoInfo.getUrl().toLowerCase().endsWith(".mp4");
        // The message is refreshed on every call, before the showing check, so it always matches
        // the current item's type.
        deleteDialog.setMessage("确认删除该" + (video ? "视频" : "照片") + "吗？");
        deleteDialog.setConfirmText("确认删除");
        if (deleteDialog.isShowing()) {
            return;
        }
        deleteDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 51){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Persists the list with its fire flags, paid URLs and deletions before returning
        // RESULT_OK to the caller.
        UserManager.getInstance().savePhotos(photoInfos, true);
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_album_preview);
        ButterKnife.bind(this);

        // A saved bundle takes priority over the intent, so recreation keeps the current page and
        // the edited list.
        if (savedInstanceState != null) {
            showType = savedInstanceState.getInt("show_type");
            photoInfos = savedInstanceState.getParcelableArrayList("photoInfos");
            position = savedInstanceState.getInt("position");
            viewUid = savedInstanceState.getInt("view_uid");
            fee = savedInstanceState.getFloat("fee");
            buid = savedInstanceState.getLong("buid");
        } else {
            showType = getIntent().getIntExtra("show_type", 0);
            photoInfos = getIntent().getParcelableArrayListExtra("photoInfos");
            position = getIntent().getIntExtra("position", position);
            viewUid = getIntent().getIntExtra("view_uid", viewUid);
            fee = getIntent().getFloatExtra("fee", position);
            buid = getIntent().getLongExtra("buid", 0);

        }
        if (photoInfos == null || photoInfos.isEmpty()) {
            ToastHelper.showBottomToast(App.getInstance(), "没有可查看的照片");
            finish();
            return;
        }
        // Created before initView so that handlers wired there can add subscriptions.
        disposables2 = new io.reactivex.disposables.CompositeDisposable();
        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing drops pending responses, so no callback touches views after destruction.
        if (disposables2 != null && !disposables2.isDisposed()) {
            disposables2.dispose();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("show_type", showType);
        outState.putParcelableArrayList("photoInfos", photoInfos);
        outState.putInt("view_uid", viewUid);
        outState.putInt("position", position);
        outState.putFloat("fee", fee);
        outState.putLong("buid", buid);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("show_type", showType);
        outState.putParcelableArrayList("photoInfos", photoInfos);
        outState.putInt("view_uid", viewUid);
        outState.putInt("position", position);
    }

    /**
     * Bound by AlbumPreviewActivity_ViewBinding to the back and delete buttons.
     */
    @OnClick({R.id.left_back, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                onBackPressed();
                break;
            case R.id.tv_del:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void onPayRequested(int photoId) {
        showPayDialog(photoId);
    }

    @Override
    public void openVerify() {
        Intent intent = new Intent(AlbumPreviewActivity.this, VerifyActivity.class);
        intent.putExtra("eventCode", 2);
        startActivityForResult(intent, 51);
    }

    @Override
    public void openMemberCenter() {
        Intent intent = new Intent(AlbumPreviewActivity.this, MemberCenterActivity.class);
        intent.putExtra("eventCode", 2);
        intent.putExtra("buidCode", buid);
        startActivityForResult(intent, 51);
    }

    @Override
    public void onViewRequested(int photoId) {
        if (photoInfos.get(position).getType() == 1 && !TextUtils.isEmpty(orderNo)) {
            loadPaidPhoto(viewUid, orderNo);
        } else {
            applyPhoto(viewUid, photoId);
        }
    }

    /**
     * Holds the activity weakly so that the pager does not keep a finished activity alive.
     */
    public static class PageChangeListener implements ViewPager.OnPageChangeListener {
        public WeakReference<AlbumPreviewActivity> activityRef;

        public PageChangeListener(AlbumPreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            AlbumPreviewActivity activity = activityRef.get();
            // Updates the shared cursor that every other handler reads.
            activity.position = position;
            activity.mPictureTitle.setText(String.format(Locale.CHINESE,
                    "%d/%d",
                    position + 1, activity.photoInfos.size()));
            //处理相册预览回看阅后即焚！！
            switch (activity.showType) {
                default:
                case 0:
                    break;
                case 1:
                    // In mode 1, syncing the checkbox fires FireCheckListener, which returns early
                    // because the flag already matches.
                    activity.mCbFire.setChecked(activity.photoInfos.get(position).getFire() == 1);
                    break;
                case 2:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Sends a change only when the checkbox differs from the current photo's stored fire flag.
     */
    public static class FireCheckListener implements CompoundButton.OnCheckedChangeListener {
        public WeakReference<AlbumPreviewActivity> activityRef;

        public FireCheckListener(AlbumPreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            AlbumPreviewActivity activity = activityRef.get();
            // removePhoto leaves position at -1 after the last photo is removed, and this maps it
            // back to 0 before indexing.
            if (activity.position == -1) {
                activity.position = 0;
            }
            PhotoInfo photoInfo = activity.photoInfos.get(activity.position);
            // Equal values mean the change came from code (a page sync or a rollback). For
            // example, fire 1 with isChecked true returns without a request.
            if ((photoInfo.getFire() == 1) == isChecked) {
                return;
            }
            if (isChecked) {
                Analytics.trackEvent("个人中心-照片-设置阅后即焚", 6004);
            }else {
                Analytics.trackEvent("个人中心-照片-取消设置阅后即焚", 6005);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("content", isChecked ? "设置阅后即焚" : "取消阅后即焚");
            Analytics.trackEvent(activity, "album_click_set_destroy", params);
            // The long photo id is narrowed to int before it is sent.
            activity.setPhotoFire((int) photoInfo.getPhotoId(), isChecked ? 1 : 0);
        }
    }

    /**
     * Sets fire on the current photo before the request is sent. SetFireCallback writes the value
     * again on success, and the error handler restores the opposite value. Because only 0 or 1 is
     * passed in, the rollback simply flips it.
     */
    public final void setPhotoFire(int photoId, int fire) {
        final PhotoInfo photoInfo = photoInfos.get(position);
        photoInfo.setFire(fire);
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .setPhoto(photoId, -1, fire).subscribe(new SetFireCallback(this, fire, photoInfo),
                        new ApiCallback("/v2/user/photo-set") {
                            @Override
                            public void onError(ForestException e) {
                                photoInfo.setFire(fire == 1 ? 0 : 1);
                                // The checkbox is reset only if the same photo object is still on
                                // screen. Resetting it fires FireCheckListener, which sees the
                                // restored flag and returns.
                                if (position >= 0 && position < photoInfos.size() && photoInfos.get(position) == photoInfo) {
                                    mCbFire.setChecked(fire != 1);
                                }
                                // Shows the server's message, or a fallback toast when the message
                                // is empty.
                                String message = e.getMessage();
                                ToastHelper.showBottomToast(App.getInstance(),
                                        TextUtils.isEmpty(message) ? "设置失败" : message);
                            }
                        });
        disposables2.add(disposable);
    }

    /**
     * On success writes fire to the photo the change was made on.
     */
    public static class SetFireCallback implements Consumer<ResultObject> {
        public WeakReference<AlbumPreviewActivity> activityRef;
        public int fire;
        public PhotoInfo photoInfo;

        public SetFireCallback(AlbumPreviewActivity activity, int fire, PhotoInfo photoInfo) {
            this.activityRef = new WeakReference<>(activity);
            this.fire = fire;
            this.photoInfo = photoInfo;
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // Writes to the photo object captured when the request was sent, even if the user has
            // since swiped to another page.
            photoInfo.setFire(fire);
        }
    }

    /**
     * Opens mode 1 for a result that goes to the fragment's onActivityResult. Does nothing if the
     * fragment is no longer attached to an activity.
     */
    public static void launchFromUser(UserFragment fragment, int requestCode,
                                      ArrayList<PhotoInfo> photoInfos, int i) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra("photoInfos", photoInfos);
        intent.putExtra("position", i);
        intent.putExtra("show_type", 1);

        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps a single URL into a one-item list and opens it in mode 0.
     */
    public static void launchSingle(Activity activity, String url) {
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setUrl(url);
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>(1);
        photoInfos.add(photoInfo);
        AlbumPreviewActivity.launch(activity, photoInfos, 0);
    }

    /**
     * Like launchSingle, but also sets the narrow URL and marks the item as a head image.
     */
    public static void launchWithHead(Activity activity, String url, String bigUrl) {
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setUrl(url);
        photoInfo.setImgNarrowUrl(bigUrl);
        photoInfo.setIsHead(1);
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>(1);
        photoInfos.add(photoInfo);
        AlbumPreviewActivity.launch(activity, photoInfos, 0);
    }

    /**
     * Opens mode 0 with startActivity, so no result comes back.
     */
    public static void launch(Activity activity, ArrayList<PhotoInfo> photoInfos, int i) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putParcelableArrayListExtra("photoInfos", photoInfos);
        intent.putExtra("position", i);
        intent.putExtra("show_type", 0);
        activity.startActivity(intent);
    }

    public static void deletePhoto(final AlbumPreviewActivity activity, int pid, int position) {
        activity.deletePhoto(pid, position);
    }

    /**
     * On success, DeletePhotoCallback removes the page at the index given here. On failure it only
     * shows a toast, and the list stays unchanged.
     */
    public final void deletePhoto(int pid, int position) {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .deletePhoto(pid).subscribe(new DeletePhotoCallback(this, position),
                        new ApiCallback("/v2/user/photo-del") {
                            @Override
                            public void onError(ForestException e) {
                                ToastHelper.showBottomToast(App.getInstance(), "删除照片失败");
                            }
                        });
        disposables2.add(disposable);

    }

    public static class DeletePhotoCallback implements Consumer<ResultObject> {
        public WeakReference<AlbumPreviewActivity> activityRef;
        /**
         * Index captured when delete was confirmed, and used as-is when the response arrives.
         */
        public int position;

        public DeletePhotoCallback(AlbumPreviewActivity activity, int position) {
            this.activityRef = new WeakReference<>(activity);
            this.position = position;
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().removePhoto(position);
        }
    }

    /**
     * Opens mode 2 for a result and carries viewUid, fee and buid for the pay and view requests.
     */
    public static void launchPaid(Activity activity, int requestCode,
                                  ArrayList<PhotoInfo> photoInfos, int viewUid,
                                  int position, float fee, long buid) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putExtra("show_type", 2);
        intent.putParcelableArrayListExtra("photoInfos", photoInfos);
        intent.putExtra("view_uid", viewUid);
        intent.putExtra("position", position);
        intent.putExtra("fee", fee);
        intent.putExtra("buid", buid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Replaces the URL of the current photo when it is type 1, marks it type 0, and passes it to
     * the current page with result code 0. Only that photo is changed.
     */
    public static class ViewPaidCallback implements Consumer<DetailBean> {
        public WeakReference<AlbumPreviewActivity> activityRef;

        public ViewPaidCallback(AlbumPreviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(DetailBean detail) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            AlbumPreviewActivity activity = activityRef.get();
            // Acts on the page that is current when the response arrives.
            PhotoInfo info = activity.photoInfos.get(activity.position);
            if (info.getType() == 1) {
                info.setUrl(detail.getUrl());
                info.setType(0);
                Bundle bundle = new Bundle();
                bundle.putParcelable("photoInfo", info);
                bundle.putBoolean("alreadyPaid", true);
                activity.pagerAdapter.items.get(activity.position).onLazyResult(0, bundle);
            }
        }

    }

    /**
     * Removes the same index from fragments and photoInfos so the two stay aligned, then clamps
     * position to the new last index. Deleting index 4 of 5 leaves 4 items and position 3.
     * Deleting index 1 of 5 keeps position 1, which now shows the next item.
     */
    public final void removePhoto(int position) {
        fragments.remove(position);
        photoInfos.remove(position);
        this.position = position > (photoInfos.size() - 1) ? (photoInfos.size() - 1) : position;
        // With an empty list, position becomes -1 and the title reads "0/0" until the screen
        // closes.
        mPictureTitle.setText(String.format(Locale.CHINESE, "%d/%d", this.position + 1, photoInfos.size()));

        if (photoInfos.isEmpty()) {
            ToastHelper.showBottomToast(App.getInstance(), "没有可查看的照片");
            onBackPressed();
        } else {
            // Setting a fresh adapter makes the pager rebuild its pages from the shortened list.
            pagerAdapter = new FragmentListAdapter<>(getSupportFragmentManager(), this.fragments);
            mViewPager.setOffscreenPageLimit(photoInfos.size() - 1);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(this.position);
        }
    }

    /**
     * Replaces the photo that was current when the request was sent with the server's copy and
     * tells its page fragment with result code 2.
     */
    public static class PaidPhotoCallback implements Consumer<PhotoInfo> {
        public WeakReference<AlbumPreviewActivity> activityRef;
        public int position;

        public PaidPhotoCallback(AlbumPreviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.position = activity.position;
        }

        @Override
        public void accept(PhotoInfo info) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            AlbumPreviewActivity activity = activityRef.get();
            // Swaps in the server's object, which onBackPressed later persists.
            activity.photoInfos.set(position, info);
            Bundle bundle = new Bundle();
            bundle.putParcelable("photoInfo", info);
            bundle.putBoolean("alreadyPaid", false);
            activity.pagerAdapter.items.get(position).onLazyResult(2, bundle);
        }

    }

    /**
     * Callers pass viewUid as buid. The type argument 4 is the same value used for the order in
     * showPayDialog. ViewPaidCallback applies the result.
     */
    public final void loadPaidPhoto(int buid, String orderNo) {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .getDetailPayLook(buid, 4, orderNo).subscribe(new ViewPaidCallback(this),
                        new ApiCallback("/v2/home/detail-pay-look") {
                            @Override
                            public void onError(ForestException e) {
                                ToastHelper.showBottomToast(App.getInstance(), "查看照片失败");
                            }
                        });
        disposables2.add(disposable);
    }

    /**
     * PaidPhotoCallback captures position as it is built here, before the request is sent.
     */
    public final void applyPhoto(int buid, int pid) {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .applyPhoto(buid, pid).subscribe(new PaidPhotoCallback(this),
                        new ApiCallback("/v2/home/apply-photo") {
                            @Override
                            public void onError(ForestException e) {
                                ToastHelper.showBottomToast(App.getInstance(), "查看照片失败");
                            }
                        });
        disposables2.add(disposable);
    }

}
