/*
 * Lists appointment posts page by page, with pull-to-refresh and load-more, and offers a menu for
 * publishing a new appointment or a dynamic post. Pages come from UserApi and go through
 * AppointmentListCallback into showAppointments. That method replaces the items on page 1 and
 * appends them on later pages, so pageNo is state shared by onRefresh, onLoadMore, the error path
 * and the callbacks. Opening an item records selectedId and selectedIndex, which onActivityResult
 * later uses to drop that row or re-fetch it through loadDetail. The publish menu opens only after
 * checkAccount succeeds, and every subscription made here is added to disposables.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.emoji.ScreenUtil;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.AppointmentInfo;
import com.jalranor.yueke.bean.AppointmentTypeBean;
import com.jalranor.yueke.bean.respond.CheckAccountBean;
import com.jalranor.yueke.bean.respond.CheckPublishBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.PublishAppointmentDialog;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.adapter.AppointmentAdapter;
import launcher.Analytics;
import app.api.user.UserApi;
import common.AppStatus;
import common.ClickUtils;
import app.ui.PublishMenuPopup;
import app.util.Prefs;
import app.util.ToastHelper;

import net.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Implements the list's pull listener, so prlAppointmentList calls onRefresh and onLoadMore on
 * this activity.
 */
public class MyAppointmentActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.btn_right)
    TextView btnRight;

    @BindView(R.id.ll_appointment_nodatas)
    LinearLayout llAppointmentNodatas;

    @BindView(R.id.prl_appointment_list)
    PullLoadMoreRecyclerView prlAppointmentList;

    @BindView(R.id.ll_appointment_list)
    LinearLayout llAppointmentList;

    @BindView(R.id.iv_image)
    ImageView ivImage;

    PublishMenuPopup publishPopup;
    PublishAppointmentDialog publishDialog;
    /**
     * Last requested page, 1-based. onLoadMore raises it, resetPage sets it back to 1, and a
     * failed later page lowers it again.
     */
    int pageNo = 1;
    /**
     * Position in appointments of the item last opened. It stays -1 until an item is clicked.
     */
    int selectedIndex = -1;
    List<AppointmentInfo> appointments = new ArrayList<>();
    MainDialog tipDialog;

    RecyclerView recyclerView;

    AppointmentAdapter adapter;
    /**
     * Plaza id of the item last opened; loadDetail fetches it when the detail screen returns
     * without RESULT_OK.
     */
    int selectedId;

    @Override
    public void initStatusBar() {
        // Content fits inside the system bars, the status bar gets a fixed colour with light text,
        // and the navigation bar is left unstyled.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .statusBarColor(R.color.purple_253053)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the detail screen opened from a list item. RESULT_OK means the post
        // was deleted there, so its row is removed. On any other return, only that item is
        // re-fetched, using selectedId and selectedIndex.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                adapter.remove(selectedIndex);
            } else {
                loadDetail();
            }
        }
        // Checked for any request code, so a publish screen started with 1001 that returns 0x01 or
        // 0x02 also reloads the list from page 1.
        if (resultCode == 0x01 || resultCode == 0x02) {
            onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and views are bound before super.onCreate, so the bound fields are
        // already set while the base class's onCreate runs.
        setContentView(R.layout.activity_myappointment);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        txtTitle.setText(R.string.my_appointments);
        btnRight.setText(R.string.i_want_appointments);

        loadAppointments(pageNo);
        initList();
        initPublishViews();
        // Checks the account without opening the popup; this only refreshes
        // AppStatus.accountRestricted, or shows the restriction dialog.
        checkAccount(false);
    }

    @OnClick({R.id.iv_image, R.id.btn_right})
    public void onViewClicked(View view) {
        // Repeat taps on the same view id within the fast-click window are ignored.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_image:
                finish();
                break;
            case R.id.btn_right:
                // The publish menu is shown only from the success callback of this check.
                checkAccount(true);
                break;
            default:
                break;
        }
    }

    /**
     * 拉取数据
     */
    private void loadAppointments(int pageNum) {
        // The callback records pageNo when it is created. Every caller passes pageNo itself, so
        // that value equals pageNum.
        Disposable disposable = UserApi.getInstance().getPlazaAllList(pageNum)
                .subscribe(new AppointmentListCallback(), new ApiCallback("/v2/user/plaza-all-list") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(MyAppointmentActivity.this, e.getMessage());
                        // A failed later page gives back its increment so that the next load-more
                        // asks for the same page again. This only happens if no refresh has reset
                        // pageNo meanwhile. Example: onLoadMore moves pageNo from 2 to 3, page 3
                        // fails, pageNo returns to 2, and the next onLoadMore requests 3 again.
                        if (pageNum > 1 && pageNo == pageNum) {
                            pageNo--;
                        }
                        // The loading indicator is stopped 1.5 seconds after the error toast.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                prlAppointmentList.setPullLoadMoreCompleted();
                            }
                        }, 1500L);
                    }
                });
        disposables.add(disposable);
    }

    public class AppointmentListCallback implements Consumer<List<AppointmentInfo>> {
        /**
         * Page that was current when this callback was built; accept compares it with pageNo.
         */
        final int page = pageNo;

        @Override
        public void accept(List<AppointmentInfo> appointmentInfos) throws Exception {
            // An answer for a page that a refresh has since reset is dropped.
            if (page != pageNo) {
                return;
            }
            // A null or empty response becomes an empty list, so showAppointments takes its empty
            // branch.
            List<AppointmentInfo> appointlist = new ArrayList<>();
            if (appointmentInfos != null && appointmentInfos.size() > 0) {
                for (AppointmentInfo info : appointmentInfos) {
                    // Every listed item gets type 1; AppointmentDetailCallback copies this type
                    // onto a re-fetched item.
                    info.setType(1);
                }
                appointlist.addAll(appointmentInfos);
            }
            showAppointments(appointlist);
        }
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        loadAppointments(pageNo);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes showAppointments replace the items, and callbacks still
        // pending for higher pages are dropped.
        resetPage();
        loadAppointments(pageNo);
    }

    /**
     * 检测发布权限
     *
     * @param popShow 检测成功后是否打开popwindow
     */
    private void checkAccount(final boolean popShow) {
        // The uid comes from Prefs and is 0 when none is stored.
        Disposable disposable = UserApi.getInstance().checkAccountStatus("/v2/plaza/check-account", Prefs.getLong2("uid", 0L))
                .subscribe(new Consumer<CheckAccountBean>() {
                    @Override
                    public void accept(CheckAccountBean checkAccountBean) throws Exception {
                        if (popShow) {
                            // Anchors the menu at the top end of the screen, 75 dp down.
                            publishPopup.showAtLocation(btnRight, Gravity.TOP | Gravity.END, 0, ScreenUtil.dip2px(75.0F));
                        }
                        AppStatus.accountRestricted = false;
                    }
                }, new ApiCallback("/v2/plaza/check-account") {
                    @Override
                    public void onError(ForestException e) {
                        String errorMsg = e.getMessage();
                        // Error 13021 marks the account as restricted and stores the message in
                        // AppStatus for use elsewhere. Other errors show a toast only when they
                        // have a message.
                        if (e.getErrorCode() == 13021) {
                            showTipDialog(errorMsg);
                            AppStatus.accountRestricted = true;
                            AppStatus.restrictedMessage = errorMsg;
                        } else if (!TextUtils.isEmpty(errorMsg)) {
                            ToastHelper.showBottomToast(MyAppointmentActivity.this, errorMsg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    private void showTipDialog(String msg) {
        // The message is set only when the dialog is first created; later calls show that first
        // message again.
        if (tipDialog == null) {
            tipDialog = new MainDialog(this);
            tipDialog.setMessage(msg);
        }

        if(tipDialog.isShowing()){
            return;
        }

        tipDialog.show();
    }

    private void initPublishViews() {
        publishDialog = new PublishAppointmentDialog(this);
        // Picking a type in the dialog starts the publish-permission check for that type.
        publishDialog.setOnTypeSelectedListener(bean -> {
            checkPublishAndOpen(bean);
        });
        publishPopup = new PublishMenuPopup(this);
        publishPopup.setItemClickListener(v -> {
            // The appointment item opens the type dialog. Any other item goes to dynamic
            // publishing; both send the same event, and the dynamic one adds the extra argument 1.
            if (v.getId() == R.id.tv_appointment) {
                Analytics.trackEvent("点击发布约会", 18);
                publishDialog.show();
            } else {
                Analytics.trackEvent("点击发布约会", 18, 1);
                requestDynamicPublish();
            }
            publishPopup.dismiss();
        });
    }


    /**
     * 请求检测状态
     */
    private void checkPublishAndOpen(AppointmentTypeBean typeBean) {
        // Status 1 allows publishing at the returned fee and closes the dialog. Any other status
        // shows the server message, or a default text, and leaves the dialog open. If the request
        // itself fails, the publish screen opens with fee 0.
        Disposable disposable = UserApi.getInstance().getUserPublish(0)
                .subscribe(new Consumer<CheckPublishBean>() {
                    @Override
                    public void accept(CheckPublishBean checkPublishBean) {
                        if (checkPublishBean.getPublishStatus() == 1) {
                            openPublishActivity(typeBean, checkPublishBean.getFee());
                            publishDialog.dismiss();
                        } else {
                            String msg = checkPublishBean.getMsg();
                            ToastHelper.showBottomToast(MyAppointmentActivity.this, TextUtils.isEmpty(msg) ? "您还有未结束的约会" : msg);
                        }
                    }
                }, new ApiCallback("/v2/plaza/user-publish") {
                    @Override
                    public void onError(ForestException e) {
                        openPublishActivity(typeBean, 0);
                        publishDialog.dismiss();
                    }
                });
        disposables.add(disposable);
    }

    private void openPublishActivity(AppointmentTypeBean typeBean, int fee) {
        Intent intent = new Intent(MyAppointmentActivity.this, PublishAppointmentActivity.class);
        intent.putExtra("AppointmentTypeBean", typeBean);
        intent.putExtra("fee", fee);
        // onActivityResult has no branch for 1001. Only result codes 0x01 and 0x02 cause a reload.
        startActivityForResult(intent, 1001);
    }

    /**
     * 发布动态之前先查询费用
     */
    private void requestDynamicPublish() {
        // Looks up the fee before the dynamic publish screen opens; a failed lookup opens it with
        // fee 0.
        Disposable disposable = UserApi.getInstance().getUserPublish(1)
                .subscribe(bean -> {
                    openDynamicPublish(bean.getFee());
                }, new ApiCallback("/v2/plaza/user-dynamic") {
                    @Override
                    public void onError(ForestException e) {
                        openDynamicPublish(0);
                    }
                });
        disposables.add(disposable);
    }

    protected void openDynamicPublish(int fee) {
        Intent intent = new Intent(this, PublishDynamicActivity.class);
        intent.putExtra("fee", fee);
        startActivityForResult(intent, 1001);
    }

    private void initList() {
        recyclerView = prlAppointmentList.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);
        // Shows the indicator for the first load started in onCreate. Load-more stays off until
        // showAppointments receives a page with items.
        prlAppointmentList.setRefreshing(true);
        prlAppointmentList.setPushRefreshEnable(false);

        prlAppointmentList.setLinearLayout();
        prlAppointmentList.setOnPullLoadMoreListener(this);
        // The adapter is given the same appointments list. Edits made in showAppointments and
        // AppointmentDetailCallback therefore appear once notifyDataSetChanged runs.
        adapter = new AppointmentAdapter(this, null, R.layout.item_myappoinment, appointments, disposables, 3);

        prlAppointmentList.setAdapter(adapter);
        adapter.setItemListener(new AppointmentAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int plazaId, int position) {
                // Remembered for onActivityResult, which removes or re-fetches this row.
                selectedId = plazaId;
                selectedIndex = position;
                Intent intent = new Intent(MyAppointmentActivity.this, AppointmentDetailActivity.class);
                intent.putExtra("plazaId", plazaId);
                startActivityForResult(intent, 100);
            }

            @Override
            public void onItemApply(int plazaId, int position) {

            }
        });
    }

    private void loadDetail() {
        // Fetches the item last opened; the callback writes the result back at selectedIndex.
        Disposable disposable = UserApi.getInstance().getPlazaDetail(selectedId)
                .subscribe(new AppointmentDetailCallback(MyAppointmentActivity.this),
                        new ApiCallback("/v2/plaza/detail") {
                            @Override
                            public void onError(ForestException e) {
                                ToastHelper.showBottomToast(MyAppointmentActivity.this, e.getMessage());
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * 用最新的详情替换列表中被点开的条目
     */
    public class AppointmentDetailCallback implements Consumer<AppointmentInfo> {
        /**
         * The activity is held weakly; accept returns early once it has been cleared.
         */
        WeakReference<MyAppointmentActivity> activityRef;

        public AppointmentDetailCallback(MyAppointmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(AppointmentInfo info) throws Exception {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            MyAppointmentActivity activity = activityRef.get();

            if (info != null) {
                // The old entry's display type is kept, so the replaced item renders the same way
                // as the rest of the list.
                info.setType(activity.appointments.get(selectedIndex).getType());
                activity.appointments.set(activity.selectedIndex, info);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    private void resetPage() {
        pageNo = 1;
    }

    public void showAppointments(List<AppointmentInfo> appointments) {
        // An empty later page leaves the current items and the load-more setting unchanged. It
        // only stops the loading indicator. An empty page 1 also clears the items.
        if (appointments.size() > 0) {
            // Page 1 replaces all items, and later pages append.
            if (pageNo == 1) {
                this.appointments.clear();
                this.appointments.addAll(appointments);
            } else {
                this.appointments.addAll(appointments);
            }
            adapter.notifyDataSetChanged();
            prlAppointmentList.setPullLoadMoreCompleted();
            // This branch only runs for a non-empty page, so here load-more is always turned on.
            prlAppointmentList.setPushRefreshEnable(!(appointments.size() == 0));
            if (pageNo == 1) {
                // After a refresh the list scrolls back to the first item.
                recyclerView.scrollToPosition(0);
            }
        } else {
            if (pageNo == 1) {
                this.appointments.clear();
                adapter.notifyDataSetChanged();
            }
            prlAppointmentList.setPullLoadMoreCompleted();
        }
        // The empty-state layout and the list are toggled from the list after the update, not from
        // the page just received.
        if (this.appointments.size() == 0) {
            llAppointmentNodatas.setVisibility(View.VISIBLE);
            llAppointmentList.setVisibility(View.GONE);
        } else {
            llAppointmentNodatas.setVisibility(View.GONE);
            llAppointmentList.setVisibility(View.VISIBLE);
        }

    }
}
