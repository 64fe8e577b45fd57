/*
 * Shows another user's profile and runs the actions on it: viewing the album, unlocking chat or
 * contact accounts, following, blacklisting, sharing and reporting. The loaded profile is kept in
 * the static currentDetail. openDetail fills it before launching this screen, and loadDetail
 * refetches it later. Each refetch passes an action code to handleAction, which picks the views to
 * rebind or the follow-up step (open chat, show accounts). Requests are added to disposables3 so
 * onDestroy can dispose them, and result callbacks reach the activity through a WeakReference.
 * Many branches depend on the signed-in userInfo's gender, VIP and verify flags.
 */
package com.jalranor.yueke.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.emoji.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.adapter.MyAlbumAdapter;
import com.jalranor.yueke.bean.HomeInfo;
import com.jalranor.yueke.bean.InviteUrlBean;
import com.jalranor.yueke.bean.LookInfo;
import com.jalranor.yueke.bean.OSSImageBean;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.RequestOrder;
import com.jalranor.yueke.bean.ResponseOrder;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.bean.UserCenter;
import com.jalranor.yueke.bean.UserCollectBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.DetailBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.message.chat.activity.ChatMessageActivity;
import com.jalranor.yueke.widget.DisplayAccountDialog;
import com.jalranor.yueke.widget.EditInfoDialog;
import com.jalranor.yueke.widget.GradeView;
import com.jalranor.yueke.widget.HeadZoomScrollView;
import com.jalranor.yueke.widget.LabelView;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.MainTwoDialog;
import com.jalranor.yueke.widget.MoreDialog;
import com.jalranor.yueke.widget.PayDialog;
import com.jalranor.yueke.widget.PayOrVipDialog;
import com.jalranor.yueke.widget.SelectItemView;

import com.bumptech.glide.request.RequestOptions;

import app.api.user.GlideImageEngine;
import app.api.user.UploadCallback;
import app.api.user.UploadManager;
import app.api.user.UserApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import app.util.AvatarOptions;
import app.util.InputLeakUtils;
import app.util.MarketUtils;
import app.util.Prefs;
import app.util.ScreenUtils2;
import app.util.StringUtils;
import app.util.ToastHelper;

import app.ui.ItemSpacingDecoration;
import app.ui.LoadingDialog;
import app.ui.ShareDialog;
import app.ui.UploadProgressDialog;
import app.ui.UploadSuccessDialog;

import compat.ColorUtil;
import androidx.core.graphics.ColorUtils;

import launcher.Analytics;
import net.ApiCallback;

import app.pay.PayManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import repository.DataRepository;

import session.UserManager;

import io.reactivex.subjects.PublishSubject;

import listener.CancelListener;

import io.reactivex.Flowable;

import com.bumptech.glide.Glide;

import callback.ResponseCallback;

/**
 * 个人详情页
 */
public class PersonalDetailsActivity extends BaseActivity {
    /**
     * Scroll container for the whole page. initViews makes the avatar its zoom view, and its
     * scroll offset drives the toolbar fade.
     */
    @BindView(R.id.scroller)
    public HeadZoomScrollView mScroller;
    /**
     * Badge beside the nickname. bindVerifyIcon shows a verify icon for a female target or a VIP
     * icon for a male target, and hides it otherwise.
     */
    @BindView(R.id.iv_item_verify)
    public ImageView mIvVerify;
    /**
     * Bottom action bar. canViewProfile hides it for any blocked or restricted profile and shows
     * it again once viewing is allowed.
     */
    @BindView(R.id.layout_navi)
    public View mLayoutNavi;
    /**
     * Main profile section. Only the success path at the end of canViewProfile makes it visible.
     */
    @BindView(R.id.layout_content)
    public View mLayoutContent;
    /**
     * Blacklist notice. canViewProfile picks its wording from who blocked whom and from the
     * target's gender.
     */
    @BindView(R.id.layout_black)
    public TextView mLayoutBlack;
    /**
     * Panel shown when the target restricts viewing (privacy status 3), either to offer a view
     * request or to say one is pending.
     */
    @BindView(R.id.layout_limit)
    public View mLayoutLimit;
    /**
     * Tip inside the restriction panel. Both canViewProfile and ApplyCallback rewrite it, so the
     * text after a sent request matches the pending state shown on a later load.
     */
    @BindView(R.id.tv_limit_tip)
    public TextView mTvLimitTip;
    /**
     * Button that starts the photo-based view request. It is hidden once a request is pending.
     */
    @BindView(R.id.bt_apply_view)
    public Button mTvApplyView;
    /**
     * Heading above the tag list. bindUserInfo switches its string resource by the target's
     * gender.
     */
    @BindView(R.id.tv_label)
    public TextView mTvLabel;
    /**
     * Bound through the picture library's R class id. Its background and the title color are
     * blended by scroll offset, and it anchors the unverified-user snackbar.
     */
    @BindView(com.luck.picture.lib.R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    /**
     * Avatar view. onCreate resizes it to a square whose side is the screen width, and loadAvatar
     * center-crops the image into it.
     */
    @BindView(R.id.head_photo)
    public ImageView mHeadPhoto;
    @BindView(R.id.nick_name)
    public TextView mNickName;
    /**
     * Level display, shown only for a male target, with sentiment and wealth levels.
     */
    @BindView(R.id.gradeView)
    public GradeView mGradeView;
    @BindView(R.id.base_info)
    public TextView mBaseInfo;
    /**
     * Row listing the target's meeting cities. bindUserInfo sets its label and text.
     */
    @BindView(R.id.meet_city)
    public SelectItemView mMeetCity;
    /**
     * Distance text. It shows "保密" unless the target's location status is 1.
     */
    @BindView(R.id.distance)
    public TextView mDistance;
    @BindView(R.id.online_status)
    public TextView mOnlineStatus;
    @BindView(R.id.introduction)
    public TextView mIntroduction;
    /**
     * Entry to the target's contact accounts. initViews hides it when the signed-in user is
     * female.
     */
    @BindView(R.id.ll_account)
    public View mBtnAccount;
    /**
     * Contact row for one account type. bindContactInfo fills it only when the female target has
     * filled that account.
     */
    @BindView(R.id.vb_wechat)
    public SelectItemView mVbWeChat;
    @BindView(R.id.vb_qq)
    public SelectItemView mVbQq;
    /**
     * Pay-to-view mask over the album. refreshAlbum shows it, in place of the grid, while the
     * album is still locked.
     */
    @BindView(R.id.layout_album_mask)
    public LinearLayout mLayoutAlbumMask;
    /**
     * Empty-album placeholder. refreshAlbum sizes it to one grid height and the full screen width.
     */
    @BindView(R.id.tv_no_photo)
    public TextView mTvNoPhoto;
    @BindView(R.id.bt_pay_album)
    public Button mTvPayAlbum;
    @BindView(R.id.labelView)
    public LabelView mLabelView;
    /**
     * Follow toggle. Its tag holds a Boolean that onViewClicked casts directly, so bindUserInfo
     * must set the tag before the first click.
     */
    @BindView(R.id.like)
    public ImageView mLike;
    /**
     * Paid-album tip. bindAlbumTip words it by the target's gender.
     */
    @BindView(R.id.tv_album_tip)
    public TextView mTvAlbumTip;
    /**
     * Four-column album grid, set up in initViews and fed by refreshAlbum.
     */
    @BindView(R.id.recycler)
    public RecyclerView mRecycler;

    /**
     * 申请查看资料时选择照片的对话框
     */
    public MainDialog photoApplyDialog;
    /**
     * 提示对话框
     */
    public MainDialog verifyDialog;
    /**
     * 更多操作对话框
     */
    public MoreDialog moreDialog;
    /**
     * 分享对话框
     */
    public ShareDialog shareDialog;
    /**
     * 付费或开通会员解锁对话框
     */
    public MainTwoDialog vipUnlockDialog;
    /**
     * 支付对话框
     */
    public PayDialog payDialog;
    /**
     * 查看次数对话框
     */
    public MainTwoDialog viewCountDialog;
    /**
     * 上传进度对话框
     */
    public UploadProgressDialog uploadDialog;
    /**
     * 申请发送成功后显示的对话框
     */
    public UploadSuccessDialog waitDialog;
    /**
     * Receives one Bundle per follow click. The 500 ms throttleWithTimeout in initViews forwards
     * only the last Bundle of a burst to toggleFavorite.
     */
    public PublishSubject<Bundle> likeSubject;
    /**
     * Collects the subscription of each request this screen starts. It is disposed in onDestroy
     * and also handed to PayDialog.
     */
    public CompositeDisposable disposables3;
    /**
     * 加载对话框
     */
    public LoadingDialog progressDialog2;

    /**
     * The snackbar shown by showUnverifiedSnackbar, kept so its action click can dismiss it.
     */
    public Snackbar snackbar;
    /**
     * 拉黑确认对话框
     */
    public MainDialog blackDialog;
    /**
     * 未认证提示对话框
     */
    public MainDialog unverifiedDialog;
    /**
     * 完善资料对话框
     */
    public EditInfoDialog editInfoDialog;
    /**
     * Built on the first showAccountDialog call with that call's nickname and avatar. Later calls
     * only push new account values through setAccountsAndShow.
     */
    public DisplayAccountDialog accountDialog;
    /**
     * 解锁对话框
     */
    public MainDialog unlockDialog;
    /**
     * Shared handler behind vipUnlockDialog's buttons. showPayOrVipDialog updates its payType on
     * each call, so the one listener created for the dialog acts on the latest unlock type.
     */
    public PayOrVipHandler payOrVipHandler;
    /**
     * The signed-in user, read from UserManager by uid. The broadcast receiver, action 83 and
     * several activity results replace it.
     */
    public UserInfo userInfo;
    public MyAlbumAdapter albumAdapter;
    /**
     * The eventCode extra from the launching screen, 0 when absent. It goes with each analytics
     * event, and reportStayTime reports only for entrances 1, 2 and 3.
     */
    public int entrance;
    /**
     * Static so the static callbacks can write it. It holds whichever profile was loaded last, and
     * openDetail and every reload overwrite it.
     */
    public static DetailBean currentDetail;
    /**
     * 进入个人详情的时间戳
     */
    public long enterTime;
    /**
     * 标题栏渐变对应的滚动距离
     */
    public int scrollHeadHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with App's activity list. onDestroy removes it after
        // super.onDestroy.
        App.addActivity(this);
        enterTime = System.currentTimeMillis();
        setContentView(R.layout.activity_personal_details);
        // Draws content under a transparent status bar with light icons and without system-window
        // padding, so the square avatar reaches the top edge.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
        // Binding must come before the layout-params change and initViews, because both use the
        // bound views.
        ButterKnife.bind(this);
        //修改头像的宽高为屏幕宽度
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mHeadPhoto.getLayoutParams();
        // If the reported width is 0 or less, the avatar keeps its size from the layout.
        int width = ScreenUtils2.getScreenWidth();
        if (width > 0) {
            lp.width = width;
            lp.height = width;
        }
        initViews();
        Analytics.trackEvent(this, "home_click_user_details");
    }

    @Override
    public void onDestroy() {
        // Reported before any cleanup, while entrance and currentDetail still hold this visit's
        // values.
        reportStayTime();
        // Dismisses a loading dialog left open, for example when detailCallback calls finish
        // during a reload, so it does not outlive the window.
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
        // Disposing stops pending requests from reaching their callbacks after the screen is gone.
        if (disposables3 != null && !disposables3.isDisposed()) {
            disposables3.dispose();
        }
        // initViews registers the receiver only after userInfo is found. If it returned early,
        // unregistering throws IllegalArgumentException, which is ignored here.
        try {
            unregisterReceiver(userCenterReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        //释放上传功能
        UploadManager.release();
        super.onDestroy();
        App.removeActivity(this);
        InputLeakUtils.clearInputMethodLeak(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the screen becomes visible again, a pay dialog left open is dismissed. This
        // fires the dismiss listener from showPayDialog, which queries any pending trade number.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        // Created first, because the follow throttle below and every request started later add
        // their subscriptions to it.
        disposables3 = new CompositeDisposable();
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecycler.setLayoutManager(manager);
        // Nested scrolling is off, so the grid moves with the outer scroller instead of scrolling
        // on its own.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new ItemSpacingDecoration());
        mRecycler.setHasFixedSize(true);
        albumAdapter = new MyAlbumAdapter(this, albumListener);
        mRecycler.setAdapter(albumAdapter);
        // The avatar is the view the head-zoom scroller enlarges when the page is pulled down.
        mScroller.setZoomView(mHeadPhoto);

        likeSubject = PublishSubject.create();
        // throttleWithTimeout waits for 500 ms with no new emission. Clicks at 0, 200 and 400 ms
        // therefore produce one toggleFavorite call with the last Bundle.
        Disposable disposable = likeSubject.throttleWithTimeout(500L, TimeUnit.MILLISECONDS).subscribe(this::toggleFavorite);
        disposables3.add(disposable);

        // The stored uid defaults to 0L, and the lookup result can be null.
        userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
        // An early return here leaves the receiver unregistered, the scroll listener unset and no
        // detail loaded. onDestroy tolerates the missing receiver.
        if (userInfo == null) {
            ToastHelper.showBottomToast(App.getInstance(), "数据错误");
            return;
        }

        int contactVisible = View.VISIBLE;
        if (userInfo.getGender() == 1) {
            //当前用户是女性时隐藏社交账号入口
            contactVisible = View.GONE;
        }
        mBtnAccount.setVisibility(contactVisible);

        //接收个人中心更新的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalranor.yueke.UserCenter");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        registerReceiver(userCenterReceiver, filter, RECEIVER_NOT_EXPORTED);

        Intent intent = getIntent();
        //入口
        entrance = intent.getIntExtra("eventCode", 0);
        // The target uid comes in as an int extra, as openDetail and DetailLoadCallback put it. It
        // defaults to 0.
        int userId = intent.getIntExtra("uid", 0);
        Analytics.trackEvent("个人详情-查看", 3001, entrance, userId);

        // currentDetail is null when this screen was started without the openDetail preload. The
        // detail is then fetched here, and action 81 binds it once it arrives.
        if (currentDetail == null) {
            loadDetail(userId, 81);
        } else {
            //详情已预先加载，直接刷新界面
            handleAction(81);
            LookInfo lookInfo = currentDetail.getLookInfo();
            // Gender 0 marks a male viewer. Only male non-VIP viewers whose look info is present
            // get the view-count reminder.
            if (userInfo.getGender() == 0 && userInfo.getIsVip() != 1 && lookInfo != null) {
                //当前用户是未开通会员的男性
                int count = lookInfo.getUseLookCount();
                // The reminder appears when 3 or fewer views remain. For example, a count of 2
                // shows the dialog, and a count of 0 shows the used-up wording.
                if (count <= 3) {
                    //显示查看次数弹窗
                    showViewCountDialog(lookInfo.getLookCount(), count);
                }
            }
            // The target's user info is read without a null check on this preloaded path.
            UserInfo targetInfo = currentDetail.getUserInfo();
            if (targetInfo.getGender() == 1 && targetInfo.getVerifyStatus() == 0) {
                //对方是未认证的女性，显示防诈骗提示
                showUnverifiedSnackbar();
            }
        }

        scrollHeadHeight = getResources().getDimensionPixelSize(R.dimen.scroll_head_height);
        //根据滚动距离渐变标题栏
        mScroller.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY,
                                                                                       oldScrollX, oldScrollY) -> {
            // Example: with scrollHeadHeight 200 and scrollY 50, ratio is 0.25, so the toolbar is
            // a quarter of the way from transparent to the dark color, and the title a quarter of
            // the way to white.
            if (scrollY <= scrollHeadHeight) {
                //逐渐显示
                float ratio = (float) scrollY / scrollHeadHeight;
                mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ColorUtil.getColor(this, R.color.black_161D3A), ratio));
                mTvTitle.setTextColor(ColorUtils.blendARGB(0, ColorUtil.getColor(this, R.color.white), ratio));
            } else {
                //不透明
                mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ColorUtil.getColor(this, R.color.black_161D3A), 1.0F));
                mTvTitle.setTextColor(ColorUtils.blendARGB(0, ColorUtil.getColor(this, R.color.white), 1.0F));
            }
        });

        // The static flag is cleared before the call, so later detail screens in the same process
        // skip it. The date is saved under a key that includes the signed-in uid.
        if (userInfo.getGender() == 0 && MainActivity.isFirstToday) {
            //男性用户今天第一次打开App调用的接口
            MainActivity.isFirstToday = false;
            UserApi.getInstance().sendAccompanyChat(userInfo.getGender());
            Prefs.putString2("isTodayFirst" + userInfo.getUid(), MainActivity.todayDate);
        }
    }

    /**
     * Handles taps in the album grid. Previews open with request code 50, and onActivityResult
     * reloads the album with action 82 when one returns OK.
     */
    public final MyAlbumAdapter.OnPhotoActionListener albumListener =
            new MyAlbumAdapter.OnPhotoActionListener() {

                @Override
                public void onPhotoClick(ArrayList<PhotoInfo> photos, int position) {
                    // Photos of type 1 get an extra analytics event on top of the generic album
                    // click.
                    if (photos.get(position).getType() == 1) {
                        //红包图片点击
                        trackEvent("个人详情-红包照片", 3008);
                    }
                    trackEvent("个人详情-点击查看相册照片", 3004);
                    if (currentDetail != null) {
                        // Passes the photo list, the target uid (once cast to int and once as the
                        // original value), the tapped position and the photo fee. It runs only
                        // when a detail is loaded.
                        AlbumPreviewActivity.launchPaid(PersonalDetailsActivity.this, 50,
                                photos, (int) currentDetail.getUserInfo().getUid(),
                                position, currentDetail.getPaymentInfo().getPhoto().getFee(), currentDetail.getUserInfo().getUid());
                    }
                }

                @Override
                public void onPhotosChanged(List<PhotoInfo> photoInfos) {

                }
            };

    /**
     * Replaces userInfo with the user from the broadcast's UserCenter extra. No views are rebound,
     * so the new values take effect at the next check that reads userInfo.
     */
    public BroadcastReceiver userCenterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserCenter userCenter = intent.getParcelableExtra("userCenter");
            userInfo = userCenter.getUserInfo();
        }
    };

    /**
     * 获取用户详情成功后打开详情页
     */
    public static class DetailLoadCallback implements ResponseCallback<DetailBean> {

        /**
         * Static and weakly referenced, so a pending request does not keep the calling screen
         * alive.
         */
        public WeakReference<BaseActivity> activityRef;
        public int eventCode;

        /**
         * @param eventCode 对应上个界面点击事件code
         */
        public DetailLoadCallback(BaseActivity activity, int eventCode) {
            this.activityRef = new WeakReference<>(activity);
            this.eventCode = eventCode;
        }

        @Override
        public void onSuccess(DetailBean bean) {
            // Stored before launching, even when the caller is already gone. The new screen's
            // initViews then takes the preloaded branch instead of fetching again.
            currentDetail = bean;
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissLoading();
                Intent intent = new Intent(activityRef.get(), PersonalDetailsActivity.class);
                // The uid is cast to int because initViews reads it with getIntExtra.
                intent.putExtra("uid", (int) bean.getUserInfo().getUid());
                intent.putExtra("eventCode", eventCode);
                activityRef.get().startActivity(intent);
            }
        }
    }

    public static void openDetail(BaseActivity activity, int uid, int eventCode) {
        // Cleared first, so a failed request leaves no other user's profile behind for this screen
        // to use.
        currentDetail = null;
        DetailLoadCallback callback = new DetailLoadCallback(activity, eventCode);
        if (callback.activityRef != null && callback.activityRef.get() != null) {
            callback.activityRef.get().showLoading(null);
        }
        // The ApiCallback is built with the calling activity, so its activityRef, checked below,
        // refers to that caller.
        Disposable disposable = UserApi.getInstance().getHomeDetail(uid).subscribe(callback,
                new ApiCallback(activity, "/v2/home/detail") {
                    @Override
                    public void onError(ForestException error) {
                        if (activityRef != null && activityRef.get() != null && activityRef.get() instanceof BaseActivity) {
                            ((BaseActivity) activityRef.get()).dismissLoading();
                        }
                        String msg = error.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ?
                                "获取用户信息失败，请重试" : msg);
                    }
                });
        // Added to the caller's own disposables, so leaving the caller cancels the request.
        if (callback.activityRef != null && callback.activityRef.get() != null) {
            callback.activityRef.get().disposables.add(disposable);
        }
    }

    /**
     * Error handler for loadDetail. Since the screen cannot show the profile, it shows the server
     * message or a fallback and then finishes. finish leads to onDestroy, which dismisses the
     * loading dialog.
     */
    public ApiCallback detailCallback = new ApiCallback(this, "/v2/home/detail") {
        @Override
        public void onError(ForestException error) {
            String msg = error.getMessage();
            if (activityRef == null || activityRef.get() == null || !(activityRef.get() instanceof PersonalDetailsActivity)) {
                ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ?
                        "获取用户信息失败，请重试" : msg);
                return;
            }
            PersonalDetailsActivity activity = (PersonalDetailsActivity) activityRef.get();
            ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ? "无法查看用户详情" : msg);
            activity.finish();
        }
    };

    /**
     * 重新加载用户详情
     */
    public final void loadDetail(int uid, int action) {
        // DetailReloadCallback dismisses this loading dialog on success, and detailCallback
        // finishes the screen on failure.
        showLoading("加载中...");
        Disposable disposable = UserApi.getInstance().getHomeDetail(uid).subscribe(
                new DetailReloadCallback(this, action), detailCallback);
        disposables3.add(disposable);
    }

    /**
     * Asks the server for the unlocked detail after a payment. payInfo is the trade number or the
     * pay result message, and type is 3 for the album or 5 for contact, as the call sites pass it.
     */
    public final void loadPayLook(long buid, int type, String payInfo, int action) {
        Disposable disposable = UserApi.getInstance().getDetailPayLook(buid, type, payInfo)
                .subscribe(new PayLookCallback(this, action), new ApiCallback("/v2/home/detail-pay-look") {
                    @Override
                    public void onError(ForestException error) {
                        String msg = error.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ?
                                "查看付费资料失败" : msg);
                    }
                });
        disposables3.add(disposable);
    }

    /**
     * Turns a paid unlock into a fresh reload whose action shows the result: 66 reloads with 86 to
     * show accounts, 65 with 85 to open chat, and 67 with 82 to refresh the album. Any other type
     * is ignored.
     */
    public class PayLookCallback implements ResponseCallback<DetailBean> {

        public WeakReference<PersonalDetailsActivity> activityRef;
        /**
         * 解锁类型
         */
        public int payType;

        public PayLookCallback(PersonalDetailsActivity activity, int payType) {
            this.activityRef = new WeakReference<>(activity);
            this.payType = payType;
        }

        @Override
        public void onSuccess(DetailBean bean) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailsActivity activity = activityRef.get();
            if (payType == 66) {
                //解锁社交账号
                activity.loadDetail(activity.getIntent().getIntExtra("uid", 0), 86);
            } else if (payType == 65) {
                //解锁私聊
                activity.loadDetail(activity.getIntent().getIntExtra("uid", 0), 85);
            } else if (payType == 67) {
                //刷新相册
                activity.loadDetail(activity.getIntent().getIntExtra("uid", 0), 82);
            }
        }
    }

    /**
     * 使用免费次数解锁
     */
    public final void loadDetailVipLook(int uid, int type, int action) {
        // Spends one free unlock. type is 5 for chat and accounts or 3 for the album, as
        // showUnlockDialog passes it.
        Disposable disposable = UserApi.getInstance().getDetailVipLook((long) uid, type).subscribe(
                new PayUnlockCallback(this, action), new ApiCallback("/v2/home/detail-vip-look") {
                    @Override
                    public void onError(ForestException error) {
                        String msg = error.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ?
                                "获取用户信息失败，请重试" : msg);
                    }
                });
        disposables3.add(disposable);
    }

    /**
     * Acts right away on a free unlock. It still reloads currentDetail so the unlock flags stay
     * current for later taps.
     */
    public static class PayUnlockCallback implements ResponseCallback<DetailBean> {

        public WeakReference<PersonalDetailsActivity> activityRef;
        /**
         * 解锁类型
         */
        public int payType;

        public PayUnlockCallback(PersonalDetailsActivity activity, int payType) {
            activityRef = new WeakReference<>(activity);
            this.payType = payType;
        }

        @Override
        public void onSuccess(DetailBean bean) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailsActivity activity = activityRef.get();
            switch (payType) {
                case 65: {
                    //解锁私聊
                    activity.loadDetail(activity.getIntent().getIntExtra("uid", 0), 84);
                    // The reload above is asynchronous, so the new contact info is copied into the
                    // current detail before the chat intent is built from it. The reloaded detail
                    // replaces currentDetail later.
                    currentDetail.setContactInfo(bean.getContactInfo());
                    Intent intent = new Intent(activity, ChatMessageActivity.class);
                    intent.putExtra("uid", currentDetail.getUserInfo().getUid());
                    intent.putExtra("sessionId", currentDetail.getYunInfo().getAccid());
                    com.netease.nimlib.sdk.uinfo.model.UserInfo nimUser =
                            NIMClient.getService(UserService.class).getUserInfo(currentDetail.getYunInfo().getAccid());
                    if (nimUser != null) {
                        intent.putExtra("name", nimUser.getName());
                    }
                    intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                    activity.startActivity(intent);
                    break;
                }
                case 66: {
                    //解锁社交账号
                    activity.loadDetail(activity.getIntent().getIntExtra("uid", 0), 84);
                    // Account status 2 means the accounts are hidden, so the free unlock leads to
                    // chat instead.
                    if (currentDetail.getLookInfo().getAccountStatus() == 2) {
                        activity.openChat();
                        break;
                    }
                    // When neither account was filled, there is nothing to show, so chat opens.
                    if (currentDetail.getUserInfo().getQqStatus() != 1
                            && currentDetail.getUserInfo().getWeixinStatus() != 1) {
                        activity.openChat();
                        break;
                    }
                    // The account values come from this unlock response, not from currentDetail,
                    // which has not been reloaded yet.
                    DetailBean.ContactInfoBean contactInfo = bean.getContactInfo();
                    UserInfo userInfo = currentDetail.getUserInfo();
                    activity.showAccountDialog(StringUtils.removeNewlines(userInfo.getNickname()),
                            userInfo.getAvatar(), contactInfo.getWeixin(), contactInfo.getQq());
                    break;
                }
                // An album unlock reloads with action 82, which only rebuilds the album section.
                case 67:
                    //刷新相册
                    activity.loadDetail(activity.getIntent().getIntExtra("uid", 0), 82);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 跳转到聊天界面，并重新加载用户详情
     */
    public final void openChat() {
        // The intent is filled from the current detail. The reload with action 84 then refreshes
        // the unlock flags while the chat screen is in front.
        Intent intent = new Intent(PersonalDetailsActivity.this, ChatMessageActivity.class);
        intent.putExtra("sessionId", currentDetail.getYunInfo().getAccid());
        intent.putExtra("name", currentDetail.getYunInfo().getName());
        intent.putExtra("uid", currentDetail.getUserInfo().getUid());
        intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
        loadDetail(getIntent().getIntExtra("uid", 0), 84);
        startActivity(intent);
    }

    /**
     * 重新加载详情后的回调
     */
    public static class DetailReloadCallback implements ResponseCallback<DetailBean> {
        /**
         * 需要分发的动作
         */
        public int action;
        public WeakReference<PersonalDetailsActivity> activityRef;

        public DetailReloadCallback(PersonalDetailsActivity activity, int action) {
            this.activityRef = new WeakReference<>(activity);
            this.action = action;
        }

        @Override
        public void onSuccess(DetailBean bean) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailsActivity activity = activityRef.get();
            currentDetail = bean;
            activity.handleAction(action);
            activity.dismissLoading();
        }
    }

    /**
     * 将对方加入黑名单
     */
    public final void addToBlacklist(int uid) {
        // Success reaches AddBlackCallback, and failure shows the server message or a fallback
        // toast.
        Disposable disposable = UserApi.getInstance().addBlacklist(uid).subscribe(
                new AddBlackCallback(PersonalDetailsActivity.this), new ApiCallback("/v2/user/black") {
                    @Override
                    public void onError(ForestException error) {
                        String msg = error.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ?
                                "加入黑名单失败，请重试" : msg);
                    }
                });
        disposables3.add(disposable);
    }

    /**
     * 拉黑回调
     */
    public static class AddBlackCallback implements ResponseCallback<ResultObject> {

        public WeakReference<PersonalDetailsActivity> activityRef;

        public AddBlackCallback(PersonalDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ResultObject resultObject) {
            if (resultObject.getRet() == 0) {
                if (activityRef != null && activityRef.get() != null) {
                    PersonalDetailsActivity activity = activityRef.get();
                    // This update is skipped when the activity is gone, though the request already
                    // succeeded on the server.
                    currentDetail.getHomeInfo().setBlackStatus(1);
                    ToastHelper.showBottomToast(App.getInstance(), "已加入黑名单");
                }
            } else {
                ToastHelper.showBottomToast(App.getInstance(), "加入黑名单失败，请重试");
            }
        }
    }

    /**
     * 将对方移出黑名单
     */
    public final void removeFromBlacklist(int uid) {
        Disposable disposable = UserApi.getInstance().blackDelete(uid).subscribe(
                new RemoveBlackCallback(PersonalDetailsActivity.this), new ApiCallback("/v2/user/black-del") {
                    @Override
                    public void onError(ForestException error) {
                        String msg = error.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ?
                                "解除黑名单失败，请重试" : msg);
                    }
                });
        disposables3.add(disposable);
    }

    /**
     * 移除黑名单回调
     */
    public static class RemoveBlackCallback implements ResponseCallback<ResultObject> {

        public WeakReference<PersonalDetailsActivity> activityRef;

        public RemoveBlackCallback(PersonalDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ResultObject object) {
            if (object.getRet() == 0) {
                if (activityRef != null && activityRef.get() != null) {
                    PersonalDetailsActivity activity = activityRef.get();
                    currentDetail.getHomeInfo().setBlackStatus(0);
                    ToastHelper.showBottomToast(App.getInstance(), "已取消黑名单");
                }
            } else {
                ToastHelper.showBottomToast(App.getInstance(), "解除黑名单失败，请重试");
            }
        }
    }

    /**
     * 加载相册
     */
    public final void refreshAlbum() {
        // A null or empty list shows the placeholder and hides the grid and the mask, whatever the
        // unlock state.
        List<PhotoInfo> photos = currentDetail.getPhotoList();
        if (photos == null || photos.isEmpty()) {
            //没有照片
            ViewGroup.LayoutParams lp = mTvNoPhoto.getLayoutParams();
            // The placeholder takes the adapter's grid height, so the section keeps roughly the
            // height of one row of photos.
            lp.width = ScreenUtils2.getScreenWidth();
            lp.height = albumAdapter.getGridHeight();
            mTvNoPhoto.setLayoutParams(lp);
            mTvNoPhoto.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            mLayoutAlbumMask.setVisibility(View.GONE);
            return;
        }
        mTvNoPhoto.setVisibility(View.GONE);
        //设置数据
        albumAdapter.setData(photos);
        LookInfo info = currentDetail.getLookInfo();
        if (info == null) {
            return;
        }
        // An album status of 1 means the viewer already unlocked it. Any other value shows the pay
        // mask instead of the grid.
        if (info.getAlbumUseShowSatus() == 1) {
            //已解锁相册
            mLayoutAlbumMask.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        } else {
            //显示付费查看
            mLayoutAlbumMask.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            //设置按钮文字
            mTvPayAlbum.setText(String.format(Locale.CHINESE, userInfo.getGender() == 1 ?
                    "解锁相册(%.2f元)" : "解锁相册(%.2f元)，会员免费", currentDetail.getPaymentInfo().getAlbum().getFee()));
            mLayoutAlbumMask.setGravity(Gravity.CENTER);
        }
    }

    public final void bindVerifyIcon() {
        // Reads the target, not the signed-in user. A null user info leaves the badge as it is.
        UserInfo info = currentDetail.getUserInfo();
        if (info == null) {
            return;
        }
        if (info.getGender() == 1) {
            //女性显示认证标识
            if (info.getVerifyStatus() == 0) {
                mIvVerify.setVisibility(View.GONE);
            } else {
                mIvVerify.setImageResource(R.mipmap.home_icon_verify);
                mIvVerify.setVisibility(View.VISIBLE);
            }
        } else {
            //男性显示会员标识
            if (info.getIsVip() == 1) {
                mIvVerify.setImageResource(R.mipmap.home_icon_vip);
                mIvVerify.setVisibility(View.VISIBLE);
            } else {
                mIvVerify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches a post-load action: 81 binds the whole page, 82 only the album, 83 rereads the
     * signed-in user, 84 does nothing more, 85 opens chat and 86 shows the accounts. Callers have
     * already replaced currentDetail.
     */
    public final void handleAction(int action) {
        switch (action) {
            case 81:
                //首次加载详情
                bindAlbumTip();
                // Header parts are always bound, so a blocked or restricted profile still shows
                // the avatar, name and badge.
                loadAvatar();
                bindUserInfo();
                bindVerifyIcon();
                // canViewProfile has already switched to the block or restriction layout when it
                // returns false, so contact and album are left unbound.
                if (!canViewProfile()) {
                    return;
                }
                bindContactInfo();
                refreshAlbum();
                break;
            case 82:
                //刷新相册
                refreshAlbum();
                return;
            case 83:
                //刷新当前用户信息
                userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
                break;
            case 84:
                return;
            // Reached after a paid chat unlock and its reload, so the chat opens with the
            // refreshed account id.
            case 85: {
                //解锁私聊后跳转聊天
                Intent intent = new Intent(this, ChatMessageActivity.class);
                intent.putExtra("sessionId", currentDetail.getYunInfo().getAccid());
                intent.putExtra("name", currentDetail.getYunInfo().getName());
                intent.putExtra("uid", currentDetail.getUserInfo().getUid());
                intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                startActivity(intent);
                break;
            }
            // Reached after a paid account unlock. Hidden or unfilled accounts lead to chat, as in
            // the free-unlock path.
            case 86: {
                //解锁社交账号后显示账号
                if (currentDetail.getLookInfo().getAccountStatus() == 2) {
                    openChat();
                    break;
                }
                if (currentDetail.getUserInfo().getQqStatus() != 1 && currentDetail.getUserInfo().getWeixinStatus() != 1) {
                    openChat();
                    break;
                }
                // Here the account values come from the reloaded detail, because the paid path has
                // no unlock response that carries them.
                DetailBean.ContactInfoBean contactInfo = currentDetail.getContactInfo();
                UserInfo info = currentDetail.getUserInfo();
                showAccountDialog(StringUtils.removeNewlines(info.getNickname()), info.getAvatar(),
                        contactInfo.getWeixin(), contactInfo.getQq());
                break;
            }
            default:
                break;
        }
    }

    /**
     * 检查私聊与查看联系方式状态
     */
    public final void checkContactPermission(int action) {
        // Central gate for chat (65) and accounts (66), driven by the target's contact show
        // status.
        UserInfo info2 = currentDetail.getUserInfo();
        LookInfo lookInfo = currentDetail.getLookInfo();
        //私聊权限状态
        int status = lookInfo.getContactShowSatus();
        switch (status) {
            case 1:
            case 2:
                if (action == 65) {
                    openChat();
                } else if (action == 66) {
                    if (currentDetail.getLookInfo().getAccountStatus() == 2) {
                        openChat();
                    } else {
                        if (currentDetail.getUserInfo().getQqStatus() == 1 || currentDetail.getUserInfo().getWeixinStatus() == 1) {
                            // Under status 2 the account values are passed as null, so the dialog
                            // opens without numbers. Only status 1 passes the real ones.
                            showAccountDialog(StringUtils.removeNewlines(info2.getNickname()), info2.getAvatar(),
                                    status == 1 ? currentDetail.getContactInfo().getWeixin() : null,
                                    status == 1 ? currentDetail.getContactInfo().getQq() : null);
                        } else {
                            openChat();
                        }
                    }
                }
                break;
            // The remaining free count is shown in the unlock dialog, and the action becomes its
            // payType.
            case 3:
                //使用免费次数解锁
                showUnlockDialog(lookInfo.getUseLookCount(), action);
                break;
            case 4:
                //女性用户需先完善资料并认证
                if (userInfo.getGender() == 1) {
                    if (userInfo.getIsComplete() != 2) {
                        showEditInfoDialog();
                        return;
                    }
                    if (userInfo.getVerifyStatus() == 0) {
                        showVerifyDialog("认证真实性后，才能主动聊天");
                        return;
                    }
                }
                // Chat and accounts share the contact fee. The album fee is used only from the
                // album button.
                showPayOrVipDialog(currentDetail.getPaymentInfo().getContact().getFee(), action);
                break;
            default:
                break;
        }
    }

    /**
     * 加载用户详情后绑定用户头像数据
     */
    public final void loadAvatar() {
        // Loads the target's avatar with the app's default avatar options, then center-crops it
        // into the square set in onCreate.
        UserInfo userInfo = currentDetail.getUserInfo();
        if (userInfo == null) {
            return;
        }
        Glide.with(this)
                .load(userInfo.getAvatar())
                .apply(AvatarOptions.getDefaultAvatarOptions())
                .apply(RequestOptions.centerCropTransform())
                .into(mHeadPhoto);
    }

    public final void showPhotoApplyDialog() {
        // Built once. Confirming opens the gallery, whose result (request 188) is uploaded and
        // then sent with the view request.
        if (photoApplyDialog == null) {
            photoApplyDialog = new MainDialog(this);
            photoApplyDialog.setTitleText("需要给对方发一张你的照片，对方同意后才能查看");
            photoApplyDialog.setConfirmText("选择照片");
            photoApplyDialog.setCancelable(true);
            photoApplyDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm(int viewId) {
                    openGalleryPicker();
                }

                @Override
                public void cancel() {

                }
            });
        }
        if (photoApplyDialog.isShowing()) {
            return;
        }
        photoApplyDialog.show();
    }

    /**
     * 打开相册
     */
    public final void openGalleryPicker() {
        // Picks exactly one compressed image in portrait with four thumbnails per row.
        // forResult(188) must match the case in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)
                .isPreviewImage(true)// 是否可预览图片
                .isZoomAnim(true)// 图片点击缩放效果
                .isCompress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }

    @Override
    public void showProgress() {
        if (uploadDialog == null) {
            uploadDialog = new UploadProgressDialog(this);
        }
        // Progress resets to 0 on each show, so a second upload does not start from the last
        // value.
        uploadDialog.setProgress(0);
        uploadDialog.show();
    }

    @Override
    public void dismissProgress() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    @Override
    public void showLoading(String message) {
        // Created lazily and reused. The message may be null, as openDetail-style calls pass.
        if (progressDialog2 == null) {
            progressDialog2 = new LoadingDialog(this);
        }
        progressDialog2.showMessage(message);
    }

    @Override
    public void dismissLoading() {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    public final void showWaitDialog() {
        // Confirms that a view request was sent. ApplyCallback shows it.
        if (waitDialog == null) {
            waitDialog = new UploadSuccessDialog(this);
        }
        if (waitDialog.isShowing()) {
            return;
        }
        waitDialog.show();
    }

    /**
     * Upload callback for the photo attached to a view request. On success it submits the first
     * uploaded URL with the current target's uid.
     */
    public static class AvatarUploadCallback implements UploadCallback {

        public WeakReference<PersonalDetailsActivity> activityRef;

        public AvatarUploadCallback(PersonalDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(List<OSSImageBean> beanList, int requestCode) {
            if (activityRef != null && activityRef.get() != null) {
                PersonalDetailsActivity activity = activityRef.get();
                // An empty result list counts as a failed upload: the progress dialog closes and
                // no request is sent.
                if (beanList.isEmpty()) {
                    activity.dismissProgress();
                    ToastHelper.showBottomToast(App.getInstance(), "上传照片失败，请重试");
                    return;
                }
                // Only the first uploaded image is used, because the picker allows exactly one.
                activityRef.get().applyView((int) currentDetail.getUserInfo().getUid(), beanList.get(0).getUrl());
                activity.dismissProgress();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (activityRef != null && activityRef.get() != null) {
                // Progress updates reach the dialog only while it is showing.
                UploadProgressDialog dialog = activityRef.get().uploadDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.setProgress(progress);
                }
            }
        }
    }

    /**
     * 申请查看资料
     *
     * @param buid     对方用户id
     * @param photoUrl 申请图片URL
     */
    public final void applyView(int buid, String photoUrl) {
        // On success ApplyCallback updates the restriction panel, and on failure a toast shows the
        // server message or a fallback.
        Disposable disposable = UserApi.getInstance().applyDetail(buid, photoUrl).
                subscribe(new ApplyCallback(this), new ApiCallback("/v2/home/detail-apply") {
                    @Override
                    public void onError(ForestException error) {
                        String msg = error.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ? "申请查看用户详情失败" : msg);
                    }
                });
        disposables3.add(disposable);
    }

    /**
     * After a sent request, the panel switches to the same pending text and hidden button that
     * canViewProfile shows for showDetailStatus 0.
     */
    public static class ApplyCallback implements ResponseCallback<ResultObject> {
        public WeakReference<PersonalDetailsActivity> activityRef;

        public ApplyCallback(PersonalDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ResultObject object) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailsActivity activity = activityRef.get();
            activity.showWaitDialog();
            activity.mTvLimitTip.setText("已发送申请，对方确认后你会收到消息提醒");
            activity.mTvApplyView.setVisibility(View.GONE);
        }
    }

    /**
     * 关注或取消关注用户
     *
     * @param bundle 包含对方用户id和当前关注状态
     */
    public final void toggleFavorite(Bundle bundle) {
        // status is the favorite state before the click, read from currentDetail, which changes
        // only after a server success. A quick double click therefore sends the same status twice,
        // and only the last Bundle reaches this method.
        final int uid = bundle.getInt("uid");
        final int status = bundle.getInt("status");
        Flowable<ResultObject> object;
        String apiName;
        // Status 1 means already followed, so the request removes the follow. Any other value adds
        // one.
        if (status == 1) {
            object = UserApi.getInstance().deleteFavorite(uid);
            apiName = "/v2/user/favorite-del";
        } else {
            object = UserApi.getInstance().addFavorite(uid);
            apiName = "/v2/user/favorite";
        }
        Disposable disposable = object.subscribe(new FavoriteCallback(this, status),
                new ApiCallback(apiName) {
                    @Override
                    public void onError(ForestException error) {
                        String msg = error.getMessage();
                        App app = App.getInstance();
                        if (TextUtils.isEmpty(msg)) {
                            if (status == 1) {
                                msg = "取消喜欢失败";
                            } else {
                                msg = "添加喜欢失败";
                            }
                        }
                        ToastHelper.showBottomToast(app, msg);
                    }
                });
        disposables3.add(disposable);
    }

    /**
     * 刷新个人详情关注状态
     */
    public static class FavoriteCallback implements ResponseCallback<ResultObject> {
        public WeakReference<PersonalDetailsActivity> activityRef;
        /**
         * 操作前的关注状态
         */
        public int favoriteAction;

        public FavoriteCallback(PersonalDetailsActivity activity, int action) {
            activityRef = new WeakReference<>(activity);
            favoriteAction = action;
        }

        @Override
        public void onSuccess(ResultObject object) {
            if (object.getRet() == 0) {
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                if (favoriteAction == 1) {
                    //已取消关注
                    currentDetail.getHomeInfo().setFavoriteStatus(0);
                    activityRef.get().mLike.setImageResource(R.mipmap.icon_like_normal);
                    activityRef.get().mLike.setTag(false);
                } else {
                    //已关注
                    activityRef.get().mLike.setImageResource(R.mipmap.icon_like_select);
                    currentDetail.getHomeInfo().setFavoriteStatus(1);
                    activityRef.get().mLike.setTag(true);
                }
                //本地保存关注状态
                UserCollectBean collectBean = new UserCollectBean();
                collectBean.setUid(currentDetail.getUserInfo().getUid());
                collectBean.setFavoriteStatus(currentDetail.getHomeInfo().getFavoriteStatus());
                DataRepository.getInstance().getCollectNotifier().post(collectBean);
            } else {
                // On a non-zero ret only a toast shows. The icon keeps whatever state the click
                // gave it.
                ToastHelper.showBottomToast(App.getInstance(), favoriteAction == 1
                        ? "取消喜欢失败" : "添加喜欢失败");
            }
        }
    }

    public final void showVerifyDialog(String tip) {
        // Built once with a fixed title and the shared verifyCallback. The tip text is replaced on
        // every call.
        if (unverifiedDialog == null) {
            unverifiedDialog = new MainDialog(this);
            unverifiedDialog.setTitleText("你还没有进行认证");
            unverifiedDialog.setListener(verifyCallback);
            unverifiedDialog.setConfirmText("10秒人脸认证，免费解锁");
        }
        unverifiedDialog.setTipText(tip);
        if (unverifiedDialog.isShowing()) {
            return;
        }
        unverifiedDialog.show();
    }

    /**
     * Confirm opens verification with request code 51. On return with OK, onActivityResult rereads
     * the user and reloads the detail.
     */
    public CancelListener verifyCallback = new CancelListener() {
        @Override
        public void onConfirm(int viewId) {
            //去认证
            Intent intent = new Intent(PersonalDetailsActivity.this, VerifyActivity.class);
            intent.putExtra("eventCode", 6);
            startActivityForResult(intent, 51);
        }

        @Override
        public void cancel() {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so canceled screens change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Result of the one-image picker. The progress dialog shows before the upload
                    // starts.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && !result.isEmpty()) {
                        showProgress();
                        String path = result.get(0).getPath();
                        // On Android Q and later, the library's separate Q path is uploaded
                        // instead of the plain path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            path = result.get(0).getAndroidQToPath();
                        }
                        // The upload manager is obtained with a callback bound to this activity,
                        // and onDestroy releases it.
                        UploadManager.getInstance(new AvatarUploadCallback(this)).uploadFile(UploadFileType.DETAIL, path);
                    }
                    break;
                // 23 and 51 return from verification and 52 from appraisal. The signed-in user is
                // reread before the reload so later checks see new flags.
                case 23:
                case 51:
                case 52:
                    //认证或评价返回后刷新
                    userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
                    //重新从网络获取信息
                    loadDetail(getIntent().getIntExtra("uid", 0), 84);
                    break;
                // Return from the member center. Action 83 rereads the user after the detail
                // reload, so a new VIP state applies to the next unlock.
                case 49:
                    //开通会员返回，需要重新加载用户详情
                    trackEvent("个人详情-查看次数弹窗-支付成功", 6265);
                    loadDetail(getIntent().getIntExtra("uid", 0), 83);
                    break;
                // Return from the album preview. The album is refreshed in case a photo was
                // unlocked there.
                case 50:
                    loadDetail(getIntent().getIntExtra("uid", 0), 82);
                    break;
                // Return from editing the profile. Only a non-empty content extra shows the verify
                // prompt and reloads.
                case 17:
                    //资料完善成功
                    if (data != null) {
                        String tip = data.getStringExtra("content");
                        if (!TextUtils.isEmpty(tip)) {
                            showVerifyPrompt(tip);
                            loadDetail(getIntent().getIntExtra("uid", 0), 83);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is tracked whether it comes from the system key or the toolbar button, which calls
        // this method.
        trackEvent("个人详情-返回", 3304);
        super.onBackPressed();
    }

    /**
     * 绑定对方基本资料
     */
    public final void bindUserInfo() {
        // A null target leaves all basic-info views unchanged.
        UserInfo info = currentDetail.getUserInfo();
        if (info == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Example for a female target aged 25 with height and weight set: "25岁 · <height> ·
        // <weight>". Empty parts are skipped along with their separator.
        sb.append(info.getAge() + "岁");
        if (info.getGender() == 1) {
            //女性显示身高体重
            mGradeView.setVisibility(View.GONE);
            mTvLabel.setText(R.string.personal_detail_label);
            if (!TextUtils.isEmpty(info.getHeight())) {
                sb.append(" · ").append(info.getHeight());
            }
            if (!TextUtils.isEmpty(info.getWeight())) {
                sb.append(" · ").append(info.getWeight());
            }
            mBaseInfo.setText(sb.toString());
        } else {
            // A male target shows the level view and profession in place of height and weight.
            mTvLabel.setText(R.string.personal_detail_like);
            mGradeView.setVisibility(View.VISIBLE);
            mGradeView.setSentimentLevel(info.getGrowthLevel());
            mGradeView.setWealthLevel(info.getWealthLevel());
            if (!TextUtils.isEmpty(info.getProfession())) {
                sb.append(" · ").append(info.getProfession());
            }
            mBaseInfo.setText(sb.toString());
        }
        String userName = StringUtils.removeNewlines(info.getNickname());
        mNickName.setText(userName);
        mTvTitle.setText(userName);
        //设置约会范围
        mMeetCity.setLabel("约会范围");
        List<UserInfo.MeetCityListBean> cityList = info.getMeetCityList();
        if (cityList == null || cityList.isEmpty()) {
            mMeetCity.setText("未知");
        } else {
            StringBuilder cities = new StringBuilder();
            // Each city is followed by two spaces. For cities A and B the builder holds "A  B  ",
            // and the deletion leaves "A  B ".
            for (UserInfo.MeetCityListBean city : cityList) {
                cities.append(city.getCityName()).append("  ");
            }
            //去除尾部一个空格
            cities.deleteCharAt(cities.length() - 1);
            mMeetCity.setText(cities.toString());
        }
        int status = info.getLocationStatus();
        // Only location status 1 reveals the distance. Any other value shows "保密".
        boolean shouldShowDistance = status == 1;
        HomeInfo homeInfo = currentDetail.getHomeInfo();
        mDistance.setText(shouldShowDistance ? homeInfo.getDistance() : "保密");
        mOnlineStatus.setVisibility(homeInfo.getOnlineStatus() == 1 ? View.VISIBLE : View.GONE);
        // The tag must be a Boolean, because the like click casts it.
        mLike.setTag(homeInfo.getFavoriteStatus() == 1);
        mLike.setImageResource(homeInfo.getFavoriteStatus() == 1 ? R.mipmap.icon_like_select :
                R.mipmap.icon_like_normal);
        List<String> labels = info.getTag();
        // Tags are shown only when present, so an empty list keeps the label view's current
        // content.
        if (labels != null && !labels.isEmpty()) {
            String[] labels2 = new String[labels.size()];
            labels.toArray(labels2);
            mLabelView.renderLabels(labels2, true, false);
        }
    }

    /**
     * 绑定用户联系方式信息
     */
    public final void bindContactInfo() {
        // Both the target and the look info are needed. If either is null, no contact rows or
        // signature are bound.
        UserInfo info2 = currentDetail.getUserInfo();
        LookInfo lookInfo = currentDetail.getLookInfo();
        if (info2 == null || lookInfo == null) {
            //数据错误
            return;
        }
        // Rows appear only for a female target. A row whose account status is not 1 keeps the
        // visibility from the layout.
        if (info2.getGender() == 1) {
            //对方是女性时显示社交账号
            int status2 = lookInfo.getAccountStatus();
            DetailBean.ContactInfoBean contactInfo = currentDetail.getContactInfo();
            if (info2.getQqStatus() == 1) {
                if (status2 == 1) {
                    //可见可查
                    bindContactItem(mVbQq, "QQ", contactInfo.getQq());
                } else if (status2 == 2) {
                    //已隐藏
                    bindContactItem(mVbQq, "QQ", "已隐藏，去私聊");
                } else {
                    //已填写，点击查看
                    bindContactItem(mVbQq, "QQ", "已填写，点击查看");
                }
            }
            if (info2.getWeixinStatus() == 1) {
                if (status2 == 1) {
                    bindContactItem(mVbWeChat, "微信", contactInfo.getWeixin());
                } else if (status2 == 2) {
                    bindContactItem(mVbWeChat, "微信", "已隐藏，去私聊");
                } else {
                    bindContactItem(mVbWeChat, "微信", "已填写，点击查看");
                }
            }
        }
        // An empty signature leaves the introduction text from the layout.
        if (!TextUtils.isEmpty(info2.getSignature())) {
            //设置个性签名
            mIntroduction.setText(info2.getSignature());
        }
    }

    public final void bindContactItem(SelectItemView valueView, String label, String value) {
        // Makes the row visible, sets its label and value, and turns any tap into the account
        // permission check (66) with an analytics event chosen by the row id.
        valueView.setVisibility(View.VISIBLE);
        valueView.setLabel(label);
        valueView.setText(value);
        valueView.setOnClickListener(v -> {
            if (v instanceof SelectItemView) {
                LookInfo lookInfo = currentDetail.getLookInfo();
                if (v.getId() == R.id.vb_qq) {
                    //QQ
                    trackEvent("个人详情-查看QQ号", 3005);
                } else {
                    trackEvent("个人详情-查看微信号", 3006);
                }
                checkContactPermission(66);
            }
        });
        // The value is drawn in orange for every state, including the hidden and tap-to-view
        // prompts.
        valueView.setTextColor(Color.parseColor("#FF7545"));
    }

    public final void showBindPhoneDialog() {
        // A new dialog is built on each call. Confirming opens phone binding.
        MainDialog dialog = new MainDialog(this);
        dialog.setTitleText(getString(R.string.bind_phone_title));
        dialog.setTipText(getString(R.string.bind_phone_hint));
        dialog.setListener(new CancelListener() {
            @Override
            public void onConfirm(int viewId) {
                startActivity(new Intent(PersonalDetailsActivity.this, BindPhoneActivity.class));
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    public final void checkPopupAndShow() {
        //先检查是否需要绑定手机号，再判断私聊权限
        showLoading(null);
        Disposable disposable = UserApi.getInstance().triggerPopup()
                .subscribe(bean -> {
                    if (bean.getIsPopup() == 1) {
                        showBindPhoneDialog();
                    } else {
                        checkContactPermission(65);
                    }
                    dismissLoading();
                }, error -> {
                    //请求异常执行私聊检查逻辑
                    checkContactPermission(65);
                    dismissLoading();
                });
        disposables3.add(disposable);
    }

    public final void bindAlbumTip() {
        // Sets the paid-album tip and the empty-album text with a pronoun matching the target's
        // gender.
        UserInfo info = currentDetail.getUserInfo();
        if (info == null) {
            return;
        }
        if (info.getGender() == 1) {
            mTvAlbumTip.setText("她设置了付费相册");
            mTvNoPhoto.setText("她还没有上传图片");
        } else {
            mTvAlbumTip.setText("他设置了付费相册");
            mTvNoPhoto.setText("他还没有上传图片");
        }
    }

    /**
     * 判断是否能够查看用户详情
     */
    public final boolean canViewProfile() {
        // Also switches the layout to match the result, so callers only decide whether to bind
        // more.
        HomeInfo info = currentDetail.getHomeInfo();
        if (info == null) {
            //数据错误
            return false;
        }
        UserInfo info2 = currentDetail.getUserInfo();
        // Black status 1 or 3 means the viewer blocked the target, and 2 means the viewer is
        // blocked. Either way the block notice replaces the action bar.
        if (info.getBlackStatus() == 1 || info.getBlackStatus() == 3) {
            //对方已被你拉黑
            if (info2.getGender() == 0) {
                mLayoutBlack.setText("对方已被你拉黑，无法查看他的资料");
            } else {
                mLayoutBlack.setText("对方已被你拉黑，无法查看她的资料");
            }
            mLayoutBlack.setVisibility(View.VISIBLE);
            mLayoutNavi.setVisibility(View.GONE);
            return false;
        } else if (info.getBlackStatus() == 2) {
            //你已经被拉黑
            if (info2.getGender() == 0) {
                mLayoutBlack.setText("你已被拉黑，无法查看他的资料");
            } else {
                mLayoutBlack.setText("你已被拉黑，无法查看她的资料");
            }
            mLayoutBlack.setVisibility(View.VISIBLE);
            mLayoutNavi.setVisibility(View.GONE);
            return false;
        } else {
            //隐身
            if (info2.getPrivacyStatus() == 4) {
                ToastHelper.showBottomToast(App.getInstance(), "该用户已隐身");
                finish();
                return false;
            } else if (info2.getPrivacyStatus() == 3) {
                //设置了查看限制
                int showDetailStatus = info.getShowDetailStatus();
                // showDetailStatus 0 means a request is pending and 1 means one may be sent. Any
                // other value under status 3 falls through to full access.
                if (showDetailStatus == 0) {
                    //已发送申请
                    mLayoutLimit.setVisibility(View.VISIBLE);
                    mTvLimitTip.setText("已发送申请，对方确认后你会收到消息提醒");
                    mTvApplyView.setVisibility(View.GONE);
                    mLayoutNavi.setVisibility(View.GONE);
                    return false;
                } else if (showDetailStatus == 1) {
                    //需要申请查看，可以申请
                    mLayoutLimit.setVisibility(View.VISIBLE);
                    String pronoun = info2.getGender() == 1 ? "她" : "他";
                    mTvLimitTip.setText(String.format("%s设置了限制，查看资料需要请求%s的同意",
                            pronoun, pronoun));
                    mTvApplyView.setVisibility(View.VISIBLE);
                    mLayoutNavi.setVisibility(View.GONE);
                    return false;
                }
            }
        }
        // Every check passed: action bar and content become visible.
        mLayoutNavi.setVisibility(View.VISIBLE);
        mLayoutContent.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * @param tip 弹窗标题
     */
    public final void showVerifyPrompt(String tip) {
        // The listener is built once but reads userInfo when clicked, so it sees the user as
        // refreshed by then.
        if (verifyDialog == null) {
            verifyDialog = new MainDialog(this);
            verifyDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm(int viewId) {
                    //未认证时跳转认证
                    if (userInfo.getVerifyStatus() == 0) {
                        Intent intent = new Intent(PersonalDetailsActivity.this, VerifyActivity.class);
                        intent.putExtra("eventCode", 1);
                        startActivityForResult(intent, 23);
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
        // The confirm text is set only for an unverified user. Otherwise the dialog keeps its
        // previous confirm text.
        if (userInfo.getVerifyStatus() == 0) {
            verifyDialog.setConfirmText("去认证");
        }
        verifyDialog.setTitleText(tip);
        if (verifyDialog.isShowing()) {
            return;
        }
        verifyDialog.show();
    }

    /**
     * 显示更多操作对话框
     */
    public final void showMoreDialog() {
        if (moreDialog == null) {
            // Built once. Removing a block runs at once, while adding one goes through
            // showBlackConfirmDialog first.
            moreDialog = new MoreDialog(this, new MoreDialog.MenuListener() {

                @Override
                public void onBlackToggle(boolean isBlack) {
                    trackEvent("个人详情-更多操作-拉黑", 3402);
                    if (isBlack) {
                        //已加入了黑名单
                        removeFromBlacklist((int) currentDetail.getUserInfo().getUid());
                    } else {
                        showBlackConfirmDialog(mToolbar);
                    }
                }

                @Override
                public void cancel() {
                    trackEvent("个人详情-更多操作-取消", 3404);
                }

                @Override
                public void onReport() {
                    trackEvent("个人详情-更多操作-匿名举报", 3403);
                    Intent intent = new Intent(PersonalDetailsActivity.this, PersonalDetailReportActivity.class);
                    intent.putExtra("uid", (int) currentDetail.getUserInfo().getUid());
                    startActivity(intent);
                }
            });
        }
        // Recomputed on every show from the cached black status, which the blacklist callbacks
        // update.
        boolean isBlack = currentDetail.getHomeInfo().getBlackStatus() == 1 ||
                currentDetail.getHomeInfo().getBlackStatus() == 3;
        moreDialog.updateBlackState(isBlack);
        if (moreDialog.isShowing()) {
            return;
        }
        moreDialog.show();
    }

    /**
     * Fills the share dialog with the target's nickname as title, a gendered line as content, the
     * invite URL as link and the avatar as cover.
     */
    public static class InviteUrlCallback implements ResponseCallback<InviteUrlBean> {

        public WeakReference<PersonalDetailsActivity> activityRef;

        public InviteUrlCallback(PersonalDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(InviteUrlBean data) {
            if (activityRef != null && activityRef.get() != null) {
                PersonalDetailsActivity activity = activityRef.get();
                activity.dismissLoading();
                UserInfo userInfo = currentDetail.getUserInfo();
                String title = String.format(Locale.CHINESE, "查看%s的约会信息",
                        userInfo.getGender() == 1 ? "她" : "他");
                activity.showShareDialog(StringUtils.removeNewlines(userInfo.getNickname()),
                        title, data.getUrl(), userInfo.getAvatar());
            }
        }
    }

    public final void shareProfile() {
        // The loading dialog closes in InviteUrlCallback on success and in the error handler on
        // failure.
        showLoading(null);
        Disposable disposable = UserApi.getInstance().getInviteUrl().
                subscribe(new InviteUrlCallback(this), new ApiCallback("/v2/code/invite-url") {
                    @Override
                    public void onError(ForestException error) {
                        PersonalDetailsActivity.this.dismissLoading();
                        String msg = error.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ?
                                "获取邀请信息失败" : msg);
                    }
                });
        disposables3.add(disposable);
    }

    public final void showUnverifiedSnackbar() {
        //未认证提示
        Snackbar snackbar = Snackbar.make(mToolbar, "该用户未经过平台认证，请谨慎交流，以防诈骗", 6500);
        // 处理点击事件
        snackbar.setAction("知道了", new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                PersonalDetailsActivity.this.snackbar.dismiss();
            }
        });
        // Stored in the field before the action is clicked, so the action's dismiss reaches this
        // snackbar.
        PersonalDetailsActivity.this.snackbar = snackbar;
        // 修改样式
        View view = PersonalDetailsActivity.this.snackbar.getView();
        view.setBackgroundColor(getResources().getColor(R.color.yellow_FF8B26));
        // snackbar_text and snackbar_action are the Material Snackbar's own text and action views,
        // restyled in place.
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        tv.setPadding(0, 0, 0, 0);
        tv.setSingleLine(true);
        TextView tv2 = view.findViewById(R.id.snackbar_action);
        tv2.setTextColor(PersonalDetailsActivity.this.getResources().getColor(R.color.yellow_FF8B26));
        tv2.setBackgroundResource(R.drawable.shape_white_bg);
        ViewGroup.LayoutParams lp = tv2.getLayoutParams();
        // The action button is set to 61×23 dp with 12 dp and 3 dp padding, converted to pixels by
        // dip2px.
        lp.width = ScreenUtil.dip2px(61.0F);
        lp.height = ScreenUtil.dip2px(23.0F);
        tv2.setLayoutParams(lp);
        tv2.setPadding(ScreenUtil.dip2px(12.0F), ScreenUtil.dip2px(3.0F), ScreenUtil.dip2px(12.0F), ScreenUtil.dip2px(3.0F));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        // 显示
        PersonalDetailsActivity.this.snackbar.show();
    }

    /**
     * 显示社交账号，微信号
     */
    public final void showAccountDialog(String nickname, String avatar, String weiXin, String qq) {
        // Nickname and avatar are fixed at first creation. Later calls update only the account
        // values.
        if (accountDialog == null) {
            accountDialog = new DisplayAccountDialog(this, accountCallback2, nickname, avatar);
        }
        //根据对方填写情况显示社交账号
        UserInfo userInfo = currentDetail.getUserInfo();
        // The state comes from which accounts the target filled, not from whether values were
        // passed: 3 both, 1 weixin only, 2 qq only, 4 none.
        boolean isWxSet = userInfo.getWeixinStatus() == 1;
        boolean isQQSet = userInfo.getQqStatus() == 1;
        int state;
        if (isWxSet && isQQSet) {
            state = 3;
        } else if (isWxSet) {
            //显示微信
            state = 1;
        } else if (isQQSet) {
            //显示QQ
            state = 2;
        } else {
            //都没填信息
            state = 4;
        }
        accountDialog.setAccountsAndShow(state, weiXin, qq);
        if (accountDialog.isShowing()) {
            return;
        }
        accountDialog.show();
    }

    //发送社交账号
    public DisplayAccountDialog.AccountActionListener accountCallback2 = new DisplayAccountDialog.AccountActionListener() {
        @Override
        public void onSend(String account) {
            //发送请求
            sendContact(account);
        }

        @Override
        public void onReport() {
            Intent intent = new Intent(PersonalDetailsActivity.this, PersonalDetailReportActivity.class);
            intent.putExtra("uid", (int) currentDetail.getUserInfo().getUid());
            startActivity(intent);
        }
    };

    public final void sendContact(String account) {
        // On success SendContactCallback shows "发送成功" and closes the loading dialog. On failure
        // the error handler does both with a message.
        showLoading("发送中...");
        Disposable disposable = UserApi.getInstance().sendContact((int) currentDetail.getUserInfo().getUid(), account)
                .subscribe(new SendContactCallback(this), new ApiCallback("/v2/home/send-contact") {
                    @Override
                    public void onError(ForestException error) {
                        PersonalDetailsActivity.this.dismissLoading();
                        String msg = error.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ? "发送社交帐号失败" : msg);
                    }
                });
        disposables3.add(disposable);
    }

    public static class SendContactCallback implements ResponseCallback<ResultObject> {
        public WeakReference<PersonalDetailsActivity> activityRef;

        public SendContactCallback(PersonalDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * The success toast shows even after the activity is gone. Only dismissing the loading
         * dialog needs the activity.
         */
        @Override
        public void onSuccess(ResultObject data) {
            //发送成功
            ToastHelper.showCenterToast(App.getInstance(), "发送成功");
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissLoading();
            }
        }
    }

    /**
     * 显示查看用户次数弹窗
     */
    public final void showViewCountDialog(int countCount, int currentCount) {
        // Built once with both buttons. The texts are reset below on every call, because the
        // remaining count changes.
        if (viewCountDialog == null) {
            viewCountDialog = new MainTwoDialog(this);
            viewCountDialog.setListener(viewCountCallback);
            viewCountDialog.setConfirmText("继续查看");
            viewCountDialog.setConfirm2Text("开通会员");
        }
        trackEvent("个人详情-查看次数弹窗", 6261);
        // countCount is the daily limit and currentCount the views left. Example: 10 and 3 give
        // "每天只能查看10位女士" and "你今天还能查看3位女士".
        viewCountDialog.setTipText(String.format(Locale.CHINESE, "非会员用户每天只能查看%d位女士", countCount));
        viewCountDialog.setTitleText(currentCount > 0 ?
                String.format(Locale.CHINESE, "你今天还能查看%d位女士", currentCount) : "今天的查看次数已经用完");
        // With views left, the second button reads "继续查看". With none left, it is hidden.
        if (currentCount > 0) {
            viewCountDialog.setConfirm2Text("继续查看");
        } else {
            viewCountDialog.hideConfirm2();
        }
        if (viewCountDialog.isShowing()) {
            return;
        }
        viewCountDialog.show();
    }

    /**
     * 监听用户查看次数弹窗
     */
    public CancelListener viewCountCallback = new CancelListener() {
        @Override
        public void onConfirm(int viewId) {
            if (viewId == 0) {
                //开通会员
                Intent intent = new Intent(PersonalDetailsActivity.this, MemberCenterActivity.class);
                intent.putExtra("eventCode", 7);
                if (currentDetail != null) {
                    intent.putExtra("buidCode", currentDetail.getUserInfo().getUid());
                }
                startActivityForResult(intent, 49);
                trackEvent("个人详情-查看次数弹窗-开通会员", 6263);
            } else {
                //继续查看
                trackEvent("个人详情-查看次数弹窗-继续查看", 6264);
            }
        }

        @Override
        public void cancel() {
            trackEvent("个人详情-查看次数弹窗-取消", 6262);
        }
    };

    public final void showUnlockDialog(int unlockTime, int payType) {
        if (unlockDialog == null) {
            unlockDialog = new MainDialog(this);
        }
        // The listener is replaced on every call, so its captured payType matches the unlock being
        // offered.
        unlockDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm(int viewId) {
                if (payType == 66) {
                    trackEvent("个人详情-社交账号-弹窗-使用", 3302);
                    // Chat and account unlocks spend a type 5 chance, and the album a type 3
                    // chance.
                    loadDetailVipLook((int) currentDetail.getUserInfo().getUid(), 5, 66);
                } else if (payType == 65) {
                    trackEvent("个人详情-私聊-弹窗-使用", 3202);
                    loadDetailVipLook((int) currentDetail.getUserInfo().getUid(), 5, 65);
                } else if (payType == 67) {
                    trackEvent("个人详情-付费相册-弹窗-使用", 3009);
                    loadDetailVipLook((int) currentDetail.getUserInfo().getUid(), 3, 67);
                }
            }

            @Override
            public void cancel() {
                //取消
                if (payType == 66) {
                    trackEvent("个人详情-社交账号-弹窗-取消", 3303);
                } else if (payType == 65) {
                    trackEvent("个人详情-私聊-弹窗-取消", 3203);
                } else if (payType == 67) {
                    trackEvent("个人详情-付费相册-弹窗-取消", 3010);
                }
            }
        });
        // The default wording is for a female target. Case 65 keeps it for a male viewer and
        // switches to "他" for a female viewer.
        String tipString = "使用1次机会解锁她的资料及私聊机会";
        switch (payType) {
            case 65:
                if (userInfo.getGender() == 0) {
                    break;
                }
                tipString = "使用1次机会解锁他的私聊机会";
                break;
            case 66:
                // For accounts, an unfilled pair or hidden accounts change the tip to offer the
                // chat unlock instead.
                if (currentDetail.getUserInfo().getQqStatus() != 1 &&
                        currentDetail.getUserInfo().getWeixinStatus() != 1) {
                    tipString = "她未填写社交账号，是否解锁私聊机会";
                    break;
                }
                if (currentDetail.getLookInfo().getAccountStatus() == 2) {
                    tipString = "她已隐藏社交账号，是否解锁私聊机会";
                }
                break;
            case 67:
                tipString = userInfo.getGender() == 0 ? "是否解锁她的付费相册？" : "使用1次机会解锁他的付费相册";
                break;
            default:
                // Any other pay type leaves an empty title.
                tipString = "";
                break;
        }
        unlockDialog.setTitleText(tipString);
        unlockDialog.setConfirmText("解锁");
        // The span covers characters 6 to 8. For unlockTime 3 the text is "(你今天还有 3次免费机会)", and
        // the red span covers " 3次".
        SpannableString string = new SpannableString("(你今天还有 " + unlockTime + "次免费机会)");
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FE584E)),
                6, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        unlockDialog.setTipText(string);
        if (unlockDialog.isShowing()) {
            return;
        }
        unlockDialog.show();
    }

    /**
     * 显示付费或开通会员弹窗
     */
    public final void showPayOrVipDialog(float fee, int payType) {
        // The handler is kept across calls, and only its payType changes, because the dialog
        // listener below is created once.
        if (payOrVipHandler == null) {
            payOrVipHandler = new PayOrVipHandler(payType);
        } else {
            payOrVipHandler.setPayType(payType);
        }
        switch (payType) {
            case 65:
                trackEvent("个人详情-解锁私聊弹窗", 6201);
                break;
            case 66:
                trackEvent("个人详情-社交账号弹窗", 6241);
                break;
            case 67:
                trackEvent("个人详情-付费相册", 6221);
                break;
            default:
                break;
        }
        if (vipUnlockDialog == null) {
            vipUnlockDialog = new MainTwoDialog(this);
            // viewId 0 pays. The other button leads to the member center for a male non-VIP or to
            // verification for an unverified female. It does nothing for the others.
            vipUnlockDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm(int viewId) {
                    if (viewId == 0) {
                        //支付
                        payOrVipHandler.onPay();
                    } else if (userInfo.getGender() == 0) {
                        //男性开通会员
                        if (userInfo.getIsVip() == 0) {
                            payOrVipHandler.onBecomeVip();
                        }
                    } else if (userInfo.getVerifyStatus() == 0) {
                        //女性去认证
                        payOrVipHandler.onVerify();
                    }
                }

                @Override
                public void cancel() {
                    // Reads the handler's payType at cancel time, so the event matches the latest
                    // dialog contents.
                    switch (payOrVipHandler.payType) {
                        case 65:
                            trackEvent("个人详情-解锁私聊弹窗-取消", 6202);
                            break;
                        case 66:
                            trackEvent("个人详情-社交账号-取消", 6242);
                            break;
                        case 67:
                            trackEvent("个人详情-付费相册弹窗-取消", 6222);
                            break;
                        default:
                            break;
                    }
                }
            });
            vipUnlockDialog.setButtonTextSize(16.0F);
        }
        String tip;
        // Male viewers: non-VIP see the VIP pitch and VIP see the used-up note. Both get titles
        // adjusted for account state or the album.
        if (userInfo.getGender() == 0) {
            if (userInfo.getIsVip() == 0) {
                vipUnlockDialog.setTipText("会员每月最高免费解锁310次");
                tip = "解锁她的资料及私聊机会";
                switch (payType) {
                    case 65:
                        break;
                    case 66:
                        if (currentDetail.getUserInfo().getQqStatus() != 1 &&
                                currentDetail.getUserInfo().getWeixinStatus() != 1) {
                            //未填写
                            tip = "她未填写社交账号，是否解锁私聊机会";
                            break;
                        }
                        if (currentDetail.getLookInfo().getAccountStatus() == 2) {
                            //已经隐藏
                            tip = "她已隐藏社交账号，是否解锁私聊机会";
                        }
                        break;
                    case 67:
                        //相册
                        tip = "是否解锁她的付费相册？";
                        break;
                    default:
                        tip = "";
                        break;
                }
            } else {
                vipUnlockDialog.setTipText("你今天的免费机会已用完");
                tip = "是否解锁她的资料及私聊机会";
                switch (payType) {
                    case 65:
                        break;
                    case 66:
                        if (currentDetail.getUserInfo().getQqStatus() != 1 &&
                                currentDetail.getUserInfo().getWeixinStatus() != 1) {
                            //未填写
                            tip = "她未填写社交账号，是否解锁私聊机会";
                            break;
                        }
                        if (currentDetail.getLookInfo().getAccountStatus() == 2) {
                            //已经隐藏
                            tip = "她已隐藏社交账号，是否解锁私聊机会";
                        }
                        break;
                    case 67:
                        //相册
                        tip = "是否解锁她的付费相册？";
                        break;
                    default:
                        tip = "";
                        break;
                }
            }
        } else if (userInfo.getVerifyStatus() == 0) {
            //女性未认证
            vipUnlockDialog.setTipVisible(false);
            tip = payType == 67 ? "是否解锁他的付费相册？" : String.format(Locale.CHINESE, "解锁%s的资料及私聊机会",
                    StringUtils.removeNewlines(currentDetail.getUserInfo().getNickname()));
        } else {
            //女性已认证
            vipUnlockDialog.setTipText("你今天的免费机会已用完");
            tip = payType == 67 ? "是否付费解锁他的付费相册？" : "是否付费解锁他的资料及私聊机会";
        }
        vipUnlockDialog.setTitleText(tip);
        // The confirm text is the string resource formatted with the fee, so the price matches the
        // payment info used here.
        vipUnlockDialog.setConfirmText(String.format(Locale.CHINESE,
                getString(R.string.dialog_personal_detail_chat_pay), fee));
        // The second button is hidden first, then given a label only for a male non-VIP or an
        // unverified female, each with a gray pay button. The others get an orange pay button.
        vipUnlockDialog.hideConfirm2();
        if (userInfo.getGender() == 0) {
            //男性
            if (userInfo.getIsVip() == 0) {
                vipUnlockDialog.setConfirm2Text("成为会员，免费解锁");
                vipUnlockDialog.setConfirmBackgroundResource(R.drawable.shape_btn_gray_bg);
                vipUnlockDialog.setConfirmTextColor(R.color.color_808080);
            } else {
                vipUnlockDialog.setConfirmBackgroundResource(R.drawable.selector_btn_ripple_orange_round);
                vipUnlockDialog.setConfirmTextColor(R.color.white);
            }
        } else {
            //女性
            if (userInfo.getVerifyStatus() == 0) {
                vipUnlockDialog.setConfirm2Text("10秒人脸认证，免费解锁");
                vipUnlockDialog.setConfirmBackgroundResource(R.drawable.shape_btn_gray_bg);
                vipUnlockDialog.setConfirmTextColor(R.color.color_808080);
            } else {
                vipUnlockDialog.setConfirmBackgroundResource(R.drawable.selector_btn_ripple_orange_round);
                vipUnlockDialog.setConfirmTextColor(R.color.white);
            }
        }
        if (vipUnlockDialog.isShowing()) {
            return;
        }
        vipUnlockDialog.show();
    }

    /**
     * Holds the unlock type for the current vipUnlockDialog and carries out its three outcomes:
     * pay, verify or buy VIP.
     */
    public class PayOrVipHandler implements PayOrVipDialog.PayOrVipCallback {
        public int payType;

        public PayOrVipHandler(int payType) {
            this.payType = payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void onPay() {
            //付费解锁
            int orderType = payType == 67 ? 3 : 5;
            showPayDialog(payType, orderType);
            switch (payType) {
                case 65:
                    trackEvent("个人详情-解锁私聊弹窗-付费查看", 6203);
                    break;
                case 66:
                    trackEvent("个人详情-社交账号-付费查看", 6243);
                    break;
                case 67:
                    trackEvent("个人详情-付费相册弹窗-付费查看", 6223);
                    break;
                default:
                    break;
            }
        }

        /**
         * Opens verification with request code 51, whose OK result rereads the user and reloads
         * the detail.
         */
        public void onVerify() {
            //认证解锁
            Intent intent = new Intent(PersonalDetailsActivity.this, VerifyActivity.class);
            intent.putExtra("eventCode", 6);
            startActivityForResult(intent, 51);
        }

        /**
         * Opens the member center with request code 49 and the target uid, then tracks the event
         * for the current pay type.
         */
        public void onBecomeVip() {
            //打开开通会员页面
            Intent intent = new Intent(PersonalDetailsActivity.this, MemberCenterActivity.class);
            intent.putExtra("eventCode", 7);
            if (currentDetail != null) {
                intent.putExtra("buidCode", currentDetail.getUserInfo().getUid());
            }
            startActivityForResult(intent, 49);
            switch (payType) {
                case 65:
                    trackEvent("个人详情-解锁私聊弹窗-会员免费私聊", 6204);
                    break;
                case 66:
                    trackEvent("个人详情-社交账号-会员免费查看", 6244);
                    break;
                case 67:
                    trackEvent("个人详情-付费相册弹窗-会员免费查看", 6224);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示支付对话框
     */
    public final void showPayDialog(int payType, int orderType) {
        // Created once and given disposables3, so its own requests are disposed with this screen.
        if (payDialog == null) {
            payDialog = new PayDialog(PersonalDetailsActivity.this, disposables3);
        }
        RequestOrder order = new RequestOrder();
        order.setType(orderType);
        order.setBuid((int) currentDetail.getUserInfo().getUid());
        DetailBean.PaymentInfoBean paymentInfo = currentDetail.getPaymentInfo();
        // The album fee applies only to pay type 67. Every other type is charged the contact fee.
        order.setAmount(payType == 67 ? paymentInfo.getAlbum().getFee() : paymentInfo.getContact().getFee());
        // On success the pay result message is passed to loadPayLook as the pay info, with type 3
        // for the album and 5 otherwise.
        payDialog.setOrder(order, (resultObject, isSuccess, message) -> {
            if (isSuccess == PayManager.RESULT_SUCCESS) {
                ToastHelper.showBottomToast(App.getInstance(), "支付成功！");
                switch (payType) {
                    case 65:
                        trackEvent("个人详情-解锁私聊弹窗-支付成功", 6210);
                        loadPayLook(currentDetail.getUserInfo().getUid(), 5, message, payType);
                        break;
                    case 66:
                        trackEvent("个人详情-社交账号-付费查看-支付成功", 6250);
                        loadPayLook(currentDetail.getUserInfo().getUid(), 5, message, payType);
                        break;
                    case 67:
                        trackEvent("个人详情-付费相册弹窗-付费查看-支付成功", 6230);
                        loadPayLook(currentDetail.getUserInfo().getUid(), 3, message, payType);
                        break;
                    default:
                        break;
                }
            } else if (isSuccess == PayManager.RESULT_CANCEL) {
                ToastHelper.showBottomToast(App.getInstance(), "支付取消！");
            } else {
                ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(message) ? "支付失败！" : message);
            }
        });
        // Closing the dialog with a pending trade number asks the server for the unlocked detail.
        // The number is cleared afterwards, so a later dismiss does not repeat the query.
        payDialog.setOnDismissListener(dialog -> {
            //关闭弹窗时若有待确认的订单号则查询支付结果
            ResponseOrder pendingOrder = PayManager.pendingOrder;
            if (pendingOrder != null && !TextUtils.isEmpty(pendingOrder.getTradeNo())) {
                if (payType == 67) {
                    loadPayLook((int) currentDetail.getUserInfo().getUid(), 3,
                            PayManager.pendingOrder.getTradeNo(), payType);
                } else {
                    loadPayLook((int) currentDetail.getUserInfo().getUid(), 5,
                            PayManager.pendingOrder.getTradeNo(), payType);
                }
                PayManager.pendingOrder.setTradeNo(null);
            }
        });
        // Analytics only: viewId2 0, 1 and 2 put the chosen payment label in pay_type, and any
        // other id sends no label.
        payDialog.setCancelListener(new CancelListener() {
            @Override
            public void onConfirm(int viewId2) {
                String type = "";
                TreeMap<String, Object> params = new TreeMap<>();
                switch (viewId2) {
                    case 0:
                        //支付宝
                        type = "alipay";
                        params.put("pay_type", type);
                        break;
                    case 1:
                        //微信
                        type = "wepay";
                        params.put("pay_type", type);
                        break;
                    case 2:
                        //零钱
                        type = "wallet";
                        params.put("pay_type", type);
                        break;
                    default:
                        break;
                }
                switch (payType) {
                    case 65:
                        trackEventWithParams("个人详情-解锁私聊弹窗-确认支付", 6205, params);
                        break;
                    case 66:
                        trackEventWithParams("个人详情-社交账号-确认支付", 6245, params);
                        break;
                    case 67:
                        trackEventWithParams("个人详情-付费相册弹窗-确认支付", 6225, params);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cancel() {
                switch (payType) {
                    case 65:
                        trackEvent("个人详情-解锁私聊弹窗-第二步取消", 6206);
                        break;
                    case 66:
                        trackEvent("个人详情-社交账号-第二步取消", 6246);
                        break;
                    case 67:
                        trackEvent("个人详情-付费相册弹窗-第二步取消", 6226);
                        break;
                    default:
                        break;
                }
            }
        });
        if (payDialog.isShowing()) {
            return;
        }
        payDialog.show();
    }

    public final void showShareDialog(String title, String content, String url, String coverUrl) {
        // Created once and refilled on every call. If it is already showing, the new content is
        // set without calling show again.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setTitle(title);
        shareDialog.setContent(content);
        shareDialog.setImageUrl(coverUrl);
        shareDialog.setShareLink(url);
        if (shareDialog.isShowing()) {
            return;
        }
        shareDialog.show();
    }

    @OnClick({R.id.head_photo, R.id.like, 2131296652, R.id.iv_share, R.id.iv_more,
            R.id.bt_apply_view, R.id.bt_pay_album, R.id.ll_appraise, R.id.ll_private_chat,
            R.id.ll_account})
    public void onViewClicked(View view) {
        // The numeric id is checked before the detail guard, so going back works even when no
        // profile is loaded.
        int viewId = view.getId();
        //返回按钮
        if (viewId == 2131296652) {
            onBackPressed();
            return;
        }
        // All other buttons need a loaded target.
        if (currentDetail == null || currentDetail.getUserInfo() == null) {
            ToastHelper.showBottomToast(App.getInstance(), "获取用户详情失败，无法操作");
            return;
        }
        switch (viewId) {
            case R.id.ll_private_chat:
                //私聊
                trackEvent("个人详情-私聊", 3201);
                // Audit mode skips every permission check and opens chat directly.
                if (MarketUtils.isAuditMode()) {
                    //审核模式直接跳转聊天界面
                    openChat();
                } else {
                    // A viewer whose account is empty first goes through the phone-binding popup
                    // check, which then falls back to the chat check.
                    if (TextUtils.isEmpty(userInfo.getAccount())) {
                        //先检查是否需要绑定手机号
                        checkPopupAndShow();
                    } else {
                        //判断是否有权限私聊
                        checkContactPermission(65);
                    }
                }
                break;
            case R.id.ll_account: {
                //社交账号
                trackEvent("个人详情-社交账号", 3301);
                // Audit mode shows the accounts directly, with values only when the contact show
                // status is 1.
                if (MarketUtils.isAuditMode()) {
                    //审核模式直接显示
                    UserInfo info = currentDetail.getUserInfo();
                    int status2 = currentDetail.getLookInfo().getContactShowSatus();
                    showAccountDialog(StringUtils.removeNewlines(info.getNickname()), info.getAvatar(),
                            status2 == 1 ? currentDetail.getContactInfo().getWeixin() : null,
                            status2 == 1 ? currentDetail.getContactInfo().getQq() : null);
                } else {
                    checkContactPermission(66);
                }
                break;
            }
            case R.id.bt_apply_view:
                //申请查看
                showPhotoApplyDialog();
                break;
            case R.id.bt_pay_album: {
                trackEvent("首页进入个人详情-付费相册", 3007);
                LookInfo lookInfo = currentDetail.getLookInfo();
                UserInfo userInfo = currentDetail.getUserInfo();
                DetailBean.PaymentInfoBean paymentInfo = currentDetail.getPaymentInfo();
                if (lookInfo == null || userInfo == null || paymentInfo == null) {
                    //数据错误
                    return;
                }
                //剩余次数
                int remainingCount = lookInfo.getUseLookCount();
                // this.userInfo is the viewer. The local userInfo declared above is the target.
                if (remainingCount > 0 && this.userInfo.getGender() == 1 && this.userInfo.getVerifyStatus() > 0) {
                    //已认证的女性且还有次数
                    showUnlockDialog(remainingCount, 67);
                } else {
                    if (this.userInfo.getIsVip() == 1 && remainingCount > 0) {
                        //会员且还有次数
                        showUnlockDialog(remainingCount, 67);
                    } else {
                        //弹出付费或开通会员对话框
                        showPayOrVipDialog(paymentInfo.getAlbum().getFee(), 67);
                    }
                }
                break;
            }
            case R.id.ll_appraise:
                //评价
                trackEvent("个人详情-评价", 3101);
                // Appraisal needs the target's user and home info. The screen returns with request
                // code 52, and an OK result reloads.
                if (currentDetail != null && currentDetail.getUserInfo() != null && currentDetail.getHomeInfo() != null) {
                    Intent intent = new Intent(this, AppraiseAddActivity.class);
                    intent.putExtra(UserInfo.class.getSimpleName(), currentDetail.getUserInfo());
                    intent.putExtra(HomeInfo.class.getSimpleName(), currentDetail.getHomeInfo());
                    startActivityForResult(intent, 52);
                }
                break;
            case R.id.head_photo: {
                //查看头像
                trackEvent("个人详情-查看头像", 3405);
                UserInfo info2 = currentDetail.getUserInfo();
                // The preview gets the blurred avatar when one exists, otherwise the plain avatar,
                // plus the full avatar.
                AlbumPreviewActivity.launchWithHead(this, TextUtils.isEmpty(info2.getBlurAvatar())
                        ? info2.getAvatar() : info2.getBlurAvatar(), info2.getAvatar());
                break;
            }
            case R.id.iv_share: {
                //分享
                trackEvent("个人详情-分享", 3305);
                UserInfo info = currentDetail.getUserInfo();
                if (info == null) {
                    return;
                }
                // Once an invite link has been fetched, the dialog is shown again with a null link
                // instead of fetching a new one.
                if (shareDialog != null && !TextUtils.isEmpty(shareDialog.getLinkUrl())) {
                    //已有分享链接，直接弹出对话框
                    String title = "查看" + (info.getGender() == 1 ? "她" : "他") + "的约会信息";
                    showShareDialog(StringUtils.removeNewlines(info.getNickname()), title,
                            null, info.getAvatar());
                } else {
                    shareProfile();
                }
                break;
            }
            case R.id.iv_more:
                trackEvent("个人详情-更多操作", 3401);
                showMoreDialog();
                break;
            case R.id.like: {
                //喜欢状态
                if ((boolean) mLike.getTag()) {
                    trackEvent("个人详情-取消关注", 3003);
                    mLike.setImageResource(R.mipmap.icon_like_normal);
                    mLike.setTag(false);
                } else {
                    trackEvent("个人详情-关注", 3002);
                    mLike.setImageResource(R.mipmap.icon_like_select);
                    mLike.setTag(true);
                }
                //发送关注请求
                Bundle bundle = new Bundle();
                bundle.putInt("uid", (int) currentDetail.getUserInfo().getUid());
                bundle.putInt("status", currentDetail.getHomeInfo().getFavoriteStatus());
                likeSubject.onNext(bundle);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 打开完善资料弹窗
     */
    public final void showEditInfoDialog() {
        // The same params, with type 1, go with the show, confirm and exit events.
        final TreeMap<String, Object> params = new TreeMap<>();
        params.put("type", 1);
        Analytics.trackEvent("个人详情页-完善资料弹窗", 6101, params);
        if (editInfoDialog == null) {
            editInfoDialog = new EditInfoDialog(this);
            editInfoDialog.setCallback(new CancelListener() {
                @Override
                public void onConfirm(int viewId) {
                    Analytics.trackEvent("个人详情页-编辑资料弹窗-确认", 6102, params);
                    //打开编辑资料页
                    Intent intent = new Intent(PersonalDetailsActivity.this, EditInfoActivity.class);
                    intent.putExtra("gender", 1);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 17);
                }

                @Override
                public void cancel() {
                    Analytics.trackEvent("个人详情页-编辑资料弹窗-退出", 6103, params);
                }
            });
        }
        if (editInfoDialog.isShowing()) {
            return;
        }
        editInfoDialog.show();
    }

    /**
     * 展示黑名单确认窗口
     */
    public final void showBlackConfirmDialog(View anchorView) {
        if (blackDialog == null) {
            // Built once. Confirming blacklists the current target, whose uid is read at click
            // time.
            blackDialog = new MainDialog(this);
            blackDialog.setTitleText(getString(R.string.dialog_personal_detail_more_black_add));
            blackDialog.setTipText(getString(R.string.dialog_personal_detail_more_black_add_content));
            blackDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm(int viewId) {
                    //拉黑
                    addToBlacklist((int) currentDetail.getUserInfo().getUid());
                }

                @Override
                public void cancel() {

                }
            });
        }
        if (blackDialog.isShowing()) {
            return;
        }
        blackDialog.show();
    }

    public final void trackEvent(String name, int code) {
        // Sends a fresh empty params map, so each event starts without leftover keys.
        trackEventWithParams(name, code, new TreeMap<String, Object>());
    }

    public final void trackEventWithParams(String eventName, int eventCode, TreeMap<String, Object> parmas) {
        // Only male viewers add is_vip. The target uid is sent when a detail is loaded, otherwise
        // 0.
        if (userInfo != null && userInfo.getGender() == 0) {
            parmas.put("is_vip", userInfo.getIsVip());
        }
        if (currentDetail != null) {
            Analytics.trackEvent(eventName, eventCode, entrance, currentDetail.getUserInfo().getUid(), parmas);
        } else {
            Analytics.trackEvent(eventName, eventCode, entrance, 0L, parmas);
        }
    }

    public final void reportStayTime() {
        long endTime = System.currentTimeMillis();
        // Whole seconds by integer division. Example: entering at 10,000 ms and leaving at 25,500
        // ms gives 15.
        long secondTime = (endTime - enterTime) / 1000L;
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("stay_time", secondTime);
        params.put("entrance", entrance);
        if (currentDetail != null && currentDetail.getUserInfo() != null) {
            params.put("buid", currentDetail.getUserInfo().getUid());
        }
        // Only entrances 1, 2 and 3 have a stay event. Any other entrance, including the default
        // 0, reports nothing.
        switch (entrance) {
            case 1:
                Analytics.trackEvent("首页-查看他人资料页面停留", 7002, params);
                break;
            case 2:
                Analytics.trackEvent("约会-查看他人资料页面停留", 7102, params);
                break;
            case 3:
                Analytics.trackEvent("消息-查看他人资料页面停留", 7202, params);
                break;
            default:
                break;
        }
    }
}
