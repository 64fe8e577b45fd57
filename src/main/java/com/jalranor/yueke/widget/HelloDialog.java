/*
 * Lets the user pick listed users in a three-column grid and send each chosen user a preset text
 * message through NIM, logging analytics events along the way. The constructor inflates and binds
 * the views, sets title and text by CityFragment.tabMode, and wires the buttons. setUsers supplies
 * the list that both the adapter and the handlers read. Tapping an avatar toggles its selection
 * flag, and confirm sends one P2P message per selected user who has cloud info.
 */
package com.jalranor.yueke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.UsersBean;
import com.jalranor.yueke.fragment.CityFragment;

import java.util.List;

import app.adapter.HelloAdapter;

import app.util.ScreenUtils2;

import listener.OnViewClickListener;
import launcher.Analytics;
public class HelloDialog extends Dialog {

    @BindView(R.id.cancel)
    public View mCancel;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(2131297289)
    public TextView mTvContent;
    @BindView(2131297040)
    public RecyclerView mRecycler;
    @BindView(R.id.confirm)
    public Button mConfirm;
    public Activity activity;
    public HelloAdapter adapter;
    /**
     * Holds the list given to setUsers. Avatar taps and sendMessages both read selection flags
     * from it by position.
     */
    public List<UsersBean.UserInfoBean> users;
    public HelloDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_hello, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);


        final OnViewClickListener onViewClickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The dialog closes before either action. Cancel only logs an event, and confirm
                // sends the messages.
                dismiss();
                if (v.getId() == R.id.confirm) {
                    // 打招呼
                    sendMessages();

                } else if (v.getId() == R.id.cancel) {
                    Analytics.trackEvent("一键打招呼-取消", 2108);
                }

            }
        };



        if (CityFragment.tabMode == 1) {
            mTvTitle.setText(R.string.hello_title_man);
            mTvContent.setText(R.string.hello_content_man);
        } else {
            mTvTitle.setText(R.string.hello_title_woman);
            mTvContent.setText(R.string.hello_content_woman);
        }

        adapter = new HelloAdapter();
        mRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecycler.setAdapter(adapter);
        mConfirm.setOnClickListener(onViewClickListener);
        mCancel.setOnClickListener(onViewClickListener);

        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils2.dpToPx(290.0F);
        window.setAttributes(attributes);

        // The position indexes users directly, which relies on the adapter showing this list in
        // the same order. The event is logged before the flag flips, so it reflects the state
        // before the tap. notifyItemChanged then redraws just that cell.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            UsersBean.UserInfoBean userInfoBean = users.get(position);
            if (userInfoBean.isSelect()) {
                Analytics.trackEvent("一键打招呼-点击头像取消", 2103);
            } else {
                Analytics.trackEvent("一键打招呼-点击头像选中", 2104);
            }
            userInfoBean.setSelect(!userInfoBean.isSelect());
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        // The display event is logged on every call, after the dialog is shown.
        super.show();
        Analytics.trackEvent("一键打招呼弹窗", 2101);
    }

    /**
     * Replaces the adapter's data and the list that selection and sending read.
     */
    public void setUsers(List<UsersBean.UserInfoBean> users) {
        this.users = users;
        adapter.setNewData(this.users);
    }

    public final void sendMessages() {
        Analytics.trackEvent("一键打招呼-确定", 2105);
        // The confirm event is logged even when no list was set and nothing is sent.
        if (users == null) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            UsersBean.UserInfoBean userInfoBean = users.get(i);
            // Users who are not selected, or who lack cloud info, are skipped. For example, 6
            // users with 2 selected, one of them lacking cloud info, send one message.
            if (userInfoBean.isSelect() && userInfoBean.getYunInfo() != null) {
                String fromAccount = userInfoBean.getYunInfo().getAccid();
                String content = userInfoBean.getChatContent();
                // The message is a P2P text addressed to the user's accid, using that user's own
                // chat content.
                IMMessage msg = MessageBuilder.createTextMessage(fromAccount, SessionTypeEnum.P2P, content);
                NIMClient.getService(MsgService.class).sendMessage(msg, false);
            }

        }
    }
}
