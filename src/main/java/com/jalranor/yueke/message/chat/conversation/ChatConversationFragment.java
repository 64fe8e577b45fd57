/*
 * Builds the message page once per fragment instance. createView inflates the list, attaches the
 * system-category child page, loads the recent contacts and registers an observer for changes.
 * Both the first query and each change drop system-message contacts before they reach the adapter,
 * then post the adapter's unread total. onDestroy unregisters the same observer instance.
 */
package com.jalranor.yueke.message.chat.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ChatMessageNumBean;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;
import com.jalranor.yueke.message.system.conversation.SystemConversationFragment;

import org.greenrobot.eventbus.EventBus;

import app.ui.fragment.BaseFragment;
import chat.conversation.ConversationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页：上方是系统消息分类（SystemConversationFragment），下方是私聊会话列表。
 * 私聊未读总数以 ChatMessageNumBean 发到 EventBus。
 */
public class ChatConversationFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the title it is given.
     */
    public static String ARG_IMAGE_RESOURCE = "ARG_IMAGE_RESOURCE";

    public View rootView;
    public RecyclerView rvConversation;
    public ConversationAdapter adapter;
    /**
     * Kept so that onDestroy can unregister exactly the observer registered here.
     */
    public Observer<List<RecentContact>> recentContactObserver;

    public static ChatConversationFragment newInstance(String title) {
        ChatConversationFragment fragment = new ChatConversationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_RESOURCE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Loading and observing happen only when the layout is first inflated, so a recreated view
        // does not register a second observer.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
            rvConversation = rootView.findViewById(R.id.rv_chat_conversation);
            adapter = new ConversationAdapter(getContext());
            rvConversation.setLayoutManager(new LinearLayoutManager(getContext()));
            rvConversation.setAdapter(adapter);
            // The system categories are a child page; a restored one is kept.
            if (getChildFragmentManager().findFragmentById(R.id.fl_system_conversation) == null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_system_conversation, SystemConversationFragment.newInstance(""))
                        .commit();
            }
            loadRecentContacts();
            observeRecentContacts();
        }
        return rootView;
    }

    /**
     * 只保留私聊会话（系统消息由 SystemConversationFragment 显示）
     */
    public static List<RecentContact> filterChatContacts(List<RecentContact> origin) {
        List<RecentContact> result = new ArrayList<>();
        for (RecentContact contact : origin) {
            // Order is kept. Example: [chat A, system entry, chat B] gives [A, B]; an empty list
            // gives an empty list.
            if (!(contact.getAttachment() instanceof SystemMessageAttachment)) {
                result.add(contact);
            }
        }
        return result;
    }

    public final void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // 200 is the success code; results that arrive when there is no adapter
                        // are dropped.
                        if (code != 200 || recents == null || adapter == null) {
                            return;
                        }
                        adapter.setData(filterChatContacts(recents));
                        postUnread();
                    }
                });
    }

    /**
     * Changed contacts are merged into the list (newest on top).
     */
    public final void observeRecentContacts() {
        recentContactObserver = contacts -> {
            // A null batch is ignored; otherwise only the changed private contacts are passed on,
            // followed by a fresh unread total.
            if (contacts == null) {
                return;
            }
            adapter.addRecentContacts(filterChatContacts(contacts));
            postUnread();
        };
        // true registers the observer; onDestroy passes false with the same instance to remove it.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    public final void postUnread() {
        // Posted after every load or change, so listeners always get the adapter's current unread
        // total.
        EventBus.getDefault().post(new ChatMessageNumBean(adapter.getUnreadTotal()));
    }

    @Override
    public void onDestroy() {
        if (recentContactObserver != null) {
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        }
        super.onDestroy();
    }
}
