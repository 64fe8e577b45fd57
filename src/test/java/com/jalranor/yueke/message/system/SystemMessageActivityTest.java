/*
 * End-to-end Robolectric tests of the system-notice screen. Each test first makes a notice for
 * Leo, either by calling the API as Lily against the in-process backend or by sending a custom IM
 * message. It then reaches the matching category through openCategory and checks both the row and
 * what the row's buttons change. The holder and firstRow helpers force a layout so that view
 * holders exist to inspect. Assertions on backend data run while holding the monitor of the object
 * BackendServer.state() returns.
 */
package com.jalranor.yueke.message.system;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.api.user.UserApi;
import app.im.ImHelper;
import backend.BackendServer;
import backend.State;
import chat.MessageFilter;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.activity.AppointmentDetailActivity;
import com.jalranor.yueke.activity.MainActivity;
import com.jalranor.yueke.activity.SplashActivity;
import com.jalranor.yueke.message.chat.activity.ChatMessageActivity;
import com.jalranor.yueke.message.chat.activity.WatchImage2Activity;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;
import com.jalranor.yueke.message.chat.conversation.ChatConversationFragment;
import com.jalranor.yueke.message.system.conversation.SystemConversationFragment;
import com.netease.nimlib.sdk.NimServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System notices from the backend: their categories on the messages tab, their screen and actions; customer service. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    /**
     * Phone numbers of two seeded accounts, resolved to users through byPhone. Lily's actions
     * create the notices, and Leo is the one who reads them.
     */
    static final String LEO = "13900000004", LILY = "13900000001";

    @Before
    public void setUp() {
        // JUnit runs this before every test, so each test starts after TestSupport.reset rather
        // than on notices or sessions left by another test.
        TestSupport.reset();
    }

    /**
     * Looks the user up in the current backend state by phone number. Unlike the assertion blocks,
     * this lookup takes no lock.
     */
    static State.User user(String phone) {
        return BackendServer.state().byPhone(phone);
    }

    /**
     * RecyclerView only creates holders for laid-out rows, and findViewHolderForAdapterPosition
     * gives null for any other position. An exact 1080 x 20000 px measure and layout therefore
     * binds every row that fits in 20000 px before the lookup.
     */
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Leo logs in (after the IM logout Settings does), starts the app and opens the category of type on the messages tab. */
    static SystemMessageActivity openCategory(int type, String unread) {
        // The IM session is logged out before the login, so the login below starts a new IM
        // session for Leo.
        ImHelper.logout2();
        TestSupport.login(LEO);
        // setup() drives the splash activity through create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        MainActivity main = TestSupport.next(splash, MainActivity.class);
        TestSupport.click(main, R.id.tv_tab_message);
        // The tab click has just selected the messages page, so the ViewPager's current item is
        // the ChatConversationFragment.
        ChatConversationFragment tab = (ChatConversationFragment) main.fragments.get(main.mVpMain.getCurrentItem());
        SystemConversationFragment categories = (SystemConversationFragment)
                tab.getChildFragmentManager().findFragmentById(R.id.fl_system_conversation);
        // Rows are matched by their visible title, which must equal MessageFilter.getTitle(type).
        // A category that appears in any position is still found.
        for (int i = 0; i < categories.adapter.getItemCount(); i++) {
            View row = holder(categories.rvConversation, i).itemView;
            if (MessageFilter.getTitle(type).equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                // The unread badge is checked before the click, so it reflects the notices the
                // test created, e.g. "1" after a single request.
                assertEquals(unread, ((TextView) row.findViewById(R.id.tv_unread_point)).getText().toString());
                row.performClick();
                return TestSupport.next(main, SystemMessageActivity.class);
            }
        }
        // Reached when no row title matches, for instance when the notice never arrived and its
        // category is absent.
        throw new AssertionError("no category " + type);
    }

    static View firstRow(SystemMessageActivity screen) {
        return holder(screen.rvMessage, 0).itemView;
    }

    @Test
    public void allowingAViewRequestChangesTheServerState() {
        TestSupport.login(LILY);
        // The empty handlers swallow any error. A failed request therefore shows up later as a
        // missing category or a wrong unread count, not here.
        UserApi.getInstance().applyDetail((int) user(LEO).uid, "seed/lily-1.jpg").subscribe(r -> { }, e -> { });
        TestSupport.settle();

        SystemMessageActivity screen = openCategory(102, "1");
        View row = firstRow(screen);
        assertEquals("Lily asks to see your profile", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // tv_positive is the button that grants the request. The backend must then list Lily's uid
        // in Leo's detailAllowed.
        row.findViewById(R.id.tv_positive).performClick();
        TestSupport.settle();
        synchronized (BackendServer.state()) {
            assertTrue(user(LEO).detailAllowed.contains(user(LILY).uid));
        }
        // After granting, the same row shows the tips text in place of the positive button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tips).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_positive).getVisibility());
        row.findViewById(R.id.iv_photo).performClick();
        TestSupport.next(screen, WatchImage2Activity.class);
    }

    @Test
    public void aLikeNoticeFromTheImHistoryOpensThePost() {
        TestSupport.login(LILY);
        long post;
        synchronized (BackendServer.state()) {
            // Picks the first post owned by Leo. get() throws NoSuchElementException if the seeded
            // data has none.
            post = BackendServer.state().plazas.values().stream().filter(p -> p.uid == user(LEO).uid).findFirst().get().id;
        }
        UserApi.getInstance().likePlaza((int) post).subscribe(r -> { }, e -> { });
        TestSupport.settle();

        SystemMessageActivity screen = openCategory(108, "1");
        View row = firstRow(screen);
        assertEquals("Lily liked your post", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        // Robolectric records started activities, so the row click can be checked without
        // launching the detail screen.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppointmentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The post id is a long and the extra an int; assertEquals compares them as longs after
        // widening.
        assertEquals(post, opened.getIntExtra("plazaId", 0));
    }

    @Test
    public void appealingARatingUploadsTheScreenshots() throws IOException {
        TestSupport.login(LILY);
        // The appraisal's tag list is a JSON array string, here one tag.
        UserApi.getInstance().addAppraise(user(LEO).uid, "[\"rude\"]").subscribe(r -> { }, e -> { });
        TestSupport.settle();

        SystemMessageActivity screen = openCategory(105, "1");
        // The appeal button opens a dialog, and its confirm starts the picture picker for a
        // result. The request intent is captured next so the reply can be delivered.
        firstRow(screen).findViewById(R.id.tv_positive).performClick();
        TestSupport.dialogView(R.id.confirm).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A real 20 x 20 PNG is written to the temp directory, so the upload that follows reads an
        // existing file.
        File shot = new File(System.getProperty("java.io.tmpdir"), "appeal.png");
        FileOutputStream out = new FileOutputStream(shot);
        android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        LocalMedia media = new LocalMedia();
        media.setPath(shot.getPath());
        media.setRealPath(shot.getPath());
        // The same path is set on all three path fields, so whichever field the app reads points
        // at the file.
        media.setAndroidQToPath(shot.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // PictureSelector.putIntentResult packs the picked list into the result intent, as the
        // picker would return it.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        TestSupport.settle();
        synchronized (BackendServer.state()) {
            // The newest stored message is the appeal. It must carry action type 10503 and a
            // non-empty image.
            State.Msg m = BackendServer.state().messages.get(BackendServer.state().messages.size() - 1);
            assertEquals(10503, m.actionType);
            assertFalse(m.image.isEmpty());
        }
        // firstRow lays the list out again, so this reads the row as rebound after the appeal.
        assertEquals(View.VISIBLE, firstRow(screen).findViewById(R.id.tv_negative).getVisibility());
    }

    @Test
    public void customerServiceChatFromARejectedWithdrawal() {
        // Builds a type 101 notice with action type 10106 directly, instead of going through an
        // API call.
        SystemMessageAttachment notice = new SystemMessageAttachment(101, 1, null, "withdrawal rejected",
                System.currentTimeMillis() / 1000, 10106, "", "", "");
        // IM accounts are "yk" followed by the uid. The notice goes from the "yk_notice101"
        // account to Leo's account.
        NimServer.sendCustom("yk_notice101", "yk" + user(LEO).uid, notice.getTitle(), notice.toJson(true));

        SystemMessageActivity screen = openCategory(101, "1");
        firstRow(screen).performClick();
        ChatMessageActivity chat = TestSupport.next(screen, ChatMessageActivity.class);
        // Clicking this notice opens a chat with the "yk_service" account, the service accid that
        // globalIndex reports by default.
        assertEquals("yk_service", chat.sessionId);
        TestSupport.type(chat, R.id.et_content, "help");
        TestSupport.click(chat, R.id.btn_send);
        // Leo's typed text must be the first message stored in the service conversation.
        assertEquals("help", NimServer.messages("yk_service", "yk" + user(LEO).uid).get(0).getContent());
        NimServer.sendText("yk_service", "yk" + user(LEO).uid, "we will check");
        TestSupport.settle();
        // Two items: Leo's "help" and the service reply delivered after the settle.
        assertEquals(2, chat.messageAdapter.getItemCount());
        assertNotNull(chat.messageAdapter.getLastMessage());
        assertEquals("we will check", chat.messageAdapter.getLastMessage().getContent());
    }
}
