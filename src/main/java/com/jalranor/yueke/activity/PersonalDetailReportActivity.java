/*
 * Runs the screen for reporting another user. onCreate reads the reported user's id from the
 * intent, builds a four-column photo grid and requests the list of report reasons, which
 * ReportListCallback puts into the single-select view. Tapping the grid's add cell opens the
 * picker for the free slots. onActivityResult collects the picked file paths, shows a progress
 * dialog and hands them to UploadManager. ImageUploadCallback then adds the uploaded photos to the
 * adapter. Submit sends the chosen reason index, the typed text and the adapter's uploaded path,
 * and ReportSubmitCallback shows a success dialog whose confirm closes the screen.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.OSSImageBean;
import com.jalranor.yueke.bean.ReportPhoto;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.SingleSelectView;

import adapter.ReportPhotoAdapter;
import app.api.user.GlideImageEngine;
import app.api.user.UploadCallback;
import app.api.user.UploadManager;
import app.api.user.UserApi;
import listener.CancelListener;
import net.ApiCallback;
import session.UserManager;
import app.ui.ItemSpacingDecoration;
import app.ui.UploadProgressDialog;
import app.util.Prefs;
import app.util.ToastHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads its target from the int intent extra "uid". When that extra is absent, userId stays 0 and
 * 0 is what gets reported.
 */
public class PersonalDetailReportActivity extends BaseActivity {

    @BindView(com.luck.picture.lib.R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.tv_hint)
    public TextView mTvHint;
    @BindView(R.id.selector_view)
    public SingleSelectView mSelectorView;
    @BindView(R.id.recycler)
    public RecyclerView mRecycler;
    @BindView(R.id.et_input_message)
    public EditText mEtInputMessage;

    /**
     * Holds the photos added so far. It supplies both the remaining slot count for the picker and
     * the uploaded path that submit requires.
     */
    public ReportPhotoAdapter adapter;
    /**
     * Id of the user being reported, passed as the uid argument of reportUser.
     */
    public int userId;

    /**
     * The status bar is white, so it needs a dark font to stay readable. fitsSystemWindows keeps
     * the content out from under the bar, and the soft keyboard starts hidden.
     */
    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail_report);
        // Must come after setContentView, because the generated binding looks the views up in the
        // inflated layout and throws if a required one is missing.
        ButterKnife.bind(this);
        mToolbar.setBackgroundColor(Color.WHITE);
        mTxtTitle.setText("匿名举报");
        mTxtTitle.setTextColor(getResources().getColor(R.color.color_black_333333));
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
        userId = getIntent().getIntExtra("uid", 0);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecycler.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off and the size is fixed, so adding photos does not re-measure the
        // grid or give it its own scroll.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new ItemSpacingDecoration());
        mRecycler.setHasFixedSize(true);
        // The add-photo cell opens the picker for the slots that are still free
        adapter = new ReportPhotoAdapter(this, () -> openImagePicker(adapter.getRemainingCount()));
        mRecycler.setAdapter(adapter);

        loadReportList();
        // This is the logged-in user's id from Prefs key "uid" (default 0L), not the reported
        // userId. A gender of 0 selects the woman hint and any other value selects the man hint.
        UserInfo userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
        mTvHint.setText(userInfo.getGender() == 0 ? R.string.report_hint_woman : R.string.report_hint_man);
    }

    /**
     * Requests the reason list for type 0. On failure the activity shows a network toast and
     * closes, so the user never sees an empty selector.
     */
    public final void loadReportList() {
        Disposable disposable = UserApi.getInstance().getReportListByType(0)
                .subscribe(new ReportListCallback(this), new ApiCallback("/v2/report/report-list") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), "网络异常，请重试");
                        finish();
                    }
                });
        // Kept in the inherited disposables container together with the submit request.
        disposables.add(disposable);
    }


    /**
     * Opens a gallery-only image picker that allows between 1 and remainingCount selections, with
     * no camera entry and with compression on. The result returns to onActivityResult under
     * CHOOSE_REQUEST.
     */
    public final void openImagePicker(int remainingCount) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .maxSelectNum(remainingCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .isPreviewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .isCompress(true)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other non-OK result, starts no upload and shows no progress
        // dialog.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            ArrayList<String> image = new ArrayList<>(result.size());
            for (LocalMedia media : result) {
                // Takes the compressed file when compression ran, and otherwise the original path.
                String path = media.isCompressed() ? media.getCompressPath() : media.getPath();


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android 10 on, the Android Q path is used instead
                    path = media.getAndroidQToPath();
                }

                image.add(path);
            }
            // The progress dialog shown here is updated by ImageUploadCallback.onProgress and
            // dismissed in every onComplete branch that reaches the activity.
            showProgress();
            // The callback holds this activity weakly. The manager obtained here is released in
            // onDestroy.
            UploadManager.getInstance(new ImageUploadCallback(this))
                    .uploadFiles(UploadFileType.REPORT, image);
        }
    }

    @Override
    public void onDestroy() {
        UploadManager.release();
        super.onDestroy();
    }

    @OnClick({R.id.iv_image, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.tv_submit:
                // The index of the selected reason is sent as the report type. ReportListCallback
                // selects 0 as soon as the reasons arrive.
                int index = mSelectorView.getSelectIndex();
                String path = adapter.getUploadedPath();
                // Submitting is blocked only when no uploaded path exists. The description text
                // may be empty.
                if (!TextUtils.isEmpty(path)) {
                    submitReport(userId, index, mEtInputMessage.getText().toString(), path);
                } else {
                    ToastHelper.showBottomToast(App.getInstance(), "请上传相关截图");
                }
                break;
        }
    }

    /**
     * The loading indicator shown here is dismissed on both paths: by ReportSubmitCallback on
     * success and by the onError override on failure.
     */
    public final void submitReport(int uid, int type, String desc, String imgUrl) {
        showLoading(null);
        Disposable disposable = UserApi.getInstance().reportUser(uid, type, desc, imgUrl)
                .subscribe(new ReportSubmitCallback(this), new ApiCallback("/v2/report/user-report") {
                    @Override
                    public void onError(ForestException e) {
                        // Shows the server's message when it is non-empty, and otherwise a generic
                        // failure text.
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(e.getMessage()) ? "举报失败" : e.getMessage());
                        dismissLoading();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Confirming the dialog closes the activity. Cancelling does nothing, so the user stays on the
     * filled-in form.
     */
    public final void showReportSuccess() {
        MainDialog dialog = new MainDialog(this);
        dialog.setListener(new CancelListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm(int position) {
                finish();
            }
        });
        dialog.setTextSize(16.0F);
        dialog.setTitleText(getString(R.string.report_success));
        dialog.setMessage(getString(R.string.report_success_content));
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * A static class with a weak reference, so a pending request does not keep the activity alive.
     * If the activity has been collected, the reasons are simply dropped.
     */
    public static class ReportListCallback implements Consumer<List<String>> {

        public WeakReference<PersonalDetailReportActivity> activityRef;

        public ReportListCallback(PersonalDetailReportActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<String> strings) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailReportActivity activity = activityRef.get();
            activity.mSelectorView.setData(strings);
            // Preselects the first reason, so submit always has a valid index once the list has
            // loaded.
            activity.mSelectorView.setSelect(0);
        }
    }

    /**
     * Dismisses the loading indicator before showing the success dialog.
     */
    public static class ReportSubmitCallback implements Consumer<ResultObject> {

        public WeakReference<PersonalDetailReportActivity> activityRef;

        public ReportSubmitCallback(PersonalDetailReportActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailReportActivity activity = activityRef.get();
            activity.dismissLoading();
            activity.showReportSuccess();
        }
    }

    // Holds the activity weakly so a running upload does not keep it alive
    public static class ImageUploadCallback implements UploadCallback {

        public WeakReference<PersonalDetailReportActivity> activityRef;

        public ImageUploadCallback(PersonalDetailReportActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(int progress) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // Reads the progressDialog field inherited from the base activity, and updates it only
            // while it is showing.
            UploadProgressDialog progressDialog = activityRef.get().progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        }

        @Override
        public void onComplete(List<OSSImageBean> values, int fail) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailReportActivity activity = activityRef.get();
            if (values == null || values.isEmpty()) {
                activity.dismissProgress();
                ToastHelper.showBottomToast(App.getInstance(), "上传举报图片失败，请重试");
                return;
            }
            if (fail > 0) {
                ToastHelper.showBottomToast(App.getInstance(), String.format(Locale.CHINESE, "有%d张图片上传失败", fail));
            }
            List<ReportPhoto> photos = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                // Each photo keeps the uploaded URL together with the path returned in the same
                // upload result.
                photos.add(new ReportPhoto(values.get(i).getUrl(), values.get(i).getPath()));
            }

            // The photos are added before the progress dialog is dismissed, so the grid already
            // shows them when the dialog closes.
            activity.adapter.addPhotos(photos);
            activity.dismissProgress();
        }
    }

}
