/*
 * Shows a paged list of invited friends with pull-to-refresh and load-more. The page field tracks
 * the last requested page: onRefresh resets it to 1, onLoadMore advances it before calling
 * loadFriends, and a failed request rolls it back. When a response arrives, FriendListCallback
 * reads the page field to decide whether to replace or append the adapter's data.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.adapter.FriendsAdapter;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.api.user.UserApi;
import app.util.ToastHelper;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import callback.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class FriendsActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.plm_recycler)
    public PullLoadMoreRecyclerView mPlmRecycler;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    public FriendsAdapter adapter;
    /**
     * Last page requested, starting at 1. It changes before the request finishes, not after.
     */
    public int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    public final void initView() {
        mTxtTitle.setText("\u597d\u53cb\u5217\u8868");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
        mPlmRecycler.getRecyclerView().setVerticalScrollBarEnabled(true);
        mPlmRecycler.setRefreshing(true);
        mPlmRecycler.setPushRefreshEnable(true);
        mPlmRecycler.setLinearLayout();
        mPlmRecycler.setOnPullLoadMoreListener(this);
        // The adapter is created once here, and later loads only replace or append its data.
        // Tapping a friend opens that user's detail screen.
        adapter = new FriendsAdapter(this, userId -> PersonalDetailsActivity.openDetail(FriendsActivity.this, userId, 0));
        mPlmRecycler.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadFriends(page);
    }

    public final void loadFriends(int page) {
        // Requests 10 entries of the given page.
        Disposable disposable = UserApi.getInstance().getInviteList(page, 10).subscribe(new FriendListCallback(this), new ApiCallback("/v2/code/invite-list") {
            @Override
            public void onError(ForestException e) {
                String errorMsg = e.getMessage();
                ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(errorMsg) ? "\u83b7\u53d6\u597d\u53cb\u5217\u8868\u5931\u8d25" : errorMsg);
                // Rollback example: load-more raised page to 3 and that request failed, so page
                // goes back to 2 and the next load-more asks for 3 again. The rollback is skipped
                // for page 1, and also when a newer refresh or load-more has already changed page,
                // so it never undoes a newer value.
                if (page > 1 && FriendsActivity.this.page == page) {
                    FriendsActivity.this.page = page - 1;
                }
                mPlmRecycler.setPullLoadMoreCompleted();
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment stores the new page number before the request is sent, so both callbacks
        // see it.
        loadFriends(++page);
    }

    public static class FriendListCallback implements ResponseCallback<List<UserInfo>> {

        public WeakReference<FriendsActivity> weakActivity;

        public FriendListCallback(FriendsActivity activity) {
            weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(List<UserInfo> list) {
            if (weakActivity == null || weakActivity.get() == null) {
                return;
            }
            FriendsActivity activity = weakActivity.get();
            // Decided from the page field at response time: page 1 replaces the adapter's data,
            // and any later page appends to it.
            if (getPage(activity) > 1) {
                getAdapter(activity).addData(list);
            } else {
                getAdapter(activity).setData(list);
            }
            activity.mPlmRecycler.setPullLoadMoreCompleted();
        }
    }

    public static int getPage(FriendsActivity activity) {
        return activity.page;
    }

    public static FriendsAdapter getAdapter(FriendsActivity activity) {
        return activity.adapter;
    }
}
