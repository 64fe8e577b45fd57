/*
 * Shows the system messages of one type for one session. onCreate reads the session id, the
 * message type (default 106) and the session type from the Intent. It then builds the list,
 * registers a live-message observer and loads the first page. Types 102 and 105 page from the
 * server API. Every other type pages backwards through local SDK history from an anchor message,
 * and history and live messages both go through processMessages' session and type filter. The
 * loading flag is shared by both paths and gates scroll-triggered loads. An item can ask to attach
 * images, which flows through the picker, the upload, a server update and finally a change to that
 * item's action type.
 */
package com.jalranor.yueke.message.system;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.bean.OSSImageBean;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;

import adapter.SystemMessageAdapter;

import app.api.user.GlideImageEngine;
import app.api.user.UploadCallback;
import app.api.user.UploadManager;
import app.api.user.UserApi;

import chat.MessageFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.ToastHelper;

import app.ui.UploadProgressDialog;

import net.ApiCallback;

import callback.ResponseCallback;

import io.reactivex.disposables.Disposable;

/**
 * 系统消息界面
 */

public class SystemMessageActivity extends BaseActivity {

    @BindView(com.luck.picture.lib.R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.iv_empty)
    public ImageView mIvEmpty;


    @BindView(R.id.empty_view)
    public View                    emptyView;
    @BindView(R.id.rv_message)
    public RecyclerView            rvMessage;

    @BindView(R.id.txt_title)
    public TextView txtTitle;

    @BindView(R.id.iv_image)
    public ImageView ivImage;


    @BindView(R.id.btn_right)
    public TextView btnRight;

    public SystemMessageAdapter   adapter;
    /**
     * Server page number, starting at 1, sent by requestMessages and incremented after each
     * non-empty server page.
     */
    public int                    page = 1;
    public LinearLayoutManager    layoutManager;
    /**
     * msgId of the last item in the latest non-empty server page.
     */
    public int                    lastIndex = 0;
    public Observer<List<IMMessage>> messageObserver;
    /**
     * True while a query is in flight, and also left true after an empty server page so scrolling
     * stops asking for more.
     */
    public boolean loading = false;
    public String  sessionId;
    public int     messageType;
    public SessionTypeEnum sessionType;
    /**
     * Anchor for local history: an empty message with time 0 on the first query, then the first
     * message of each returned page.
     */
    public IMMessage       oldestMessage;
    /**
     * The item whose images are being uploaded; set by openImagePicker and read by
     * updateAttachmentUrl.
     */
    public SystemMessageAttachment pendingAttachment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.system_message_activity, null));
        ButterKnife.bind(this);

        mIvEmpty.setImageResource(R.mipmap.system_message_empty);

        final Intent intent = getIntent();
        sessionId = intent.getStringExtra("sessionId");
        messageType = intent.getIntExtra("type", 106);
        sessionType = (SessionTypeEnum) intent.getSerializableExtra(SessionTypeEnum.class.getSimpleName());
        toolbar.setBackgroundColor(getResources().getColor(R.color.purple_253053));
        txtTitle.setText(MessageFilter.getTitle(messageType));
        initRecyclerView();
        // The observer is registered before the first query, so messages arriving during it are
        // not missed.
        observeIncomingMessages();
        queryHistory();
    }

    /**
     * 注册新消息监听
     */
    public final void observeIncomingMessages() {

        // Live messages pass false, so they never move the history anchor.
        messageObserver = list -> {
            if (list == null) {
                return;
            }

            processMessages(list, false);
            refreshEmptyView();
        };

        // true registers the observer; onDestroy unregisters the same instance with false.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    public final void initRecyclerView() {
        // Items receive openImagePicker so they can start the image upload for their own
        // attachment.
        adapter = new SystemMessageAdapter(this, this::openImagePicker);
        rvMessage.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(layoutManager);


        //根据最后一个可见item的position判断是否需要加载更多
        rvMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more when the last item is fully visible and nothing is loading. With an
                // empty list both sides are -1 (NO_POSITION), so an onScrolled call then also
                // qualifies.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1 &&
                        !loading) {
                    queryHistory();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    public final void queryHistory() {
        // Set before either branch and cleared only in the result callbacks.
        loading = true;
        if (messageType == 102 || messageType == 105) {
            requestMessages(lastIndex, -1);
        } else {
            final int limit = 20;

            if (oldestMessage == null) {
                // 构造一个空的消息用于查询
                oldestMessage = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0L);
            }

            // 查询
            NIMClient.getService(MsgService.class).queryMessageListEx(oldestMessage,
                    QueryDirectionEnum.QUERY_OLD, limit, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int code, List<IMMessage> messages, Throwable exception) {

                    // Cleared whatever the result code; a null result is treated as an empty page,
                    // which leaves the anchor unchanged.
                    loading = false;

                    if (messages == null) {
                        messages = new ArrayList<>();
                    }

                    processMessages(messages, true);

                    refreshEmptyView();
                }
            });

        }
    }

    /**
     * 刷新空View
     */
    public final void refreshEmptyView() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            rvMessage.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解除消息监听
     */
    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        super.onDestroy();
    }

    /**
     * 筛选当前会话中指定类型的系统消息并加入列表
     */
    public final void processMessages(List<IMMessage> messages, boolean incomingCheck) {
        // Kept items are inserted at index 0, so the input order is reversed: an ascending page
        // [a, b, c] reaches the adapter as [c, b, a].
        List<SystemMessageAttachment> attachments = new ArrayList<>();
        boolean isFirstHistory = false;
        for (IMMessage msg : messages) {
            // In history results, the first message of the page becomes the anchor for the next
            // older page, whether or not it is kept.
            if (incomingCheck && !isFirstHistory) {
                isFirstHistory = true;
                oldestMessage = msg;
            }

            // Messages from other sessions, messages without a system attachment and attachments
            // of another type are skipped.
            if (!isSameSession(msg)) {
                continue;
            }

            MsgAttachment msgAttachment = msg.getAttachment();
            if (!(msgAttachment instanceof SystemMessageAttachment)) {
                continue;
            }

            SystemMessageAttachment attachment = (SystemMessageAttachment) msgAttachment;


            int type = attachment.getType();
            int actionType = attachment.getActionType();
            if (type != messageType) {
                continue;
            }

            // Type 106 drops action 10608 and type 105 drops action 10506; all other types keep
            // every matching attachment.
            if (messageType == 106) {
                if (actionType != 10608) {
                    attachments.add(0, attachment);
                }

            } else if (messageType == 105) {
                if (actionType != 10506) {
                    attachments.add(0, attachment);
                }
            } else {

                attachments.add(0, attachment);
            }
        }

        // The adapter is only called when at least one attachment survived the filter.
        if (!attachments.isEmpty()) {
            adapter.addMessages(attachments);
        }
    }

    /**
     * 是否查询当前的消息的会话
     */
    public final boolean isSameSession(IMMessage msg) {
        // Both the session type and the session id must match; a message with a null session id
        // never matches.
        return msg.getSessionType() == sessionType
                && msg.getSessionId() != null && msg.getSessionId().equals(sessionId);
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_image) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While resumed, the SDK treats this session as the one being viewed; onPause resets it to
        // none.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, sessionType);
    }

    /**
     * 从服务器加载下一页消息
     */
    public final void requestMessages(int page, int pageNum) {
        // The loading indicator is dismissed in both the success and the error callback.
        showLoading("");
        Disposable disposable = UserApi.getInstance().getMessageList(messageType, this.page)
                .subscribe(new HistoryCallback(), new ApiCallback("/v2/msg/list") {
                    @Override
                    public void onError(ForestException error) {
                        // A failed request clears loading, so the next scroll to the end retries
                        // the same page.
                        loading = false;
                        dismissLoading();
                    }
                });
        // The subscription goes into the activity's disposables with the other requests.
        disposables.add(disposable);

    }

    public class HistoryCallback implements ResponseCallback<List<SystemMessageAttachment>> {

        @Override
        public void onSuccess(List<SystemMessageAttachment> values) {
            loading = false;
            dismissLoading();

            // A null list leaves page, lastIndex and loading unchanged apart from loading being
            // cleared above.
            if (values == null) { // 没有数据
                return;
            }

            // For example, if page 1 returns 20 items whose last msgId is 500, page becomes 2 and
            // lastIndex 500.
            if (!values.isEmpty()) {
                page++;
                lastIndex = values.get(values.size() - 1).getMsgId();
                adapter.addMessages(values);
            } else {
                // An empty page sets loading back to true, so the scroll listener never requests
                // again in this activity.
                loading = true;
            }

            refreshEmptyView();
        }
    }

    /**
     * 选择要上传的图片
     */
    public final void openImagePicker(SystemMessageAttachment attachment) {
        // The item is remembered before the picker opens, so the upload result can be applied to
        // it later.
        this.pendingAttachment = attachment;
        // Allows one to three images, with camera capture and compression; request code 1 is
        // matched in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .maxSelectNum(3)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isCompress(true)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .forResult(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            uploadSelectedImages(data);
        }
    }

    /**
     * 图片选择结果回调
     */
    public final void uploadSelectedImages(Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        List<String> pathList = new ArrayList<>(selectList.size());
        for (LocalMedia media : selectList) {
            // 取压缩路径做为文件上传
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            // On Android Q and later the picker's copied path replaces the compressed or original
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = media.getAndroidQToPath();
            }
            pathList.add(path);
        }
        //开始上传之前弹出进度条
        showProgress();
        // The callback holds the activity only weakly, so a pending upload does not keep a
        // finished activity in memory.
        UploadManager.getInstance(new AppealUploadCallback(this)).uploadFiles(UploadFileType.APPEAL, pathList);
    }

    public static class AppealUploadCallback implements UploadCallback {

        public WeakReference<SystemMessageActivity> activityRef;

        public AppealUploadCallback(SystemMessageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(int progress) {
            // Progress for an activity that has been collected is dropped.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            BaseActivity activity = activityRef.get();
            // 进度条正在显示时更新进度
            UploadProgressDialog progressDialog = activity.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        }

        @Override
        public void onComplete(List<OSSImageBean> ossImageBeans, int failTotal) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            SystemMessageActivity activity = activityRef.get();

            // No uploaded files: the dialog closes, a toast is shown and the pending attachment is
            // left unchanged.
            if (ossImageBeans == null || ossImageBeans.isEmpty()) {
                activity.dismissProgress();
                ToastHelper.showBottomToast(App.getInstance(), "上传失败，请重试");
                return;
            }

            // 如果有上传失败的文件，提示一下用户就行了
            if (failTotal > 0) {
                ToastHelper.showBottomToast(App.getInstance(), String.format(Locale.CHINESE, "有%d个文件上传失败", failTotal));
            }

            // URLs are joined with commas; for u1 and u2 the builder holds "u1,u2," and the
            // trailing comma is removed. The list is non-empty here, so there is always a comma to
            // remove.
            StringBuilder builder = new StringBuilder();
            for (OSSImageBean bean : ossImageBeans) {
                builder.append(bean.getUrl()).append(",");
            }
            // 上传成功，更新到服务器
            builder.deleteCharAt(builder.length() - 1);

            updateAttachmentUrl(activity, builder.toString());
        }

        public final void updateAttachmentUrl(SystemMessageActivity activity, String urls) {
            // Sends the pending item's msgId and type, the constant 1 and the URL list. Only ret 0
            // sets the item's action type to 10503 and redraws the whole list, and the dialog is
            // dismissed in every case.
            Disposable disposable = UserApi.getInstance().changeMessage(activity.pendingAttachment.getMsgId(), activity.pendingAttachment.getType(), 1, urls).subscribe(object -> {
                if (object.getRet() == 0) {
                    activity.pendingAttachment.setActionType(10503);
                    activity.adapter.notifyDataSetChanged();
                }

                activity.dismissProgress();
            }, new ApiCallback("/v2/msg/change") {
                @Override
                public void onError(ForestException error) {
                    String errorMsg = error.getMessage();
                    // Falls back to a generic server-error text when the error carries no message.
                    ToastHelper.showBottomToast(activity, TextUtils.isEmpty(errorMsg) ? "服务器错误!" : errorMsg);
                    activity.dismissProgress();
                }
            });

            activity.disposables.add(disposable);
        }
    }

    @Override
    public void initStatusBar() {
        // The status bar takes the toolbar's colour and uses light icons, with keyboard handling
        // enabled.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .statusBarColor(R.color.purple_253053)//设置状态栏颜色
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();


    }
}
