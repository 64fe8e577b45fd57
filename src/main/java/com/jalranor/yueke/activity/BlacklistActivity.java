/*
 * Shows the user's blacklist in a pull-to-refresh list and lets each row be added to or removed
 * from it. initView sets up the list, attaches a BlacklistAdapter wired to itemClickListener, and
 * starts loadBlacklist. Refresh and load-more both run the same full reload. Taps on a row's
 * option go through the static helpers to sendAddBlacklist or sendRemoveBlacklist. The results
 * arrive in static callback classes that reach the activity only through a WeakReference and then
 * update the shared blacklistAdapter. Each request's Disposable is added to the base class's
 * disposables container.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.adapter.BlacklistAdapter;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.api.user.UserApi;

import app.util.ToastHelper;

import compat.ColorUtil;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import listener.OnViewClickListener;

import callback.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class BlacklistActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {
    @BindView(com.luck.picture.lib.R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.plm_recycler)
    public PullLoadMoreRecyclerView mPlmRecycler;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;

    public BlacklistAdapter blacklistAdapter;

    /**
     * Handles clicks forwarded by the adapter: the view id picks the action and the view tag
     * carries the data. For R.id.option the tag must be a Long user id and the view a TextView,
     * and the label text chooses the request. A label equal to the blacklist_del string removes
     * the user; any other label adds them. For R.id.layout_black the tag must be a UserInfo. A tag
     * of any other type throws ClassCastException.
     */
    public OnViewClickListener itemClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.option:
                    // intValue keeps only the low 32 bits of the id, and the callbacks later widen
                    // that int back to a Long for the adapter.
                    Long userId = (Long) view.getTag();
                    TextView txtOption = (TextView) view;
                    String option = txtOption.getText().toString();
                    if (getString(R.string.blacklist_del).equals(option)) {
                        //解除黑名单
                        removeBlacklist(BlacklistActivity.this, userId.intValue());
                    } else {
                        //加入黑名单
                        addBlacklist(BlacklistActivity.this, userId.intValue());
                    }
                    break;
                case R.id.layout_black:
                    UserInfo userInfo = (UserInfo) view.getTag();
                    // The uid is narrowed to int the same way before the detail screen is opened.
                    PersonalDetailsActivity.openDetail(BlacklistActivity.this, (int) userInfo.getUid(), 9);
                    break;
            }
        }
    };

    /**
     * Static bridges that only forward to the instance senders; the listener passes
     * BlacklistActivity.this.
     */
    public static void removeBlacklist(BlacklistActivity activity, int userId) {
        activity.sendRemoveBlacklist(userId);
    }

    public static void addBlacklist(BlacklistActivity activity, int userId) {
        activity.sendAddBlacklist(userId);
    }

    /**
     * Pull-down refresh and load-more both refetch the whole list, because the request takes no
     * page argument; load-more is also switched off in initView.
     */
    @Override
    public void onRefresh() {
        loadBlacklist();
    }

    @Override
    public void onLoadMore() {
        loadBlacklist();
    }

    /**
     * A nonzero ret is reported by AddBlacklistCallback, and a failed call lands in onError here;
     * both show the same fixed toast, and this one ignores the exception's message.
     */
    public final void sendAddBlacklist(int userId) {
        Disposable dis = UserApi.getInstance().addBlacklist(userId)
                .subscribe(new AddBlacklistCallback(this, userId), new ApiCallback("/v2/user/black") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), "加入黑名单失败，请重试");
                    }
                });
        disposables.add(dis);
    }

    /**
     * Unlike the add path, onError prefers the exception's message and falls back to the fixed
     * text only when that message is null or empty.
     */
    public final void sendRemoveBlacklist(int userId) {
        Disposable dis = UserApi.getInstance().blackDelete(userId)
                .subscribe(new RemoveBlacklistCallback(this, userId), new ApiCallback("/v2/user/black-del") {
                    @Override
                    public void onError(ForestException e) {
                        String msg = e.getMessage();
                        msg = TextUtils.isEmpty(msg) ? "解除黑名单失败，请重试" : msg;
                        ToastHelper.showBottomToast(App.getInstance(), msg);
                    }
                });
        disposables.add(dis);
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .statusBarColor(R.color.purple_253053)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    /**
     * Success goes to BlacklistLoadCallback, which replaces the adapter data. onError also ends
     * with setPullLoadMoreCompleted, so a failed load still clears the refresh indicator started
     * in initView or by a pull.
     */
    public final void loadBlacklist() {
        Disposable dis = UserApi.getInstance().getBlackList()
                .subscribe(new BlacklistLoadCallback(this), new ApiCallback("/v2/user/black-list") {
                    @Override
                    public void onError(ForestException e) {
                        String msg = e.getMessage();
                        msg = TextUtils.isEmpty(msg) ? "获取黑名单失败，请重试" : msg;
                        ToastHelper.showBottomToast(App.getInstance(), msg);
                        mPlmRecycler.setPullLoadMoreCompleted();
                    }
                });
        disposables.add(dis);
    }

    /**
     * Must run after ButterKnife.bind because it reads the bound views. setRefreshing(true) shows
     * the indicator before the first load. The adapter must exist before loadBlacklist runs,
     * because the load callback writes into blacklistAdapter.
     */
    public final void initView() {
        mTxtTitle.setText("黑名单");
        mToolbar.setBackgroundColor(ColorUtil.getColor(this, R.color.purple_253053));

        mPlmRecycler.getRecyclerView().setVerticalScrollBarEnabled(true);
        mPlmRecycler.setRefreshing(true);
        mPlmRecycler.setPushRefreshEnable(false);//禁止加载更多
        mPlmRecycler.setLinearLayout();
        mPlmRecycler.setOnPullLoadMoreListener(this);

        blacklistAdapter = new BlacklistAdapter(this, itemClickListener);
        mPlmRecycler.setAdapter(blacklistAdapter);

        loadBlacklist();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        // Binding has to follow setContentView so the views exist, and has to precede initView,
        // which uses them.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * The WeakReference lets a finished activity be collected while the request is pending; if it
     * is gone, a successful result is dropped. ret 0 counts as success and calls unselect on the
     * adapter for userId. Any other ret shows the failure toast, even after the activity is gone.
     */
    public static class AddBlacklistCallback implements ResponseCallback<ResultObject> {
        public WeakReference<BlacklistActivity> activityRef;
        public int userId;

        public AddBlacklistCallback(BlacklistActivity blacklistActivity, int userId) {
            activityRef = new WeakReference<>(blacklistActivity);
            this.userId = userId;
        }

        @Override
        public void onSuccess(ResultObject resultObject) {
            if (resultObject.getRet() == 0) {
                if (null != activityRef && null != activityRef.get()) {
                    getAdapter(activityRef.get()).unselect(Long.valueOf(userId));
                }
            } else {
                ToastHelper.showBottomToast(App.getInstance(), "加入黑名单失败，请重试");
            }
        }
    }

    /**
     * Mirror of AddBlacklistCallback: ret 0 calls select on the adapter for the user id, and any
     * other ret shows the removal failure toast.
     */
    public static class RemoveBlacklistCallback implements ResponseCallback<ResultObject> {
        public WeakReference<BlacklistActivity> activityRef;
        public int userId;

        public RemoveBlacklistCallback(BlacklistActivity blacklistActivity, int userId) {
            activityRef = new WeakReference<>(blacklistActivity);
            this.userId = userId;
        }

        @Override
        public void onSuccess(ResultObject resultObject) {
            if (resultObject.getRet() == 0) {
                if (null != activityRef && null != activityRef.get()) {
                    getAdapter(activityRef.get()).select(Long.valueOf(userId));
                }
            } else {
                ToastHelper.showBottomToast(App.getInstance(), "解除黑名单失败，请重试");
            }
        }
    }

    /**
     * Replaces the whole adapter list with the loaded users. If the activity has been collected,
     * neither the data nor the refresh indicator is touched.
     */
    public static class BlacklistLoadCallback implements ResponseCallback<List<UserInfo>> {
        public WeakReference<BlacklistActivity> activityRef;

        public BlacklistLoadCallback(BlacklistActivity blacklistActivity) {
            activityRef = new WeakReference<>(blacklistActivity);
        }

        @Override
        public void onSuccess(List<UserInfo> userInfos) {
            if (null != activityRef && null != activityRef.get()) {
                BlacklistActivity blacklistActivity = activityRef.get();
                BlacklistAdapter blacklistAdapter = getAdapter(blacklistActivity);
                blacklistAdapter.setData(userInfos);

                blacklistActivity.mPlmRecycler.setPullLoadMoreCompleted();
            }
        }
    }

    /**
     * Static accessor the nested callbacks use to reach the adapter field.
     */
    public static BlacklistAdapter getAdapter(BlacklistActivity activity) {
        return activity.blacklistAdapter;
    }

}
