package com.jalranor.yueke.message.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chat.holder.ImageMessageHolder;
import app.chat.holder.SnapChatMessageHolder;
import app.chat.holder.VideoMessageHolder;
import app.im.ImHelper;
import backend.BackendServer;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.activity.MainActivity;
import com.jalranor.yueke.activity.SplashActivity;
import com.jalranor.yueke.message.chat.attachment.SnapChatAttachment;
import com.jalranor.yueke.message.chat.attachment.StickerAttachment;
import com.jalranor.yueke.message.chat.conversation.ChatConversationFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen: sending, the long-press menu, settings, viewers, and the conversation list on the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {

    /**
     * Seeded phones of the sender (LEO) and the receiver (LILY) used by every test.
     */
    static final String LEO = "13900000004", LILY = "13900000001";
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Every test starts logged in as LEO on the home screen.
        main = start(LEO);
    }

    static String account(String phone) {
        // IM accounts are "yk" followed by the backend uid, so the session id and NimServer
        // lookups agree.
        return "yk" + BackendServer.state().byPhone(phone).uid;
    }

    /** Opens the chat with phone's account with the extras the profile screen puts. */
    static ChatMessageActivity openChat(Activity from, String phone) {
        // sessionId, name, uid and the session type under the simple name of SessionTypeEnum are
        // the extras the chat reads.
        from.startActivity(new Intent(from, ChatMessageActivity.class).putExtra("sessionId", account(phone))
                .putExtra("name", phone).putExtra("uid", BackendServer.state().byPhone(phone).uid)
                .putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P));
        return TestSupport.next(from, ChatMessageActivity.class);
    }

    /** Logs in as phone and starts the app, which goes from the splash to the home screen. */
    static MainActivity start(String phone) {
        TestSupport.login(phone);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        return TestSupport.next(splash, MainActivity.class);
    }

    /** Logs the IM out as Settings' logout does, then starts as phone. */
    static MainActivity switchTo(String phone) {
        // Without the IM logout, the next login would keep the previous account's IM session.
        ImHelper.logout2();
        return start(phone);
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Laid out 20000 pixels tall so that several message rows get holders; a position beyond
        // that height still yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static TextView find(View root, String text) {
        // Depth-first search for the first TextView whose whole text equals text; returns null
        // when none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The items of the long-press menu shown last; clicks the one named item when it is not null. */
    static TextView menu(String item) {
        // Only the newest dialog is searched, so this must be called right after the long-press
        // that opened the menu. Passing null, or text not in the menu, clicks nothing and returns
        // null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView t = find(dialog.getWindow().getDecorView(), item);
        if (t != null) {
            t.performClick();
            TestSupport.settle();
        }
        return t;
    }

    static void send(ChatMessageActivity chat, String text) {
        TestSupport.type(chat, R.id.et_content, text);
        TestSupport.click(chat, R.id.btn_send);
    }

    static File png(String name) throws IOException {
        // Writes a 40 by 30 PNG into the temp directory, overwriting any earlier file of that
        // name, so the pickers get a real image path.
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        FileOutputStream out = new FileOutputStream(f);
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /** Taps the "more" plugin button at index and answers the picker it opens with file. */
    static void pick(ChatMessageActivity chat, int index, File file) {
        TestSupport.click(chat, R.id.iv_more);
        ((ViewGroup) chat.findViewById(R.id.moreLayout)).getChildAt(index).performClick();
        // The plugin starts the picker for a result; answering it with RESULT_OK and one
        // LocalMedia hands the file to the chat as if chosen by the user.
        Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** The viewer the activity started last, opened and closed again as the user would. */
    static void view(Activity from, Class<? extends Activity> viewer) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The viewer is built from the recorded intent and must stay open after setup, which shows
        // it accepted the extras; it is then closed in lifecycle order.
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(viewer, intent).setup();
        TestSupport.settle();
        assertFalse(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // Touches one pixel inside the view's top-left corner. No delay is added, so elapsed time
        // comes only from settling between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 1, at[1] + 1, 0));
    }

    @Test
    public void textShowsReachesThePeerAndRevokeLeavesATip() {
        ChatMessageActivity chat = openChat(main, LILY);
        send(chat, "hello");
        // One message in the adapter and the same text stored for LILY show it was both shown and
        // delivered.
        assertEquals(1, chat.messageAdapter.getItemCount());
        TextView shown = find(holder(chat.rvMessage, 0).itemView, "hello");
        assertNotNull(shown);
        assertEquals("hello", NimServer.messages(account(LILY), account(LEO)).get(0).getContent());

        shown.performLongClick();
        // The revoke item removes the message from the peer's store, but the row stays, now
        // showing the notice that you revoked a message.
        menu("撤回");
        assertTrue(NimServer.messages(account(LILY), account(LEO)).isEmpty());
        assertEquals(1, chat.messageAdapter.getItemCount());
        assertNotNull(find(holder(chat.rvMessage, 0).itemView, "你撤回了一条消息"));
    }

    @Test
    public void theOtherAccountSeesTheConversationWithItsUnreadCount() {
        ChatMessageActivity chat = openChat(main, LILY);
        send(chat, "hi");
        // Two messages sent here make the unread count on LILY's side 2, and "there" is the latest
        // content.
        send(chat, "there");

        MainActivity lily = switchTo(LILY);
        TestSupport.click(lily, R.id.tv_tab_message);
        ChatConversationFragment list = (ChatConversationFragment) lily.fragments.get(lily.mVpMain.getCurrentItem());
        View first = holder(list.rvConversation, 0).itemView;
        assertEquals("Leo", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("there", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_unread_point)).getText().toString());

        first.performClick();
        ChatMessageActivity back = TestSupport.next(lily, ChatMessageActivity.class);
        assertEquals(2, back.messageAdapter.getItemCount());
    }

    @Test
    public void emojiStickerVoicePhotoCameraVideoAndSnapchatAreSent() throws IOException {
        ChatMessageActivity chat = openChat(main, LILY);
        TestSupport.click(chat, R.id.iv_emoji);
        GridView grid = (GridView) chat.inputPanel.emoticonPickerView.getChildAt(0);
        // Item 0 of the emoji grid is put into the text box and sent as a text message. After
        // switching to the second tab, the same grid position sends a sticker as a custom message.
        grid.performItemClick(null, 0, 0);
        TestSupport.click(chat, R.id.btn_send);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) chat.inputPanel.emoticonPickerView.getChildAt(1)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        grid.performItemClick(null, 0, 0);
        TestSupport.settle();

        TestSupport.click(chat, R.id.iv_text_or_audio);
        // DOWN then UP with a settle between records a voice clip long enough to be sent, unlike
        // aTooShortVoiceIsNotSent.
        touch(chat.inputPanel.tvAudio, MotionEvent.ACTION_DOWN);
        TestSupport.settle();
        touch(chat.inputPanel.tvAudio, MotionEvent.ACTION_UP);
        TestSupport.settle();

        File photo = png("chat-photo.png");
        // Plugins 0 to 3 send the photo as image, image, snap chat and video, in that order.
        for (int plugin = 0; plugin < 4; plugin++) {
            pick(chat, plugin, photo);
            TestSupport.settle();
        }

        List<IMMessage> got = NimServer.messages(account(LILY), account(LEO));
        // Expected order: emoji text, sticker, voice, two images, snap chat, video; seven messages
        // in all.
        MsgTypeEnum[] types = {MsgTypeEnum.text, MsgTypeEnum.custom, MsgTypeEnum.audio, MsgTypeEnum.image,
                MsgTypeEnum.image, MsgTypeEnum.custom, MsgTypeEnum.video};
        assertEquals(types.length, got.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], got.get(i).getMsgType());
        }
        assertFalse(got.get(0).getContent().isEmpty());
        assertTrue(got.get(1).getAttachment() instanceof StickerAttachment);
        assertTrue(got.get(5).getAttachment() instanceof SnapChatAttachment);
        assertEquals(types.length, chat.messageAdapter.getItemCount());
        for (int i = 0; i < types.length; i++) {
            // Every sent message must reach success status locally, not only arrive on the server.
            assertEquals(MsgStatusEnum.success, chat.messageAdapter.getItem(i).getStatus());
        }
    }

    @Test
    public void menuCopiesDeletesResendsAndCancelsAnUpload() throws IOException {
        ChatMessageActivity chat = openChat(main, LILY);
        send(chat, "copy me");
        find(holder(chat.rvMessage, 0).itemView, "copy me").performLongClick();
        menu("复制");
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the message text on the system clipboard as the first item of the primary
        // clip.
        assertEquals("copy me", clip.getPrimaryClip().getItemAt(0).getText().toString());
        find(holder(chat.rvMessage, 0).itemView, "copy me").performLongClick();
        menu("删除");
        // Delete only removes the row locally; the server copy stays, which is why the resent
        // message below is at index 1.
        assertEquals(0, chat.messageAdapter.getItemCount());

        // While LILY blacklists LEO, the send fails and the row shows fail status; after
        // unblocking, resend turns it to success.
        NimServer.setBlacklisted(account(LILY), account(LEO), true);
        send(chat, "refused");
        assertEquals(MsgStatusEnum.fail, chat.messageAdapter.getItem(0).getStatus());
        NimServer.setBlacklisted(account(LILY), account(LEO), false);
        find(holder(chat.rvMessage, 0).itemView, "refused").performLongClick();
        menu("重发");
        assertEquals(MsgStatusEnum.success, chat.messageAdapter.getItem(0).getStatus());
        assertEquals("refused", NimServer.messages(account(LILY), account(LEO)).get(1).getContent());

        pick(chat, 0, png("chat-upload.png"));
        // The menu is opened on the image message directly, before any settle, while its upload is
        // still running.
        chat.onMessageLongClick(chat.messageAdapter.getLastMessage());
        menu("取消上传");
        assertEquals(MsgStatusEnum.fail, chat.messageAdapter.getLastMessage().getStatus());
        // Cancelling leaves the image failed and the server with only "copy me" and "refused".
        assertEquals(2, NimServer.messages(account(LILY), account(LEO)).size());
    }

    @Test
    public void settingsMuteAndBlockThePeer() {
        ChatMessageActivity chat = openChat(main, LILY);
        TestSupport.click(chat, R.id.btn_right);
        // The first settings item turns off message notification for LILY in the IM friend
        // service.
        TestSupport.dialogView(R.id.dialog_comment_edit_delete).performClick();
        assertFalse(NIMClient.getService(FriendService.class).isNeedMessageNotify(account(LILY)));

        TestSupport.click(chat, R.id.btn_right);
        // The second settings item adds LILY to LEO's blacklist in the backend, after which
        // NimServer rejects LILY's text and returns null.
        TestSupport.dialogView(R.id.dialog_comment_edit_reply).performClick();
        TestSupport.settle();
        synchronized (BackendServer.state()) {
            assertTrue(BackendServer.state().byPhone(LEO).blacklist.contains(BackendServer.state().byPhone(LILY).uid));
        }
        assertNull(NimServer.sendText(account(LILY), account(LEO), "blocked"));
    }

    @Test
    public void imagesVideoAndBurnPhotosOpenTheirViewers() throws IOException {
        ChatMessageActivity chat = openChat(main, LILY);
        File photo = png("chat-view.png");
        // Plugins 0, 2 and 3 put an image, a snap chat photo and a video at rows 0, 1 and 2.
        pick(chat, 0, photo);
        pick(chat, 2, photo);
        pick(chat, 3, photo);
        TestSupport.settle();
        ((ImageMessageHolder) holder(chat.rvMessage, 0)).imageView.performClick();
        view(chat, WatchImageActivity.class);
        ((SnapChatMessageHolder) holder(chat.rvMessage, 1)).imageView.performClick();
        // The sender opens its own snap chat photo in the sender's viewer, not the burn viewer
        // used by the receiver below.
        view(chat, WatchSnapChatOutActivity.class);
        ((VideoMessageHolder) holder(chat.rvMessage, 2)).imageView.performClick();
        view(chat, WatchVideoActivity.class);

        MainActivity lily = switchTo(LILY);
        ChatMessageActivity other = openChat(lily, LEO);
        ((SnapChatMessageHolder) holder(other.rvMessage, 1)).imageView.performClick();
        WatchSnapChatActivity burn = TestSupport.next(other, WatchSnapChatActivity.class);
        touch(burn.photoView, MotionEvent.ACTION_DOWN);
        TestSupport.settle();
        // Holding a touch on the photo shows it; releasing marks the message read both locally and
        // on the server.
        assertTrue(burn.imageShown);
        touch(burn.photoView, MotionEvent.ACTION_UP);
        TestSupport.settle();
        assertEquals(MsgStatusEnum.read, burn.message.getStatus());
        assertEquals(MsgStatusEnum.read, NimServer.messages(account(LILY), account(LEO)).get(1).getStatus());
    }

    @Test
    public void theBackArrowClosesTheChat() {
        ChatMessageActivity chat = openChat(main, LILY);
        // ivImage is the back arrow in the title bar.
        TestSupport.click(chat, R.id.ivImage);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void emptyTextIsNotSent() {
        ChatMessageActivity chat = openChat(main, LILY);
        // Typing nothing and pressing send adds no row and reaches no server.
        send(chat, "");
        assertEquals(0, chat.messageAdapter.getItemCount());
        assertTrue(NimServer.messages(account(LILY), account(LEO)).isEmpty());
    }

    @Test
    public void aBannedPeerShowsTheServerTipAndLocksTheInput() {
        synchronized (BackendServer.state()) {
            // Banning LILY before the chat opens makes the screen show the tip dialog and disable
            // the input.
            BackendServer.state().byPhone(LILY).banned = true;
        }
        ChatMessageActivity chat = openChat(main, LILY);
        assertTrue(chat.accountBanned);
        assertTrue(chat.tipDialog.isShowing());
        assertFalse(chat.mEtContent.isEnabled());
        // Text is set on the field directly because the disabled field takes no typing; send must
        // still not deliver it.
        chat.inputPanel.etContent.setText("hello");
        TestSupport.click(chat, R.id.btn_send);
        assertTrue(NimServer.messages(account(LILY), account(LEO)).isEmpty());
    }

    @Test
    public void aTooShortVoiceIsNotSent() {
        ChatMessageActivity chat = openChat(main, LILY);
        TestSupport.click(chat, R.id.iv_text_or_audio);
        touch(chat.inputPanel.tvAudio, MotionEvent.ACTION_DOWN);
        // DOWN and UP with no settle between them give a recording too short to send.
        touch(chat.inputPanel.tvAudio, MotionEvent.ACTION_UP);
        TestSupport.settle();
        assertEquals(0, chat.messageAdapter.getItemCount());
        assertTrue(NimServer.messages(account(LILY), account(LEO)).isEmpty());
    }

    @Test
    public void redPacketScreenShowsTheAmount() {
        // Type 1 is passed in as the extra the red packet screen reads.
        Intent intent = new Intent(main, SendRedpacketActivity.class).putExtra("type", 1);
        SendRedpacketActivity red = Robolectric.buildActivity(SendRedpacketActivity.class, intent).setup().get();
        TestSupport.type(red, R.id.et_money, "5");
        // Entering 5 shows the amount with the currency sign as "¥5".
        assertEquals("¥5", red.mTvMoney.getText().toString());
        TestSupport.click(red, R.id.btn_send);
        // Sending does not close the screen in this setup.
        assertFalse(red.isFinishing());
    }
}
