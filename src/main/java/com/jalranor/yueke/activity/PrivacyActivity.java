/*
 * Shows the current user's privacy settings and sends each change to the server. loadUserInfo
 * copies the cached UserInfo into a single-select row and three switches. Listeners on those
 * controls push each change into a PublishSubject, and throttled subscribers turn it into a
 * request through sendPrivacyUpdate. Levels 2 and 3 first go through confirmation dialogs, and
 * level 2 may also ask for verification or an album price. A failed request rolls the changed
 * control back through UpdatePrivacyCallback, and onStop writes the on-screen state into UserInfo
 * and saves it through UserManager.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.AlbumPaymentDialog;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.SingleSelectView;
import com.jalranor.yueke.widget.SwitchItem;

import app.api.user.UserApi;

import app.util.Logger;
import app.util.Prefs;
import app.util.StringUtils;
import app.util.ToastHelper;

import net.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import session.UserManager;

import launcher.Analytics;

import listener.CancelListener;

public class PrivacyActivity extends BaseActivity {

    /**
     * Each subject links a UI listener to a throttled pipeline built in loadUserInfo.
     * choiceSubject carries the 1-based privacy level, and the other three carry the checked state
     * of their switch.
     */
    public io.reactivex.subjects.PublishSubject<Integer> choiceSubject;
    public io.reactivex.subjects.PublishSubject<Boolean> distanceSubject;
    public io.reactivex.subjects.PublishSubject<Boolean> accountSubject;
    public io.reactivex.subjects.PublishSubject<Boolean> videoVerifySubject;
    @BindView(R.id.hide_account_tip)
    public TextView mHideAccountTip;
    @BindView(R.id.tb_hide_account)
    public SwitchItem mTbHideAccount;
    /**
     * Loaded in loadUserInfo. onStop writes the controls back into it, so nothing is saved when it
     * is null.
     */
    public UserInfo userInfo;
    /**
     * Album price last chosen in the payment dialog; onStop copies it into userInfo.
     */
    public int photoLookCash;
    public MainDialog albumPayDialog;
    public int gender;
    public String nickname;
    public String avatar;
    public AlbumPaymentDialog albumPaymentDialog;
    public MainDialog verifyRequiredDialog;
    public MainDialog homepageVerifyDialog;

    /**
     * Used by verifyRequiredDialog. Both branches first put the selector back to its earlier
     * choice, because the level that opened the dialog was never applied. Confirming then opens
     * VerifyActivity with event code 7 and closes this screen.
     */
    public CancelListener verifyDialogListener = new CancelListener() {
        @Override
        public void onConfirm(int index) {
            mPersonalSelect.restorePreviousSelect();
            Intent intent = new Intent(PrivacyActivity.this, VerifyActivity.class);
            intent.putExtra("eventCode", 7);
            startActivity(intent);
            finish();
        }

        @Override
        public void cancel() {
            mPersonalSelect.restorePreviousSelect();
        }
    };

    @BindView(R.id.block_title_verify_video)
    public View mTitle;
    @BindView(R.id.tb_hide_verify_video)
    public SwitchItem mTbHideVerifyVideo;
    @BindView(R.id.personal_select)
    public SingleSelectView mPersonalSelect;

    @BindView(R.id.tb_hide_distance)
    public SwitchItem mTbHideDistance;

    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Binding must come before initView and loadUserInfo, since both read the bound views.
        ButterKnife.bind(this);
        choiceSubject = io.reactivex.subjects.PublishSubject.create();
        distanceSubject = io.reactivex.subjects.PublishSubject.create();
        accountSubject = io.reactivex.subjects.PublishSubject.create();
        videoVerifySubject = io.reactivex.subjects.PublishSubject.create();
        // initView registers the listeners first, and loadUserInfo sets the initial states before
        // it subscribes. Any events those setters fire reach subjects with no subscribers yet, and
        // a PublishSubject drops them, so loading sends no requests.
        initView();
        loadUserInfo();
    }

    /**
     * The back arrow set up in initView acts like the system back key.
     */
    @OnClick({R.id.iv_image})
    public void onViewClicked() {
        onBackPressed();
    }

    public final void loadUserInfo() {
        // Looks up the cached profile for the uid stored in Prefs, or 0 when none is stored. If
        // nothing is found the method returns before subscribing, so later choices and switch
        // changes send no request.
        userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
        if (userInfo == null) return;
        gender = userInfo.getGender();
        // Newlines are removed here because the nickname is later shown in AlbumPaymentDialog.
        nickname = StringUtils.removeNewlines(userInfo.getNickname());
        avatar = userInfo.getAvatar();
        photoLookCash = userInfo.getPhotoLookCash();
        mHideAccountTip.setVisibility(gender == 1 ? View.VISIBLE : View.GONE);
        int privacyStatus = userInfo.getPrivacyStatus();
        // A status of 0 means hidden, so the switch starts checked. The subscribers below map the
        // other way: checked sends 0, unchecked sends 1.
        boolean hideDistance = userInfo.getLocationStatus() == 0;
        boolean hideAccount = userInfo.getAccountStatus() == 0;
        boolean hideVideoVerify = userInfo.getVideoVerifyStatus() == 0;
        // Server levels are 1-based and selector indexes are 0-based, so status 3 selects index 2.
        // initView adds the 1 back.
        mPersonalSelect.setSelect(privacyStatus - 1);
        mTbHideDistance.setChecked(hideDistance);
        mTbHideAccount.setChecked(hideAccount);
        mTbHideVerifyVideo.setChecked(hideVideoVerify);

        // 初始化RxJava：
        // 使用节流防抖
        io.reactivex.disposables.Disposable choiceDisposable = choiceSubject.throttleWithTimeout(200, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(privacyLevel -> {
                    // 决策分支
                    if (privacyLevel == 2) {
                        // 判断是否已经认证
                        if (userInfo.getVerifyStatus() == 0) {
                            // Level 2 chosen by an unverified user. Gender value 1 gets the dialog
                            // that leads to verification; any other value gets a toast, and the
                            // selector reverts.
                            if (gender == 1) {
                                showVerifyRequiredDialog();
                            } else {
                                ToastHelper.showBottomToast(App.getInstance(), "非可靠用户，请先完善资料");
                                mPersonalSelect.restorePreviousSelect();
                                Logger.error("PrivacyActivity", "initData: 数据错误：当前男性用户未认证，不符合注册即可靠状态");
                            }
                        } else {
                            // 设置相册付费
                            showAlbumPayDialog();
                        }
                    } else if (privacyLevel == 3) {
                        // Level 3 is sent only after the user confirms in the homepage dialog.
                        showHomepageVerifyDialog();
                    } else {
                        // Every other level, 1 and 4 included, is sent at once; level 4 is also
                        // reported to analytics.
                        if (privacyLevel == 4) {
                            Analytics.trackEvent("点击隐身", 128);
                        }
                        updatePrivacy(privacyLevel, -1);
                    }
                });

        // throttleWithTimeout emits only the last value after 800 ms with no newer one, so
        // toggling on, off, on quickly sends one request for the final state. The choice pipeline
        // waits 200 ms instead and delivers on the main thread because it may open dialogs. This
        // one has no observeOn, so the request is started off the main thread.
        io.reactivex.disposables.Disposable distanceDisposable = distanceSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(hide -> {
                    updateLocationStatus(hide ? 0 : 1);
                });

        // Same pattern for the hide-account switch.
        io.reactivex.disposables.Disposable accountDisposable = accountSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(hide -> {
                    updateAccountStatus(hide ? 0 : 1);
                });

        io.reactivex.disposables.Disposable videoVerifyDisposable = videoVerifySubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(hide -> {
                    updateVideoVerifyStatus(hide ? 0 : 1);
                });

        // The pipelines are added to the inherited disposables container, which also holds the
        // request subscriptions from sendPrivacyUpdate.
        disposables.add(choiceDisposable);
        disposables.add(distanceDisposable);
        disposables.add(accountDisposable);
        disposables.add(videoVerifyDisposable);
    }

    public final void initView() {
        mTxtTitle.setText("隐私设置");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);

        // Turns the 0-based selector index into the 1-based level used by the pipeline and the
        // server.
        mPersonalSelect.setChooseListener(index -> {
            // 选中回调
            // 响应rxjava
            choiceSubject.onNext(index + 1);
        });

        // 响应rxjava
        mTbHideDistance.setOnCheckedChangeListener((buttonView, isChecked) -> distanceSubject.onNext(isChecked));

        // 响应rxjava
        mTbHideAccount.setOnCheckedChangeListener((buttonView, isChecked) -> accountSubject.onNext(isChecked));

        mTbHideVerifyVideo.setOnCheckedChangeListener((buttonView, isChecked) -> videoVerifySubject.onNext(isChecked));
    }

    /**
     * The dialog is built once and reused. The isShowing check keeps a second choice event from
     * opening another copy. Confirm sends level 3 with no price, and cancel reverts the selector.
     */
    public final void showHomepageVerifyDialog() {
        if (homepageVerifyDialog == null) {
            homepageVerifyDialog = new MainDialog(this);
            homepageVerifyDialog.setTitleText("所有人都必须发照片让你验证身份后才能浏览你的主页，确定吗？");
            homepageVerifyDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm(int index) {
                    // 选择确定，设置认证才可查看
                    updatePrivacy(3, -1);
                }

                @Override
                public void cancel() {
                    mPersonalSelect.restorePreviousSelect();
                }
            });
        }
        if (homepageVerifyDialog.isShowing()) {
            return;
        }
        homepageVerifyDialog.show();
    }

    /**
     * Built once like the other dialogs, so its gender-based title is fixed when it is first
     * created. Confirm with index 0 moves on to pricing; any other index, or cancel, reverts the
     * selector and leaves level 2 unsent.
     */
    public final void showAlbumPayDialog() {
        if (albumPayDialog == null) {
            albumPayDialog = new MainDialog(this);
            albumPayDialog.setTitleText("所有" + (gender == 1 ? "男" : "女") + "士必须付费才能查看你的相册，费用由你定价，这有可能会降低你的访问量");
            albumPayDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm(int index) {
                    if (index == 0) {
                        showAlbumPaymentDialog();
                    } else {
                        mPersonalSelect.restorePreviousSelect();
                    }
                }

                @Override
                public void cancel() {
                    mPersonalSelect.restorePreviousSelect();
                }
            });
        }
        if (albumPayDialog.isShowing()) {
            return;
        }
        albumPayDialog.show();
    }

    /**
     * Last step for level 2. The chosen price is stored for onStop, reported to analytics and sent
     * together with the level, so cash 50 becomes updatePrivacy(2, 50).
     */
    public final void showAlbumPaymentDialog() {
        if (albumPaymentDialog == null) {
            albumPaymentDialog = new AlbumPaymentDialog(this, nickname, avatar, new AlbumPaymentDialog.PaymentListener() {
                @Override
                public void onPay(int cash) {
                    savePhotoLookCash(cash);

                    Analytics.trackEvent(PrivacyActivity.this, "album_click_set_pay");

                    // 更新用户信息
                    updatePrivacy(2, cash);
                }

                @Override
                public void cancel() {
                    mPersonalSelect.restorePreviousSelect();
                }
            });
        }
        if (albumPaymentDialog.isShowing()) {
            return;
        }
        albumPaymentDialog.show();
    }

    /**
     * Opened when an unverified user with gender value 1 picks level 2. Its buttons are handled by
     * verifyDialogListener.
     */
    public final void showVerifyRequiredDialog() {
        if (verifyRequiredDialog == null) {
            verifyRequiredDialog = new MainDialog(this);
            verifyRequiredDialog.setTitleText("你还没有进行认证");
            verifyRequiredDialog.setMessage("认证你的真实性后，才能设置相册付费查看。");
            verifyRequiredDialog.setListener(verifyDialogListener);
        }
        if (verifyRequiredDialog.isShowing()) {
            return;
        }
        verifyRequiredDialog.show();
    }

    /**
     * Stores the price in the field so onStop saves it. Returns the value unchanged.
     */
    private int savePhotoLookCash(int cash) {
        this.photoLookCash = cash;
        return cash;
    }

    /**
     * Each wrapper sets one setting and passes -1 for every other field. UpdatePrivacyCallback
     * reads the same -1 values to decide which controls to roll back.
     */
    public final void updatePrivacy(int privacyStatus, int photoLookCash) {
        sendPrivacyUpdate(privacyStatus, photoLookCash, -1, -1, -1);
    }

    public final void updateLocationStatus(int status) {
        sendPrivacyUpdate(-1, -1, status, -1, -1);
    }

    public final void updateAccountStatus(int status) {
        sendPrivacyUpdate(-1, -1, -1, status, -1);
    }

    public final void updateVideoVerifyStatus(int status) {
        sendPrivacyUpdate(-1, -1, -1, -1, status);
    }

    /**
     * All five values go in one request. Success shows a toast, and failure goes to
     * UpdatePrivacyCallback with the values it should undo. Both callbacks hold the activity only
     * weakly, so a pending request does not keep a closed screen alive.
     */
    public final void sendPrivacyUpdate(int privacyStatus, int photoLookCash, int locationStatus, int accountStatus, int videoVerifyStatus) {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().updatePrivacy(privacyStatus, photoLookCash, locationStatus, accountStatus, videoVerifyStatus)
                .subscribe(new SaveSuccessCallback(this), new UpdatePrivacyCallback(this, privacyStatus, locationStatus, accountStatus, videoVerifyStatus, "/v2/user/privacy"));
        disposables.add(disposable);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves whatever the controls show, whether or not the last request succeeded. Selector
        // index 1 becomes privacy status 2, and a checked switch becomes status 0.
        if (userInfo != null) {
            int privacyStatus = mPersonalSelect.getSelectIndex();
            boolean hideDistance = mTbHideDistance.isChecked();
            boolean hideAccount = mTbHideAccount.isChecked();
            boolean hideVideoVerify = mTbHideVerifyVideo.isChecked();
            userInfo.setPrivacyStatus(privacyStatus + 1);
            userInfo.setLocationStatus(hideDistance ? 0 : 1);
            userInfo.setAccountStatus(hideAccount ? 0 : 1);
            userInfo.setVideoVerifyStatus(hideVideoVerify ? 0 : 1);
            userInfo.setPhotoLookCash(photoLookCash);
            UserManager.getInstance().saveUserInfo(userInfo);
        }

        // Only the two album dialogs are dismissed when the screen stops; the other dialogs are
        // left as they are.
        if (albumPayDialog != null && albumPayDialog.isShowing()) {
            albumPayDialog.dismiss();
        }
        if (albumPaymentDialog != null && albumPaymentDialog.isShowing()) {
            albumPaymentDialog.dismiss();
        }
    }

    /**
     * Success handler. It shows the toast only while the activity can still be reached.
     */
    public static class SaveSuccessCallback implements io.reactivex.functions.Consumer<ResultObject> {

        public WeakReference<PrivacyActivity> activityRef;

        public SaveSuccessCallback(PrivacyActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (activityRef == null || activityRef.get() == null) return;
            ToastHelper.showBottomToast(App.getInstance(), "设置成功");
        }
    }

    /**
     * Failure handler. It carries the values the request tried to set, each -1 when that field was
     * not part of the change.
     */
    public static class UpdatePrivacyCallback extends ApiCallback {
        public WeakReference<PrivacyActivity> activityRef;
        public int selectValue, distanceValue, accountValue, videoVerifyValue;

        public UpdatePrivacyCallback(PrivacyActivity activity, int selectValue, int distanceValue, int accountValue, int videoVerifyValue, String url) {
            super(url);
            this.activityRef = new WeakReference<>(activity);
            this.selectValue = selectValue;
            this.distanceValue = distanceValue;
            this.accountValue = accountValue;
            this.videoVerifyValue = videoVerifyValue;
        }

        @Override
        public void onError(ForestException exception) {
            // The toast comes before the activity check, so the error is shown even after the
            // screen is gone. An empty message falls back to a generic failure text.
            ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(exception.getMessage()) ? "设置失败" : exception.getMessage());
            if (activityRef == null || activityRef.get() == null) return;
            PrivacyActivity activity = activityRef.get();
            // Only level changes pass a positive selectValue, so only they revert the selector.
            if (selectValue > 0) {
                activity.mPersonalSelect.restorePreviousSelect();
            }
            // The status sent was the inverse of the new checked state, so checking against 1
            // restores the old state. Turning the switch on sent 0, and 0 == 1 unchecks it again.
            if (distanceValue >= 0) {
                activity.mTbHideDistance.setChecked(distanceValue == 1);
            }
            if (accountValue >= 0) {
                activity.mTbHideAccount.setChecked(accountValue == 1);
            }
            if (videoVerifyValue >= 0) {
                activity.mTbHideVerifyVideo.setChecked(videoVerifyValue == 1);
            }
        }
    }
}
