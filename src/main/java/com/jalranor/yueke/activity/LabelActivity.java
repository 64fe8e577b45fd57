/*
 * Lets a user pick interest labels during registration, keeps the picks for each user in
 * preferences and submits them to finish the profile. onCreate restores any saved picks into the
 * LabelView. The accomplish button sends the selection as a JSON array once at least two labels
 * are chosen, and a successful reply moves on to MainActivity through RegisterCallback. A back
 * press never leaves directly: it opens an exit dialog, and confirming it saves the picks, clears
 * the login and returns to LoginActivity.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.LabelView;
import com.jalranor.yueke.widget.MainDialog;

import app.api.user.UserApi;

import app.util.Prefs;
import app.util.ToastHelper;

import net.ApiCallback;

import listener.OnLabelSelectListener;
import listener.CancelListener;

import io.reactivex.functions.Consumer;

import launcher.Analytics;

import app.im.ImHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LabelActivity extends BaseActivity {
    @BindView(R.id.labelView)
    public LabelView mLabelView;
    @BindView(R.id.tv_labelContent)
    public TextView mTvLabelContent;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    /**
     * Read from preferences under "uid", and 0 when absent. It is part of the preference key for
     * saved labels, so it must be set before loadSavedLabels runs.
     */
    public long userId;

    //性别
    public int gender;

    /**
     * Built on the first back press and reused afterwards.
     */
    public MainDialog exitDialog;

    /**
     * Labels restored from preferences and used only to preselect items in the LabelView; the live
     * selection always comes from mLabelView.getSelectLabel().
     */
    public List<String> labels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = Prefs.getLong2("uid", 0L);
        setContentView(R.layout.activity_label);
        ButterKnife.bind(this);
        // Runs after userId is set because the key includes it, and before setDataWithSelection so
        // the restored labels show as selected.
        loadSavedLabels();
        mTxtTitle.setText(R.string.label_title);
        // Without the extra, gender is 0, which switches the hint text below; any other value
        // keeps the layout's text.
        gender = getIntent().getIntExtra("gender", 0);
        if (gender == 0) {
            mTvLabelContent.setText(R.string.label_select_man);
        }
        String[] leftData = getResources().getStringArray(R.array.label);
        mLabelView.setDataWithSelection(leftData,labels);
        Analytics.trackEvent("注册完善资料页2", 1521);

        mLabelView.setOnSelectListener(new OnLabelSelectListener() {
            @Override
            public void onSelect(boolean selected, String label) {
                // Only selections are reported; deselecting a label sends nothing.
                if (selected) {
                    TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
                    params.put("tag", label);
                    Analytics.trackEvent("注册完善资料页2-标签", 1522, params);
                }
            }
        });
    }

    public final void loadSavedLabels() {
        // The key is "saveLabel" plus the user id, e.g. "saveLabel42" for uid 42, and the value is
        // a JSON array of label strings. An empty or missing value leaves labels empty.
        String savedLabels = Prefs.getString2("saveLabel" + userId );
        if (!TextUtils.isEmpty(savedLabels)) {
            List<String> labelList = JSON.parseArray(savedLabels, String.class);
            if (labelList != null) {
                labels.addAll(labelList);
            }
        }

    }

    public final void saveLabelsToPreferences() {
        // Stores the current selection, not the restored list, so labels deselected since launch
        // are dropped from the saved copy.
        Prefs.putString2("saveLabel" + userId, JSON.toJSONString(mLabelView.getSelectLabel()));
    }

    /**
     * The selection goes to preferences, not into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存当前选择的标签
        saveLabelsToPreferences();
        super.onSaveInstanceState(outState);
    }
    @OnClick({R.id.iv_back, R.id.bt_accomplish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.bt_accomplish:
                confirmLabels();
                break;

            default:
                break;
        }
    }
    public final void confirmLabels() {
        Analytics.trackEvent("注册完善资料页2-确定", 1523);
        List<String> selectIds = mLabelView.getSelectLabel();
        // Fewer than two selections, including none, stop here with a hint toast and no request.
        if (selectIds.size() < 2) {
            ToastHelper.showToastRes(this, R.string.label_select_hint);
            return;
        }
        // The list is sent as one JSON string, e.g. ["a","b"], under the "tag" parameter.
        String topicStr = JSON.toJSONString(selectIds);
        submitLabels(topicStr);
    }

    public final void submitLabels(String topicStr) {
        // The indicator is dismissed in the error handler below.
        showLoading(null);
        TreeMap<String, Object> params =  new TreeMap<>(String::compareTo);
        params.put("tag", topicStr);

        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().completeRegister(params)
                .subscribe(new RegisterCallback(this), new ApiCallback("/v2/user/complete") {
                    @Override
                    public void onError(ForestException e) {
                        dismissLoading();
                        String msg = e.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            msg = "完善资料失败";
                        }
                        ToastHelper.showBottomToast(App.getInstance(), msg);
                    }

                });
        // Added to the inherited disposables container along with the activity's other
        // subscriptions.
        disposables.add(disposable);
    }

    @Override
    public void onBackPressed() {
        Analytics.trackEvent("注册完善资料页2-返回", 1524);
        showExitDialog();
    }

    public final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new MainDialog(LabelActivity.this);
            exitDialog.setTitleText(getString(R.string.choose_gender_back_title));
            exitDialog.setMessage(getString(R.string.choose_gender_back_content));

            exitDialog.setListener(new CancelListener() {

                @Override
                public void cancel() {
                }

                @Override
                public void onConfirm(int which) {
                    // Labels are saved before the login info is cleared; the key uses the userId
                    // already held in the field.
                    saveLabels(LabelActivity.this);
                    Analytics.trackEvent("注册完善资料页2-返回-确认退出", 1525);
                    Prefs.clearLoginInfo();
                    startActivity(new Intent(LabelActivity.this, LoginActivity.class));
                    finish();
                }

            });

        }
        // A second back press while the dialog is open does nothing.
        if (exitDialog.isShowing()) {

            return;
        }
        exitDialog.show();
    }

    public static void saveLabels(LabelActivity activity) {
        activity.saveLabelsToPreferences();
    }

    public static class RegisterCallback implements Consumer<UserInfo> {
        /**
         * Weak, so the pending request does not hold the activity. If the activity is gone when
         * the reply arrives, only the IM step runs.
         */
        public WeakReference<LabelActivity> activityRef;

        public RegisterCallback(LabelActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(UserInfo info) {
            // Runs whether or not the activity still exists.
            ImHelper.handleUserInfo(info);
            if (null != activityRef && activityRef.get() != null) {
                LabelActivity activity = activityRef.get();
                Intent intent = new Intent(activity, MainActivity.class);
                // The registration flag is written only when the activity is still reachable.
                Prefs.putInt2("isRegister", 1);
                activity.startActivity(intent);
                App.finishOthers(activity, MainActivity.class);
            }
        }

    }
}
