/*
 * Shows every image message of a chat session in a swipeable pager, opening at the message passed
 * in the intent. onCreate reads that anchor message and registers a status observer. onStart
 * queries the session's image messages, builds the pager, then jumps to the anchor and sets the
 * "n/total" title. The observer hides a page's progress bar and reloads its picture once the
 * attachment finishes downloading. A long press on a ready image opens a menu whose single item
 * copies the file into the system image folder and registers it with MediaStore.
 */
package com.jalranor.yueke.message.chat.activity;

import adapter.ImagePagerAdapter;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.photoview.PhotoView;
import com.netease.nim.uikit.common.CustomAlertDialog;
import com.netease.nim.uikit.emoji.AttachmentStore;
import com.netease.nim.uikit.emoji.StorageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;

import java.util.Collections;
import java.util.List;

import app.util.ToastHelper;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

public class WatchImageActivity extends BaseActivity  {

    @BindView(com.netease.nim.uikit.R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * The message the user tapped. It supplies the session to query and the uuid used to pick the
     * starting page.
     */
    public IMMessage anchorMessage;
    /**
     * Rebuilt by setupPager on each successful query. Both title updates read its count.
     */
    public ImagePagerAdapter adapter;
    /**
     * Created lazily and reused for every long press in this activity.
     */
    public CustomAlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_image_activity);
        ButterKnife.bind(this);

        // The message arrives serialized under its class's simple name. Without it the screen
        // finishes, because every later step needs its session and uuid.
        anchorMessage = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        if (anchorMessage == null) {
            finish();
        }

        // Registration here is paired with removal in onDestroy, so the observer lives exactly as
        // long as the activity.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, true);
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, false);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Running the query in onStart refreshes the pager each time the screen comes back into
        // view.
        loadImageMessages();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }

    // 查询当前会话中的图片消息
    public final void loadImageMessages() {
        // The empty message has time 0 and carries only the session id and type, so it acts as a
        // query anchor for that session.
        IMMessage anchor = MessageBuilder.createEmptyMessage(anchorMessage.getSessionId(), anchorMessage.getSessionType(), 0);
        // Integer.MAX_VALUE as the limit puts no practical cap on how many image messages come
        // back.
        NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.image, anchor, Integer.MAX_VALUE)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        // The list is reversed in place, so the pager pages and the index found by
                        // locateAnchor both follow the reversed order.
                        Collections.reverse(param);
                        setupPager(param);

                        // This must run after setupPager, because locateAnchor reads the adapter's
                        // count for the title.
                        locateAnchor(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastHelper.showBottomToast(WatchImageActivity.this, "图片加载失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showBottomToast(WatchImageActivity.this, "图片加载失败");
                    }
                });
    }

    // 初始化ViewPager
    public final void setupPager(List<IMMessage> messages) {
        adapter = new ImagePagerAdapter(
                v -> finish(),      // 单击关闭
                v -> {              // 长按菜单
                    // The adapter stores each page's message under the R.id.message tag. A long
                    // press on an image that is still downloading is ignored.
                    IMMessage message = (IMMessage) v.getTag(R.id.message);
                    if (isImageReady(message)) {
                        showImageMenu(message);
                    }
                    // Returning true consumes the long press even when no menu is shown.
                    return true;
                },
                messages
        );
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) { }

                    @Override
                    public void onPageSelected(int i) {
                        // The page index is 0-based, so selecting index 2 of 5 shows "3/5".
                        tvTitle.setText((i + 1) + "/" + adapter.getCount());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) { }
                }
        );
    }

    // 消息状态变化观察者
    public Observer<IMMessage> messageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // check view
            if (isDestroyed()) {
                return;
            }

            if (!isImageReady(message)) { // 是否接收完毕
                return;
            }

            // 找不到图片view
            View view = viewPager.findViewWithTag(message.getUuid());
            if (view == null) {
                return;
            }

            // refresh
            PhotoView photoView = view.findViewById(R.id.photo_view);
            ProgressBar progressBar = view.findViewById(R.id.progress);
            // The progress bar is hidden and the picture is loaded from the local path that
            // isImageReady has just checked.
            progressBar.setVisibility(View.INVISIBLE);
            ImageAttachment attachment = (ImageAttachment) message.getAttachment();
            RequestBuilder<Bitmap> builder = Glide.with(App.getInstance()).asBitmap();
            builder.load(attachment.getPath());
            builder.into(photoView);
        }
    };

    // 判断消息是否接收完毕
    public final boolean isImageReady(IMMessage message) {
        // Ready means the transfer is finished, the attachment is an image and a local path exists.
        return message.getAttachStatus() == AttachStatusEnum.transferred && message.getAttachment() instanceof ImageAttachment && TextUtils.isEmpty(((ImageAttachment) message.getAttachment()).getPath()) != true;
    }

    // 保存图片
    public void saveImage(IMMessage message) {
        // The cast relies on callers passing only image messages, as showImageMenu does after
        // isImageReady.
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        String srcPath = attachment.getPath();
        if (TextUtils.isEmpty(srcPath)) {
            return;
        }

        // A missing extension falls back to jpg. For example, name "abc" with extension "" becomes
        // "abc.jpg", and with "png" it becomes "abc.png".
        String fileName = attachment.getFileName() + "."
                + (TextUtils.isEmpty(attachment.getExtension()) ? "jpg" : attachment.getExtension());
        String destPath = StorageUtil.getSystemImagePath() + fileName;

        // AttachmentStore.copy returns -1 on failure. Any other result is taken as success before
        // the file is registered.
        if (AttachmentStore.copy(srcPath, destPath) != -1) {
            try {
                ContentValues values = new ContentValues(2);
                // The MIME type is always image/jpeg, whatever the extension. The file is entered
                // by its path through the DATA column.
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.DATA, destPath);
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                ToastHelper.showBottomToast(this, "图片已保存");
            } catch (Exception e) {
                ToastHelper.showBottomToast(this, "图片保存失败");
            }
        } else {
            ToastHelper.showBottomToast(this, "图片保存失败");
        }
    }

    // 定位到查看的图片
    public final void locateAnchor(List<IMMessage> imageMessageList) {
        // If no uuid matches, the pager stays on the first page and the title keeps its layout
        // text until the first swipe.
        for (int i = 0; i < imageMessageList.size(); i++) {
            IMMessage message = imageMessageList.get(i);
            if (isSameMessage(anchorMessage, message)) {
                viewPager.setCurrentItem(i);
                tvTitle.setText((i + 1) + "/" + adapter.getCount());
                break;
            }
        }
    }

    // 是否是同一条消息
    public boolean isSameMessage(IMMessage message1, IMMessage message2) {
        // Only uuids are compared. message1's uuid must be non-null, or equals throws.
        return message1.getUuid().equals(message2.getUuid());
    }

    // 图片长按菜单
    public void showImageMenu(final IMMessage message) {
        // Reusing one dialog keeps its state across long presses, so each press must first clear
        // the old items.
        if (dialog == null) {
            dialog = new CustomAlertDialog(this);
        }
        // A long press while the menu is open just closes it and adds no items.
        if (dialog.isShowing()) {
            dialog.dismiss();

            return;
        }
        dialog.clearData();

        // 保存图片
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        String path = attachment.getPath();
        // The save item appears only when a local file exists, so saveImage always gets a path to
        // copy from.
        if (!TextUtils.isEmpty(path)) {
            dialog.addItem("保存图片", () -> saveImage(message));
        }

        dialog.show();
    }
}
