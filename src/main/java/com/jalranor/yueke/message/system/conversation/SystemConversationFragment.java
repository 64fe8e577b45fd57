package com.jalranor.yueke.message.system.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.SystemMessageNumBean;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;

import adapter.SystemConversationItem;
import adapter.SystemConversationAdapter;
import org.greenrobot.eventbus.EventBus;
import app.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息会话列表页面
 */
public class SystemConversationFragment extends BaseFragment {

    public static String ARG_IMAGE_RESOURCE = "ARG_IMAGE_RESOURCE";

    @BindView(R.id.rv_conversation)
    public RecyclerView rvConversation;
    public Observer<List<RecentContact>> recentContactObserver;
    public View rootView;
    public SystemConversationAdapter adapter;

    public static SystemConversationFragment newInstance(String imageResId) {
        SystemConversationFragment fragment = new SystemConversationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_RESOURCE, imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 观察最近联系人变化
     */
    public final void observeRecentContacts() {
        // Each change replaces the whole adapter list with the system-only contacts and re-posts
        // the unread total, so the badge count always matches the filtered list.
        recentContactObserver = messages -> {
            List<SystemConversationItem> convertResult = filterSystemContacts(messages);

            adapter.setData(convertResult);
            EventBus.getDefault().post(new SystemMessageNumBean(adapter.getUnreadCount()));
        };
        // Registered with true. onDestroy passes this same instance with false to unregister, so
        // the field must keep this reference.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    /**
     * 初始化数据源
     */
    public final void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts() // 查询最近联系人列表数据
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // On a non-200 code or a null list the adapter keeps its current data; the
                        // observer can still fill it later.
                        if (code != 200 || recents == null) {
                            return;
                        }
                        // 解析数据源格式
                        List<SystemConversationItem> convertResult = filterSystemContacts(recents);

                        // 刷新界面
                        adapter.setData(convertResult);
                        EventBus.getDefault().post(new SystemMessageNumBean(adapter.getUnreadCount()));
                    }
                });
    }

    @Override
    public void initData() {

    }


    /**
     * 将原始数据转换为ui展示格式
     */
    public final List<SystemConversationItem> filterSystemContacts(List<RecentContact> origin) {
        List<SystemConversationItem> result = new ArrayList<>();

        // 只保留系统消息
        for (RecentContact contact : origin) {
            // Only SystemMessageAttachment contacts are kept; instanceof is false for a null
            // attachment, so those are dropped too. Empty input gives an empty list.
            if (contact.getAttachment() instanceof SystemMessageAttachment) {
                result.add(new SystemConversationItem(contact));
            }
        }
        return result;
    }

    /**
     * 取消观察最近联系人
     */
    @Override
    public void onDestroy() {
        // Unregisters the same observer instance that observeRecentContacts registered.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        super.onDestroy();
    }



    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // rootView is kept, so inflating, binding, the initial query and observer registration
        // happen once per fragment instance, even if createView runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chat_conversation_fragment , container , false);
            ButterKnife.bind(this, rootView);

            //1.初始化View部分
            adapter = new SystemConversationAdapter(getContext());
            // The adapter must exist before loading and observing start, because both callbacks
            // call adapter.setData.
            rvConversation.setAdapter(adapter);
            rvConversation.setLayoutManager(new LinearLayoutManager(baseActivity));

            //2.加载数据
            loadRecentContacts();
            //3.设置观察者
            observeRecentContacts();

        }

        return rootView;
    }
}
