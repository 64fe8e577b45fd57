/*
 * Screen for composing a post: the user types text, picks up to six images shown in a three-column
 * grid, sets two switches and submits. Picked images come back through onActivityResult and are
 * uploaded by UploadManager. PhotoUploadCallback then puts the uploaded entries in front of the
 * existing ones in the shared photos list, whose trailing "add" placeholder is tracked by
 * hasAddButton. submitDynamic joins the images' imgBlurUrl values and calls publishDynamic.
 * PublishCallback either closes the screen with result 1 or, when the response asks for payment,
 * calls showPayDialog, which offers paying through PayDialog or opening a membership or
 * verification screen.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.PublishBean;
import com.jalranor.yueke.bean.RequestOrder;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.EditTextWithScrollView;
import com.jalranor.yueke.widget.MainTwoDialog;
import com.jalranor.yueke.widget.PayDialog;
import com.jalranor.yueke.widget.SwitchView;

import app.api.user.GlideImageEngine;
import app.api.user.UploadCallback;
import app.api.user.UploadManager;
import app.api.user.UserApi;

import app.adapter.PhotoGridAdapter;

import app.pay.PayManager;

import app.ui.UploadProgressDialog;

import app.util.Prefs;
import app.util.RichTextUtils;
import app.util.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import session.UserManager;

import launcher.Analytics;

import listener.CancelListener;
import common.ClickUtils;

import callback.ResponseCallback;

/**
 * 发布动态
 */
public class PublishDynamicActivity extends BaseActivity implements PhotoGridAdapter.PhotoActionListener {
    @BindView(R.id.ic_toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.et_publish_instruction)
    public EditTextWithScrollView etPublishInstruction;
    @BindView(R.id.rcv_publish_photos)
    public RecyclerView rcvPublishPhotos;
    @BindView(R.id.sv_publish_hide)
    public SwitchView svPublishHide;
    @BindView(R.id.sv_publish_forbid)
    public SwitchView svPublishForbid;
    @BindView(R.id.tv_publilsh_cost_tips)
    public TextView tvPublilshCostTips;
    @BindView(R.id.tv_publilsh_sure)
    public Button btPublilshSure;

    /**
     * List the grid renders; while hasAddButton is true its last element is the placeholder whose
     * host is "add", so the real image count is size minus one.
     */
    public List<PhotoInfo> photos = new ArrayList<>();
    /**
     * Scratch list used only while rebuilding photos in onComplete and onDelete; its contents mean
     * nothing between those calls.
     */
    public List<PhotoInfo> newPhotos = new ArrayList<>();
    public PhotoGridAdapter adapter;

    /**
     * Read from the "fee" intent extra in onCreate with default 0; used only to decide whether,
     * and with what number, the cost tip is shown.
     */
    public int fee;
    /**
     * Looked up in onCreate by the stored "uid"; its gender picks the cost tip string and the pay
     * dialog type.
     */
    public UserInfo userInfo;
    // 是否要添加按钮
    public boolean hasAddButton = true;
    /**
     * Created on the first showPayDialog call and reused by later ones.
     */
    public MainTwoDialog dialog;

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)// 状态栏字体是深色
                .navigationBarEnable(false)
                .init();
    }

    /**
     * 初始化图片预览长度
     */
    public final void initPhotoAdapter() {
        // The adapter needs the RecyclerView's measured width, which is only known after layout,
        // so it is built on the first global layout; removing the listener first makes this run
        // once. adapter stays null until then.
        rcvPublishPhotos.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rcvPublishPhotos.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adapter = new PhotoGridAdapter(PublishDynamicActivity.this, R.layout.item_with_picture, photos, rcvPublishPhotos.getMeasuredWidth());
                rcvPublishPhotos.setAdapter(adapter);
                adapter.setListener(PublishDynamicActivity.this);
            }
        });
    }

    /**
     * 初始化九宫格列表
     */
    public final void initPhotoList() {
        // GridLayoutManager is a LinearLayoutManager subclass, so the vertical orientation applies
        // to its three columns.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPublishPhotos.setLayoutManager(layoutManager);

        // Seeds the list with the placeholder; onItemClick recognises it by the host value "add".
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setHost("add");
        photos.add(photoInfo);
        hasAddButton = true;
    }

    @Override
    public void onItemClick(PhotoInfo photoInfo, int position) {
        // photos.size() counts the placeholder, so 6 - size + 1 is the number of free slots: 2
        // real images plus the placeholder give size 3 and a limit of 4. The request code 909 is
        // the one onActivityResult checks.
        if (photoInfo.getHost().equals("add")) {
            openPictureSelector(6 - photos.size() + 1, 909);
        } else {
            // Builds preview entries for real images only, leaving out the trailing placeholder,
            // with url set to host + url; uploaded entries have an empty host, so this yields
            // their stored path.
            ArrayList<PhotoInfo> photos = new ArrayList<>();
            int s = this.photos.size() - (hasAddButton ? 1 : 0);
            for (int i = 0; i < s; i++) {
                PhotoInfo info = new PhotoInfo();
                info.setUrl(this.photos.get(i).getHost() + this.photos.get(i).getUrl());
                photos.add(info);
            }
            AlbumPreviewActivity.launch(this, photos, position);
        }
    }

    public static class PhotoUploadCallback implements UploadCallback {
        /**
         * Holds the activity weakly, so each callback first checks that it is still reachable and
         * otherwise does nothing.
         */
        public WeakReference<PublishDynamicActivity> activityRef;

        // 此处使用这种形式防止内存泄漏
        public PhotoUploadCallback(PublishDynamicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(int progress) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            UploadProgressDialog progressDialog = activityRef.get().progressDialog;
            // Progress is pushed only while the dialog opened by showProgress is on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        }

        @Override
        public void onComplete(List<OSSImageBean> imageArray, int errorCount) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PublishDynamicActivity activity = activityRef.get();
            // Nothing uploaded: hide the progress dialog, show a toast and leave photos unchanged.
            if (imageArray == null || imageArray.isEmpty()) {
                activity.dismissProgress();
                ToastHelper.showBottomToast(App.getInstance(), "上传图片失败，请重试");
                return;
            }
            // Partial failure is only reported; the images that did upload are still added below.
            if (errorCount > 0) {
                ToastHelper.showBottomToast(App.getInstance(), String.format(Locale.CHINESE, "有%d张图片上传失败", errorCount));
            }
            activity.dismissProgress();
            // Drops the placeholder when the new images bring the real count to six: 4 real images
            // plus the placeholder give size 5, and 5 + 2 uploaded = 7, so the add cell goes away.
            if (activity.hasAddButton && activity.photos.size() + imageArray.size() == 7) {
                activity.photos.remove(activity.photos.get(activity.photos.size() - 1));
                activity.hasAddButton = false;
            }
            // New images go first and existing entries follow, so a remaining placeholder stays
            // last; the result is copied back into photos in place. url keeps getPath and
            // imgBlurUrl keeps getUrl, which submitDynamic joins.
            activity.newPhotos.clear();
            for (int i = 0; i < imageArray.size(); i++) {
                PhotoInfo info = new PhotoInfo();
                info.setHost("");
                info.setUrl(imageArray.get(i).getPath());
                info.setImgBlurUrl(imageArray.get(i).getUrl());
                activity.newPhotos.add(info);
            }
            for (int i = 0; i < activity.photos.size(); i++) {
                activity.newPhotos.add(activity.photos.get(i));
            }
            activity.photos.clear();
            activity.photos.addAll(activity.newPhotos);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the image picker capped at count images, in single mode when count is 1 or less, and
     * returns the result to onActivityResult under requestCode.
     */
    public final void openPictureSelector(int count, int requestCode) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)// 主题样式设置
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .maxSelectNum(count)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(count <= 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isCompress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    @Override
    public void onDelete(PhotoInfo photoInfo) {
        // When no placeholder exists the grid was full, so after removing one image a fresh
        // placeholder is appended at the end and hasAddButton is set again.
        photos.remove(photoInfo); // 删除单个项
        if (!hasAddButton) { // 当最大数量时，添加按钮不存在，重新添加一个添加按钮
            newPhotos.clear();
            for (int i = 0; i < photos.size(); i++) {
                newPhotos.add(photos.get(i));
            }
            PhotoInfo photoInfo1 = new PhotoInfo();
            photoInfo1.setHost("add");
            newPhotos.add(photoInfo1);
            photos.clear();
            photos.addAll(newPhotos);
            hasAddButton = true;
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_image, R.id.tv_publilsh_sure})
    public void onViewClicked(View view) {
        // Repeated taps on the same view id within ClickUtils' window are dropped.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_image:
                finish();
                break;
            case R.id.tv_publilsh_sure:
                Analytics.trackEvent("点击发布动态", 4144);
                submitDynamic();
                break;
        }
    }

    public final void submitDynamic() {
        // Trimmed text must be non-empty and pass the RichTextUtils check, which shows its own
        // message when it blocks the text.
        String content = etPublishInstruction.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showCenterToast(App.getInstance(), "请输入动态内容");
            return;
        }
        if (RichTextUtils.toastIfBlocked(this, content, "发布失败，动态内容含有违规信息！")) {
            return;
        }
        // The button stays disabled until the request ends; onError and PublishCallback.onSuccess
        // both enable it again.
        btPublilshSure.setEnabled(false);
        // For both switches, state 4 maps to 0 and any other state to 1.
        int isHide = svPublishHide.getState() == 4 ? 0 : 1;
        int isForbid = svPublishForbid.getState() == 4 ? 0 : 1;

        // Joins the imgBlurUrl values of the real images with commas and no trailing comma, e.g. a
        // and b give "a,b"; with no images the string is empty.
        StringBuilder sb = new StringBuilder();
        int size = photos.size() - (hasAddButton ? 1 : 0);
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                sb.append(photos.get(i).getImgBlurUrl());
            } else {
                sb.append(photos.get(i).getImgBlurUrl()).append(",");
            }
        }
        showLoading("");
        // The subscription is added to disposables; success goes to PublishCallback, errors
        // restore the button, hide loading and show the exception message.
        Disposable s = UserApi.getInstance().publishDynamic(content, sb.toString().trim(), isForbid, isHide)
                .subscribe(new PublishCallback(this), new ApiCallback("/v2/plaza/dynamic") {
                    @Override
                    public void onError(ForestException ex) {
                        btPublilshSure.setEnabled(true);
                        dismissLoading();
                        ToastHelper.showBottomToast(App.getInstance(), ex.getMessage());
                    }
                });
        disposables.add(s);
    }

    // 使用静态内部类防止内存泄漏
    public static class PublishCallback implements ResponseCallback<PublishBean> {
        /**
         * Weak reference, checked on each callback like PhotoUploadCallback.
         */
        public WeakReference<PublishDynamicActivity> activityRef;

        public PublishCallback(PublishDynamicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(PublishBean responseBody) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PublishDynamicActivity activity = activityRef.get();
            activity.btPublilshSure.setEnabled(true);
            activity.dismissLoading();
            // Gender 0 selects type 0 (membership page) and any other gender type 1 (verification
            // page), as described above showPayDialog.
            if (responseBody.getPay() == 1) { // 该用户需要付费
                int type = 0;
                if (activity.userInfo.getGender() == 0) {
                    type = 0;
                } else {
                    type = 1;
                }
                activity.showPayDialog(type, responseBody, responseBody.getMsg());
            } else {
                // No payment needed: track the event, return result 1 to the caller and close.
                Analytics.trackEvent("发布动态成功", 4145);
                activity.setResult(1);
                activity.finish();
                ToastHelper.showCenterToast(App.getInstance(), activity.getResources().getString(R.string.publish_suceess));
            }

        }
    }

    // type用来区分在不同情况下点击“充值”或“认证”按钮会跳转到不同的页面，0表示跳转到会员中心页面，1表示跳转到认证页面
    public final void showPayDialog(int type, PublishBean bean, String message) {
        // Confirm label with the fee appended, e.g. fee 5 gives the pay_to_publish text followed
        // by "(5元)".
        String payMoney = getResources().getString(R.string.pay_to_publish) + "(" + bean.getPaymentInfo().getFee() + "元)";
        String vip;
        if (type == 0) {
            vip = getResources().getString(R.string.vip_to_publish);
        } else {
            vip = getResources().getString(R.string.verify_to_publish);
        }
        Analytics.trackEvent("发布动态弹窗", 6301);
        // Texts and listener are set only when the dialog is first built, so they use the bean and
        // type of that first call; later calls just show it again.
        if (dialog == null) {
            dialog = new MainTwoDialog(this);
            dialog.setTitleText(getResources().getString(R.string.publish_dynamic));
            dialog.setConfirmText(payMoney);
            dialog.setConfirm2Text(vip);
            dialog.setListener(new CancelListener() {

                @Override
                public void cancel() {
                    Analytics.trackEvent("发布动态弹窗-取消", 6302);
                }

                @Override
                public void onConfirm(int status) {
                    // Status 0 is the pay-to-publish choice; any other status opens the membership
                    // or verification page according to type.
                    if (status == 0) {
                        Analytics.trackEvent("发布动态弹窗-付费发布", 6303);
                        // Order type and amount come from the response's payment info, with the
                        // fee converted to float.
                        RequestOrder order = new RequestOrder();
                        order.setType(bean.getPaymentInfo().getType());
                        order.setAmount((float) bean.getPaymentInfo().getFee());
                        PayDialog dialog = new PayDialog(PublishDynamicActivity.this, disposables);
                        dialog.setOrder(order, (payType, resultCode, msg) -> {
                            // Only RESULT_SUCCESS closes the screen with result 1; any other
                            // result leaves it open.
                            if (resultCode == PayManager.RESULT_SUCCESS) {
                                Analytics.trackEvent("发布动态弹窗-支付成功", 6310);
                                setResult(1);
                                finish();
                            }
                        });
                        dialog.setCancelListener(new CancelListener() {
                            @Override
                            public void cancel() {
                                Analytics.trackEvent("发布动态弹窗-第二步取消", 6306);
                            }

                            @Override
                            public void onConfirm(int status) {
                                Analytics.trackEvent("发布动态弹窗-确认支付", 6305);
                            }
                        });
                        dialog.show();
                    } else {
                        if (type == 0) {
                            Analytics.trackEvent("发布动态弹窗-成为会员", 6304);
                            Intent intent = new Intent(PublishDynamicActivity.this, MemberCenterActivity.class);
                            intent.putExtra("eventCode", 10);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(PublishDynamicActivity.this, VerifyActivity.class);
                            intent.putExtra("eventCode", 11);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        // Avoids calling show on a dialog already on screen.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled; other results go to super alone.
        if (requestCode == 909) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // An empty selection does nothing, and any chosen video that is not mp4 aborts the
            // whole batch before anything is uploaded.
            if (selectList.size() > 0) {
                ArrayList<String> paths = new ArrayList<>(selectList.size());
                for (LocalMedia media : selectList) {
                    if (media.getChooseModel() == PictureMimeType.ofVideo() && !"video/mp4".equals(media.getMimeType())) {
                        ToastHelper.showBottomToast(App.getInstance(), "视频仅支持mp4，请重选");
                        return;
                    }
                    String path = "";
                    // Uses the compressed file when there is one, else the original path; on
                    // Android Q and above getAndroidQToPath replaces either choice.
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else {
                        path = media.getPath();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = media.getAndroidQToPath();
                    }
                    paths.add(path);
                }
                // The progress dialog shown here is updated by onProgress and dismissed in
                // onComplete.
                showProgress();
                UploadManager.getInstance(new PhotoUploadCallback(this)).uploadFiles(UploadFileType.MEET, paths, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        // Views must be bound before any of the setup below touches them.
        ButterKnife.bind(this);
        mTvTitle.setText(R.string.publish_dynamic);
        mTvTitle.setTextColor(getResources().getColor(R.color.title_text));
        mToolbar.setBackgroundColor(Color.WHITE);
        mIvImage.setImageResource(R.mipmap.arrow_left);
        // The hide switch starts switched on.
        svPublishHide.setState(true);
        // initPhotoList sets the layout manager and the placeholder before the adapter is built on
        // first layout.
        initPhotoList();
        initPhotoAdapter();

        fee = getIntent().getIntExtra("fee", 0);
        userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
        // A zero fee leaves the tip text as laid out; otherwise gender 0 picks the VIP tip and any
        // other gender the certification tip, each formatted with fee.
        if (fee != 0) {
            tvPublilshCostTips.setText(getResources().getString(
                    userInfo.getGender() == 0 ? R.string.vip_publish_tips : R.string.certify_publish_tips, fee));
        }
    }
}
