/*
 * Chat screen for one IM session. onCreate reads the peer's session id, name, uid and session type
 * from the intent. It then builds the input panel and message list, registers four SDK observers,
 * loads the newest page of history and checks whether the peer's account is banned. Incoming,
 * receipt, status and revoke events are filtered to this session and applied to the shared
 * MessageAdapter, and scrolling to the top pages in older history anchored on the first shown
 * message. onResume and onPause tell the SDK which account is being chatted with, and onDestroy
 * reports stay time and unregisters the observers.
 */
package com.jalranor.yueke.message.chat.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.ChatSessionHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import task.chain.TaskBuilder;

import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.common.CustomAlertDialog;
import com.netease.nim.uikit.common.MessageHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.message.chat.InputPanel;
import com.jalranor.yueke.widget.MainDialog;

import app.api.user.UserApi;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.util.Logger;
import app.util.ToastHelper;

import chat.ChatPanelConfig;
import chat.ChatView;
import app.chat.adapter.MessageAdapter;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import app.im.ImHelper;

import launcher.Analytics;

import permission.PermissionHelper;

import app.message.MessageFilter;

/**
 * 消息聊天页
 */
public class ChatMessageActivity extends BaseActivity implements ChatView,MessageAdapter.MessageAdapterListener {

    /**
     * Message list; its layoutManager is read by the receive observer and the scroll listener to
     * decide auto-scrolling and history paging.
     */
    @BindView(R.id.rv_message)
    public RecyclerView rvMessage;
    @BindView(R.id.btn_right) public TextView btnRight;
    @BindView(R.id.ivImage) public ImageView ivImage;
    @BindView(R.id.txtTitle) public TextView txtTitle;
    /**
     * Text input; checkAccount disables it when the peer's account is reported banned.
     */
    @BindView(R.id.et_content) public EditText mEtContent;
    public MessageAdapter messageAdapter;
    public InputPanel inputPanel;
    /**
     * Peer account id from the "sessionId" extra; every observer and filter compares incoming
     * events against it.
     */
    public String sessionId;
    /**
     * Optional display name from the "name" extra; when it is empty, refreshTitle loads the user's
     * name instead.
     */
    public String sessionName;
    /**
     * Static, so every open chat screen shares one value; onCreate and onResume set it to this
     * screen's peer. checkAccount and WatchSnapChatActivity read it, and 0 means the intent carried
     * no uid.
     */
    public static long uid;
    /**
     * This screen's own copy of uid, read by reportStayTime.
     */
    private long peerUid;
    public View rootView;
    /**
     * True while a history query is in flight; the scroll listener checks it so that reaching the
     * top starts only one query at a time.
     */
    public boolean loadingMore = false;
    /**
     * Set by checkAccount: cleared on a successful check, set on the banned error codes.
     */
    public boolean accountBanned = false;
    /**
     * Default text, replaced by the server's error message before showBannedDialog first builds
     * the dialog.
     */
    public String bannedTip = "该用户已被封禁";
    /**
     * Shared with the adapter; addMenuItems calls its onShowMenu before building each menu.
     */
    public ChatSessionHelper chatHelper;
    /**
     * Built lazily on the first showBannedDialog call and reused afterwards.
     */
    public MainDialog tipDialog;
    /**
     * Read from a Serializable extra keyed by the enum's simple class name; isInCurrentSession
     * requires messages to match it as well as the id.
     */
    public SessionTypeEnum sessionType;

    public LinearLayoutManager layoutManager;
    /**
     * Set in onCreate; reportStayTime turns the time elapsed since then into whole seconds.
     */
    public long enterTime;
    /**
     * Kept as fields so that onDestroy can pass the same instances back with false to unregister
     * them.
     */
    public Observer<List<IMMessage>> receiveObserver;
    public Observer<List<MessageReceipt>> receiptObserver;
    public Observer<IMMessage> statusObserver;
    public Observer<RevokeMsgNotification> revokeObserver;

    /**
     * Configures the status bar colour and keyboard handling through ImmersionBar; the
     * keyboardMode value is passed through unchanged.
     */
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
     * Builds a fresh cancelable menu on each long press; addMenuItems picks the entries, and
     * delete is always added, so the menu is never empty.
     */
    public final void showMessageMenu(IMMessage message) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        addMenuItems(message, alertDialog);

        alertDialog.show();
    }

    /**
     * Integer division truncates to whole seconds, e.g. 65,400 ms since onCreate reports 65. It
     * reads peerUid rather than the static uid because another chat screen may have overwritten
     * the static value.
     */
    public final void reportStayTime() {
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("stay_time", (System.currentTimeMillis() - enterTime) / 1000L);
        data.put("buid", peerUid);
        Analytics.trackEvent("消息-聊天", 7203, data);
    }

    /**
     * Skips the request when no uid was passed. On error, codes 14011 and 20001 mark the peer
     * banned, store the server message as the tip, show the dialog and disable input. Other errors
     * only toast their message when it is non-empty. The subscription is added to the inherited
     * disposables collection.
     */
    public final void checkAccount() {
        if (uid == 0L) {
            return;
        }
        Disposable disposable = UserApi.getInstance().checkAccountStatus("/v2/user/check-account", uid)
            .subscribe(bean -> accountBanned = false, new ApiCallback("/v2/user/check-account") {
                @Override
                public void onError(ForestException e) {
                    String errMsg = e.getMessage();
                    if (e.getErrorCode() == 14011 || e.getErrorCode() == 20001) {
                        accountBanned = true;
                        // This must be set before showBannedDialog, because the dialog takes the
                        // tip only when it is first created.
                        bannedTip = errMsg;
                        showBannedDialog();
                        //禁用输入框
                        mEtContent.setEnabled(false);
                    } else {
                        if (!TextUtils.isEmpty(errMsg)) {
                            ToastHelper.showBottomToast(ChatMessageActivity.this, errMsg);
                        }
                    }
                }
            });
        disposables.add(disposable);
    }

    /**
     * Each observer is registered with true and must be unregistered with the same instance in
     * onDestroy.
     */
    public final void registerObservers() {
        // 注册接收IM消息
        receiveObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                // A batch can hold messages from other sessions, so only this session's messages
                // that pass MessageFilter are kept.
                List<IMMessage> filteredMessages = filterSessionMessages(messages);
                if (!filteredMessages.isEmpty()) {
                    // The check runs before the add, so the list follows new messages only if the
                    // user was already at the bottom. With 10 items and last visible position 9 it
                    // scrolls; at position 5 it stays put, so reading older messages isn't
                    // interrupted.
                    if (layoutManager.findLastVisibleItemPosition() == messageAdapter.getItemCount() - 1) {
                        messageAdapter.addMessages(filteredMessages);
                        rvMessage.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                    } else {
                        messageAdapter.addMessages(filteredMessages);
                    }
                    // Sends a read receipt for the newest message whenever new ones arrive while
                    // the screen is open.
                    markLastMessageRead();
                }

            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);

        // 注册消息回执监听
        receiptObserver = new Observer<List<MessageReceipt>>() {
            @Override
            public void onEvent(List<MessageReceipt> receipts) {
                // Any receipt for this session redraws the whole list and then stops, so several
                // matching receipts in one batch cause only one refresh.
                for (MessageReceipt r : receipts) {
                    if (r.getSessionId().equals(sessionId)) {
                        messageAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(receiptObserver, true);

        // 注册消息状态变化监听
        statusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                // Replaces the matching adapter item with the updated message; a message flagged
                // as blacklisted also shows a toast.
                if (message.getSessionId().equals(sessionId)) {
                    messageAdapter.updateMessage(message);
                    if (message.isInBlackList()) {
                        ToastHelper.showBottomToast(ChatMessageActivity.this, "对方已拒绝接收你的消息！");
                    }
                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);

        // 注册消息撤回监听
        revokeObserver = new Observer<RevokeMsgNotification>() {
            @Override
            public void onEvent(RevokeMsgNotification notification) {
                // Null notifications, or ones without a message, are dropped before the session
                // check dereferences them.
                if (notification == null || notification.getMessage() == null) {
                    return;
                }

                IMMessage message = notification.getMessage();
                if (!sessionId.equals(message.getSessionId())) {
                    return;
                }

                // Deletes the revoked message from local history and the list, then passes it to
                // MessageHelper together with the revoking account.
                removeMessage(message, false);
                MessageHelper.getInstance().onRevokeMessage(message, notification.getRevokeAccount());
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, true);
    }

    /**
     * Creates chatHelper, which the adapter and the menu share, and the layoutManager that the
     * receive observer and scroll listener read. For that reason onCreate calls this before
     * registerObservers and the first history query.
     */
    public final void initRecyclerView() {
        chatHelper = new ChatSessionHelper(this);
        messageAdapter = new MessageAdapter(this, this, chatHelper);
        rvMessage.setAdapter(messageAdapter);
        layoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(layoutManager);
        rvMessage.addOnScrollListener(scrollListener);
        rvMessage.setOnTouchListener(touchListener);
        rvMessage.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * When the list's bottom edge moves up and the view shrinks, the list scrolls to the last
     * message so it stays visible. The count check avoids scrolling to position -1 on an empty
     * list.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (bottom < oldBottom && messageAdapter.getItemCount() > 0) {
                rvMessage.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
            }
        }
    };

    /**
     * Dragging or lifting a finger on the list closes the keyboard, emoticons and more panel.
     * Returning false lets the RecyclerView still handle the touch and scroll.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: // 开始拖拽列表时，收起键盘、更多布局
            case MotionEvent.ACTION_UP:
                inputPanel.hideSoftInput();
                inputPanel.hideEmoticons();
                inputPanel.hideMoreLayout();
                break;
            }
            return false;
        }
    };

    /**
     * Starts a history page whenever the first item is fully visible and no query is running.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (position == 0 && !loadingMore) {
                queryHistoryMessages();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }
    };

    /**
     * Pages backwards 20 messages at a time from the oldest shown message. When the list is empty,
     * an empty message for this session at time 0 serves as the anchor. loadingMore is set before
     * the call and cleared in the callback whatever the outcome.
     */
    public final void queryHistoryMessages() {
        IMMessage anchor = messageAdapter.getFirstMessage();
        if (anchor == null) {
            anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0L);
        }
        loadingMore = true;
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 20,
                true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                    @Override
                    public void onResult(int code, List<IMMessage> items, Throwable exception) {
                        // Cleared first, so a null or empty result still lets paging start again.
                        loadingMore = false;
                        if (items == null) {
                            return;
                        }

                        if (items.isEmpty()) {
                            return;
                        }

                        // Filtering can drop every item of a page. Nothing is then inserted, and
                        // the next scroll to the top queries again from the same anchor.
                        List<IMMessage> filteredMessages = filterSessionMessages(items);
                        if (!filteredMessages.isEmpty()) {
                            int messageCount = messageAdapter.getItemCount();
                            messageAdapter.insertMessages(0, filteredMessages);
                            // Only the first load, onto an empty list, marks the last message read
                            // and jumps to the bottom; later pages are prepended without an
                            // explicit scroll.
                            if (messageCount == 0) {
                                markLastMessageRead();
                                rvMessage.scrollToPosition(messageAdapter.getItemCount() - 1);
                            }
                        }
                    }

        });
    }

    /**
     * Sends a receipt only when the newest message isn't already remote-read, so the same message
     * isn't acknowledged twice; nothing happens on an empty list.
     */
    public final void markLastMessageRead() {
        IMMessage lastMessage = messageAdapter.getLastMessage();
        if (lastMessage != null && !lastMessage.isRemoteRead()) {
            NIMClient.getService(MsgService.class).sendMessageReceipt(lastMessage.getSessionId(), lastMessage);
        }

    }

    /**
     * With no name passed in, the title is filled in asynchronously once ImHelper has loaded the
     * user info.
     */
    public final void refreshTitle() {
        if (TextUtils.isEmpty(sessionName)) {
            ImHelper.loadUserInfo(sessionId, userInfo -> txtTitle.setText(userInfo.getName()));
        } else {
            txtTitle.setText(sessionName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with data returns an updated message, serialized under IMMessage's simple
        // class name, which replaces its adapter entry. Every other result, including code 1
        // without data, goes to the input panel.
        if (requestCode == 1 && data != null) {
            IMMessage mMessage = (IMMessage) data.getSerializableExtra(IMMessage.class.getSimpleName());
            if(mMessage!=null){
                messageAdapter.updateMessage(mMessage);
            }
        } else {
            inputPanel.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Order matters: views are bound before extras are read, and the input panel is built before
     * the list. The list and layoutManager are set up before the observers and the first history
     * query, whose callbacks read them. Microphone permission is requested last, and a denial only
     * shows a toast.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = View.inflate(this, R.layout.chat_message_activity, null);
        setContentView(rootView);
        ButterKnife.bind(this);

        enterTime = System.currentTimeMillis();

        Intent intent = getIntent();
        sessionId = intent.getStringExtra("sessionId");
        sessionName = intent.getStringExtra("name");
        // This is 0 when the intent has no uid, which makes checkAccount skip its request.
        uid = intent.getLongExtra("uid", 0L);
        peerUid = uid;
        sessionType = (SessionTypeEnum) intent.getSerializableExtra(SessionTypeEnum.class.getSimpleName());
        //设置右侧动态某个方向显示图标
        btnRight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.btn_more, 0, 0, 0);

        refreshTitle();
        ChatPanelConfig config = new ChatPanelConfig(this, sessionId, sessionType, this);
        inputPanel = new InputPanel(this, config, rootView);
        initRecyclerView();
        registerObservers();

        queryHistoryMessages();

        checkAccount();

        TaskBuilder tb = PermissionHelper.with(this).runtime().withPaths("android.permission.RECORD_AUDIO");
        tb.withErrorCallback(strings -> ToastHelper.showBottomToast(App.getInstance(),"请打开录音权限，否则无法使用语音功能！"));
        tb.start();
    }

    @Override
    public void onDestroy() {
        // Stay time is reported first, and then each observer is unregistered using the instance
        // stored when it was registered.
        reportStayTime();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(receiptObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the chatting account while the screen is hidden; onResume sets it back to this
        // session.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                sessionType);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the static uid to this screen's peer, because a chat screen opened in between
        // may have replaced it.
        uid = peerUid;
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    /**
     * The dialog is created once, so later calls keep showing the first tip even if bannedTip
     * changes; a dialog that is already showing is not shown again.
     */
    public void showBannedDialog() {
        if (tipDialog == null) {
            tipDialog = new MainDialog(this);
            tipDialog.setMessage(bannedTip);
        }

        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.show();
    }

    /**
     * btn_right opens a bottom sheet with two toggles, message notification and blacklist, whose
     * labels reflect the state read when the sheet opens; ivImage closes the screen.
     */
    @OnClick({R.id.btn_right, R.id.ivImage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                View mSureView = View.inflate(this, R.layout.dialog_comment_edit, null);
                final Dialog mDialog = new Dialog(this, R.style.CommonDialogTheme);
                mDialog.setContentView(mSureView);
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.main_menu_anim_style);
                }
                mDialog.show();
                TextView dialog_comment_edit_delete = mSureView.findViewById(R.id.dialog_comment_edit_delete);
                // The state is read once when the sheet opens; the click sets the opposite of this
                // value, so the sheet must be reopened to show the new state.
                final boolean isNeedMessageNotify = NIMClient.getService(FriendService.class).isNeedMessageNotify(sessionId);
                if (isNeedMessageNotify) {
                    dialog_comment_edit_delete.setText(R.string.close_message_notify);
                } else {
                    dialog_comment_edit_delete.setText(R.string.open_message_notify);
                }
                dialog_comment_edit_delete.setOnClickListener(v -> {
                        NIMClient.getService(FriendService.class).setMessageNotify(sessionId, !isNeedMessageNotify);
                        mDialog.dismiss();
                });
                TextView dialog_comment_edit_reply = mSureView.findViewById(R.id.dialog_comment_edit_reply);
                final boolean isInBlack = NIMClient.getService(FriendService.class).isInBlackList(sessionId);
                if (isInBlack) {
                    dialog_comment_edit_reply.setText(R.string.dialog_personal_detail_more_black_del);
                } else {
                    dialog_comment_edit_reply.setText(R.string.dialog_personal_detail_more_black_add);
                }
                dialog_comment_edit_reply.setOnClickListener(v -> {
                        // The blacklist change goes through the app server by numeric uid, not
                        // through the friend service that supplied isInBlack.
                        updateBlacklist(!isInBlack);

                        mDialog.dismiss();
                });
                TextView dialogCommentEditCancel = mSureView.findViewById(R.id.dialog_comment_edit_cancel);
                dialogCommentEditCancel.setOnClickListener(v -> {
                        // 取消
                        mDialog.dismiss();
                });
                break;
            case R.id.ivImage:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 消息属于当前会话时返回 true
     */
    public final boolean isInCurrentSession(IMMessage message) {
        // Type and id must both match; a message with a null session id never matches.
        return message.getSessionType() == sessionType
                && message.getSessionId() != null
                && message.getSessionId().equals(sessionId);
    }

    /**
     * Keeps messages that belong to this session and pass MessageFilter, in their original order;
     * an empty input gives an empty list.
     */
    public final List<IMMessage> filterSessionMessages(List<IMMessage> messages) {
        List<IMMessage> filteredMessages = new ArrayList<>();
        for (IMMessage message : messages) {
            if (isInCurrentSession(message) && MessageFilter.filter(message.getMsgType(), message.getAttachment())) {
                filteredMessages.add(message);
            }
        }
        return filteredMessages;
    }

    @Override
    public void sendMessage(IMMessage message) {
        // Sends asynchronously and appends the message to the list at once without waiting. The
        // callbacks only log, and later status changes reach the list through statusObserver.
        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void param) {
                Logger.error("Allen", "send success");
            }

            @Override
            public void onException(Throwable exception) {
                Logger.error("Allen", "send exception:" + exception.getMessage());
            }

            @Override
            public void onFailed(int code) {
                Logger.error("Allen", "send failed:" + code);
            }

        });
        messageAdapter.appendMessage(message);
        rvMessage.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
    }

    @Override
    public void onMessageLongClick(IMMessage message) {
        // Tip messages get no menu.
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return;
        }

        openMessageMenu(message);
    }

    public final void openMessageMenu(IMMessage message) {
        showMessageMenu(message);
    }

    /**
     * Entries are added in the order resend, copy, revoke, delete, cancel upload; each helper
     * decides whether its entry applies.
     */
    public final void addMenuItems(IMMessage message, CustomAlertDialog alertDialog) {
        MsgTypeEnum msgType = message.getMsgType();

        chatHelper.onShowMenu();
        addResendItem(message, alertDialog);
        addCopyItem(message, alertDialog, msgType);
        if (canRevoke(message)) {
            addRevokeItem(message, alertDialog);
        }
        addDeleteItem(message, alertDialog);
        addCancelUploadItem(message, alertDialog);
    }

    /**
     * Only outgoing messages that were sent successfully qualify; any time limit is left to the
     * server, whose failure RevokeCallback reports.
     */
    public final boolean canRevoke(IMMessage message) {
        if (message.getStatus() != MsgStatusEnum.success
                || message.getDirect() != MsgDirectionEnum.Out) {
            return false;
        }



        return true;
    }

    public final void addResendItem(IMMessage message, CustomAlertDialog alertDialog) {
        // Resend is offered only for messages whose status is fail.
        if (message.getStatus() != MsgStatusEnum.fail) {
            return;
        }

        alertDialog.addItem("重发", new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                resendMessage(message);
            }
        });
    }

    public final void addCopyItem(IMMessage message, CustomAlertDialog alertDialog, MsgTypeEnum msgType) {
        // Copy applies to text, and to robot messages whose attachment is not robot-sent. The cast
        // relies on robot messages carrying a RobotAttachment.
        if (msgType == MsgTypeEnum.text
                || (msgType == MsgTypeEnum.robot
                && message.getAttachment() != null
                && !((RobotAttachment) message.getAttachment()).isRobotSend())) {
            alertDialog.addItem("复制", new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    copyText(message);
                }
            });
        }
    }

    public final void addRevokeItem(IMMessage message, CustomAlertDialog alertDialog) {
        alertDialog.addItem("撤回", new RevokeMenuItemListener(this, message));
    }

    public final void addDeleteItem(IMMessage message, CustomAlertDialog alertDialog) {
        alertDialog.addItem("删除", new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                removeMessage(message, true);
            }
        });
    }

    /**
     * Copies the message's getContent value to the clipboard as plain text labelled "simple text".
     */
    public final void copyText(IMMessage message) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", message.getContent());
        clipboard.setPrimaryClip(clip);

    }

    @Override
    public void resendMessage(IMMessage message) {
        messageAdapter.removeMessage(message);
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        message.setStatus(MsgStatusEnum.sending);
        sendMessage(message);
    }

    public final void removeMessage(IMMessage message, boolean refresh) {
        // Deletes the message from local history and the adapter, then redraws the whole list.
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        messageAdapter.removeMessage(message);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Offered only for outgoing messages with a FileAttachment whose attachment is still
     * transferring while the message is sending. Once the transfer ends or the message fails, the
     * entry no longer appears.
     */
    public final void addCancelUploadItem(IMMessage message, CustomAlertDialog alertDialog) {
        if (message.getDirect() != MsgDirectionEnum.Out) {
            return;
        }

        if (!(message.getAttachment() instanceof FileAttachment)) {
            return;
        }

        if (message.getAttachStatus() != AttachStatusEnum.transferring || message.getStatus() != MsgStatusEnum.sending) {
            return;
        }

        alertDialog.addItem("取消上传", new CustomAlertDialog.onSeparateItemClickListener() {

            @Override
            public void onClick() {
                NIMClient.getService(MsgService.class).cancelUploadAttachment(message);
            }

        });

    }

    /**
     * *************************** 黑名单 **********************************
     */

    public final void updateBlacklist(boolean isAddToBlack) {
        // Resolves the IM account to the app's numeric uid from the loaded user info before
        // calling the server; the local uid shadows the static field.
        ImHelper.loadUserInfo(sessionId, data -> {
                int uid = ImHelper.getUid(data);
                if (isAddToBlack) {
                    addToBlacklist(uid);
                } else {
                    removeFromBlacklist(uid);
                }
        });

    }

    /**
     * A ret of 0 means success; any other ret, or a request error, shows the same retry toast.
     */
    public final void addToBlacklist(int uid) {
        Disposable disposable = UserApi.getInstance().addBlacklist(uid)
            .subscribe(resultObject -> {
                    if (resultObject.getRet() == 0) {
                        ToastHelper.showBottomToast(App.getInstance(), "已加入黑名单");
                    } else {
                        showBlacklistError(true);
                    }
            }, new ApiCallback("/v2/user/black") {
                @Override
                public void onError(ForestException e) {
                    showBlacklistError(true);
                }
            });
        disposables.add(disposable);
    }

    /**
     * Mirrors addToBlacklist against the delete endpoint, with the same handling of ret 0, other
     * ret values and errors.
     */
    public final void removeFromBlacklist(int uid) {
        Disposable disposable = UserApi.getInstance().blackDelete(uid)
            .subscribe(resultObject -> {
                    if (resultObject.getRet() == 0) {
                        ToastHelper.showBottomToast(App.getInstance(), "已取消黑名单");
                    } else {
                        showBlacklistError(false);
                    }
            }, new ApiCallback("/v2/user/black-del") {
                @Override
                public void onError(ForestException e) {
                    showBlacklistError(false);
                }
            });
        disposables.add(disposable);
    }

    /**
     * The flag only chooses which failure text is shown.
     */
    public final void showBlacklistError(boolean addToBlack) {
        if (addToBlack) {
            ToastHelper.showBottomToast(App.getInstance(), "加入黑名单失败，请重试");
        } else {
            ToastHelper.showBottomToast(App.getInstance(), "解除黑名单失败，请重试");
        }
    }

}
