/*
 * Drives another user's profile screen end to end and checks both what it shows and what its
 * actions change in the backend state. start runs the splash and login, main builds the
 * MainActivity that login opened, and open taps a nickname's row in the home list and returns the
 * profile screen. The other helpers are reused by PersonalDetailReportActivityTest: reading a
 * TextView, tapping a view in the latest dialog, clicking a RecyclerView row, and answering a
 * photo picker. Each test begins from the state that TestSupport.reset leaves, and some tests
 * change a user in that state before the profile is opened so the screen loads the changed record.
 */
package com.jalranor.yueke.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;

import app.util.Prefs;
import backend.BackendServer;
import backend.State;
import com.alipay.sdk.app.PayTask;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.fragment.CityFragment;
import com.jalranor.yueke.fragment.CityVpFragment;
import com.jalranor.yueke.message.chat.activity.ChatMessageActivity;
import com.jalranor.yueke.widget.DisplayAccountDialog;
import com.jalranor.yueke.widget.EditInfoDialog;
import com.jalranor.yueke.widget.MoreDialog;
import app.ui.ShareDialog;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C: another user's profile, opened from the home list after logging in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Returns the live State.User record, so changes a caller makes to it land in the server's
     * state.
     */
    static State.User user(String phone) {
        return BackendServer.state().byPhone(phone);
    }

    /**
     * Starts the app (SplashActivity, which fetches the global settings such as the upload
     * bucket, then routes to the login) and logs in with phone.
     */
    public static LoginActivity start(String phone) {
        // The agreement flag is set first, so the splash does not stop at the agreement.
        Prefs.putBoolean("UserAgreement", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        // The empty loop pops every intent the splash queued, so the next started activity a test
        // reads comes from the login and not from the splash.
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // the route taken (login, or the main screen of a session left by an earlier step)
        }
        return TestSupport.login(phone);
    }

    /** Logs in with phone; the main screen it opens, with its lifecycle. */
    static ActivityController<MainActivity> main(String phone) {
        // The intent login started is the one used to build MainActivity, so the main screen gets
        // the same extras a real launch would.
        Intent opened = shadowOf(start(phone)).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        TestSupport.settle();
        return main;
    }

    /** Taps nickname's row in the home list; returns the profile screen it opens. */
    static PersonalDetailsActivity open(MainActivity main, String nickname) {
        // The first home tab's first page holds the list of users that is searched below.
        CityVpFragment list = (CityVpFragment) ((CityFragment) main.fragments.get(0)).fragments.get(0);
        // Waits until the list has loaded. An empty list would fail the nickname check below.
        TestSupport.settleUntil(() -> !list.dataList.isEmpty());
        // row ends up as the index of the last matching nickname. It stays -1 if no row matches,
        // and the assert then fails.
        int row = -1;
        for (int i = 0; i < list.dataList.size(); i++) {
            if (nickname.equals(list.dataList.get(i).getUserInfo().getNickname())) {
                row = i;
            }
        }
        assertTrue(nickname + " in the home list", row >= 0);
        // Calls the adapter's click listener directly with a null view, so the row does not have
        // to be laid out.
        list.adapter.getOnItemClickListener().onItemClick(list.adapter, null, row);
        TestSupport.settle();
        // Returns the PersonalDetailsActivity that the click started from main.
        return TestSupport.next(main, PersonalDetailsActivity.class);
    }

    static PersonalDetailsActivity open(String phone, String nickname) {
        return open(main(phone).get(), nickname);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String dialogText(int id) {
        return ((TextView) TestSupport.dialogView(id)).getText().toString();
    }

    static void clickDialog(int id) {
        TestSupport.dialogView(id).performClick();
        TestSupport.settle();
    }

    /**
     * A childId of 0 means the whole row is clicked.
     */
    static void clickItem(RecyclerView list, int position) {
        clickItem(list, position, 0);
    }

    /** Clicks the row at position, or its child view of id childId when that is not 0. */
    static void clickItem(RecyclerView list, int position, int childId) {
        // The list is given a fixed 1080-pixel width and an unbounded height, then laid out,
        // because findViewHolderForAdapterPosition only returns holders for rows that are bound.
        // Without this the lookup returns null and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        TestSupport.settle();
    }

    /** Answers the photo picker the screen opened last with one picked image file. */
    static File pick(Activity screen) throws IOException {
        // Takes the picker intent the screen started last. A null here means the tapped control
        // opened no picker.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the photo picker", picker);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The temp file holds a real 8x8 PNG, so the picked file can be decoded as an image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        // The same path goes into all three path fields, so whichever one the screen reads points
        // to the temp file.
        media.setPath(file.getPath());
        media.setAndroidQToPath(file.getPath());
        media.setRealPath(file.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Returns the result against the picker's own intent, with the picked list under the
        // "extra_result_media" key.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        TestSupport.settle();
        return file;
    }

    @Test
    public void theProfileShowsTheOtherUsersFields() {
        // Viewer 13900000004 opens the row named Lily, which belongs to the 13900000001 account.
        PersonalDetailsActivity detail = open("13900000004", "Lily");
        long lily = user("13900000001").uid;
        assertEquals(lily, detail.getIntent().getIntExtra("uid", 0));
        // The home list passes eventCode 1 along with the uid.
        assertEquals(1, detail.getIntent().getIntExtra("eventCode", 0));
        assertEquals("Lily", text(detail, R.id.nick_name));
        assertEquals("24岁 · 165 · 48", text(detail, R.id.base_info));
        assertTrue(text(detail, R.id.distance), text(detail, R.id.distance).endsWith("km"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.online_status).getVisibility());
        assertEquals("coffee and films", text(detail, R.id.introduction));
        assertEquals(2, detail.mLabelView.getChildCount());
        assertEquals(2, detail.albumAdapter.getItemCount());
        assertEquals(View.VISIBLE, detail.mRecycler.getVisibility());
        // Lily's album is open, so none of the album tip, the pay button or the apply button is
        // shown.
        assertFalse(detail.mTvAlbumTip.isShown() || detail.mTvPayAlbum.isShown() || detail.mTvApplyView.isShown());
        synchronized (BackendServer.state()) {
            // Opening the profile records the viewer's uid in the visitors map of the account
            // being viewed.
            assertTrue(user("13900000001").visitors.containsKey(user("13900000004").uid));
        }
    }

    @Test
    public void aFreeLookUnlocksThePrivateChat() {
        PersonalDetailsActivity detail = open("13900000004", "Lily");
        TestSupport.click(detail, R.id.ll_private_chat);
        // Tapping private chat first asks to spend one look. Only the confirm button leads to the
        // chat.
        assertEquals("使用1次机会解锁她的资料及私聊机会", dialogText(R.id.tv_title));
        clickDialog(R.id.confirm);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat session id is "yk" followed by the target's uid. For example, uid 7 gives
        // "yk7".
        assertEquals("yk" + user("13900000001").uid, chat.getStringExtra("sessionId"));
        synchronized (BackendServer.state()) {
            assertTrue(user("13900000004").contactUnlocked.contains(user("13900000001").uid));
            // Unlocking uses exactly one look and adds Lily's uid to the viewer's contactUnlocked
            // set.
            assertEquals(1, user("13900000004").vipLooksUsed);
        }
        // Builds the chat screen from the started intent to check that it stays open with those
        // extras.
        ChatMessageActivity opened = Robolectric.buildActivity(ChatMessageActivity.class, chat).setup().get();
        assertFalse(opened.isFinishing());
    }

    @Test
    public void aManWithoutVipGetsTheDailyFreeLooksOfTheConfig() {
        // For viewer 13900000005 the daily-looks dialog is already showing when the profile opens,
        // before any tap. The count 3 in its texts is expected to come from the settings that the
        // splash fetches.
        PersonalDetailsActivity detail = open("13900000005", "Lily");
        assertEquals("你今天还能查看3位女士", dialogText(R.id.tv_title));
        assertEquals("非会员用户每天只能查看3位女士", dialogText(R.id.tv_tip));
        TestSupport.click(detail, R.id.ll_private_chat);
        clickDialog(R.id.confirm);
        synchronized (BackendServer.state()) {
            assertTrue(user("13900000005").contactUnlocked.contains(user("13900000001").uid));
            assertEquals(1, user("13900000005").vipLooksUsed);
        }
    }

    @Test
    public void theUnlockedSocialAccountIsShownAndMineIsSent() {
        synchronized (BackendServer.state()) {
            // The weixin value is added before the profile opens, so the screen loads the account
            // with it.
            user("13900000001").profile.addProperty("weixin", "lily_wx");
        }
        PersonalDetailsActivity detail = open("13900000004", "Lily");
        TestSupport.click(detail, R.id.ll_account);
        clickDialog(R.id.confirm);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DisplayAccountDialog);
        assertEquals("lily_wx", dialogText(R.id.tv_wechat));
        // The first send happens while the account field is still empty. Only the second send,
        // after typing, is checked for the success toast and the stored message.
        clickDialog(R.id.btn_send);
        ((TextView) TestSupport.dialogView(R.id.et_account)).setText("leo_wx");
        clickDialog(R.id.btn_send);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        synchronized (BackendServer.state()) {
            boolean sent = false;
            for (State.Msg m : BackendServer.state().messages) {
                // sent becomes true if any message to Lily has a title that ends with the typed
                // account.
                sent |= m.to == user("13900000001").uid && m.title.endsWith("leo_wx");
            }
            assertTrue(sent);
        }
    }

    @Test
    public void aPaidAlbumStaysLockedUntilItsOrderIsPaid() {
        // Viewer 13900000005 opens Mia, whose album is paid and covered by a mask. Mia is the
        // 13900000002 account.
        PersonalDetailsActivity detail = open("13900000005", "Mia");
        assertEquals(View.VISIBLE, detail.mLayoutAlbumMask.getVisibility());
        TestSupport.click(detail, R.id.bt_pay_album);
        // Paying needs two confirm dialogs in a row before the payment runs.
        clickDialog(R.id.confirm);
        clickDialog(R.id.confirm);
        // When PayTask has not been primed, the payment reports a cancel. The order is still
        // stored, but the album stays locked.
        assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.mLayoutAlbumMask.getVisibility());
        synchronized (BackendServer.state()) {
            assertFalse(user("13900000005").albumUnlocked.contains(user("13900000002").uid));
            assertEquals(1, BackendServer.state().orders.size());
        }

        // setNextPaid makes the next payment succeed. The second round of the same two confirms
        // then removes the mask and shows the album.
        PayTask.setNextPaid();
        TestSupport.click(detail, R.id.bt_pay_album);
        clickDialog(R.id.confirm);
        clickDialog(R.id.confirm);
        assertEquals(View.GONE, detail.mLayoutAlbumMask.getVisibility());
        assertFalse(detail.mTvPayAlbum.isShown());
        assertEquals(View.VISIBLE, detail.mRecycler.getVisibility());
        synchronized (BackendServer.state()) {
            assertTrue(user("13900000005").albumUnlocked.contains(user("13900000002").uid));
        }
    }

    @Test
    public void aLimitedProfileIsAskedForWithAnUploadedPhoto() throws IOException {
        synchronized (BackendServer.state()) {
            // privacyStatus 3 on Zoe's account, 13900000003, makes the profile show the
            // apply-to-view button instead of the album.
            user("13900000003").profile.addProperty("privacyStatus", 3);
        }
        PersonalDetailsActivity detail = open("13900000004", "Zoe");
        assertTrue(detail.mTvApplyView.isShown());
        TestSupport.click(detail, R.id.bt_apply_view);
        clickDialog(R.id.confirm);
        // Confirming the apply opens the photo picker. Picking a photo sends the request and hides
        // the apply button.
        pick(detail);
        assertEquals(View.GONE, detail.mTvApplyView.getVisibility());
        synchronized (BackendServer.state()) {
            State.Msg apply = null;
            for (State.Msg m : BackendServer.state().messages) {
                // The loop keeps the last message to Zoe with this action type, so apply stays
                // null if none was sent.
                if (m.to == user("13900000003").uid && m.actionType == 10201) {
                    apply = m;
                }
            }
            assertNotNull(apply);
            assertEquals(user("13900000004").uid, apply.refUid);
            // The key is whatever follows "/oss/" in the image URL; the +5 skips that
            // five-character marker. For example, ".../oss/abc.png" gives "abc.png", which must be
            // in the oss map.
            String key = apply.image.substring(apply.image.indexOf("/oss/") + 5);
            assertTrue(key, BackendServer.state().oss.containsKey(key));
        }
    }

    @Test
    public void theShareLinkCarriesTheSharersUid() {
        PersonalDetailsActivity detail = open("13900000004", "Lily");
        TestSupport.click(detail, R.id.iv_share);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        // The share link must end with the sharer's own uid, which is the viewer's and not Lily's.
        assertTrue(share.getLinkUrl(), share.getLinkUrl().endsWith("?shareUid=" + user("13900000004").uid));
        // Primes ShareSDK so the next share reports completion, and the Weibo button then gives
        // the success toast.
        ShareSDK.setNextShareComplete();
        clickDialog(R.id.btn_weibo);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBackArrowClosesTheProfile() {
        PersonalDetailsActivity detail = open("13900000004", "Lily");
        TestSupport.click(detail, R.id.iv_back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void blockingAndUnblockingChangeTheServersBlacklist() {
        PersonalDetailsActivity detail = open("13900000004", "Lily");
        long lily = user("13900000001").uid;
        TestSupport.click(detail, R.id.iv_more);
        // Blocking asks for confirmation. Unblocking, on the second pass, goes through without a
        // confirm dialog.
        clickDialog(R.id.black);
        clickDialog(R.id.confirm);
        assertEquals("已加入黑名单", ShadowToast.getTextOfLatestToast());
        synchronized (BackendServer.state()) {
            assertTrue(user("13900000004").blacklist.contains(lily));
        }
        TestSupport.click(detail, R.id.iv_more);
        // Each tap on the more icon opens a MoreDialog, which the next clickDialog acts on.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreDialog);
        clickDialog(R.id.black);
        assertEquals("已取消黑名单", ShadowToast.getTextOfLatestToast());
        synchronized (BackendServer.state()) {
            assertFalse(user("13900000004").blacklist.contains(lily));
        }
        TestSupport.click(detail, R.id.iv_more);
        // The anonymous report entry opens the report screen with Lily's uid as its "uid" extra.
        clickDialog(R.id.anonymous_report);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonalDetailReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(lily, report.getIntExtra("uid", 0));
    }

    @Test
    public void anIncompleteWomanIsAskedToCompleteHerProfileBeforeChatting() {
        synchronized (BackendServer.state()) {
            // With isComplete set to 1, viewer 13900000002 counts as incomplete in this test.
            // Before chatting, that viewer is sent to EditInfoActivity with gender 1 and type 1.
            user("13900000002").isComplete = 1;
        }
        PersonalDetailsActivity detail = open("13900000002", "Leo");
        assertEquals(View.VISIBLE, detail.mGradeView.getVisibility());
        TestSupport.click(detail, R.id.ll_private_chat);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EditInfoDialog);
        clickDialog(R.id.confirm);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("gender", 0));
        assertEquals(1, edit.getIntExtra("type", 0));
    }

    @Test
    public void theChatGatesStopAtABindPhoneAnEmptyFreeCountOrASameGenderProfile() {
        // a viewer whose account has no bound phone is asked to bind one
        ActivityController<MainActivity> main = main("13900000004");
        // leo is the live record, so clearing its phone after login changes what the server
        // returns for this session.
        State.User leo = user("13900000004");
        synchronized (BackendServer.state()) {
            leo.phone = null;
        }
        PersonalDetailsActivity detail = open(main.get(), "Lily");
        // The mine tab and a pause and resume of the main screen run after the phone was cleared
        // and before the chat tap, so the app's refreshes happen on the account with no phone.
        TestSupport.click(main.get(), R.id.tv_tab_mine);
        main.pause().resume();
        TestSupport.settle();
        TestSupport.click(detail, R.id.ll_private_chat);
        assertEquals(detail.getString(R.string.bind_phone_title), dialogText(R.id.tv_title));
        clickDialog(R.id.confirm);
        assertEquals(BindPhoneActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // a VIP with no free look left today is offered to pay
        TestSupport.reset();
        synchronized (BackendServer.state()) {
            State.User vip = user("13900000004");
            // vipLooksDay is set to today's epoch day and vipLooksUsed to 10. The test expects
            // that count to leave no free look for today.
            vip.vipLooksDay = (int) LocalDate.now().toEpochDay();
            vip.vipLooksUsed = 10;
        }
        detail = open("13900000004", "Lily");
        TestSupport.click(detail, R.id.ll_private_chat);
        assertEquals("你今天的免费机会已用完", dialogText(R.id.tv_tip));
        // The confirm button then offers to pay, and no chat screen is started.
        assertEquals("付费解锁(20.00元)", dialogText(R.id.confirm));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // a profile of the viewer's own gender does not open
        TestSupport.reset();
        synchronized (BackendServer.state()) {
            // Adds 13900000005 to Leo's visitors, so the visitor list has one row for that
            // account.
            user("13900000004").visitors.put(user("13900000005").uid, System.currentTimeMillis());
        }
        MainActivity home = main("13900000004").get();
        TestSupport.click(home, R.id.tv_tab_mine);
        home.findViewById(R.id.item_visitor).performClick();
        VisitorActivity visitors = TestSupport.next(home, VisitorActivity.class);
        // That visitor has the same gender as Leo, so tapping the row shows the sorry toast and
        // opens nothing.
        visitors.adapter.getOnItemClickListener().onItemClick(visitors.adapter, null, 0);
        TestSupport.settle();
        assertEquals(visitors.getString(R.string.sorry_to_see_other_men_info), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(visitors).getNextStartedActivity());
    }
}
