/*
 * Lets the user compose and submit an appointment broadcast: a city picked from a bundled region
 * list, a date, one of six meet-time slots, up to six photos, an optional note and two switches.
 * Photos live in the shared photos list, which ends with a placeholder "add" tile whenever
 * hasAddItem is true. Picking images goes through PictureSelector, then onActivityResult,
 * UploadManager and PhotoUploadCallback, which merges the uploaded images into that list.
 * Submitting calls publishPlaza. PublishCallback then either finishes the screen or, when the
 * server asks for payment, opens the pay-or-upgrade dialog.
 */
package com.jalranor.yueke.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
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
import com.jalranor.yueke.bean.AppointmentTypeBean;
import com.jalranor.yueke.bean.OSSImageBean;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.Province;
import com.jalranor.yueke.bean.PublishBean;
import com.jalranor.yueke.bean.RequestOrder;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.EditTextWithScrollView;
import com.jalranor.yueke.widget.MainTwoDialog;
import com.jalranor.yueke.widget.PayDialog;
import com.jalranor.yueke.widget.SwitchView;

import app.adapter.PhotoGridAdapter;
import launcher.Analytics;
import app.api.user.GlideImageEngine;
import app.api.user.UploadCallback;
import app.api.user.UploadManager;
import app.api.user.UserApi;
import listener.CancelListener;
import common.ClickUtils;
import chat.TimeFormatUtil;
import com.google.gson.Gson;
import net.ApiCallback;
import app.pay.PayManager;
import com.google.gson.reflect.TypeToken;
import session.UserManager;
import okio.BufferedSource;
import okio.Okio;
import ui.DatePickerPopup;
import app.ui.ProvinceCityPickerPopup;
import app.ui.UploadProgressDialog;
import app.util.DateUtils;
import app.util.Prefs;
import app.util.RichTextUtils;
import app.util.ToastHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the PhotoGridAdapter listener, so tile taps and deletions come back here through
 * onItemClick and onDelete.
 */
public class PublishAppointmentActivity extends BaseActivity implements PhotoGridAdapter.PhotoActionListener {
    @BindView(R.id.ic_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.txt_title)
    public TextView txtTitle;
    @BindView(R.id.tv_publish_title)
    public TextView tvPublishTitle;
    @BindView(R.id.tv_publish_city)
    public TextView tvPublishCity;
    @BindView(R.id.tv_publish_time)
    public TextView tvPublishTime;
    @BindView(R.id.rcv_publish_photos)
    public RecyclerView rcvPublishPhotos;
    @BindView(R.id.et_publish_instruction)
    public EditTextWithScrollView etPublishInstruction;
    @BindView(R.id.sv_publish_hide)
    public SwitchView svPublishHide;
    @BindView(R.id.sv_publish_forbid)
    public SwitchView svPublishForbid;
    @BindView(R.id.tv_publilsh_sure)
    public Button btPublilshSure;
    @BindView(R.id.tv_publilsh_cost_tips)
    public TextView tvPublilshCostTips;
    /**
     * Read from the intent extra "AppointmentTypeBean". initView and publishAppointment
     * dereference it, so the screen expects that extra to be present.
     */
    public AppointmentTypeBean appointmentType;
    public PhotoGridAdapter photoAdapter;
    public ProvinceCityPickerPopup regionPicker;
    /**
     * Region code of the chosen city. It stays empty until the city picker reports a selection,
     * and is sent to publishPlaza as it is.
     */
    public String cityCode = "";
    /**
     * Grid data shared by reference with the adapter. Real photos come first; when hasAddItem is
     * true, the last entry is the placeholder whose host equals ADD_TAG.
     */
    public List<PhotoInfo> photos = new ArrayList<>();
    /**
     * Scratch list used to rebuild photos in a new order. It is cleared before each use, so its
     * contents have no meaning between calls.
     */
    public List<PhotoInfo> tempPhotos = new ArrayList<>();
    /**
     * True exactly when the last element of photos is the add placeholder. It becomes false once
     * six real photos fill the grid, and true again after a deletion.
     */
    public boolean hasAddItem = true; //初始有add item
    public UserInfo userInfo;
    public long userId;
    /**
     * Stored in a PhotoInfo host field to mark the placeholder tile. Real uploaded photos get an
     * empty host.
     */
    private static final String ADD_TAG = "add";
    /**
     * Created on the first showPayDialog call and reused afterwards.
     */
    public MainTwoDialog publishDialog;
    @BindView(R.id.tv_publish_date)
    public TextView tvPublishDate;
    @BindView(R.id.tv_publish_title_instruction_tip)
    public TextView tvPublishTitleInstructionTip;
    //时间选择
    public DatePickerPopup datePicker;
    /**
     * Slot number from 1 to 6 set by showMeetTimeDialog. It stays 0 until a slot is chosen;
     * publishAppointment checks the label text, not this value.
     */
    public int meetTimeType;
    //发布时间
    public String publishTime;
    /**
     * Price shown in the cost tip. It comes from the "fee" extra and defaults to 0, in which case
     * no tip is set.
     */
    public int fee;

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .statusBarColor(R.color.white) //白色背景
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate runs, so the bound views
        // already exist during the base class's onCreate.
        setContentView(R.layout.activity_publish_appointment);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
        if (getIntent() != null) {
            appointmentType = getIntent().getParcelableExtra("AppointmentTypeBean");
            fee = getIntent().getIntExtra("fee", 0);
        }
        // The user is looked up by the id stored under "uid". initView reads gender from userInfo,
        // so it must be non-null whenever fee is non-zero.
        userId = Prefs.getLong2("uid", 0);
        userInfo = UserManager.getInstance().getUserInfo(userId);
        // initPhotoAdapter only registers a layout listener here; the adapter is built later over
        // the same photos list. The placeholder added by initPhotoGrid is therefore already in
        // place when the adapter appears.
        initPhotoAdapter();
        initView();
        initDatePicker();
        initPhotoGrid();
    }
    public final void initDatePicker() {
        publishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // A chosen value like "2025-06-01 14:30" shows only "2025-06-01", the part before the
        // first space. An empty value means no limit and shows the unlimited_time text.
        datePicker = new DatePickerPopup(this, new DatePickerPopup.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                if (TextUtils.isEmpty(date)) {
                    tvPublishDate.setText(getResources().getString(R.string.unlimited_time));
                } else {
                    tvPublishDate.setText(date.split(" ")[0]);
                }
            }
        }, TimeFormatUtil.createTimeFormat("yyyy-MM-dd HH:mm"), "2048-01-01 00:00");
        // The popup can only be closed through its own controls, not by back or an outside touch.
        datePicker.setCancelable(false);
        datePicker.setCanceledOnTouchOutside(false);
    }

    public final void initView() {
        ivImage.setImageResource(R.mipmap.arrow_left);
        txtTitle.setText("发布约会");
        txtTitle.setTextColor(getResources().getColor(R.color.title_text));
        tvPublishTitle.setText(appointmentType.getName());
        svPublishHide.setState(true);

        if (fee != 0) {
            // Gender 0 selects the VIP tip and any other value the certification tip; fee fills
            // the string's format argument.
            tvPublilshCostTips.setText(getResources().getString(userInfo.getGender() == 0 ? R.string.vip_publish_tips : R.string.certify_publish_tips, fee));
        }
    }

    /**
     * The adapter needs the grid's measured width to size its tiles, and that width is only known
     * after the first layout pass.
     */
    public final void initPhotoAdapter() {
        //布局完成后才能拿到宽度
        rcvPublishPhotos.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the adapter is built once, even though global
                // layout fires repeatedly.
                rcvPublishPhotos.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                photoAdapter = new PhotoGridAdapter(PublishAppointmentActivity.this, R.layout.item_with_picture, photos, rcvPublishPhotos.getMeasuredWidth());
                rcvPublishPhotos.setAdapter(photoAdapter);
                photoAdapter.setListener(PublishAppointmentActivity.this);
            }
        });
    }

    @OnClick({R.id.iv_image, R.id.tv_publilsh_sure, R.id.tv_publish_city, R.id.tv_publish_time, R.id.tv_publish_date})
    public void onViewClicked(View view) {
        // Repeated fast taps on the same view id are dropped, which keeps a double tap from
        // publishing twice or opening a popup twice.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_image:
                finish();
                break;
            case R.id.tv_publilsh_sure:
                Analytics.trackEvent("点击发布约会", 4142);
                publishAppointment();
                break;
            case R.id.tv_publish_city:
                showCityPicker();
                break;
            case R.id.tv_publish_date:
                // With no real date chosen (empty or the unlimited text), the picker opens at
                // publishTime. Otherwise it reopens at the date-only text currently shown.
                if (TextUtils.isEmpty(tvPublishDate.getText().toString().trim()) || tvPublishDate.getText().toString().trim().equals(getResources().getString(R.string.unlimited_time))) {
                    datePicker.show(publishTime);
                } else {
                    datePicker.show(tvPublishDate.getText().toString());
                }
                break;
            case R.id.tv_publish_time:
                showMeetTimeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the region picker lazily and keeps it for later calls, so region.json is read and
     * parsed at most once after a successful load.
     */
    public final void showCityPicker() {
        if (regionPicker != null) {
            if (!regionPicker.isShowing()) {
                regionPicker.show();
            }
            return;
        }
        try {
            // The whole asset is read as UTF-8 and then parsed by Gson into a List<Province>; the
            // TypeToken keeps the generic element type, which a plain class literal would lose.
            BufferedSource buffer = Okio.buffer(Okio.source(getAssets().open("region.json")));
            String regions = buffer.readByteString().utf8();
            buffer.close();
            //noinspection Convert2Diamond
            Type type = new TypeToken<List<Province>>() {
            }.getType();
            List<Province> provinces = new Gson().fromJson(regions, type);

            ProvinceCityPickerPopup picker = new ProvinceCityPickerPopup(this);
            picker.setProvinces(provinces);
            // The selected item's name goes to the city label, which publishAppointment checks for
            // emptiness, and its code goes to cityCode, which is sent to the server.
            picker.setListener(item -> {

                tvPublishCity.setText(item.getName());
                cityCode = item.getCode();
            });

            regionPicker = picker;
            regionPicker.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a three-column grid and seeds photos with the add placeholder, so an empty grid
     * shows just the add tile.
     */
    public final void initPhotoGrid() {
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPublishPhotos.setLayoutManager(layoutManager);
        PhotoInfo info = new PhotoInfo();
        info.setHost(ADD_TAG);
        photos.add(info);
        hasAddItem = true;
    }

    @Override
    public void onItemClick(PhotoInfo photo, int position) {
        if (photo.getHost().equals(ADD_TAG)) {
            // photos.size() includes the add tile here, because only that tile reaches this
            // branch. With 2 real photos plus the tile, size is 3 and max = 6 - 3 + 1 = 4, keeping
            // the total at 6.
            int max = 6 - photos.size() + 1;
            // 909 is the request code that onActivityResult matches to start the upload.
            openPictureSelector(max, 909);
        } else {
            // 预览图片
            ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
            // The trailing add tile is left out. Since it is always last, the clicked position
            // still indexes the same photo in the preview list.
            int size = photos.size() - (hasAddItem ? 1 : 0);
            for (int i = 0; i < size; i++) {
                PhotoInfo photoInfo = new PhotoInfo();
                // Preview URLs join host and url. Uploaded photos have an empty host, so the
                // stored path is used as it is.
                photoInfo.setUrl(photos.get(i).getHost() + photos.get(i).getUrl());
                photoInfos.add(photoInfo);
            }
            AlbumPreviewActivity.launch(this, photoInfos, position);
        }
    }

    /**
     * Removes the tapped photo. If the grid was full and had no add tile, the tile is appended
     * again so the user can add photos once more.
     */
    @Override
    public void onDelete(PhotoInfo photo) {
        photos.remove(photo);
        if (hasAddItem == false) {
            tempPhotos.clear();
            // Copies the remaining photos and then the new placeholder into tempPhotos and swaps
            // them back, which leaves the add tile as the last element.
            for (int i = 0; i < photos.size(); i++) {
                tempPhotos.add(photos.get(i));
            }
            PhotoInfo phTemp = new PhotoInfo();
            phTemp.setHost(ADD_TAG);
            tempPhotos.add(phTemp);
            photos.clear();
            photos.addAll(tempPhotos);
            hasAddItem = true;
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the gallery for images only, with the camera option and compression enabled. A max of
     * 1 switches to single-select mode; any larger max allows multi-select up to maxSize.
     */
    public final void openPictureSelector(int maxSize, int requestCode) {
        PictureSelector.create(this)
                // 需要图片可以使用PictureMimeType.ofImage()
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)
                //设置PictureSelector 仿微信主题风格
                .isWeChatStyle(true)
                //最大可选择图片数量
                .maxSelectNum(maxSize)
                //最小选择数量
                .minSelectNum(1)
                //每行显示个数
                .imageSpanCount(4)
                .selectionMode(maxSize > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                //是否可预览图片
                .isPreviewImage(true)
                //是否显示拍照按钮
                .isCamera(true)
                .isZoomAnim(true)
                //是否压缩
                .isCompress(true)
                .synOrAsy(true)
                //压缩图片大小
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    /**
     * Static class holding only a weak reference, so a pending upload does not keep a finished
     * activity alive. Results that arrive after the activity is gone are dropped.
     */
    public static class PhotoUploadCallback implements UploadCallback {
        public WeakReference<PublishAppointmentActivity> activityRef;

        public PhotoUploadCallback(PublishAppointmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(List<OSSImageBean> resultList, int errorCount) {
            if (activityRef == null || activityRef.get() == null) return;

            PublishAppointmentActivity activity = activityRef.get();

            // A null or empty result counts as a total failure: the progress dialog closes and the
            // grid is left untouched.
            if (resultList == null || resultList.isEmpty()) {
                activity.dismissProgress();
                ToastHelper.showBottomToast(App.getInstance(), "上传图片失败，请重试");
                return;
            }

            if (errorCount > 0)
                ToastHelper.showBottomToast(App.getInstance(), String.format(Locale.CHINESE, "有%d张图片上传失败", errorCount));

            activity.dismissProgress();
            // With the add tile present, photos.size() counts it. When that count plus the new
            // images equals 7, the grid becomes full. For example, 2 real photos plus the tile (3)
            // and 4 new images give 7: the tile is removed and hasAddItem becomes false.
            if (isHasAddItem(activity) && getPhotos(activity).size() + resultList.size() == 7) {
                getPhotos(activity).remove(getPhotos(activity).get(getPhotos(activity).size() - 1));
                setHasAddItem(activity, false);
            }
            // The grid is rebuilt with the new uploads first, followed by the existing entries in
            // their old order. Any add tile therefore stays last.
            getTempPhotos(activity).clear();
            for (int i = 0; i < resultList.size(); i++) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setHost("");
                // The OSS path goes into url for previews, and the OSS url goes into imgBlurUrl,
                // which publishAppointment sends to the server.
                photoInfo.setUrl(resultList.get(i).getPath());
                photoInfo.setImgBlurUrl(resultList.get(i).getUrl());
                getTempPhotos(activity).add(photoInfo);
            }
            for (int i = 0; i < getPhotos(activity).size(); i++) {
                getTempPhotos(activity).add(getPhotos(activity).get(i));
            }
            getPhotos(activity).clear();
            getPhotos(activity).addAll(getTempPhotos(activity));
            getPhotoAdapter(activity).notifyDataSetChanged();
        }

        @Override
        public void onProgress(int progress) {
            if (activityRef == null || activityRef.get() == null)
                return;

            // Reads the activity's progressDialog and only updates it while it is showing, so
            // progress arriving after the dialog closes is ignored.
            UploadProgressDialog progressDialog = activityRef.get().progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        }
    }

    /**
     * Handles a successful publishPlaza response through a weak reference, so a late response
     * after the activity is gone does nothing.
     */
    public static class PublishCallback implements Consumer<PublishBean> {
        public WeakReference<PublishAppointmentActivity> activityRef;

        public PublishCallback(PublishAppointmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(PublishBean data) {
            if (activityRef == null || activityRef.get() == null) return;
            PublishAppointmentActivity activity = activityRef.get();
            // The publish button was disabled when the request started. It is re-enabled here and
            // in the error callback, so either outcome makes it usable again.
            activity.btPublilshSure.setEnabled(true);

            activity.dismissLoading();

            // 如果是会员或认证，直接发布成功，否则让其支付
            if (data.getPay() == 1) {
                if (activity.getUserInfo(activity).getGender() == 0) {
                    activity.launchPayDialog(activity, 0, data);
                } else {
                    activity.launchPayDialog(activity, 1, data);
                }
            } else {
                Analytics.trackEvent("发布约会广播成功", 4143);
                // Result code 1 reports a successful publish to the caller, the same code used
                // after a successful payment.
                activity.setResult(1);
                activity.finish();
                ToastHelper.showCenterToast(App.getInstance(), activity.getResources().getString(R.string.publish_suceess));
            }
        }
    }

    /**
     * Static accessors that give the nested callback classes access to the activity's state
     * through one place.
     */
    public static PhotoGridAdapter getPhotoAdapter(PublishAppointmentActivity activity) {
        return activity.photoAdapter;
    }

    public static PhotoGridAdapter setPhotoAdapter(PublishAppointmentActivity activity, PhotoGridAdapter photoAdapter) {
        activity.photoAdapter = photoAdapter;
        return photoAdapter;
    }

    public static void launchPayDialog(PublishAppointmentActivity activity, int gender, PublishBean bean) {
        activity.showPayDialog(gender, bean);
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the grid's data
     * directly.
     */
    public static List getPhotos(PublishAppointmentActivity activity) {
        return activity.photos;
    }

    public static UserInfo getUserInfo(PublishAppointmentActivity activity) {
        return activity.userInfo;
    }

    public static boolean isHasAddItem(PublishAppointmentActivity activity) {
        return activity.hasAddItem;
    }

    public static boolean setHasAddItem(PublishAppointmentActivity activity, boolean value) {
        return activity.hasAddItem = value;
    }

    public static List getTempPhotos(PublishAppointmentActivity activity) {
        return activity.tempPhotos;
    }

    /**
     * The checks run in order: city, date label and meet-time label must be non-empty, and then
     * any note must pass the blocked-content check. The first failure shows a toast and stops
     * before any request is made.
     */
    public final void publishAppointment() {
        if (TextUtils.isEmpty(tvPublishCity.getText().toString().trim())) {
            ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.select_addr));
            return;
        }
        if (TextUtils.isEmpty(tvPublishDate.getText().toString().trim())) {
            ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.select_data));
            return;
        }
        if (TextUtils.isEmpty(tvPublishTime.getText().toString().trim())) {
            ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.select_time));
            return;
        }
        long meetTime = 0;
        // The unlimited date sends 0. Any other date is parsed, divided by 1000 and later cast to
        // int for the request.
        if (!tvPublishDate.getText().toString().trim().equals(getResources().getString(R.string.unlimited_time))) {
            meetTime = DateUtils.parseDate(tvPublishDate.getText().toString().trim()) / 1000;
        }
        String content = etPublishInstruction.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (RichTextUtils.toastIfBlocked(this, content, "发布失败，补充说明含有违规信息！")) {
                return;
            }
        }

        btPublilshSure.setEnabled(false);
        // For either switch, state 4 is sent as 0 and every other state as 1.
        Boolean isHide = svPublishHide.getState() == 4 ? false : true;
        Boolean isBan = svPublishForbid.getState() == 4 ? false : true;
        StringBuilder url = new StringBuilder();
        // The image list is the imgBlurUrl of each real photo joined by commas without a trailing
        // comma, so three photos give "a,b,c". With no photos it is an empty string.
        int size = photos.size() - (hasAddItem ? 1 : 0);
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                url.append(photos.get(i).getImgBlurUrl());
            } else {
                url.append(photos.get(i).getImgBlurUrl()).append(",");
            }
        }

        Map<String, Object> param = new HashMap<>();
        if (appointmentType != null)
            param.put("content", appointmentType.getName());
        Analytics.trackEvent(this, "appointment_click_publish_broadcast", param);

        showLoading("");
        // The request is added to disposables so it can be disposed together with the activity's
        // other subscriptions.
        Disposable disposable = UserApi.getInstance()
                .publishPlaza(appointmentType.getType(), cityCode, (int) meetTime, meetTimeType, content, url.toString().trim(), isBan ? 1 : 0, isHide ? 1 : 0)
                .subscribe(
                        new PublishCallback(this),
                        new ApiCallback("/v2/plaza/publish") {
                            @Override
                            public void onError(ForestException exception) {
                                btPublilshSure.setEnabled(true);
                                dismissLoading();
                                ToastHelper.showBottomToast(App.getInstance(), exception.getMessage());
                            }
                        }
                );
        disposables.add(disposable);
    }

    /**
     * Offers either a paid publish or an upgrade path. The button texts and the listener are set
     * only when the dialog is first created, and later calls show that same instance.
     */
    public final void showPayDialog(int gender, PublishBean bean) {
        String btnTitle = getResources().getString(R.string.pay_to_publish);
        // The paid-publish button text gets the fee from the server's payment info appended in
        // parentheses, followed by 元.
        btnTitle = btnTitle + "(" + bean.getPaymentInfo().getFee() + "元)";
        String vipTitle = getResources().getString(gender == 0 ? R.string.vip_to_publish : R.string.verify_to_publish);
        Analytics.trackEvent("发布约会弹窗", 6321);
        if (publishDialog == null) {
            publishDialog = new MainTwoDialog(this);
            publishDialog.setTitleText(getResources().getString(R.string.publish_appointment));
            publishDialog.setConfirmText(btnTitle);
            publishDialog.setConfirm2Text(vipTitle);
            publishDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm(int type) {
                    // Type 0 is the paid-publish button. Any other type opens the membership page
                    // for gender 0 or the verification page otherwise, with eventCode 5 in both
                    // cases.
                    if (type == 0) { //选择付费发布
                        Analytics.trackEvent("发布约会弹窗-付费发布", 6323);
                        RequestOrder order = new RequestOrder();
                        order.setType(bean.getPaymentInfo().getType());
                        // The order copies the payment type and fee from the publish response,
                        // with the fee converted to float for the amount.
                        order.setAmount((float) bean.getPaymentInfo().getFee());

                        PayDialog dialog = new PayDialog(PublishAppointmentActivity.this, disposables);
                        dialog.setOrder(order, (payType, resultCode, payMessage) -> {
                            // Only a success result closes the screen, with result 1. Any other
                            // result leaves the pay dialog's handling as it is and keeps this
                            // screen open.
                            if (resultCode == PayManager.RESULT_SUCCESS) {
                                Analytics.trackEvent("发布约会弹窗-支付成功", 6330);
                                PublishAppointmentActivity.this.setResult(1);
                                PublishAppointmentActivity.this.finish();
                            }
                        });
                        dialog.setCancelListener(new CancelListener() {
                            @Override
                            public void onConfirm(int type) {
                                Analytics.trackEvent("发布约会弹窗-确认支付", 6325);
                            }

                            @Override
                            public void cancel() {
                                Analytics.trackEvent("发布约会弹窗-第二步取消", 6326);
                            }
                        });
                        dialog.show();
                    } else { //选择去认证或者升级VIP
                        if (gender == 0) { //升级VIP
                            Analytics.trackEvent("发布约会弹窗-成为会员", 6324);
                            Intent intent = new Intent(PublishAppointmentActivity.this, MemberCenterActivity.class);
                            intent.putExtra("eventCode", 5);
                            startActivity(intent);
                        } else { //去认证
                            Intent intent = new Intent(PublishAppointmentActivity.this, VerifyActivity.class);
                            intent.putExtra("eventCode", 5);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void cancel() {
                    Analytics.trackEvent("发布约会弹窗-取消", 6322);

                }
            });
        }
        // Prevents stacking a second show while the dialog is already on screen.
        if (publishDialog.isShowing()) {
            return;
        }
        publishDialog.show();
    }

    /**
     * Builds a new bottom-anchored dialog each time it is called. Each of the six options closes
     * the dialog, sets meetTimeType to its number from 1 to 6 and shows the matching label.
     */
    public final void showMeetTimeDialog() {
        View view = View.inflate(PublishAppointmentActivity.this, R.layout.dialog_select_meettime, null);
        Dialog dialog = new Dialog(PublishAppointmentActivity.this, R.style.CommonDialogTheme);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The dialog is full-width and as tall as its content, and slides in through the menu
        // animation style.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
        dialog.show();
        view.findViewById(R.id.dialog_usertype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                meetTimeType = 1;
                tvPublishTime.setText(getResources().getString(R.string.meettime_1));
            }
        });
        view.findViewById(R.id.dialog_usertype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                meetTimeType = 2;
                tvPublishTime.setText("");
                tvPublishTime.setText(getResources().getString(R.string.meettime_2));
            }
        });
        view.findViewById(R.id.dialog_usertype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                meetTimeType = 3;
                tvPublishTime.setText(getResources().getString(R.string.meettime_3));
            }
        });
        view.findViewById(R.id.dialog_usertype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                meetTimeType = 4;
                tvPublishTime.setText(getResources().getString(R.string.meettime_4));
            }
        });
        view.findViewById(R.id.dialog_usertype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                meetTimeType = 5;
                tvPublishTime.setText(getResources().getString(R.string.meettime_5));
            }
        });
        view.findViewById(R.id.dialog_usertype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                meetTimeType = 6;
                tvPublishTime.setText(getResources().getString(R.string.meettime_6));
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 909 matches the request code used by onItemClick, so only the photo picker's result
        // starts an upload.
        if (requestCode == 909) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);

            if (list.size() > 0) {
                ArrayList<String> filePaths = new ArrayList<>(list.size());

                for (LocalMedia localMedia : list) {
                    int chooseModel = localMedia.getChooseModel();
                    // A non-mp4 video aborts the whole batch, including images already collected
                    // in filePaths, and nothing is uploaded.
                    if (chooseModel == PictureMimeType.ofVideo() && !"video/mp4".equals(localMedia.getMimeType())) {
                        ToastHelper.showBottomToast(App.getInstance(), "视频仅支持mp4，请重选");
                        return;
                    }
                    // The compressed file is used when one exists. On Android Q and later, the
                    // path is replaced by the copied getAndroidQToPath location whether or not the
                    // file was compressed.
                    String url = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        url = localMedia.getAndroidQToPath();
                    }
                    filePaths.add(url);
                }

                //显示进度弹窗
                showProgress();

                // Progress and completion go to PhotoUploadCallback, which updates the progress
                // dialog and merges the uploaded images into photos.
                UploadManager uploadManager = UploadManager.getInstance(new PhotoUploadCallback(this));
                uploadManager.uploadFiles(UploadFileType.MEET, filePaths, true);
            }
        }
    }
}
