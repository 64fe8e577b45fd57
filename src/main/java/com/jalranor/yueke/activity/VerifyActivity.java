/*
 * Drives the identity check screen: it loads the user's authentication details, lets the user
 * pick, crop and upload a square self photo, then runs the WeBank face verification SDK and
 * reports its outcome to the server. Clicking the photo opens the picker; onActivityResult hands
 * the chosen file to UploadManager; UploadListener turns the uploaded names into a JSON array for
 * uploadRealPhoto, which stores the new URL in authenticateInfo. The start button needs that URL,
 * then requestFaceId fetches SDK parameters, startWbFaceVerify logs in and launches the SDK, and
 * onFinish posts the result. verifySuccess and orderNo carry state between these steps, and the
 * dialog buttons use verifySuccess to choose between finishing with RESULT_OK and retrying.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.AuthenticateInfo;
import com.jalranor.yueke.bean.OSSImageBean;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.AuthFaceidBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.MainDialog;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import launcher.Analytics;
import app.api.user.GlideImageEngine;
import app.api.user.UploadCallback;
import app.api.user.UploadManager;
import app.api.user.UserApi;

import callback.ResponseCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import listener.CancelListener;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import session.UserManager;

import app.ui.UploadProgressDialog;

import app.util.Prefs;
import app.util.ToastHelper;

/**
 * The activity is both the SDK result listener and the listener of its two dialogs, so onFinish,
 * cancel and onConfirm all run on this instance.
 */
public class VerifyActivity extends BaseActivity implements WbCloudFaceVeirfyResultListener, CancelListener {
    @BindView(R.id.tv_title)
    public TextView mTxtTitle;
    @BindView(R.id.iv_photo)
    public ImageView mIvPhoto;

    /**
     * Null until AuthInfoCallback succeeds; the start button refuses to go on while it is null or
     * has no image URL.
     */
    public AuthenticateInfo authenticateInfo;

    public MainDialog successDialog;
    public MainDialog failDialog;

    /**
     * Set from the SDK result and cleared again when the server rejects the report or the call
     * fails; cancel and onConfirm read it to decide between finishing and retrying.
     */
    public boolean verifySuccess;
    /**
     * Read from the launching intent with a default of 1 and passed along with every analytics
     * event on this screen.
     */
    public int eventCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ButterKnife.bind(this);

        mTxtTitle.setText(getString(R.string.verify_title));
        fetchAuthenticateInfo();
        eventCode = getIntent().getIntExtra("eventCode", 1);

        // The dialogs must exist before any callback can show them, since the login failure in
        // startWbFaceVerify and onFinish both use failDialog.
        initDialog();

        Analytics.trackEvent(this, "authentication_enter");
        Analytics.trackEvent("认证中心", 21, eventCode);
    }

    /**
     * Both dialogs report back through setListener(this), so a button press in either one lands in
     * cancel or onConfirm below.
     */
    private void initDialog() {
        successDialog = new MainDialog(this);
        successDialog.setTitleText(getString(R.string.verify_success));
        successDialog.setMessage(getString(R.string.verify_success_hint));
        successDialog.setConfirmText("完成");

        failDialog = new MainDialog(this);
        failDialog.setTitleText(getString(R.string.verify_fail));
        failDialog.setMessage(getString(R.string.verify_fail_hint));
        failDialog.setConfirmText(getString(R.string.verify_fail_retry));

        successDialog.setListener(this);
        failDialog.setListener(this);
    }

    /**
     * Success is handled by AuthInfoCallback, which also dismisses the loading view; on error the
     * server message is shown, or a fixed default when that message is empty.
     */
    public final void fetchAuthenticateInfo() {
        showLoading(null);
        Disposable disposable = UserApi.getInstance().getAuthenticateDetails()
                .subscribe(new AuthInfoCallback(this), new ApiCallback("/v2/authenticate/authenticate-details") {
                    @Override
                    public void onError(ForestException exception) {
                        dismissLoading();
                        String msg = exception.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            msg = "获取认证详情失败";
                        }
                        ToastHelper.showBottomToast(App.getInstance(), msg);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the screen unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 18 is the request code openGallery3 is given when the photo is clicked.
                    case 18:
                        Analytics.trackEvent("点击上传照片", 22, eventCode);
                        Analytics.trackEvent(this, "authentication_submit_photo");
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // Only the first item is used, which matches the picker being limited to
                        // one image.
                        if (selectList.size() > 0) {
                            LocalMedia media = selectList.get(0);
                            showProgress();

                            // The listener is created once and reused for later uploads from this
                            // activity.
                            if (uploadListener == null) {
                                uploadListener = new UploadListener(this);
                            }
                            boolean compressed = media.isCompressed();
                            String path = compressed ? media.getCompressPath() : media.getPath();
                            // On Android 10 and above the path is replaced by getAndroidQToPath,
                            // overriding the compressed or original path chosen just above.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                path = media.getAndroidQToPath();
                            }
                            UploadManager.getInstance(uploadListener)
                                    .uploadFile(UploadFileType.ALBUM, path);
                        }
                        break;
                }
                break;
        }
    }

    public UploadListener uploadListener;

    /**
     * Expects the JSON array string built by UploadListener. On success it marks the self photo as
     * set, stores the first returned URL and loads that URL as given, without the host prefix that
     * AuthInfoCallback adds, then closes the progress dialog.
     */
    public final void uploadRealPhoto(String url) {
        Disposable disposable = UserApi.getInstance().uploadRealPhoto(url)
                .subscribe(uploadRealPhotoBean -> {
                    authenticateInfo.setIsSetSelfPhoto(1);
                    authenticateInfo.setImgUrl(uploadRealPhotoBean.photoList.get(0).url);
                    RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
                    request.load(uploadRealPhotoBean.photoList.get(0).url);
                    request.into(mIvPhoto);
                    dismissProgress();
                }, new ApiCallback("/v2/user/upload-real-photo") {
                    @Override
                    public void onError(ForestException exception) {
                        dismissProgress();
                        ToastHelper.showBottomToast(App.getInstance(), "上传失败，请重试");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the upload manager when the screen goes away.
        UploadManager.release();
    }

    /**
     * 人脸验证结束后将结果上报服务器
     *
     * @param result 人脸验证结果
     */
    @Override
    public void onFinish(WbFaceVerifyResult result) {
        // A null result is ignored entirely: nothing is reported and no dialog is shown.
        if (result != null) {
            verifySuccess = result.isSuccess();
            // On SDK failure the fail dialog shows the SDK's description, yet the result is still
            // reported below; error code "41000" is the one case that returns before any dialog or
            // report.
            if (!result.isSuccess()) {
                dismissLoading();
                if ("41000".equals(result.getError().getCode())) {
                    return;
                }
                failDialog.setMessage(result.getError().getDesc());
                failDialog.show();
            }

            // The TreeMap keeps the keys sorted by name; any value the SDK leaves null is sent as
            // an empty string.
            TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
            map.put("liveRate", result.getLiveRate() != null ? result.getLiveRate() : "");
            map.put("similarity", result.getSimilarity() != null ? result.getSimilarity() : "");
            map.put("userImageString", result.getUserImageString() != null ? result.getUserImageString() :
                    "");
            map.put("faceSign", result.getSign() != null ? result.getSign() : "");
            map.put("verifyStatus", result.isSuccess() ? "1" : "0");
            // orderNo is the one saved by startWbFaceVerify; it is sent as empty if the SDK was
            // never started.
            map.put("orderNo", orderNo == null ? "" : orderNo);

            Disposable disposable = UserApi.getInstance().authenticateCallback(map)
                    .subscribe(bean -> {
                        dismissLoading();
                        // Only when the server accepts (isSuccess 1) and the SDK also succeeded is
                        // the cached user's verify status set to 2 and saved, and the success
                        // dialog is made non-closeable so the user must press its button.
                        if (1 == bean.isSuccess) {
                            if (result.isSuccess()) {
                                UserInfo userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid",
                                        0L));
                                userInfo.setVerifyStatus(2);
                                UserManager.getInstance().saveUserInfo(userInfo);

                                successDialog.setCloseable(false);
                                successDialog.show();
                            }
                        } else {
                            verifySuccess = false;
                            if (result.isSuccess()) {
                                failDialog.setMessage("认证数据异常!");
                                failDialog.show();
                            }
                        }

                        // The reported result follows the server's flag, not the SDK's.
                        Analytics.trackEvent("人脸识别完成", 24, eventCode);
                        Map<String, Object> eventPrams = new HashMap<>();
                        eventPrams.put("result", (1 == bean.isSuccess ? "成功" : "失败"));
                        Analytics.trackEvent(this, "authentication_result", eventPrams);
                    }, new ApiCallback("/v2/authenticate/authenticate-callback") {
                        @Override
                        public void onError(ForestException exception) {
                            dismissLoading();
                            // A failed report also clears verifySuccess so the dialog button
                            // retries instead of finishing.
                            verifySuccess = false;
                            if (result.isSuccess()) {
                                failDialog.setMessage("服务器错误!");
                                failDialog.show();
                            }
                        }
                    });
            disposables.add(disposable);
        }
    }

    public String orderNo;

    @OnClick({R.id.btn_back, R.id.btn_start, R.id.iv_photo})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_back) {
            onBackPressed();
        } else if (viewId == R.id.btn_start) {
            // Face verification needs an uploaded photo first, because the SDK call below uses
            // comparison against a source image.
            if (authenticateInfo == null || TextUtils.isEmpty(authenticateInfo.getImgUrl())) {
                ToastHelper.showBottomToast(this, "请上传本人照片!");
            } else {
                Analytics.trackEvent("点击人脸识别", 23, eventCode);
                Analytics.trackEvent(this, "authentication_start_discriminate");
                requestFaceId();
            }
        } else if (viewId == R.id.iv_photo) {
            openGallery3(18);
        }
    }

    /**
     * Opens the picker for a single image with the camera allowed, a fixed 1:1 crop without
     * rotation, portrait orientation and compression with a minimum compress size of 400; the
     * result returns to onActivityResult under the given request code.
     */
    public final void openGallery3(int requestCode) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .showCropGrid(false)
                .rotateEnabled(false)
                .cutOutQuality(100)
                .isCompress(true)
                .synOrAsy(true)
                .minimumCompressSize(400)
                .forResult(requestCode);
    }

    /**
     * Holds the activity weakly so a pending request does not keep it alive; if it has been
     * collected the result is dropped.
     */
    public static class AuthInfoCallback implements ResponseCallback<AuthenticateInfo> {

        public WeakReference<VerifyActivity> activityRef;

        public AuthInfoCallback(VerifyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(AuthenticateInfo obj) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            VerifyActivity activity = activityRef.get();
            activity.dismissLoading();
            activity.authenticateInfo = obj;

            // The image is loaded only for a non-empty URL, and that URL is joined to the host,
            // e.g. host "h/" and URL "p.jpg" give "h/p.jpg".
            if (obj.getImgUrl() != null && !obj.getImgUrl().isEmpty()) {
                RequestBuilder request = Glide.with(activity.getApplicationContext()).asBitmap();
                request.load(obj.getHost() + obj.getImgUrl());
                request.into(activity.mIvPhoto);
            }
        }
    }

    /**
     * Receives upload results and progress from UploadManager, again through a weak reference to
     * the activity.
     */
    public static class UploadListener implements UploadCallback {

        public WeakReference<VerifyActivity> activityRef;

        public UploadListener(VerifyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(List<OSSImageBean> fileNames, int type) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            VerifyActivity activity = activityRef.get();
            // Each uploaded file becomes one entry: a URL of "a.jpg" gives originPath "a.jpg",
            // narrowPath "thumbnail/a.jpg", blurPath "blur/a.jpg", type 1 and fire 0.
            if (fileNames != null && !fileNames.isEmpty()) {
                JSONArray array = new JSONArray();
                for (OSSImageBean bean : fileNames) {
                    String originPath = bean.getUrl();
                    JSONObject object = new JSONObject();
                    object.put("narrowPath", "thumbnail" + "/" + originPath);
                    object.put("originPath", originPath);
                    object.put("blurPath", "blur" + "/" + originPath);
                    object.put("type", 1);
                    object.put("fire", 0);
                    array.add(object);
                }
                activity.uploadRealPhoto(array.toJSONString());
            } else {
                // A null or empty result closes both the loading and the progress views and asks
                // the user to retry.
                activity.dismissLoading();
                activity.dismissProgress();
                ToastHelper.showBottomToast(App.getInstance(), "上传图片失败，请重试");
            }
        }

        @Override
        public void onProgress(int pro) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            UploadProgressDialog dialog = activityRef.get().progressDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(pro);
            }
        }
    }

    /**
     * 初始化人脸验证SDK，登录成功后开始验证
     *
     * @param verifyBean 人脸服务器返回的参数bean
     */
    public final void startWbFaceVerify(AuthFaceidBean verifyBean) {
        // Saved so that onFinish can send the same order number back to the server.
        orderNo = verifyBean.orderNo;

        Bundle bundle = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                verifyBean.faceId,
                verifyBean.orderNo,
                verifyBean.appId,
                verifyBean.appVersion,
                verifyBean.nonce,
                verifyBean.userId,
                verifyBean.sign,
                FaceVerifyStatus.Mode.ACT,
                verifyBean.licence);

        bundle.putSerializable("inputData", inputData);
        bundle.putBoolean("showSuccessPage", false);    //是否出示SDK自带的结果页面，不出示由用户自己实现
        bundle.putBoolean("showFailPage", false);    //是否出示SDK自带的结果页面，不出示由用户自己实现
        bundle.putString("colorMode", "white");
        bundle.putBoolean("videoUpload", true);
        bundle.putBoolean("enableCloseEyes", true);
        bundle.putString("compareType", "sourceImage");

        // SDK login is asynchronous; only after a successful login is verification started with
        // this activity as the result listener, which leads to onFinish.
        WbCloudFaceVerifySdk.getInstance().initSdk(this, bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(VerifyActivity.this,
                        VerifyActivity.this);
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                // A login failure ends the flow here; verifySuccess is unchanged, so after a
                // failed attempt the dialog button retries.
                dismissLoading();
                failDialog.setMessage("活体验证登录异常!");
                failDialog.show();
            }
        });
    }

    /**
     * The loading view is made non-cancelable and stays up until the error path, a login failure
     * or onFinish dismisses it; a successful response goes straight to startWbFaceVerify.
     */
    public final void requestFaceId() {
        showLoading(null);
        loadingDialog.setCancelable(false);
        Disposable disposable = UserApi.getInstance().getAuthFaceid().subscribe(this::startWbFaceVerify,
                new ApiCallback("/v2/authenticate/get-auth-faceid") {
                    @Override
                    public void onError(ForestException throwable) {
                        super.onError(throwable);
                        dismissLoading();
                        ToastHelper.showBottomToast(App.getInstance(), "认证失败");
                    }
                });
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void cancel() {
        if (verifySuccess) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onConfirm(int errCode) {
        if (verifySuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            requestFaceId();
        }
    }
}
