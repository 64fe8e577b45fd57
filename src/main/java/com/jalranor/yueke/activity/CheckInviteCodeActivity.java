/*
 * Shows a list of invitation codes that the user can tap to copy to the clipboard. The codes come
 * from two local RxJava streams rather than a request: loadSampleCodes sets four entries after one
 * second, and loadInviteCodes appends one more every five seconds. The delays fix the order,
 * because setData at one second replaces the list before the first append at five seconds. The
 * clipboard manager is fetched on the first tap and cached in a field.
 */
package com.jalranor.yueke.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.R;
import com.jalranor.yueke.adapter.InvitationCodeAdapter;
import com.jalranor.yueke.bean.InvitationCodeBean;
import com.jalranor.yueke.exception.ForestException;

import app.rxutil.SchedulerTransformers;

import app.ui.TopSpacingDecoration;

import app.util.ToastHelper;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import listener.OnViewClickListener;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CheckInviteCodeActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.recycler)
    public RecyclerView mRecycler;
    @BindView(R.id.layout_empty)
    public TextView mLayoutEmpty;

    public InvitationCodeAdapter invitationCodeAdapter;

    public ClipboardManager clipboardManager;
    /**
     * The tapped view's tag must be the code String. The system clipboard service is looked up
     * from the application context only while the cached field is null, then reused for later
     * taps.
     */
    public OnViewClickListener itemClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            String InvitationCode = (String) view.getTag();

            if (null == getClipboardManager(CheckInviteCodeActivity.this)) {
                setClipboardManager(CheckInviteCodeActivity.this,
                        (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE));
            }
            getClipboardManager(CheckInviteCodeActivity.this).setPrimaryClip(ClipData.newPlainText("邀请码", InvitationCode));
            ToastHelper.showBottomToast(getApplicationContext(), "复制成功");
        }
    };

    /**
     * interval emits a tick count starting at 0, so timeSec is a counter, not seconds, and
     * take(60) stops after the 60th tick, about 300 seconds in. Each item's time is now minus
     * timeSec minutes, scaled by 1440 when the tick is a multiple of 3. Tick 2 gives two minutes
     * ago, tick 3 gives 3 × 1440 minutes (three days ago), and tick 0 gives now. timeSec is a
     * Long, so the product is computed in long arithmetic.
     */
    public final void loadInviteCodes() {
        Disposable dis = Flowable.interval(5L, TimeUnit.SECONDS)
                .take(60L)
                .map(timeSec -> {
                    InvitationCodeBean invitationCodeBean
                            = new InvitationCodeBean();
                    invitationCodeBean.setCode("01234567890123" + timeSec);
                    invitationCodeBean.setTime(System.currentTimeMillis() - timeSec * 60 * 1000 * (timeSec % 3 == 0 ? 24 * 60 : 1));
                    return invitationCodeBean;
                })
                .compose(SchedulerTransformers.computeToMainTransformer())
                .subscribe(inviCodBean -> {
                    // Items are appended one at a time, and the empty view is not updated on this
                    // path.
                    invitationCodeAdapter.addItem(inviCodBean);
                }, new ApiCallback(""));
        disposables.add(dis);
    }

    /**
     * Requires bound views. The adapter is created before either load starts, because both
     * subscribers write into it.
     */
    public final void initView() {
        mTxtTitle.setText("查收邀请码");

        LinearLayoutManager llmMessage = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(llmMessage);
        mRecycler.addItemDecoration(new TopSpacingDecoration());

        invitationCodeAdapter = new InvitationCodeAdapter(this, itemClickListener);
        mRecycler.setAdapter(invitationCodeAdapter);

        loadSampleCodes();
        loadInviteCodes();
    }

    /**
     * After one second, builds four codes stamped 0 to 3 hours before now; for example, i = 3
     * subtracts 3 × 3,600,000 ms, which stays within int range. setData replaces whatever the
     * adapter holds, and the empty view is shown only for an empty list.
     */
    public final void loadSampleCodes() {
        Disposable dis = Flowable.timer(1L, TimeUnit.SECONDS)
                .map(timeSec -> {
                    List<InvitationCodeBean> invitationCodeBeans = new ArrayList<>();
                    for (int i = 0; i < 4; i++) {
                        InvitationCodeBean invitationCodeBean
                                = new InvitationCodeBean();
                        invitationCodeBean.setCode("856294565623526" + i);
                        invitationCodeBean.setTime(System.currentTimeMillis() - i * 60 * 60 * 1000);
                        invitationCodeBeans.add(invitationCodeBean);
                    }
                    return invitationCodeBeans;
                })
                .compose(SchedulerTransformers.computeToMainTransformer())
                .subscribe(inviCodBeans -> {
                    invitationCodeAdapter.setData(inviCodBeans);
                    mLayoutEmpty.setVisibility(inviCodBeans.isEmpty() ? View.VISIBLE : View.GONE);
                }, new ApiCallback("") {
                    @Override
                    public void onError(ForestException e) {
                        // On error the empty view depends on what the adapter already holds, so
                        // items appended by loadInviteCodes keep it hidden.
                        mLayoutEmpty.setVisibility(getAdapter(CheckInviteCodeActivity.this).getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
        disposables.add(dis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_invite_code);

        ButterKnife.bind(this);

        initView();
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Static accessors used from the anonymous listener and the error callback;
     * setClipboardManager returns the value it stored.
     */
    public static InvitationCodeAdapter getAdapter(CheckInviteCodeActivity checkInviteCodeActivity) {
        return checkInviteCodeActivity.invitationCodeAdapter;
    }

    public static ClipboardManager getClipboardManager(CheckInviteCodeActivity checkInviteCodeActivity) {
        return checkInviteCodeActivity.clipboardManager;
    }

    public static ClipboardManager setClipboardManager(CheckInviteCodeActivity checkInviteCodeActivity,
                                                       ClipboardManager clipboardManager) {
        checkInviteCodeActivity.clipboardManager = clipboardManager;
        return clipboardManager;
    }
}
