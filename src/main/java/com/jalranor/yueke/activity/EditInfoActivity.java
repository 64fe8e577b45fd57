/*
 * An edit-profile screen that fetches the signed-in user's profile, fills the form with it, lets
 * the user change values through wheel, two-level and city pickers, then checks the input and
 * sends it through UserApi. A gallery pick is uploaded at once, and the upload's URLs and ids are
 * kept in fields that the save request reads later. The gender value decides which fields are
 * shown and required. When it is 1, height, weight and the WeChat/QQ contact fields are used.
 * Otherwise profession and a meet-city range are required. The params map is passed to every
 * analytics event, and the async callbacks hold the activity only weakly.
 */
package com.jalranor.yueke.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.OSSImageBean;
import com.jalranor.yueke.bean.Province;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.RegisterBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.fragment.CityMultiSelectionPicker;
import com.jalranor.yueke.widget.EditInfoOutDialog;
import com.jalranor.yueke.widget.EditItemView;
import com.jalranor.yueke.widget.LabelView;
import com.jalranor.yueke.widget.SelectItemView;

import app.api.user.GlideImageEngine;
import app.api.user.UploadCallback;
import app.api.user.UploadManager;
import app.api.user.UserApi;

import app.im.ImHelper;
import app.rxutil.SchedulerTransformers;
import app.ui.GenericWheelPopup;
import app.ui.TwoLevelPickerPopup;
import app.ui.UploadProgressDialog;
import app.util.AppInfo;
import app.util.AvatarOptions;
import app.util.FileUtils;
import app.util.Prefs;
import app.util.RichTextUtils;
import app.util.StringUtils;
import app.util.ToastHelper;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import callback.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import launcher.Analytics;

import listener.CancelListener;
import common.CitySelectListener;
import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import repository.DataRepository;

import io.reactivex.Flowable;

import session.UserManager;

/**
 * Extends BaseActivity. The disposables set, the loading and progress helpers and progressDialog
 * used below are not declared here, so they are inherited from it.
 */
public class EditInfoActivity extends BaseActivity {

    @BindView(R.id.avatar)
    public RoundedImageView  mAvatar;
    @BindView(R.id.ll_account)
    public LinearLayout mLlAccount;
    @BindView(R.id.height)
    public SelectItemView mHeight;
    @BindView(R.id.age)
    public SelectItemView mAge;
    @BindView(R.id.nick_name)
    public EditItemView mNickName;
    @BindView(R.id.meet_city)
    public SelectItemView mMeetCity;
    @BindView(R.id.weight)
    public SelectItemView mWeight;
    @BindView(R.id.qq)
    public EditItemView mQq;
    @BindView(R.id.wechat)
    public EditItemView mWeChat;
    @BindView(R.id.btn_right)
    public TextView   mBtnRight;
    @BindView(R.id.txt_title)
    public TextView   mTxtTitle;

    @BindView(R.id.profession)
    public SelectItemView mProfession;

    @BindView(R.id.introduction)
    public EditText  mIntroduction;

    @BindView(R.id.labelView)
    public LabelView mLabelView;

    @BindView(R.id.tv_label_title)
    public TextView mTvLabel;

    /**
     * Filled from the profile's meet cities in bindUserInfo and replaced as a whole by each
     * non-empty picker result. It is handed to the city picker as that picker's starting
     * selection.
     */
    public List<Province.City> selectedCities = new ArrayList<>();

    /**
     * A value of 1 selects the height/weight/contact layout and any other value selects the
     * profession/city layout. It comes from the intent extra "gender" (default 0), is restored
     * from saved state, and is overwritten by onNewIntent.
     */
    public int gender;

    /**
     * Stays null until the fetch started in loadUserInfo delivers. handleBack treats null as "no
     * unsaved-profile prompt".
     */
    public UserInfo userInfo;

    /**
     * Loaded once, the first time the city picker opens, and kept for later openings.
     */
    public List<Province> provinceList;

    /**
     * Each picker is built on its first opening and reused after that. Its starting selection is
     * only computed when it is built.
     */
    public GenericWheelPopup<String> agePicker;

    public GenericWheelPopup<String> heightPicker;

    public GenericWheelPopup<String> weightPicker;

    public TwoLevelPickerPopup occupationPicker;

    /**
     * Created on the first back press that needs it and reused after that.
     */
    public EditInfoOutDialog outDialog;

    public List<UserInfo.MeetCityListBean> meetCityList;


    //上传到 提交的数据
    public String avatarUrl;
    /**
     * Both start as the profile's avatar and blur URLs from bindUserInfo, and a successful avatar
     * upload replaces them. updateProfile sends whatever they hold at save time, so a save without
     * a new upload resends the old URLs.
     */
    public String blurAvatarUrl;

    /**
     * Holds only "type", taken from the launching intent. It is attached as extra data to every
     * Analytics.trackEvent call on this screen.
     */
    public TreeMap<String, Object> params = new TreeMap<>();

    /**
     * Stay empty until an avatar upload succeeds, and are sent to updateUser in either case.
     */
    public String originId = "";
    public String thumbnailId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        // Views must be bound before initView and bindUserInfo touch them. gender must be set
        // before initView runs and before the async profile arrives.
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            gender = getIntent().getIntExtra("gender", 0);
            // Both branches read "type" from the intent because only gender is written to the
            // saved-state bundle.
            params.put("type", getIntent().getIntExtra("type", 0));
        } else {
            gender = savedInstanceState.getInt("gender", 0);
            params.put("type", getIntent().getIntExtra("type", 0));

        }
        initView();
        loadUserInfo();
        bindTouchListeners();
    }

    @Override
    public void onDestroy() {
        // Releases the upload manager before the base teardown, so an upload in progress does not
        // outlive the screen through it.
        UploadManager.release();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only gender is updated here. Field visibility set earlier by bindUserInfo is not
        // recomputed.
        gender = intent.getIntExtra("gender", 0);
    }

    public final void initView() {
        mTxtTitle.setText("编辑资料");
        mBtnRight.setText("保存");
        mBtnRight.setBackgroundResource(R.drawable.shape_edit_save_bg);

        // Only gender 0 swaps the label-section title. Other values keep the layout's default
        // text.
        if (gender == 0) {
            mTvLabel.setText(R.string.edit_info_interested);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only gender is saved. Everything else is rebuilt by refetching the profile in onCreate.
        outState.putInt("gender", gender);
        super.onSaveInstanceState(outState);
    }

    public final void loadUserInfo() {
        // Wraps the stored uid (0 when absent) in a Flowable and flatMaps it into the profile
        // fetch. The result is delivered on the main thread to bindUserInfo, and errors go to an
        // ApiCallback with an empty path. The disposable is kept so the base class can dispose it.
        Disposable disposable =
                Flowable.just(Prefs.getLong2("uid", 0L)).flatMap(ident -> UserManager.getInstance().fetchUserInfo(ident))
                        .compose(SchedulerTransformers.ioToMainTransformer())
                        .subscribe(this::bindUserInfo, new ApiCallback(""));
        disposables.add(disposable);
    }

    @OnClick({R.id.btn_left,
                     R.id.avatar,
                     R.id.profession,
                     R.id.weight,
                     R.id.height,
                     R.id.btn_right,
                     R.id.meet_city,
                     R.id.age})
    public void onViewClicked(View view) {
        // Each branch logs its analytics event before acting. Picker branches hide the soft
        // keyboard first so the popup is not drawn under it.
        switch (view.getId()) {
            case R.id.btn_left:
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_right:
                Analytics.trackEvent("个人详情编辑资料-完成",6109, params);
                submit();
                break;
            case R.id.height:
                Analytics.trackEvent("个人详情完善资料-身高",6104, params);
                hideKeyboard();
                showHeightPicker();
                break;
            case R.id.profession:
                Analytics.trackEvent("个人详情编辑资料-职业",6111, params);
                hideKeyboard();
                showProfessionPicker();
                break;
            case R.id.weight:
                Analytics.trackEvent("个人详情完善资料-体重",6105, params);
                hideKeyboard();
                showWeightPicker();
                break;
            case R.id.avatar:
                openPictureSelector();
                break;
            case R.id.age:
                hideKeyboard();
                showAgePicker();
                break;
            case R.id.meet_city:
                Analytics.trackEvent("个人详情完善资料-约会范围",6110, params);
                hideKeyboard();
                // The city picker opens 100 ms later, giving the keyboard-hide request time to
                // take effect first.
                mMeetCity.postDelayed(this::showMeetCityPicker, 100);
                break;
            default:
                break;
        }
    }

    public final void bindUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // The current avatar URLs are copied into the submit fields, so a save without a new
        // upload keeps them.
        avatarUrl = userInfo.getAvatar();
        blurAvatarUrl = this.userInfo.getBlurAvatar();
        RequestBuilder<Drawable> requestBuilder =
                Glide.with(getApplicationContext())
                		.load(userInfo.getAvatar())
                		.apply(AvatarOptions.getDefaultAvatarOptions())
                		.apply(new RequestOptions());

        requestBuilder.thumbnail(0.4f);
        requestBuilder.into(mAvatar);

        mNickName.setText(StringUtils.removeNewlines(userInfo.getNickname()));

        meetCityList = userInfo.getMeetCityList();

        // Builds a space-joined name list and a comma-joined id list, then removes each trailing
        // separator. For example, cities A (id 1) and B (id 2) give the text "A B" and the tag
        // "1,2". The tag is what submit sends. With a null or empty list the tag stays unset.
        if (meetCityList != null && !meetCityList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            StringBuilder cityIds = new StringBuilder();
            for (UserInfo.MeetCityListBean bean : meetCityList) {
                builder.append(bean.getCityName()).append(" ");
                cityIds.append(bean.getCityId()).append(",");

                Province.City city = new Province.City();
                city.setCode(bean.getCityId());
                city.setName(bean.getCityName());
                selectedCities.add(city);
            }

            builder.deleteCharAt(builder.length() - 1);
            cityIds.deleteCharAt(cityIds.length() - 1);

            mMeetCity.setText(builder.toString());
            mMeetCity.setTag(cityIds.toString());
        }

        // Age is shown only when it is positive. Otherwise the field stays empty and submit asks
        // the user to pick one.
        if(userInfo.getAge()>0){
            mAge.setText(String.valueOf(userInfo.getAge()));
        }


        if (gender == 1) {
            mHeight.setVisibility(View.VISIBLE);
            mWeight.setVisibility(View.VISIBLE);
            mLlAccount.setVisibility(View.VISIBLE);
            mWeChat.setVisibility(View.VISIBLE);
            mQq.setVisibility(View.VISIBLE);
            mWeChat.setText(userInfo.getWeixin());
            String qq = userInfo.getQq();
            // A QQ value of "0" is shown as an empty field.
            mQq.setText("0".equals(qq) ? "" : qq);

            // The height and weight pickers later cut the last two characters off these texts and
            // parse the rest. They therefore depend on a two-character unit suffix such as "CM" or
            // "KG".
            mHeight.setText(userInfo.getHeight());
            mWeight.setText(userInfo.getWeight());
        } else {
            mProfession.setVisibility(View.VISIBLE);
            mProfession.setText(userInfo.getProfession());
        }
        mIntroduction.setText(userInfo.getSignature());

        // The options come from the label string array, with the profile's tags preselected among
        // them.
        List<String> labels = userInfo.getTag();
        String[] dataSources = getResources().getStringArray(R.array.label);
        mLabelView.setDataWithSelection(dataSources, labels);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public final void submit() {
        String nickname = mNickName.getText().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.showBottomToast(getApplicationContext(), "输入昵称");
            return;
        }


        // Returns true when the nickname is rejected, and has already shown the given message in
        // that case.
        if (RichTextUtils.toastIfBlocked(this, nickname, "保存失败，昵称含有违规信息！")) {
            return;
        }

        String age = mAge.getText().trim();
        if (TextUtils.isEmpty(age)) {
            ToastHelper.showBottomToast(getApplicationContext(), "请选择年龄");
            return;
        }

        // The comma-joined id list set by bindUserInfo or the city picker. It is null if neither
        // has set it.
        String cityIds = (String)mMeetCity.getTag();

        String height = null;
        String weight = null;
        String weixin = null;
        String qq = null;

        String profession = null;

        // Gender 1 requires height, weight and at least one of WeChat or QQ, and leaves the meet
        // city optional. Other genders require a profession and a meet-city selection.
        if (gender == 1) {
            height = mHeight.getText().trim();
            weight = mWeight.getText().trim();
            if (TextUtils.isEmpty(height)) {
                ToastHelper.showBottomToast(getApplicationContext(), "请选择身高");
                return;
            }
            if (TextUtils.isEmpty(weight)) {
                ToastHelper.showBottomToast(getApplicationContext(), "请选择体重");
                return;
            }

            weixin = mWeChat.getText().trim();
            qq = mQq.getText().trim();

            if (TextUtils.isEmpty(weixin) && TextUtils.isEmpty(qq)) {
                ToastHelper.showBottomToast(getApplicationContext(), "请填写微信号或者QQ号");
                return;
            }
        } else {
            profession = mProfession.getText().toString();
            if (TextUtils.isEmpty(profession)) {
                ToastHelper.showToastRes(getApplicationContext(), R.string.edit_info_occupation_hint);
                return;
            }
            if (TextUtils.isEmpty(cityIds)) {
                ToastHelper.showBottomToast(getApplicationContext(), "请选择约会范围");
                return;
            }
        }

        List<String> labels = mLabelView.getSelectLabel();
        // At least two labels must be selected. Only the wording of the prompt depends on gender.
        if (labels.size() < 2) {
            String prompt = gender == 1 ? "请选择个性标签，至少选择2个" : "请选择你感兴趣的的标签，至少选择2个";
            ToastHelper.showBottomToast(getApplicationContext(), prompt);
            return;
        }

        String introduction = mIntroduction.getText().toString().trim();
        // The blocked-content check runs only for a non-empty introduction. An empty one is sent
        // as is.
        if (!TextUtils.isEmpty(introduction) && RichTextUtils.toastIfBlocked(this, introduction, "保存失败，个人签名含有违规信息！")) {
            return;
        }

        // fastjson turns the label list into a JSON array string, for example ["a","b"], before it
        // is sent.
        updateProfile(nickname, cityIds, age, profession, weixin, qq, height, weight, introduction, JSON.toJSONString(labels));
    }

    /**
     * Walks the groups in the map's key iteration order, and groupIndex counts the groups visited.
     * The first item equal to the current profession sets the selection. For example, a match at
     * the third item of the second group selects (1, 2). An empty field or no match leaves the
     * popup's default selection.
     */
    public final void selectCurrentProfession(Map<String, List<String>> list) {

        String currentProfession = mProfession.getText().trim();
        if (TextUtils.isEmpty(currentProfession)) {
            return;
        }
        int groupIndex = 0;
        for (String key : list.keySet()) {
            List<String> values = list.get(key);
            groupIndex++;
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).equals(currentProfession)) {
                    occupationPicker.setSelectedIndex(groupIndex - 1, i);
                    return;
                }
            }
        }
    }


    public final void updateProfile(String nickname,
                               String meetCityIds,
                               String age,
                               String profession,
                               String weixin,
                               String qq,
                               String height,
                               String weight,
                               String introduction,
                               String labels) {

        // The loading indicator is dismissed on the error path. On success the activity finishes
        // instead.
        showLoading((String)null);

        Disposable disposable =
                UserApi.getInstance()
                        .updateUser(avatarUrl,
                                blurAvatarUrl,
                                age,
                                nickname,
                                profession,
                                meetCityIds,
                                weixin,
                                qq,
                                height,
                                weight,
                                introduction,
                                labels,
                                originId,thumbnailId)
                        .subscribe(new UpdateProfileCallback(this), new ApiCallback("/v2/user/update") {
                            @Override
                            public void onError(ForestException error) {
                                dismissLoading();
                                String tips = error.getMessage();
                                ToastHelper.showBottomToast(
                                        App.getInstance(), TextUtils.isEmpty(tips) ? "修改资料失败" : tips);
                            }
                        });

        disposables.add(disposable);
    }

    /**
     * Static and weakly referenced, so a pending save request does not keep a finished activity
     * alive.
     */
    public static class UpdateProfileCallback implements ResponseCallback<RegisterBean> {

        public WeakReference<EditInfoActivity> activityRef;

        public UpdateProfileCallback(EditInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(RegisterBean response) {
            // The IM user data is updated even if the activity is gone. Local storage and the
            // result are written only while it still exists.
            ImHelper.handleUserInfo(response.getUserInfo());
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            EditInfoActivity activity = activityRef.get();
            DataRepository.getInstance().getUserStore().save(response.getUserInfo());

            Intent data = new Intent();
            // The response content goes back to the caller along with RESULT_OK, and then the
            // screen closes.
            data.putExtra("content", response.getContent());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    public final void showHeightPicker() {
        if (heightPicker != null) {
            if (!heightPicker.isShowing()) {
                heightPicker.show();
            }
            return;
        }
        List<String> data = new ArrayList<>();
        // Offers 140 to 230 (91 items), so index = height − 140. The default index 28 selects 168.
        for (int i = 140; i <= 230; i++) {
            data.add(String.valueOf(i));
        }
        heightPicker = new GenericWheelPopup<>(this, data);
        String currentHeight = mHeight.getText();
        if (TextUtils.isEmpty(currentHeight)) {
            heightPicker.setSelectedIndex(28);
        } else {
            // For example, "175CM" becomes "175", which gives index 35.
            currentHeight = currentHeight.substring(0, currentHeight.length() - 2);
            int height = Integer.parseInt(currentHeight);
            heightPicker.setSelectedIndex(height - 140);
        }
        heightPicker.setTitle("CM");
        heightPicker.setTip("选择身高");
        // The chosen value is stored with the "CM" suffix that the parse above expects.
        heightPicker.setConfirmListener((index, data1) -> mHeight.setText(data1 + "CM"));
        heightPicker.show();
    }

    public final void showWeightPicker() {
        if (weightPicker != null) {
            if (!weightPicker.isShowing()) {
                weightPicker.show();
            }
            return;
        }
        List<String> data = new ArrayList<>();
        // Offers 30 to 120, so index = weight − 30. The default index 20 selects 50, and "65KG"
        // gives index 35.
        for (int i = 30; i <= 120; i++) {
            data.add(String.valueOf(i));
        }
        weightPicker = new GenericWheelPopup<>(this, data);
        String currentWeight = mWeight.getText();
        if (TextUtils.isEmpty(currentWeight)) {
            weightPicker.setSelectedIndex(20);
        } else {
            currentWeight = currentWeight.substring(0, currentWeight.length() - 2);
            int weight = Integer.parseInt(currentWeight);
            weightPicker.setSelectedIndex(weight - 30);
        }
        weightPicker.setTitle("KG");
        weightPicker.setTip("选择体重");
        weightPicker.setConfirmListener((index, data1) -> mWeight.setText(data1 + "KG"));
        weightPicker.show();
    }


    public final void showAgePicker() {
        if (agePicker != null) {
            if (!agePicker.isShowing()) {
                agePicker.show();
            }
            return;
        }
        List<String> data = new ArrayList<>();
        // Offers 18 to 50, and the default index 4 selects 22. Age text has no unit suffix, so it
        // is parsed directly, with index = age − 18.
        for (int i = 18; i <= 50; i++) {
            data.add(String.valueOf(i));
        }
        agePicker = new GenericWheelPopup<>(this, data);
        String currentAge = mAge.getText();
        if (TextUtils.isEmpty(currentAge)) {
            agePicker.setSelectedIndex(4);
        } else {
            int age = Integer.parseInt(currentAge);
            agePicker.setSelectedIndex(age - 18);
        }
        agePicker.setTitle("岁");
        agePicker.setTip("选择年龄");
        agePicker.setConfirmListener((index, data1) -> mAge.setText(data1));
        agePicker.show();
    }


    public final void showMeetCityPicker() {
        if (provinceList == null) {
            provinceList = FileUtils.loadRegionList();
        }

        // A new picker fragment is made on every opening, seeded with the current selection.
        CityMultiSelectionPicker fragment = new CityMultiSelectionPicker(provinceList, selectedCities);
        fragment.setCallback(new CitySelectListener() {
            @Override
            public void onCitiesSelected(List<Province.City> list) {
                // A null or empty result is ignored, so the previous selection, text and tag stay
                // as they were.
                if (list == null || list.isEmpty()) {
                    return;
                }

                selectedCities = list;


                StringBuilder builder = new StringBuilder();
                StringBuilder cityIds = new StringBuilder();

                for (Province.City city : list) {
                    builder.append(city.getName()).append(" ");
                    cityIds.append(city.getCode()).append(",");
                }
                // Same joining as in bindUserInfo: the trailing space and comma are removed, and
                // the id list becomes the tag that submit reads.
                builder.deleteCharAt(builder.length() - 1);
                cityIds.deleteCharAt(cityIds.length() - 1);
                mMeetCity.setText(builder.toString());

                mMeetCity.setTag(cityIds.toString());

            }
        });
        fragment.show(getSupportFragmentManager(), CityMultiSelectionPicker.class.getSimpleName());
    }

    public final void showProfessionPicker() {
        if (occupationPicker != null) {
            if (!occupationPicker.isShowing()) {
                occupationPicker.show();
            }
            return;
        }
        // Each map key is a group in the first wheel, and its list fills the second wheel.
        Map<String, List<String>> data = AppInfo.getCategoryMap();
        TwoLevelPickerPopup popup = new TwoLevelPickerPopup(this);
        popup.setData(data);
        popup.setListener(data12 -> mProfession.setText(data12));
        occupationPicker = popup;

        occupationPicker.setTip("选择职业");

        // Preselection runs after setData and before show, and only on this first build.
        selectCurrentProfession(data);
        occupationPicker.show();
    }

    public final void hideKeyboard() {
        // The decor view's window token is used to hide the keyboard. If the window has no decor
        // view yet, nothing happens.
        View currentFocus = getWindow().peekDecorView();
        if (currentFocus == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        Analytics.trackEvent("个人详情页-编辑资料-返回",6108,params);
        handleBack();
    }

    public final void handleBack() {
        // Once the profile is loaded and its completeness flag is not 2, back opens a confirm
        // dialog whose cancel callback closes the screen. onConfirm does nothing. When no profile
        // has arrived, back closes the screen at once.
        if (userInfo != null && userInfo.getIsComplete() != 2) {
            if (outDialog == null) {
                outDialog = new EditInfoOutDialog(EditInfoActivity.this);
                outDialog.setCallback(new CancelListener() {
                    @Override
                    public void cancel() {
                        finish();
                    }

                    @Override
                    public void onConfirm(int action) {
                    }
                });

            }
            if (!outDialog.isShowing()) {
                outDialog.show();
            }
            return;
        }
        finish();
    }

    public final void openPictureSelector(){
        // Opens the gallery for exactly one image, cropped to a square and compressed. The result
        // arrives in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())// 图片加载引擎
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)// 主题样式配置
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .withAspectRatio(1, 1)// 裁剪比例
                .rotateEnabled(false)// 裁剪是否可旋转图片
                .cutOutQuality(100)// 裁剪输出质量
                .synOrAsy(true)
                .minimumCompressSize(100)// 压缩的最小文件大小
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CHOOSE_REQUEST result is handled. Other results go to the base
        // implementation alone.
        if(resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : result) {

                String path = null;
                // The compressed file is preferred over the original, but on Android Q and later
                // the path is replaced by getAndroidQToPath.
                if(media.isCompressed()){
                    path = media.getCompressPath();
                }else{
                    path = media.getPath();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = media.getAndroidQToPath();
                }
                // Each selected item shows the progress dialog and starts its own avatar upload.
                // Picker limits allow one item.
                showProgress();
                UploadManager.getInstance(new AvatarUploadCallback(EditInfoActivity.this))
                        .uploadFile(UploadFileType.AVATAR,path);
            }
        }
    }

    public final void bindTouchListeners() {

        // The three listeners only log an analytics event on ACTION_DOWN. They return false so the
        // edit text still handles the touch normally, with focus and cursor.
        mIntroduction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //统计
                    Analytics.trackEvent("个人详情编辑资料-个性签名", 6106, params);
                }
                return false;
            }
        });
        mWeChat.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //统计
                    Analytics.trackEvent("个人详情编辑资料-微信", 6113, params);
                }
                return false;
            }
        });
        mQq.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //统计
                    Analytics.trackEvent("个人详情编辑资料-QQ", 6112, params);
                }
                return false;
            }
        });
    }


    /**
     * Static with a weak reference for the same reason as UpdateProfileCallback. Both callbacks do
     * nothing once the activity is gone.
     */
    public static class AvatarUploadCallback implements UploadCallback {

        public WeakReference<EditInfoActivity> activityRef;

        public AvatarUploadCallback(EditInfoActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(List<OSSImageBean> result, int code) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            EditInfoActivity activity = activityRef.get();
            // A null or empty result counts as a failed upload: progress is dismissed and a
            // retry-later toast is shown.
            if(result == null || result.isEmpty()){
                activity.dismissProgress();
                ToastHelper.showBottomToast(App.getInstance(),"头像上传失败，晚点再试试");
                return;
            }


            OSSImageBean bean = result.get(0);

            // avatarUrl gets a "thumbnail/" prefix on the returned URL, while blurAvatarUrl keeps
            // the URL unchanged. Nothing reaches the server until the user saves.
            activity.avatarUrl = "thumbnail/"+bean.getUrl();
            activity.blurAvatarUrl = bean.getUrl();
            activity.originId = bean.getOriginId();
            activity.thumbnailId = bean.getThumbnailId();

            // The preview loads from the returned path, with the default avatar icon as
            // placeholder.
            Glide.with(App.getInstance()).load(result.get(0).getPath()).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).apply(new RequestOptions()).into(activity.mAvatar);

            activity.dismissProgress();

        }

        @Override
        public void onProgress(int progress) {

            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            EditInfoActivity activity = activityRef.get();
            UploadProgressDialog progressDialog = activity.progressDialog;
            // Progress is forwarded only while the inherited progress dialog is showing.
            if(progressDialog == null || !progressDialog.isShowing()) return;
            progressDialog.setProgress(progress);
        }
    }
}
