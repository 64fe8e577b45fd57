/*
 * Collects the profile a newly registered user has to complete (avatar, nickname, age and gender)
 * and submits it to the register-completion endpoint. The avatar is picked and cropped through
 * PictureSelector and uploaded via UploadManager. AvatarUploadCallback then stores the returned
 * URL and request ids on the activity. The Next button runs checkInputs, which opens a
 * confirmation dialog whose confirm calls submitProfile; on success UserInfoCallback updates the
 * cached user, deletes the saved draft and opens LabelActivity. Entered values are kept as a JSON
 * draft in Prefs under a key suffixed with the user id, written on state save and on confirmed
 * exit and read back in onCreate.
 */
package com.jalranor.yueke.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.OSSImageBean;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.MainDialog;

import app.api.user.GlideImageEngine;
import app.api.user.UploadCallback;
import app.api.user.UploadManager;
import app.api.user.UserApi;

import app.im.ImHelper;

import app.ui.GenericWheelPopup;
import app.ui.UploadProgressDialog;

import app.util.Prefs;
import app.util.ToastHelper;

import callback.ResponseCallback;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import launcher.Analytics;

import listener.CancelListener;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import session.UserManager;

public class PerfectInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView mTxtTitle;
    @BindView(R.id.iv_photo)
    public RoundedImageView mIvPhoto;
    @BindView(R.id.iv_camera)
    public ImageView mIvCamera;
    @BindView(R.id.iv_man)
    public ImageView mIvMan;
    @BindView(R.id.iv_woman)
    public ImageView mIvWoman;
    @BindView(R.id.et_nickname)
    public EditText mEtNickname;
    @BindView(R.id.tv_age)
    public TextView mTvAge;

    private MainDialog genderDialog;// 性别弹出框
    private MainDialog backDialog; // 返回弹出框
    /**
     * Server URL of the uploaded avatar; null or empty means no upload has finished, which
     * checkInputs rejects.
     */
    private String avatarUrl;
    /**
     * 0 until a gender is picked, then 1 for the man icon or 2 for the woman icon; the server
     * receives this value minus one.
     */
    private int gender;
    /**
     * Read from Prefs in onCreate (0 when absent) and used to build the draft key
     * "savePerfectInfo" + uid.
     */
    private long uid;
    /**
     * Request ids returned with the avatar upload; submitProfile sends each one only when it is
     * non-null.
     */
    private String originId;
    private String thumbnailId;
    /**
     * Image path returned by the upload, kept so the avatar can be shown again after a draft
     * restore.
     */
    private String pathUrl;
    /**
     * Created on the first age tap and then reused, so it keeps its last selection.
     */
    private GenericWheelPopup<String> agePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        ButterKnife.bind(this);
        mTxtTitle.setText(R.string.perfect_info_title);
        // Must be read before restoreDraft, because the draft key depends on uid.
        uid = Prefs.getLong("uid", 0L);
        setupNicknameListener();
        // Runs after ButterKnife.bind, since restoring writes into the bound views.
        restoreDraft();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The draft goes to Prefs rather than into the Bundle, so the inputs come back whenever
        // this screen is opened again for the same uid.
        saveDraft();
        super.onSaveInstanceState(outState);
    }

    private void hideKeyboard() {
        // peekDecorView returns null before the window's decor exists; in that case there is no
        // keyboard to hide and nothing happens.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setupNicknameListener() {
        mEtNickname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN is tracked, so one touch gesture logs one event.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Analytics.trackEvent("注册完善资料页1-昵称", 1504);
                }
                // Returning false leaves the event unconsumed, so the EditText still takes focus
                // and places the cursor as usual.
                return false;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.bt_next, R.id.iv_photo, R.id.iv_woman, R.id.iv_man, R.id.ll_age})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_photo://拍照
                Analytics.trackEvent("注册完善资料页1-头像", 1501);
                openAvatarPicker();
                break;
            case R.id.iv_man://男
                Analytics.trackEvent("注册完善资料页1-性别选择-男性", 1506);
                // Only the gender flag and the two icons change; picking the other gender just
                // swaps the selected and normal icons.
                gender = 1;
                mIvMan.setImageResource(R.mipmap.icon_man_select);
                mIvWoman.setImageResource(R.mipmap.icon_woman_normal);
                break;
            case R.id.iv_woman://女
                Analytics.trackEvent("注册完善资料页1-性别选择-女性", 1507);
                gender = 2;
                mIvWoman.setImageResource(R.mipmap.icon_woman_select);
                mIvMan.setImageResource(R.mipmap.icon_man_normal);
                break;
            case R.id.bt_next:// 下一步
                checkInputs();
                break;
            case R.id.ll_age:
                Analytics.trackEvent("注册完善资料页1-年龄", 1505);
                // Hides the nickname keyboard before the wheel popup appears.
                hideKeyboard();
                showAgePicker();
                break;
        }
    }

    private void showAgePicker() {
        // A popup that is already showing is left alone, so repeated taps do not stack popups.
        if (agePicker != null) {
            if (!agePicker.isShowing()) {
                agePicker.show();
            }
            return;
        }

        List<String> minuteItems = new ArrayList<>();
        // Builds 33 entries, "18" through "50".
        for (int i = 18; i <= 50; i++) {
            minuteItems.add(String.valueOf(i));
        }

        agePicker = new GenericWheelPopup<>(this, minuteItems);
        // Index 4 preselects "22" (18 + 4).
        agePicker.setSelectedIndex(4);
        agePicker.setTitle("岁");
        agePicker.setTip("选择年龄");
        // Writes the chosen string straight into mTvAge, which is where checkInputs, submitProfile
        // and saveDraft read the age.
        agePicker.setConfirmListener((index, value) -> mTvAge.setText(value));

        agePicker.show();
    }

    /**
     * 打开头像选择器
     */
    private void openAvatarPicker() {
        // Single-image gallery with camera, cropped to a 1:1 square and compressed before it is
        // returned.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .isZoomAnim(true)
                .isEnableCrop(true)
                .isCamera(true)
                .isCompress(true)
                .showCropGrid(false)
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .cutOutQuality(100)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        Analytics.trackEvent("注册完善资料页1-头像-完成", 1502);
                        // Selection is limited to one image, so only the first entry is used.
                        LocalMedia media = result.get(0);
                        String avatarPath;
                        // Prefers the compressed file when compression ran, otherwise the original
                        // path.
                        if (media.isCompressed()) { // 是否压缩了
                            avatarPath = media.getCompressPath();
                        } else {
                            avatarPath = media.getPath();
                        }

                        // On Android Q and above this replaces whichever path was chosen above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            avatarPath = media.getAndroidQToPath();
                        }
                        // The progress dialog opened here is closed by AvatarUploadCallback on
                        // both success and failure.
                        showProgress();
                        // The callback holds the activity only weakly, so a slow upload does not
                        // keep a closed screen alive.
                        UploadManager.getInstance(new AvatarUploadCallback(PerfectInfoActivity.this))
                                .uploadFile(UploadFileType.AVATAR, avatarPath);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 校验输入信息
     */
    private void checkInputs() {
        // Checks run in order: avatar, nickname, age, gender. The first missing value shows a
        // toast and returns without opening the dialog.
        Analytics.trackEvent("注册完善资料页1-下一步", 1508);
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastHelper.showBottomToast(App.getInstance(), "请上传头像");
            return;
        }

        // Trimmed, so a whitespace-only nickname counts as empty; submitProfile still sends the
        // untrimmed text.
        String nickname = mEtNickname.getText().toString().trim();
        if (nickname.isEmpty()) {
            ToastHelper.showToastRes(this, R.string.perfect_info_nickname_hint);
            return;
        }
        String age = mTvAge.getText().toString();
        if (age.isEmpty()) {
            ToastHelper.showToastRes(this, R.string.perfect_info_age_hint);
            return;
        }

        // 未选择性别时 gender 仍为 0
        if (gender <= 0) {
            ToastHelper.showToastRes(this, R.string.perfect_info_gender_hint);
            return;
        }

        showConfirmDialog();
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    private void showBackDialog() {
        // The event is logged on every press, even when the dialog is already showing.
        Analytics.trackEvent("注册完善资料页1-返回", 1509);
        if (backDialog == null) {
            backDialog = new MainDialog(this);
            backDialog.setTitleText(getString(R.string.choose_gender_back_title));
            backDialog.setMessage(getString(R.string.choose_gender_back_content));
            backDialog.setListener(new CancelListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void onConfirm(int whichButton) {
                    // The draft is saved while uid is still set, so these inputs are restored the
                    // next time this user reaches the screen; login info is then cleared and the
                    // user sent to LoginActivity.
                    saveDraft();

                    Analytics.trackEvent("注册完善资料页1-返回-确认退出", 1510);

                    Prefs.clearLoginInfo();
                    Intent intent = new Intent(PerfectInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            });
        }
        if (backDialog.isShowing()) {
            return;
        }
        backDialog.show();
    }

    /**
     * Shared by the confirmation dialog; only confirm does anything, and it submits the profile.
     */
    private CancelListener confirmListener = new CancelListener() {

        @Override
        public void cancel() {
        }

        @Override
        public void onConfirm(int whichButton) {
            submitProfile();
        }
    };

    /**
     * 弹出确认信息框
     */
    private void showConfirmDialog() {
        // The dialog is built once and reused; the isShowing check below keeps a second tap from
        // showing it twice.
        if (genderDialog == null) {
            genderDialog = new MainDialog(this);
            genderDialog.setTitleText(getString(R.string.choose_gender_affirm_title));
            genderDialog.setTipText(getString(R.string.choose_gender_affirm_content));
            genderDialog.setListener(confirmListener);
        }
        if (genderDialog.isShowing()) {
            return;
        }
        genderDialog.show();
    }

    /**
     * 提交完善资料
     */
    private void submitProfile() {
        showLoading(null);
        // The TreeMap keeps parameter keys in ascending string order, so they are iterated sorted.
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        // Converts the UI value to the server value: man 1 becomes 0 and woman 2 becomes 1.
        map.put("gender", gender - 1);
        map.put("age", mTvAge.getText().toString());
        map.put("nickname", mEtNickname.getText().toString());
        // avatar gets a "thumbnail/" prefix and blurAvatar the bare URL; for a URL "a/b.jpg" these
        // are "thumbnail/a/b.jpg" and "a/b.jpg".
        map.put("avatar", "thumbnail/" + avatarUrl);
        map.put("blurAvatar", avatarUrl);
        if (originId != null) {
            map.put("avatarRequestId", originId);
        }
        if (thumbnailId != null) {
            map.put("blurAvatarRequestId", thumbnailId);
        }
        map.put("shareUid", MainActivity.shareUid);

        Disposable disposable = UserApi.getInstance().completeRegister(map)
                .subscribe(new UserInfoCallback(this), new ApiCallback("/v2/user/complete") {
                    @Override
                    public void onError(ForestException e) {
                        // On failure the loading view is closed and the server message shown, or a
                        // fallback text when the message is empty.
                        dismissLoading();

                        String errorMsg = e.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(),
                                TextUtils.isEmpty(errorMsg) ? "完善资料失败" : errorMsg);
                    }
                });

        // Adds the subscription to the activity's disposables collection.
        disposables.add(disposable);
    }

    /**
     * Success handler for submitProfile; it holds the activity weakly so the request does not keep
     * it alive.
     */
    public static class UserInfoCallback implements ResponseCallback<UserInfo> {

        WeakReference<PerfectInfoActivity> activityRef;

        public UserInfoCallback(PerfectInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(UserInfo result) {
            // Runs before the reference check, so the IM side receives the user info even if the
            // activity is gone.
            ImHelper.handleUserInfo(result);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PerfectInfoActivity activity = activityRef.get();

            // Copies the entered nickname into the cached user info and persists it; nothing
            // happens when no user is cached.
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                userInfo.setNickname(activity.mEtNickname.getText().toString());
                UserManager.getInstance().saveUserInfo(userInfo);
            }

            // Deletes the draft so a completed profile is not restored later.
            Prefs.removeKey("savePerfectInfo" + activity.uid);

            Intent intent = new Intent(activity, LabelActivity.class);
            // Passes the server-side gender value (0 or 1), not the UI value.
            intent.putExtra("gender", activity.gender - 1);
            activity.startActivity(intent);

            App.finishOthers(activity, MainActivity.class);
        }

    }

    /**
     * Receives avatar upload progress and results, holding the activity weakly.
     */
    public static class AvatarUploadCallback implements UploadCallback {

        WeakReference<PerfectInfoActivity> activityRef;

        public AvatarUploadCallback(PerfectInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(List<OSSImageBean> list, int errorCode) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PerfectInfoActivity activity = activityRef.get();
            // A non-empty list counts as success and only its first entry is used; null or empty
            // counts as failure.
            if (list != null && !list.isEmpty()) {
                Analytics.trackEvent("注册完善资料页1-头像-上传完成", 1503);
                OSSImageBean ossImageBean = list.get(0);
                activity.avatarUrl = ossImageBean.getUrl();
                activity.originId = ossImageBean.getOriginId();// 原数据
                activity.thumbnailId = ossImageBean.getThumbnailId();// thumbnail是一个模糊的
                activity.pathUrl = list.get(0).getPath();
                // The uploaded image is shown from its returned path, loaded with the application
                // context.
                Glide.with(App.getInstance())
                        .load(list.get(0).getPath())
                        .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                        .apply(new RequestOptions())
                        .into(activity.mIvPhoto);
                activity.mIvCamera.setVisibility(View.VISIBLE);
                activity.dismissProgress();
            } else {
                // On failure avatarUrl and the ids keep their previous values, so an earlier
                // successful upload still counts.
                activity.dismissProgress();
                ToastHelper.showBottomToast(App.getInstance(), "头像上传失败，晚点再试试");
            }
        }

        @Override
        public void onProgress(int progress) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PerfectInfoActivity activity = activityRef.get();
            // Progress only updates the dialog while it is showing.
            UploadProgressDialog progressDialog = activity.progressDialog;
            if (progressDialog == null || !progressDialog.isShowing()) {
                return;
            }
            progressDialog.setProgress(progress);
        }
    }

    /**
     * Serializes the whole form state to JSON; fields that are still null are left out by
     * fastjson's default serialization and read back as null.
     */
    private void saveDraft() {
        JSONObject object = new JSONObject();
        object.put("avatarUrl", avatarUrl);
        object.put("originId", originId);
        object.put("thumbnailId", thumbnailId);
        object.put("pathUrl", pathUrl);
        object.put("nickName", mEtNickname.getText().toString().trim());
        object.put("age", mTvAge.getText().toString());
        object.put("gender", gender);
        Prefs.putString("savePerfectInfo" + uid, object.toJSONString());
    }

    private void restoreDraft() {
        // No stored draft, or an empty one, leaves the form untouched.
        String str = Prefs.getStringOrDefault("savePerfectInfo" + uid, "");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        JSONObject object = JSON.parseObject(str);
        avatarUrl = object.getString("avatarUrl");
        pathUrl = object.getString("pathUrl");
        mEtNickname.setText(object.getString("nickName"));
        mTvAge.setText(object.getString("age"));
        // getIntValue yields 0 for a missing key, which leaves no gender selected.
        gender = object.getIntValue("gender");
        originId = object.getString("originId");
        thumbnailId = object.getString("thumbnailId");

        // Replays the icon click so the selection icons update the same way a tap does; this also
        // logs that click's analytics event.
        switch (gender) {
            case 1:
                mIvMan.callOnClick();
                break;
            case 2:
                mIvWoman.callOnClick();
                break;
        }

        // After a 200 ms delay the avatar is reloaded from pathUrl; avatarUrl was restored above,
        // so checkInputs passes without a new upload.
        mIvPhoto.postDelayed(() -> {
            if (TextUtils.isEmpty(pathUrl)) {
                return;
            }
            Glide.with(this)
                    .load(pathUrl)
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                    .apply(new RequestOptions())
                    .into(mIvPhoto);
            mIvCamera.setVisibility(View.VISIBLE);
        }, 200L);
    }

}
