/*
 * Lets the logged-in user pick up to five labels for another user and submit them as an anonymous
 * appraisal. onCreate reads the target UserInfo and HomeInfo from the intent, fills the header,
 * then requests the labels the target has received and the system labels for the target's gender;
 * the callbacks render these into receiveTab and availableTab. Taps on available tabs and labels
 * from the custom-label dialog go through setAppraiseSelected, which keeps selectionStates,
 * selectedAppraises and selectedTab's children in step. The appraise button checks the login user
 * and appraiseStatus before posting selectedAppraises as JSON.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexboxLayout;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.HomeInfo;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.AddCustomAppraiseDialog;
import com.jalranor.yueke.widget.RoundAngleImageView;

import app.api.user.UserApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.AvatarOptions;
import app.util.Prefs;
import app.util.RichTextUtils;
import app.util.ScreenUtils2;
import app.util.StringUtils;
import app.util.ToastHelper;

import app.ui.VerifyDialogHelper;
import app.ui.RoundedCorners;
import net.ApiCallback;

import session.UserManager;

import launcher.Analytics;
public class AppraiseAddActivity extends BaseActivity {
    @BindView(R.id.available_tab)
    public FlexboxLayout availableTab;
    @BindView(R.id.btn_right)
    public TextView btnRight;
    @BindView(R.id.iv_avatar)
    public RoundAngleImageView ivAvatar;
    @BindView(R.id.iv_status)
    public ImageView ivStatus;
    @BindView(R.id.ll_receive_tab)
    public LinearLayout llReceiveTab;
    @BindView(R.id.iv_sex)
    public ImageView mIvSex;
    @BindView(R.id.tv_location)
    public TextView mTvLocation;
    @BindView(R.id.receive_tab)
    public FlexboxLayout receiveTab;
    @BindView(R.id.selected_tab)
    public FlexboxLayout selectedTab;
    @BindView(R.id.tv_add_custom_appraise)
    public TextView tvAddCustomAppraise;
    @BindView(R.id.tv_empty_receive_tab)
    public TextView tvEmptyReceiveTab;
    @BindView(R.id.tv_empty_selected_tab)
    public TextView tvEmptySelectedTab;
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_report)
    public TextView tvReport;
    @BindView(R.id.tv_selected_num)
    public TextView tvSelectedNum;
    @BindView(R.id.tv_total_num)
    public TextView tvTotalNum;
    @BindView(R.id.txt_title)
    public TextView txtTitle;
    /**
     * Copied from homeInfo in bindUserInfo: 0 lets the appraise button submit, 1 and 2 only show a
     * toast, and any other value makes the button do nothing.
     */
    public int appraiseStatus;
    /**
     * Labels shown in availableTab, in the same order; it becomes the system-label list itself,
     * and custom labels are inserted at index 0 to match their tabs.
     */
    public List<String> customAppraises;
    public HomeInfo homeInfo;
    public VerifyDialogHelper dialog;
    /**
     * Label text to whether its available tab is selected; every tab made by addAvailableTab
     * starts with an entry of false.
     */
    public Map<String, Boolean> selectionStates;
    /**
     * Selected labels in the order they were picked; this list is what gets submitted.
     */
    public List<String> selectedAppraises;
    public UserInfo user;
    /**
     * Looked up from the stored "uid" preference; the appraise button reads its gender and
     * verifyStatus.
     */
    public UserInfo loginUser;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request 23 that returns RESULT_OK re-reads the cached login user, so the next appraise
        // check sees the current record.
        if (23 == requestCode && resultCode == RESULT_OK) {
            long currentUid = Prefs.getLong2("uid", 0L);
            loginUser = UserManager.getInstance().getUserInfo(currentUid);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appraise_add_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Both extras are keyed by their class's simple name.
        user = intent.getParcelableExtra(UserInfo.class.getSimpleName());
        homeInfo = intent.getParcelableExtra(HomeInfo.class.getSimpleName());
        // If either extra is missing the screen closes without binding or loading anything.
        if (user == null || homeInfo == null) {
            finish();
        } else {
            bindUserInfo();
            loadReceivedAppraises();
            loadSystemLabels();
            updateSelectedCount();
        }
        long currentUid = Prefs.getLong2("uid", 0L);
        loginUser = UserManager.getInstance().getUserInfo(currentUid);
    }

    /**
     * Requests system labels for the target's gender; SystemLabelCallback turns them into
     * selectable tabs. This and loadReceivedAppraises share one loading dialog, so whichever
     * result arrives first dismisses it.
     */
    public final void loadSystemLabels() {
        showLoading("");
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().getSystemLabels(user.getGender()).subscribe(new SystemLabelCallback(this), new ApiCallback("/v2/user/system-label") {
            @Override
            public void onError(ForestException forestException) {
                ToastHelper.show(App.getInstance(), "获取评价系统标签失败");
                dismissLoading();
            }
        });
        // Registering the subscription lets BaseActivity.onDestroy cancel it if the screen closes
        // first.
        disposables.add(disposable);
    }

    /**
     * Requests the labels other users gave the target uid; ReceivedAppraiseCallback shows them as
     * display-only tabs.
     */
    public final void loadReceivedAppraises() {
        showLoading("");
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().getAppraiseList(user.getUid()).subscribe(new ReceivedAppraiseCallback(this), new ApiCallback("/v2/user/user-appraise-list") {
            @Override
            public void onError(ForestException forestException) {
                ToastHelper.show(App.getInstance(), "获取评价失败");
                dismissLoading();
            }
        });
        disposables.add(disposable);
    }

    /**
     * Receives clicks from the four views wired by AppraiseAddActivity_ViewBinding.
     */
    @OnClick({R.id.btn_back, R.id.tv_report, R.id.btn_appraise, R.id.tv_add_custom_appraise})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                return;
            case R.id.tv_add_custom_appraise:
                Analytics.trackEvent("个人详情-评价-添加自定义标签", 3103);
                // selectedTab's child count equals the number of selected labels, since each
                // selection adds one chip and each deselection removes one.
                if (selectedTab.getChildCount() == 5) {
                    ToastHelper.show(App.getInstance(), "最多可选择5个哦");
                    return;
                } else {
                    // The dialog calls back with the label the user typed.
                    new AddCustomAppraiseDialog(this, label -> {
                        Analytics.trackEvent("个人详情-评价-添加自定义标签-确定", 3104);
                        // A label already in customAppraises is never added twice: if it is not
                        // selected yet it is selected through its existing tab, found by tag; if
                        // it is, only a toast is shown.
                        if (customAppraises.contains(label)) {
                            if (!selectedAppraises.contains(label)) {
                                ToastHelper.show(App.getInstance(), "已存在该标签，已帮您选择");
                                setAppraiseSelected((TextView) availableTab.findViewWithTag(label).findViewById(R.id.tv_appraise), label, true);
                                return;
                            }
                            ToastHelper.show(App.getInstance(), "已存在该标签");
                            return;
                        } else if (RichTextUtils.toastIfBlocked(this, label, "添加失败，标签含有违规信息！")) {
                            return;
                        } else {
                            // The new label goes to the front of both the list and availableTab
                            // and is then selected at once; the five-label check was made before
                            // the dialog opened.
                            customAppraises.add(0, label);
                            addAvailableTab(0, label);
                            setAppraiseSelected((TextView) availableTab.findViewWithTag(label).findViewById(R.id.tv_appraise), label, true);
                            return;
                        }
                    }).show();
                    return;
                }
            case R.id.tv_report:
                Intent intent = new Intent(this, PersonalDetailReportActivity.class);
                // The target uid is passed to the report screen as an int.
                intent.putExtra("uid", (int) user.getUid());
                startActivity(intent);
                return;
            case R.id.btn_appraise:
                Analytics.trackEvent("个人详情-评价-匿名评价", 3102);
                // A login user with gender 1 and verifyStatus 0 gets the verification dialog
                // instead of submitting; the helper is created once and reused on later taps.
                if (loginUser.getGender() == 1 && loginUser.getVerifyStatus() == 0) {
                    if (dialog == null) {
                        dialog = new VerifyDialogHelper();
                    }
                    dialog.show(this, "认证提示", "认证你的真实性后，才能评价哦", 10);
                    return;
                } else if (appraiseStatus == 0) {
                    // Nothing is sent when no label is selected.
                    if (selectedAppraises.isEmpty()) {
                        ToastHelper.show(App.getInstance(), "请选一项进行评价");
                        return;
                    }
                    // Analytics gets the labels as a fastjson string, while the request body is
                    // built with Gson; for a List of strings both give a JSON array such as
                    // ["a","b"].
                    Map<String, Object> map = new HashMap<>();
                    map.put("content", JSON.toJSONString(selectedAppraises));
                    Analytics.trackEvent(this, "appraise_click_appraise", map);
                    // SubmitCallback handles the server reply; on error the exception's message is
                    // shown, or a generic failure text when that message is empty.
                    io.reactivex.disposables.Disposable disposable = UserApi.getInstance().addAppraise(user.getUid(), new com.google.gson.Gson().toJson(selectedAppraises)).subscribe(new SubmitCallback(), new ApiCallback("/v2/user/user-appraise") {
                        @Override
                        public void onError(ForestException forestException) {
                            ToastHelper.show(App.getInstance(), TextUtils.isEmpty(forestException.getMessage()) ? "评价失败" : forestException.getMessage());
                        }
                    });
                    disposables.add(disposable);
                    return;
                } else if (appraiseStatus == 1) {
                    ToastHelper.show(App.getInstance(), "你已评价");
                    return;
                } else if (appraiseStatus == 2) {
                    ToastHelper.show(App.getInstance(), "你还没约过Ta，无法评价");
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * An empty list shows the empty hint and makes the tab row INVISIBLE, so it keeps its space.
     * Otherwise each label is appended as a plain tab with no selector styling or click listener,
     * so received labels cannot be selected.
     */
    public final void showReceiveTabs(List<String> tagList) {
        if (tagList.isEmpty()) {
            tvEmptyReceiveTab.setVisibility(View.VISIBLE);
            llReceiveTab.setVisibility(View.INVISIBLE);
            return;
        }
        tvEmptyReceiveTab.setVisibility(View.INVISIBLE);
        llReceiveTab.setVisibility(View.VISIBLE);
        for (String appraise : tagList) {
            View tab = View.inflate(this, R.layout.appraise_add_item, null);
            ((TextView) tab.findViewById(R.id.tv_appraise)).setText(appraise);
            receiveTab.addView(tab);
        }
    }

    /**
     * Fills the header from user and creates the collections that addAvailableTab and
     * setAppraiseSelected use, so it must run before either callback delivers labels. Gender 0
     * gets the male icon and either the VIP icon or no status icon; any other gender gets the
     * verified or unverified icon and leaves mIvSex as the layout set it.
     */
    public final void bindUserInfo() {
        txtTitle.setText("评价");
        com.bumptech.glide.Glide.with(App.getInstance()).asBitmap().load(user.getAvatar()).apply(AvatarOptions.getDefaultAvatarOptions()).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(4))).into(ivAvatar);
        // The view's 4dp corners match the RoundedCorners(4) transform applied to the bitmap.
        ivAvatar.setTopRightRadius(ScreenUtils2.dpToPx(4.0f)).setTopLeftRadius(ScreenUtils2.dpToPx(4.0f)).setBottomRightRadius(ScreenUtils2.dpToPx(4.0f)).setBottomLeftRadius(ScreenUtils2.dpToPx(4.0f));
        tvName.setText(StringUtils.removeNewlines(user.getNickname()));
        if (user.getGender() == 0) {
            if (user.getIsVip() == 1) {
                ivStatus.setImageResource(R.mipmap.home_icon_vip);
            } else {
                ivStatus.setVisibility(View.GONE);
            }
            mIvSex.setImageResource(R.mipmap.home_icon_man);
        } else {
            if (user.getVerifyStatus() == 0) {
                ivStatus.setImageResource(R.mipmap.icon_unverify);
            } else {
                ivStatus.setImageResource(R.mipmap.home_icon_verify);
            }
        }
        // A non-empty UserApi.loginCity takes precedence over the user's own login city; if both
        // are empty the location shows "未知".
        String address = TextUtils.isEmpty(UserApi.loginCity) ? user.getLoginCityNmae() : UserApi.loginCity;
        // For example, age 25 and profession "X" give "25岁丨X".
        String info = String.format(Locale.CHINESE, "%d岁丨%s", Integer.valueOf(user.getAge()), user.getProfession());
        tvInfo.setText(info);
        mTvLocation.setText(TextUtils.isEmpty(address) ? "未知" : address);
        appraiseStatus = homeInfo.getAppraiseStatus();
        customAppraises = new ArrayList<>();
        selectionStates = new HashMap<>();
        selectedAppraises = new ArrayList<>();
    }

    /**
     * Keeps the server's list object, not a copy, and appends one available tab per label.
     */
    public final void setCustomAppraises(List<String> customList) {
        customAppraises = customList;
        for (String appraise : customList) {
            // An index of -1 makes addView append at the end.
            addAvailableTab(-1, appraise);
        }
    }

    /**
     * num is the child index in availableTab. A label is identified by its text: it is the tab's
     * tag, found later by findViewWithTag, and the key in selectionStates.
     */
    public final void addAvailableTab(int num, String title) {
        selectionStates.put(title, false);
        View tab = View.inflate(this, R.layout.appraise_add_item, null);
        TextView appraise = tab.findViewById(R.id.tv_appraise);
        appraise.setText(title);
        appraise.setTextColor(getResources().getColorStateList(R.color.selector_appraise_item_text));
        appraise.setBackgroundResource(R.drawable.selector_appraise_item_bg);
        tab.setTag(title);
        tab.setOnClickListener(v -> {
            // The state is read at click time, so changes made by a selected chip or the
            // custom-label dialog are seen here.
            Boolean checked = selectionStates.get(title);
            if (checked != null) {
                // Only selecting is blocked at five; deselecting is always allowed.
                if (!checked && selectedTab.getChildCount() == 5) {
                    ToastHelper.show(App.getInstance(), "最多可选择5个哦");
                } else {
                    setAppraiseSelected(appraise, title, !checked);
                }
            }
        });
        availableTab.addView(tab, num);
    }

    /**
     * Sets the state in selectionStates and the available tab's selected flag, which drives its
     * selector colors and background. Selecting appends a chip with a delete icon to selectedTab
     * and the label to selectedAppraises; deselecting removes the chip found by tag and the list
     * entry.
     */
    public final void setAppraiseSelected(TextView view, String tag, boolean z) {
        selectionStates.put(tag, z);
        view.setSelected(z);
        // For example, with two labels selected, selecting a third adds the third chip and list
        // entry, and the count then reads 3.
        if (z) {
            View tab = View.inflate(this, R.layout.appraise_add_item, null);
            ((TextView) tab.findViewById(R.id.tv_appraise)).setText(tag);
            ((ImageView) tab.findViewById(R.id.tv_delete_appraise)).setVisibility(View.VISIBLE);
            tab.setTag(tag);
            // Tapping a selected tab removes it and deselects its source tab
            tab.setOnClickListener(v -> {
                selectionStates.put(tag, false);
                availableTab.findViewWithTag(tag).findViewById(R.id.tv_appraise).setSelected(false);
                selectedTab.removeView(v);
                selectedAppraises.remove(tag);
                updateSelectedCount();
            });
            selectedTab.addView(tab);
            selectedAppraises.add(tag);
        } else {
            // The chip is found by the same tag that was set when it was added.
            selectedTab.removeView(selectedTab.findViewWithTag(tag));
            selectedAppraises.remove(tag);
        }
        updateSelectedCount();
    }

    /**
     * The count is taken from selectedTab's children; at zero the empty hint replaces the layout,
     * which stays INVISIBLE and keeps its space.
     */
    public final void updateSelectedCount() {
        tvSelectedNum.setText(String.valueOf(selectedTab.getChildCount()));
        if (selectedTab.getChildCount() == 0) {
            tvEmptySelectedTab.setVisibility(View.VISIBLE);
            selectedTab.setVisibility(View.INVISIBLE);
            return;
        }
        tvEmptySelectedTab.setVisibility(View.INVISIBLE);
        selectedTab.setVisibility(View.VISIBLE);
    }

    /**
     * An inner class so it can call setResult and finish. A ret of 0 returns RESULT_OK to the
     * caller and closes the screen; any other ret shows the server's message and stays open.
     */
    public class SubmitCallback implements io.reactivex.functions.Consumer<ResultObject> {
        public SubmitCallback() {
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (resultObject.getRet() == 0) {
                ToastHelper.show(App.getInstance(), "评价成功");
                setResult(RESULT_OK);
                finish();
                return;
            }
            ToastHelper.show(App.getInstance(), resultObject.getMsg());
        }
    }

    /**
     * Static and holding only a weak reference, so a pending request does not keep a closed
     * activity reachable; if the activity is gone the result is dropped.
     */
    public static class ReceivedAppraiseCallback implements io.reactivex.functions.Consumer<List<String>> {
        public WeakReference<AppraiseAddActivity> activityRef;

        public ReceivedAppraiseCallback(AppraiseAddActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<String> tagList) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissLoading();
                activityRef.get().showReceiveTabs(tagList);
            }
        }
    }

    /**
     * Same weak-reference pattern as ReceivedAppraiseCallback, but the labels become selectable
     * tabs through setCustomAppraises.
     */
    public static class SystemLabelCallback implements io.reactivex.functions.Consumer<List<String>> {
        public WeakReference<AppraiseAddActivity> activityRef;

        public SystemLabelCallback(AppraiseAddActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<String> tagList) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissLoading();
                activityRef.get().setCustomAppraises(tagList);
            }
        }
    }
}
