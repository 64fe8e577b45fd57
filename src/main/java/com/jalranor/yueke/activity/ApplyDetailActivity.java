/*
 * Lists the applications for one plaza post, whose id arrives as the "plazaId" Intent extra, and
 * lets the user open a one-to-one chat with any applicant. onCreate binds the views, reads the id
 * and builds the list, and then loadApplyList requests the data. ApplyListCallback holds the
 * activity weakly and passes the result to showApplyList, which refills the shared applyList in
 * place and toggles the empty-state layout. Request errors show the exception message as a toast.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ApplyListResponseBean;
import com.jalranor.yueke.comment.CustomLinearLayoutManager;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.message.chat.activity.ChatMessageActivity;

import app.adapter.ApplyListAdapter;

import app.api.user.UserApi;

import app.util.ToastHelper;

import net.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ApplyDetailActivity extends BaseActivity {
    @BindView(R.id.prl_apply_list)
    public RecyclerView prlApplyList;
    @BindView(R.id.ll_appointment_list)
    public LinearLayout llAppointmentList;
    @BindView(R.id.ll_appointment_nodatas)
    public LinearLayout llAppointmentNodatas;
    @BindView(R.id.ic_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.txt_title)
    public TextView txtTitle;

    public ApplyListAdapter adapter;
    /**
     * The adapter is given this same list object, so updates must change it in place and notify
     * the adapter rather than reassign it.
     */
    public List<ApplyListResponseBean> applyList = new ArrayList<>();
    /**
     * Holds -1 only until initView runs. When the extra is absent, initView reads 0 instead.
     */
    public int plazaId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initView();
        loadApplyList(plazaId);
    }

    /**
     * Paints the status bar in the toolbar's colour with light icons and keeps the soft keyboard
     * hidden when the screen opens.
     */
    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .statusBarColor(R.color.purple_253053)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    public final void initView() {
        if (getIntent() != null) {
            plazaId = getIntent().getIntExtra("plazaId", 0);
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.purple_253053));
        txtTitle.setText(R.string.apply_detail);
        setupList();
    }


    public final void setupList() {
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollEnabled(true);
        prlApplyList.setLayoutManager(manager);
        // Each row uses item_apply_list. applyList starts empty and is filled later by
        // showApplyList.
        adapter = new ApplyListAdapter(this, R.layout.item_apply_list, applyList);
        prlApplyList.setAdapter(adapter);
        // Opens a chat with the applicant. sessionId is the applicant's messaging account id, and
        // the extra keyed by the enum's simple name selects a P2P conversation.
        adapter.setListener(new ApplyListAdapter.ContactListener() {
            @Override
            public void onContact(ApplyListResponseBean responseBean) {
                Intent intent = new Intent(ApplyDetailActivity.this, ChatMessageActivity.class);
                intent.putExtra("sessionId", responseBean.getYunInfo().getAccid());
                intent.putExtra("name", responseBean.getUserInfo().getNickname());
                intent.putExtra("uid", responseBean.getUserInfo().getUid());
                intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        finish();
    }

    public void showApplyList(List<ApplyListResponseBean> responseBeans) {
        if (responseBeans.size() >= 0) {
            // The list is refilled in place because the adapter holds it; notifyDataSetChanged
            // then redraws every row.
            applyList.clear();
            applyList.addAll(responseBeans);
            adapter.notifyDataSetChanged();
        }
        // The empty-state panel is shown only when no applications came back.
        if (applyList.size() == 0) {
            llAppointmentNodatas.setVisibility(View.VISIBLE);
        } else {
            llAppointmentNodatas.setVisibility(View.GONE);
        }
    }

    /**
     * Static and weakly referenced so the pending request does not hold a closed activity; results
     * that arrive after the activity is gone are dropped.
     */
    public static class ApplyListCallback implements io.reactivex.functions.Consumer<List<ApplyListResponseBean>> {

        public WeakReference<ApplyDetailActivity> activityRef;

        public ApplyListCallback(ApplyDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<ApplyListResponseBean> responseBeans) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().showApplyList(responseBeans);
            }
        }
    }

    public final void loadApplyList(int plazaId) {
        // Wrapping the id in Flowable.just and flatMapping into getApplyList builds the request
        // when the chain is subscribed. The raw Function casts let the Publisher type line up with
        // the List consumer.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable.just(Integer.valueOf(plazaId))
                .flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<Integer, org.reactivestreams.Publisher>) integer ->
                        UserApi.getInstance().getApplyList(integer.intValue()))).subscribe(new ApplyListCallback(this), new ApiCallback("/v2/plaza/apply-list") {
                    @Override
                    public void onError(ForestException e) {
                        // The exception message is shown as it is, and the list and empty-state
                        // panel are left unchanged.
                        ToastHelper.showBottomToast(ApplyDetailActivity.this, e.getMessage());
                    }
                });
        disposables.add(disposable);
    }
}
