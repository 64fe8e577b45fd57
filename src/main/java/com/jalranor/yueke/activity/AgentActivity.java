/*
 * Agent application screen: it loads the user's contribution numbers, shows the phone binding
 * state, and submits an application once the task goal is met. loadContribution stores the result
 * in contribution, and the details and submit actions read that field, so both treat it as missing
 * until the request succeeds. Submit checks that total has reached grade, validates the three
 * input fields, then sends the request, and a successful response opens the success dialog. The
 * static callback classes hold the activity weakly, and both subscriptions go into disposables.
 */
package com.jalranor.yueke.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.respond.ContributionBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.EditItemView;
import com.jalranor.yueke.widget.HeadZoomScrollView;

import app.api.user.UserApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import app.util.ScreenUtils2;
import app.util.Prefs;
import app.util.ToastHelper;

import app.ui.LoadingDialog;
import io.reactivex.functions.Consumer;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import session.UserManager;

public class AgentActivity extends BaseActivity {

    /**
     * Request code for BindPhoneActivity; onActivityResult checks it to refresh the binding state
     * after a successful bind.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 0x41;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.scroller)
    public HeadZoomScrollView mScroller;
    @BindView(R.id.head_photo)
    public ImageView mHeadPhoto;
    @BindView(R.id.tv_total)
    public TextView mTvTotal;
    @BindView(R.id.tv_fraction)
    public TextView mTvFraction;
    @BindView(R.id.tv_phone)
    public TextView mTvPhone;
    @BindView(R.id.btn_bind)
    public TextView mBtnBind;
    @BindView(R.id.layout_your_phone)
    public EditItemView mLayoutYourPhone;
    @BindView(R.id.layout_your_name)
    public EditItemView mLayoutYourName;
    @BindView(R.id.layout_apply_info)
    public EditItemView mLayoutApplyInfo;

    /**
     * Stays null until the contribution request succeeds; the details and submit actions check for
     * null before using it.
     */
    public ContributionBean contribution;
    /**
     * Built on first use in showApplySuccessDialog and then reused for later successful
     * submissions.
     */
    public Dialog applySuccessDialog;

    public LoadingDialog loadingDialog2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                    .keyboardEnable(true)
                    .fitsSystemWindows(false)
                    .keyboardMode(3)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .navigationBarEnable(false)
                    .init();
        setContentView(R.layout.activity_agent);
        ButterKnife.bind(this);
        // The header photo is the view that the scroll container zooms on over-scroll.
        mScroller.setZoomView(mHeadPhoto);
        // The contribution request runs in the background, while refreshBindState fills the phone
        // row right away from locally stored user data.
        loadContribution();
        refreshBindState();
    }

    @OnClick({R.id.btn_back, R.id.btn_bind, R.id.tv_performance_details,
            R.id.submit, R.id.tv_total,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_total:
                showLoadingDialog();
                break;
            case R.id.btn_bind: {
                Intent intent = new Intent(this, BindPhoneActivity.class);
                startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                break;
            }
            case R.id.tv_performance_details:
                if (contribution == null) {
                    ToastHelper.showBottomToast(App.getInstance(), "没有详情信息");
                    return;
                }
                Intent intent = new Intent(this, PerformanceDetailsActivity.class);
                // The details are copied into an ArrayList because putParcelableArrayListExtra
                // takes that type; each element must be Parcelable.
                ArrayList details = new ArrayList<>(contribution.getList().size());
                details.addAll(contribution.getList());
                intent.putParcelableArrayListExtra("details", details);
                startActivity(intent);
                break;
            case R.id.submit:
                // Submitting requires total to have reached grade; for example, total 8 and grade
                // 10 shows the unfinished-task toast and stops.
                if (contribution == null || contribution.getTotal() < contribution.getGrade()) {
                    ToastHelper.showBottomToast(App.getInstance(), "任务未完成");
                    return;
                }
                String yourPhone = mLayoutYourPhone.getText();
                String yourName = mLayoutYourName.getText();
                String applyInfo = mLayoutApplyInfo.getText();
                if (validateApplyInfo(yourPhone, yourName, applyInfo)) {
                    submitApply(yourPhone, yourName, applyInfo);
                }
                break;
            default:
        }
    }

    // 校验用户输入
    // 返回true：校验成功；
    // 返回false：校验失败
    public final boolean validateApplyInfo(String phone, String name, String info) {
        // Checks run in order and stop at the first failure, so at most one toast is shown per
        // submit.
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showBottomToast(getApplicationContext(), "联系方式不能为空");
            return false;
        } else {
            // matches() needs the whole input to fit: a 1 followed by exactly ten digits, eleven
            // digits in all, so 10000000000 passes and any spaces, a prefix or a twelfth digit
            // fail.
            Pattern phoneRegex = Pattern.compile("1[\\d]{10}");
            if (!phoneRegex.matcher(phone).matches()) {
                ToastHelper.showBottomToast(getApplicationContext(), "请填写正确的手机号");
                return false;
            }
        }
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showBottomToast(getApplicationContext(), "姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(info)) {
            ToastHelper.showBottomToast(getApplicationContext(), "申请信息不能为空");
            return false;
        }
        return true;
    }

    public final void submitApply(String yourPhone, String yourName, String applyInfo) {
        // The subscription goes to disposables together with the other requests of this
        // screen.
        Disposable disposable = UserApi.getInstance()
                .submitAgent(yourPhone, yourName, applyInfo)
                .subscribe(new ApplyResultCallback(this),
                        new ApiCallback("/v2/code/agent") {
                            @Override
                            public void onError(ForestException e) {
                                String message = e.getMessage();
                                ToastHelper.showBottomToast(App.getInstance(),
                                        TextUtils.isEmpty(message) ? "申请失败，请重试" : message);
                            }
                        });
        disposables.add(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_BIND_PHONE:
                // The bind row is refreshed only when the bind screen reports RESULT_OK; a
                // cancelled bind leaves it unchanged.
                if (resultCode == Activity.RESULT_OK) refreshBindState();
                break;
            default:
        }
    }

    public final void loadContribution() {
        Disposable disposable = UserApi.getInstance()
                .getContribution()
                .subscribe(new ContributionCallback(this),
                        new ApiCallback("/v2/code/contribution") {
                            @Override
                            public void onError(ForestException e) {
                                String message = e.getMessage();
                                ToastHelper.showBottomToast(App.getInstance(),
                                        TextUtils.isEmpty(message) ? "获取代理信息失败" : message);
                            }
                        });
        disposables.add(disposable);
    }

    public final void refreshBindState() {
        // Looks up the current user by the uid stored in preferences, defaulting to 0; a non-empty
        // account counts as a bound phone number.
        String account = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0)).getAccount();
        boolean bind = !TextUtils.isEmpty(account);
        if (bind) {
            mTvPhone.setText(String.format("绑定手机号%s", account));
            // When a number is bound, the button is disabled and reads as done, so the bind screen
            // cannot be opened again.
            mBtnBind.setEnabled(false);
            mBtnBind.setText("完成");
        } else {
            mTvPhone.setText("绑定手机号");
            mBtnBind.setEnabled(true);
            mBtnBind.setText("去绑定");
        }
    }

    /**
     * Holds the activity through a WeakReference, so a pending request does not keep a closed
     * screen alive; the result is dropped if the activity is gone.
     */
    public static class ContributionCallback implements Consumer<ContributionBean> {
        public WeakReference<AgentActivity> activityRef;

        public ContributionCallback(AgentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ContributionBean result) {
            if (activityRef == null || activityRef.get() == null) return;
            AgentActivity activity = activityRef.get();
            activity.contribution = result;
            activity.mTvTotal.setText(String.format(Locale.CHINESE, "业绩达到%d", result.getGrade()));
            // Shows the total in a highlight color next to the grade; for example, total 3 and
            // grade 10 gives a colored 3 followed by /10.
            String fraction = String.format(Locale.CHINESE, "<font color=\"#FFC821\">%d</font>/%d",
                    result.getTotal(),
                    result.getGrade());
            activity.mTvFraction.setText(Html.fromHtml(fraction));
        }
    }

    /**
     * The response content is ignored; any successful emission opens the success dialog if the
     * activity still exists.
     */
    public static class ApplyResultCallback implements Consumer<ResultObject> {
        public WeakReference<AgentActivity> activityRef;

        public ApplyResultCallback(AgentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject result) {
            if (activityRef == null || activityRef.get() == null) return;
            activityRef.get().showApplySuccessDialog();
        }
    }

    public final void showApplySuccessDialog() {
        // The dialog is built only once; if the window is null, this call returns without showing
        // it, but the dialog is kept, so a later call skips setup and shows it.
        if (applySuccessDialog == null) {
            applySuccessDialog = new Dialog(this, R.style.CommonDialogTheme);
            View dialogView = View.inflate(this, R.layout.dialog_agent_apply_success, null);
            View confirm = dialogView.findViewById(R.id.confirm);
            confirm.setOnClickListener(v -> applySuccessDialog.dismiss());
            applySuccessDialog.setContentView(dialogView);
            Window window = applySuccessDialog.getWindow();
            if (window == null) return;
            WindowManager.LayoutParams params = window.getAttributes();
            // The width leaves a 56sp margin on each side; for example, on a 1080 px screen where
            // 56sp is 168 px, the width is 1080 - 336 = 744 px.
            params.width = ScreenUtils2.getScreenWidth() - ScreenUtils2.spToPx(56.0F) * 2;
            params.height = (int) getResources().getDimension(R.dimen.dialog_agent_apply_success);
            window.setAttributes(params);
        }
        // The isShowing check prevents a second show call when the dialog is already visible.
        if (!applySuccessDialog.isShowing()) applySuccessDialog.show();
    }

    public final void showLoadingDialog() {
        // Created lazily and reused, so repeated taps on the total show the same dialog at most
        // once at a time.
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(this);
        }
        if (!loadingDialog2.isShowing()) loadingDialog2.show();
    }
}
