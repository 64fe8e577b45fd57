/*
 * Shows a pageable list of appointments and posts with a banner carousel, and lets the user
 * filter, open, apply to and publish appointments. Every list fetch goes through
 * loadAppointmentList, which tags each row with a section type. Its result reaches onListLoaded
 * through ListCallback, which merges rows into the appointmentList shared with the adapter. The
 * page, gender, city and type filters are fields: each filter change calls onRefresh, and
 * scrolling calls onLoadMore. Network callbacks hold the fragment weakly, and their disposables go
 * into the base class's disposables. An item tap, a signup photo upload and the publish screens
 * all come back through onActivityResult.
 */
package com.jalranor.yueke.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.emoji.ScreenUtil;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.AppointmentDetailActivity;
import com.jalranor.yueke.activity.InviteFriendActivity;
import com.jalranor.yueke.activity.PublishAppointmentActivity;
import com.jalranor.yueke.activity.PublishDynamicActivity;
import com.jalranor.yueke.activity.WebActivity;
import com.jalranor.yueke.bean.AppointmentInfo;
import com.jalranor.yueke.bean.AppointmentTypeBean;
import com.jalranor.yueke.bean.OSSImageBean;
import com.jalranor.yueke.bean.Province;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.AppointmentRespondBean;
import com.jalranor.yueke.bean.respond.BannerListBean;
import com.jalranor.yueke.bean.respond.CheckAccountBean;
import com.jalranor.yueke.bean.respond.CheckPublishBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.PublishAppointmentDialog;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import app.api.user.BannerImageLoader;
import app.api.user.GlideImageEngine;
import app.api.user.UploadCallback;
import app.api.user.UploadManager;
import app.api.user.UserApi;

import app.adapter.AppointmentAdapter;

import app.util.Prefs;
import app.util.ToastHelper;

import app.ui.CityPickerPopup;
import app.ui.PublishMenuPopup;
import app.ui.UploadProgressDialog;

import app.ui.fragment.BaseFragment;

import session.UserManager;

import net.ApiCallback;

import common.AppStatus;
import common.ClickUtils;
import listener.OnViewClickListener;
import launcher.Analytics;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Fragment that is also the pull-to-refresh listener of its own list view, so the list widget's
 * refresh and load-more gestures call onRefresh and onLoadMore here.
 */
public class AppointmentFragment extends BaseFragment implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {
    /**
     * Argument key under which newInstance stores the title string that createView later shows in
     * mTxtTitle.
     */
    public static String argImageResource = "ARG_IMAGE_RESOURCE";
    @BindView(R.id.banner)
    public Banner mBanner;
    @BindView(R.id.btn_left)
    public TextView mBtnLeft;
    @BindView(R.id.btn_right)
    public TextView mBtnRight;
    @BindView(R.id.ll_appointment_list)
    public LinearLayout mLlAppointmentList;
    @BindView(R.id.ll_appointment_nodatas)
    public LinearLayout mLlAppointmentNodatas;
    @BindView(R.id.prl_appointment_list)
    public PullLoadMoreRecyclerView mPrlAppointmentList;
    @BindView(R.id.tv_appointment_addr)
    public TextView mTvAppointmentAddr;
    @BindView(R.id.tv_appointment_public)
    public TextView mTvAppointmentPublic;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;

    /**
     * 1-based page of the list most recently asked for; onRefresh resets it to 1, onLoadMore
     * raises it before fetching, and a failed load-more lowers it again.
     */
    public int page = 1;
    public View rootView;
    /**
     * Gender filter sent with every list request: -1 for no filter, 1 for the woman option and 0
     * for the man option, as set in showGenderMenu.
     */
    public int gender = -1;
    /**
     * City filter sent with every list request; "0" until the city picker returns a code.
     */
    public String cityCode = "0";
    /**
     * Type filter sent with every list request: 0, 1 or 2, set by the three rows of
     * showTimeTypeMenu.
     */
    public int appointmentType = 0;
    public AppointmentAdapter adapter;
    public PublishMenuPopup publishMenu;
    /**
     * The adapter receives this same list instance, so code here edits it in place and then calls
     * a notify method rather than handing the adapter a new list.
     */
    public List<AppointmentInfo> appointmentList = new ArrayList<>();
    /**
     * Id of the item last tapped or applied to; loadPlazaDetail and applyAppointment both read it
     * after the user comes back from another screen.
     */
    public int plazaId; // for detail or apply
    /**
     * Adapter position paired with plazaId; DetailCallback and the RESULT_OK branch of
     * onActivityResult change or remove the row at this index.
     */
    public int selectedPosition = -1; // position of the clicked item
    /**
     * These three flags drive loadIfReady, which sets dataLoaded once the view exists and the
     * fragment is visible.
     */
    public boolean visibleToUser = false;
    public boolean viewCreated = false;
    public boolean dataLoaded = false;
    public String title;
    public MainDialog tipDialog;
    public RecyclerView recyclerView;
    /**
     * Banner data list; initBanner hands it to the banner, BannerCallback swaps in the server
     * list, and the click listener looks up entries here by position.
     */
    public List<BannerListBean.BannerDataListBean> bannerList = new ArrayList<>();
    public PublishAppointmentDialog publishDialog;

    /**
     * Builds the fragment with the title stored in its arguments, so the title can be read back in
     * createView after the fragment is re-created.
     */
    public static AppointmentFragment newInstance(String title) {
        AppointmentFragment f = new AppointmentFragment();
        Bundle b = new Bundle();
        b.putString(argImageResource, title);
        f.setArguments(b);
        return f;
    }

    /**
     * The message is set only when the dialog is first built; later calls reuse that dialog, and a
     * call while it is already showing does nothing.
     */
    public final void showTipDialog(String msg) {
        if (tipDialog == null) {
            tipDialog = new MainDialog(baseActivity);
            tipDialog.setMessage(msg);
        }
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.show();
    }

    @Override
    public void initData() {
    }

    /**
     * Builds the view tree only once and keeps it in rootView, so returning to this fragment
     * reuses the same views and skips the setup and first loads. The adapter's current user is
     * refreshed on every call when the adapter already exists.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        if (adapter != null) {
            adapter.refreshCurrentUser();
        }

        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_appointment, null);
            ButterKnife.bind(this, rootView);
            viewCreated = true;
            // With no arguments the title falls back to an empty string rather than null.
            title = getArguments() != null ? getArguments().getString(argImageResource) : "";
            mBtnLeft.setText(R.string.appointment_type_all);
            mTxtTitle.setText(title);

            mPrlAppointmentList.setFooterViewTextColor(R.color.title_text);
            // The recycler view and adapter must exist before the first list load, because
            // onListLoaded uses adapter and recyclerView.
            initRecyclerView();

            // The first request uses the field defaults: page 1, gender -1, city "0" and type 0.
            loadAppointmentList(page, gender, cityCode, appointmentType);
            loadIfReady();
            // initBanner must run before loadBanners, since BannerCallback calls update on the
            // banner that initBanner has started.
            initBanner();
            loadBanners();
            // The publish menu is built here because checkAccount(true), called from the publish
            // button, shows publishMenu on success.
            initPublishMenu();
            //检查是否可以发布
            checkAccount(false);
            // Passing false only refreshes the account restriction flags in AppStatus; it never
            // opens the publish menu.
            Analytics.trackEvent("约会", 4001);

        }
        return rootView;
    }

    public final void initBanner() {
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片集合
        mBanner.setImages(bannerList);
        //设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader());
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        // Only banners with isJump equal to 1 react to a tap. A jumpType of "1" opens the invite
        // screen with the avatar of the user whose uid is in Prefs, and any other jumpType opens
        // jumpUrl in the web screen.
        mBanner.setOnBannerListener(position -> {
            // Reads the current bannerList field, which BannerCallback may have replaced since the
            // banner was set up.
            BannerListBean.BannerDataListBean bannerBean = bannerList.get(position);
            if (bannerBean.isJump == 1) {
                if ("1".equals(bannerBean.jumpType)) {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
                    Intent shareIntent = new Intent(getActivity(), InviteFriendActivity.class);
                    shareIntent.putExtra("avatar", userInfo.getAvatar());
                    startActivity(shareIntent);
                } else {
                    WebActivity.start(baseActivity, bannerBean.jumpUrl);
                }
            }
        });
    }

    /**
     * Wires a two-step publish flow. The popup menu offers an appointment or a dynamic; the
     * appointment choice opens a type dialog whose selection goes to checkAndPublish, and any
     * other menu item goes to loadDynamicFee.
     */
    public final void initPublishMenu() {
        publishDialog = new PublishAppointmentDialog(baseActivity);
        publishDialog.setOnTypeSelectedListener(typeBean -> {
            checkAndPublish(typeBean);
        });
        publishMenu = new PublishMenuPopup(baseActivity);
        publishMenu.setItemClickListener(v -> {
            // The event map records which branch was taken: type 0 for an appointment, 1 for a
            // dynamic.
            TreeMap<String, Object> eventMap = new TreeMap<>();
            if (v.getId() == R.id.tv_appointment) {
                eventMap.put("type", 0);
                publishDialog.show();
            } else {
                eventMap.put("type", 1);
                loadDynamicFee();
            }
            Analytics.trackEvent("约会-发布", 4141, eventMap);
            publishMenu.dismiss();
        });
    }

    /**
     * While AppStatus.accountRestricted is set, every button but publish shows the restriction
     * tip. Publish still goes through checkAccount, so a successful check can clear the
     * restriction. Repeated fast taps on the same view id are dropped by ClickUtils.
     */
    @OnClick({R.id.btn_left, R.id.btn_right, R.id.tv_appointment_addr, R.id.tv_appointment_public})
    public void onViewClicked(View view) {
        if (AppStatus.accountRestricted && view.getId() != R.id.tv_appointment_public) {
            showTipDialog(AppStatus.restrictedMessage);
            return;
        }
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                Analytics.trackEvent("约会-最新约会", 4101);
                showTimeTypeMenu();
                break;
            case R.id.btn_right:
                Analytics.trackEvent("约会-不限性别", 4111);
                showGenderMenu();
                break;
            case R.id.tv_appointment_addr:
                Analytics.trackEvent("约会-不限地区", 4121);
                showCityPicker();
                break;
            // Opens the publish menu only after the server account check passes; see checkAccount.
            case R.id.tv_appointment_public:
                // start public appointment
                checkAccount(true);
                break;
        }
    }

    /**
     * Sets up the list view and the adapter, and routes item taps to the detail screen (request
     * code 100) and item applies to the image picker (request code 909).
     */
    public final void initRecyclerView() {
        recyclerView = mPrlAppointmentList.getRecyclerView();
        //设置滚动条是否可用
        recyclerView.setVerticalScrollBarEnabled(true);
        //是否显示下拉刷新
        mPrlAppointmentList.setRefreshing(true);
        // 是否可以推到刷新
        mPrlAppointmentList.setPushRefreshEnable(true);
        mPrlAppointmentList.setLinearLayout();
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged from DetailCallback redraws a row in place
        // instead of running the default change animation.
        itemAnimator.setSupportsChangeAnimations(false);
        mPrlAppointmentList.setOnPullLoadMoreListener(this);
        // The adapter gets the shared appointmentList and the fragment's disposables, so its own
        // requests are tracked with the fragment's.
        this.adapter = new AppointmentAdapter(this.baseActivity, AppointmentFragment.this, R.layout.item_appoinment, appointmentList, disposables, 1);
        mPrlAppointmentList.setAdapter(adapter);

        adapter.setItemListener(new AppointmentAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int pid, int position) {
                // Saved before the detail screen starts so onActivityResult knows which row to
                // remove or reload.
                plazaId = pid;
                selectedPosition = position;
                Intent intent = new Intent(AppointmentFragment.this.baseActivity, AppointmentDetailActivity.class);
                intent.putExtra("plazaId", pid);
                startActivityForResult(intent, 100);
            }

            @Override
            public void onItemApply(int pid, int position) {
                plazaId = pid;
                selectedPosition = position;
                // One image at most, with request code 909 so onActivityResult can tell the signup
                // photo apart from other results.
                openImagePicker(1, 909);
            }
        });
    }

    /**
     * A null city from the picker leaves the filter unchanged. Otherwise the label and cityCode
     * are updated and the list is refreshed from page 1.
     */
    public final void showCityPicker() {
        CityPickerPopup cityPickerPopup = new CityPickerPopup(baseActivity, null, 1, (Province.City province) -> {
            if (province == null) {
                return;
            }
            mTvAppointmentAddr.setText(province.getName());
            cityCode = province.getCode();
            onRefresh();
        });
        cityPickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // The window is dimmed to half alpha while the picker is open, and the dismiss listener
        // restores full alpha on any close path.
        cityPickerPopup.showAsDropDown(mTvAppointmentAddr);
        setWindowAlpha(0.5f);
    }

    /**
     * The popup fills the width under the anchor button. Each of its three rows sets
     * appointmentType to 0, 1 or 2, relabels the left button and reloads the list from page 1.
     */
    public final void showTimeTypeMenu() {
        View ll = LinearLayout.inflate(baseActivity, R.layout.dialog_select_timetype, null);
        final PopupWindow popupWindow = new PopupWindow(ll);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A non-null background lets the popup take outside touches and the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.anim_top_to_bottom_style);
        popupWindow.showAsDropDown(mBtnRight);
        setWindowAlpha(0.5f);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_OUTSIDE consumes that event in the interceptor before
                // the popup's own touch handling sees it.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1.0f));

        ll.findViewById(R.id.dialog_usertype_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("约会-最新约会-全部", 4102);
                popupWindow.dismiss();
                appointmentType = 0;
                mBtnLeft.setText(R.string.appointment_type_all);
                onRefresh();
            }
        });
        ll.findViewById(R.id.dialog_usertype_appointment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("约会-最新约会-最新约会", 4103);
                popupWindow.dismiss();
                appointmentType = 1;
                mBtnLeft.setText(R.string.appointment_type_appointment);
                onRefresh();
            }
        });
        ll.findViewById(R.id.dialog_usertype_dynamic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("约会-最新约会-最新动态", 4104);
                popupWindow.dismiss();
                appointmentType = 2;
                mBtnLeft.setText(R.string.appointment_type_dynamic);
                onRefresh();
            }
        });
    }

    /**
     * Same popup setup as showTimeTypeMenu. Its three rows map to gender -1, 1 and 0 and relabel
     * the right button to match.
     */
    public final void showGenderMenu() {
        View ll = LinearLayout.inflate(baseActivity, R.layout.dialog_select_usertype, null);
        final PopupWindow popupWindow = new PopupWindow(ll);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.anim_top_to_bottom_style);
        popupWindow.showAsDropDown(mBtnRight);
        setWindowAlpha(0.5f);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1.0f));

        TextView all = ll.findViewById(R.id.dialog_usertype_all);
        TextView woman = ll.findViewById(R.id.dialog_usertype_type1);
        TextView man = ll.findViewById(R.id.dialog_usertype_type2);
        all.setText(baseActivity.getResources().getString(R.string.no_gender));
        woman.setText(baseActivity.getResources().getString(R.string.type_woman));
        man.setText(baseActivity.getResources().getString(R.string.type_man));

        // Uses OnViewClickListener rather than a plain click listener, unlike the type menu.
        all.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Analytics.trackEvent("约会-不限性别-不限性别", 4112);
                popupWindow.dismiss();
                gender = -1;
                mBtnRight.setText(baseActivity.getResources().getString(R.string.no_gender));
                onRefresh();
            }
        });
        woman.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Analytics.trackEvent("约会-不限性别-女士", 4113);
                popupWindow.dismiss();
                gender = 1;
                mBtnRight.setText(baseActivity.getResources().getString(R.string.type_woman));
                onRefresh();
            }
        });
        man.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Analytics.trackEvent("约会-不限性别-男士", 4114);
                popupWindow.dismiss();
                gender = 0;
                mBtnRight.setText(baseActivity.getResources().getString(R.string.type_man));
                onRefresh();
            }
        });
    }

    /**
     * May be called before the view exists; loadIfReady checks viewCreated, so an early call only
     * records visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        loadIfReady();
    }

    /**
     * Sets dataLoaded only once, when the view exists and the fragment is visible; createView and
     * setUserVisibleHint both call this, so either order reaches it.
     */
    public final void loadIfReady() {
        if (viewCreated && !dataLoaded && visibleToUser) {
            dataLoaded = true;
        }
    }

    public final void resetPage() {
        page = 1;
    }

    /**
     * A refresh reloads the banners as well as the list. Resetting page to 1 first makes any
     * in-flight ListCallback for an older page drop its answer.
     */
    @Override
    public void onRefresh() {
        resetPage();
        loadBanners();
        loadAppointmentList(page, gender, cityCode, appointmentType);
    }

    /**
     * The page is raised before the request. For example, page 2 becomes 3; if loading 3 fails,
     * onError sets it back to 2, so the next scroll asks for 3 again.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadAppointmentList(page, gender, cityCode, appointmentType);
    }

    /**
     * Banner autoplay runs only between onStart and onStop, so it stops while the fragment is off
     * screen. The adapter's current user is refreshed each time the fragment starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        mBanner.startAutoPlay();
        if (adapter != null) {
            adapter.refreshCurrentUser();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    /**
     * Sets the host activity window's alpha; popups call it with 0.5 when shown and 1.0 when
     * dismissed.
     */
    public void setWindowAlpha(float value) {
        WindowManager.LayoutParams lp = baseActivity.getWindow().getAttributes();
        lp.alpha = value;
        baseActivity.getWindow().setAttributes(lp);
    }

    /**
     * Checks are run one after another, not as exclusive branches. A result code of 1 or 2 from
     * any screen, including the publish screens started with 1001, reloads from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 || resultCode == 2) {
            onRefresh();
        }
        // From the detail screen, RESULT_OK removes the selected row; any other result re-fetches
        // that item so the row shows its latest state.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.remove(selectedPosition);
            } else {
                // request detail again and update
                loadPlazaDetail();
            }
        }

        // For request codes 23 and 108, only RESULT_OK refreshes the adapter's current-user state.
        if (requestCode == 23 || requestCode == 108) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.refreshCurrentUser();
            }
        }

        // Only the first picked image is uploaded. The progress dialog is shown here and closed by
        // ImageUploadCallback, which then sends the apply request with the uploaded URL.
        if (requestCode == 909) {
            Analytics.trackEvent(getContext(), "appointment_click_sign_up");
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                showProgress();
                String path = localMedia.getPath();
                // On Android Q and later the path comes from getAndroidQToPath instead of getPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = localMedia.getAndroidQToPath();
                }
                UploadManager.getInstance(new ImageUploadCallback(this)).uploadFile(UploadFileType.MEET, path);
            }
        }
    }

    /**
     * A maxCount of 1 or less picks selection mode 1, and anything larger picks mode 2. At least
     * one image is required, and the result returns to onActivityResult under requestCode.
     */
    public final void openImagePicker(int maxCount, int requestCode) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(1)
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .maxSelectNum(maxCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(maxCount <= 1 ? 1 : 2)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isCompress(true)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    /**
     * Fetches one page with the given filters. The map step turns the response into one flat list,
     * which ListCallback hands to onListLoaded; failures go to the ApiCallback below.
     */
    public final void loadAppointmentList(int page, int gender, String cityCode, int appointmentType) {
        Disposable disposable = UserApi.getInstance()
                .getPlazaList(page, gender, cityCode, appointmentType)
                .map(new Function<AppointmentRespondBean, List<AppointmentInfo>>() {
                    // Load-more stays enabled only while the response's next value is non-zero. On
                    // page 1 the result lists the notice rows first (type 3), then the user's own
                    // rows (type 1), then the general rows (type 2); later pages hold only general
                    // rows. For example, 1 notice, 2 own and 10 general rows give 13 rows on page
                    // 1.
                    @Override
                    public List<AppointmentInfo> apply(AppointmentRespondBean appointmentRespondBean) throws Exception {
                        mPrlAppointmentList.setPushRefreshEnable(appointmentRespondBean.getNext() == 0 ? false : true);
                        List<AppointmentInfo> datas = new ArrayList<>();
                        if (page == 1) {
                            List<AppointmentInfo> nList = appointmentRespondBean.getNoticeList();
                            if (appointmentRespondBean.getNoticeList() != null && appointmentRespondBean.getNoticeList().size() > 0) {
                                for (AppointmentInfo appointmentInfo : nList) {
                                    appointmentInfo.setType(3);
                                }
                                datas.addAll(nList);
                            }
                            List<AppointmentInfo> sList = appointmentRespondBean.getSelfList();
                            if (appointmentRespondBean.getSelfList() != null && appointmentRespondBean.getSelfList().size() > 0) {
                                for (AppointmentInfo appointmentInfo : sList) {
                                    appointmentInfo.setType(1);
                                }
                                datas.addAll(sList);
                            }
                        }
                        List<AppointmentInfo> allList = appointmentRespondBean.getList();
                        if (allList != null && allList.size() > 0) {
                            for (AppointmentInfo appointmentInfo : allList) {
                                appointmentInfo.setType(2);
                            }
                            datas.addAll(allList);
                        }
                        return datas;
                    }
                })
                .subscribe(new ListCallback(this), new ApiCallback("/v2/plaza/plaza-list") {
                    // The failed page is undone only when it is above 1 and is still the current
                    // page, so a refresh that already reset page to 1 is left alone. The load
                    // indicator is cleared after a 1500 ms delay.
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                        if (page > 1 && AppointmentFragment.this.page == page) {
                            AppointmentFragment.this.page--;
                        }
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        mPrlAppointmentList.setPullLoadMoreCompleted();
                                    }
                                },
                                1500);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Captures the page number when the request is made, which is the page the request asked for,
     * because onRefresh and onLoadMore update the field before calling loadAppointmentList.
     */
    public class ListCallback implements Consumer<List<AppointmentInfo>> {
        public WeakReference<AppointmentFragment> fragmentRef;
        private final int page;

        public ListCallback(AppointmentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.page = fragment.page;
        }

        /**
         * Does nothing when the fragment has been collected or the page has moved on since the
         * request, so a late page-3 answer cannot append to a list that was just refreshed to page
         * 1.
         */
        @Override
        public void accept(List<AppointmentInfo> result) throws Exception {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            AppointmentFragment fragment = fragmentRef.get();
            // An answer for a page that a refresh has since reset is dropped.
            if (fragment.page != page) {
                return;
            }
            fragment.onListLoaded(result);
        }
    }

    /**
     * Page 1 replaces the list and scrolls back to the top; later pages append. The empty-state
     * view is shown exactly when the shared list ends up empty.
     */
    public void onListLoaded(List<AppointmentInfo> result) {
        if (result.size() >= 0) {
            if (page == 1) {
                this.appointmentList.clear();
            }
            mergeAppointments(this.appointmentList, result);
            adapter.notifyDataSetChanged();
            if (page == 1) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
        mPrlAppointmentList.setPullLoadMoreCompleted();
        if (appointmentList.size() == 0) {
            mLlAppointmentNodatas.setVisibility(View.VISIBLE);
        } else {
            mLlAppointmentNodatas.setVisibility(View.GONE);
        }
    }

    /**
     * Removes from update every row whose plaza id already appears in original, then appends the
     * rest, so rows that shift between pages are not shown twice. For example, original ids [5, 7]
     * and update ids [7, 9, 5] leave update as [9] and original as [5, 7, 9]. The update list
     * itself is changed, j advances only when nothing is removed, and duplicates inside update
     * alone are kept.
     */
    public final void mergeAppointments(List<AppointmentInfo> original, List<AppointmentInfo> update) {
        for (int i = 0; i < original.size(); i++) {
            for (int j = 0; j < update.size();) {
                if (original.get(i).getPlazaInfo().getPlazaId() == update.get(j).getPlazaInfo().getPlazaId()) {
                    update.remove(j);
                } else {
                    j++;
                }
            }
        }
        original.addAll(update);
    }

    /**
     * Both publish screens use request code 1001; their results reach onActivityResult, where
     * result codes 1 and 2 refresh the list.
     */
    public final void startPublishDynamic(int fee) {
        Intent intent = new Intent(AppointmentFragment.this.baseActivity, PublishDynamicActivity.class);
        intent.putExtra("fee", fee);
        AppointmentFragment.this.startActivityForResult(intent, 1001);
    }

    public final void startPublishAppointmentActivity(AppointmentTypeBean typeBean, int fee) {
        Intent intent = new Intent(AppointmentFragment.this.baseActivity, PublishAppointmentActivity.class);
        intent.putExtra("AppointmentTypeBean", typeBean);
        intent.putExtra("fee", fee);
        AppointmentFragment.this.startActivityForResult(intent, 1001);
    }

    /**
     * Asks the server whether an appointment may be published (argument 0). Status 1 opens the
     * publish screen with the returned fee and closes the type dialog. Any other status keeps the
     * dialog open and shows the server message, or a built-in fallback text when the message is
     * empty.
     */
    public final void checkAndPublish(AppointmentTypeBean typeBean) {
        Disposable disposable =
                UserApi.getInstance().getUserPublish(0).subscribe((CheckPublishBean in) -> {
                    if (in.getPublishStatus() == 1) {
                        startPublishAppointmentActivity(typeBean, in.getFee());
                        publishDialog.dismiss();
                    } else {
                        String msg = "";
                        if (TextUtils.isEmpty(in.getMsg())) {
                            msg = "您还有未结束的约会";
                        } else {
                            msg = in.getMsg();
                        }
                        ToastHelper.showBottomToast(baseActivity, msg);
                    }
                }, new ApiCallback("/v2/plaza/user-publish") {
                    @Override
                    public void onError(ForestException e) {
                        startPublishAppointmentActivity(typeBean, 0);
                        publishDialog.dismiss();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same server check with argument 1, used for dynamics; the returned fee is passed on and a
     * failure falls back to a fee of 0.
     */
    public final void loadDynamicFee() {
        Disposable disposable =
                UserApi.getInstance().getUserPublish(1).subscribe((CheckPublishBean in) -> {
                    startPublishDynamic(in.getFee());
                }, new ApiCallback("/v2/plaza/user-dynamic") {
                    @Override
                    public void onError(ForestException e) {
                        startPublishDynamic(0);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Success clears the global restriction flag and, when the argument is true, shows the publish
     * menu at the top-end of the window, 75 dp down. Error code 13021 sets the restriction flag
     * and message that onViewClicked reads and shows the tip dialog. Any other error shows its
     * message only when it is non-empty.
     */
    public final void checkAccount(boolean b) {
        Disposable disposable =
                UserApi.getInstance().checkAccountStatus("/v2/plaza/check-account", Prefs.getLong2("uid", 0L)).subscribe((CheckAccountBean account) -> {
                    if (b)
                        publishMenu.showAtLocation(mTvAppointmentPublic, Gravity.TOP | Gravity.END, 0, ScreenUtil.dip2px(75.0f));
                    AppStatus.accountRestricted = false;
                }, new ApiCallback("/v2/plaza/check-account") {
                    @Override
                    public void onError(ForestException e) {
                        e.printStackTrace();
                        String msg = e.getMessage();
                        if (e.getErrorCode() == 13021) {
                            showTipDialog(msg);
                            AppStatus.accountRestricted = true;
                            AppStatus.restrictedMessage = msg;
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.showBottomToast(baseActivity, msg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The banner list is re-fetched on every refresh; errors only show a toast and leave the
     * current banners in place.
     */
    public final void loadBanners() {
        Disposable disposable = UserApi.getInstance()
                .getBannerList()
                .subscribe(new BannerCallback(this), new ApiCallback("/v2/banner/list") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * A non-empty list replaces fragment.bannerList and shows the banner; an empty or missing list
     * hides the banner.
     */
    public class BannerCallback implements Consumer<BannerListBean> {
        public WeakReference<AppointmentFragment> fragmentRef;

        public BannerCallback(AppointmentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(BannerListBean result) throws Exception {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            AppointmentFragment fragment = fragmentRef.get();
            if (result != null && result.bannerList != null && result.bannerList.size() > 0) {
                fragment.bannerList = result.bannerList;
                fragment.mBanner.setVisibility(View.VISIBLE);
                fragment.mBanner.update(bannerList);
            } else {
                fragment.mBanner.setVisibility(View.GONE);
            }
        }
    }

    // Detail update
    public final void loadPlazaDetail() {
        // Re-fetches the item with id plazaId; DetailCallback puts the answer back at
        // selectedPosition.
        Disposable disposable = UserApi.getInstance()
                .getPlazaDetail(plazaId)
                .subscribe(new DetailCallback(this), new ApiCallback("/v2/plaza/detail") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Replaces the row at selectedPosition with the fresh detail. It keeps the row's section type,
     * because types are assigned on the client in loadAppointmentList. Nothing happens while no
     * position is selected (-1).
     */
    public class DetailCallback implements Consumer<AppointmentInfo> {
        public WeakReference<AppointmentFragment> fragmentRef;

        public DetailCallback(AppointmentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(AppointmentInfo result) throws Exception {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            AppointmentFragment fragment = fragmentRef.get();
            if (result != null) {
                if (selectedPosition == -1) {
                    return; // safety check
                }
                result.setType(fragment.appointmentList.get(fragment.selectedPosition).getType());
                fragment.appointmentList.set(fragment.selectedPosition, result);
                fragment.adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    // Apply
    public final void applyAppointment(String img) {
        // Sends the application for the item in plazaId together with the uploaded image URL.
        Disposable disposable = UserApi.getInstance()
                .applyPlaza(plazaId, img)
                .subscribe(new ApplyCallback(this), new ApiCallback("/v2/plaza/apply") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * A ret of 0 means success: it reloads the applied item's row and shows a one-button success
     * dialog. Any other ret shows the server message as a toast.
     */
    public static class ApplyCallback implements Consumer<ResultObject> {
        public WeakReference<AppointmentFragment> fragmentRef;

        public ApplyCallback(AppointmentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(ResultObject result) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            AppointmentFragment fragment = fragmentRef.get();
            if (result.getRet() == 0) {
                // Reload detail for current clicked item
                fragment.loadPlazaDetail();
                Analytics.trackEvent("报名成功弹窗", 4138);
                MainDialog mainDialog = new MainDialog(fragment.baseActivity);
                mainDialog.setMessage(fragment.getResources().getString(R.string.apply_success_tips));
                mainDialog.setConfirmText(fragment.getResources().getString(R.string.has_know));
                mainDialog.show();
            } else {
                ToastHelper.showBottomToast(App.getInstance(), result.getMsg());
            }
        }
    }

    // Upload callback
    public static class ImageUploadCallback implements UploadCallback {
        /**
         * Handles the signup photo upload started in onActivityResult. A missing or empty image
         * list closes the progress dialog with an error toast. Otherwise any partial failures are
         * reported by count, and the first image's URL is used to apply.
         */
        public WeakReference<AppointmentFragment> fragmentRef;

        public ImageUploadCallback(AppointmentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onComplete(List<OSSImageBean> images, int failCount) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            AppointmentFragment fragment = fragmentRef.get();
            if (images == null || images.isEmpty()) {
                fragment.dismissProgress();
                ToastHelper.showBottomToast(App.getInstance(), "上传图片失败，请重试");
                return;
            }
            if (failCount > 0) {
                ToastHelper.showBottomToast(App.getInstance(), String.format(Locale.CHINESE, "有%d张图片上传失败", failCount));
            }
            fragment.applyAppointment(images.get(0).getUrl());
            fragment.dismissProgress();
        }

        @Override
        public void onProgress(int currProgress) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            UploadProgressDialog dialog = fragmentRef.get().progressDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(currProgress);
            }
        }
    }
}
