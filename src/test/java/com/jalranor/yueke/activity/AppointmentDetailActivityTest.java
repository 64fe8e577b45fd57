/*
 * Tests a post's detail page against the in-process backend, with either the seeded author or
 * another user opening the same post from the feed. Feed helpers come from
 * AppointmentFragmentTest. Each action is checked twice, once on the page's views and once on the
 * backend: the plaza record with its likes, applies, comments and status, the reports list, and
 * the messages addressed to the author. openFromFeed stores the main screen and the feed in
 * fields, and later steps of a test reuse them to refresh the feed or build intents.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.bean.LikeListBean;
import com.jalranor.yueke.fragment.AppointmentFragment;
import com.jalranor.yueke.fragment.AppointmentFragmentTest;
import com.jalranor.yueke.message.chat.activity.ChatMessageActivity;

import static com.jalranor.yueke.fragment.AppointmentFragmentTest.contents;
import static com.jalranor.yueke.fragment.AppointmentFragmentTest.openFeed;
import static com.jalranor.yueke.fragment.AppointmentFragmentTest.pick;
import static com.jalranor.yueke.fragment.AppointmentFragmentTest.plaza;
import static com.jalranor.yueke.fragment.AppointmentFragmentTest.row;
import static com.jalranor.yueke.fragment.AppointmentFragmentTest.rowWithText;
import static com.jalranor.yueke.fragment.AppointmentFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail page: like, comment, sign up, who liked / signed up, manage, report. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentDetailActivityTest {

    /**
     * Content text of the seeded post that every test opens; rows and plaza records are looked up
     * by it.
     */
    private static final String DINNER = "Dinner on Friday?";
    /**
     * Set by openFromFeed and reused after it within the same test.
     */
    private MainActivity main;
    private AppointmentFragment feed;

    /**
     * Runs before every test, because the tests change the shared plaza and message state.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Logs in, opens the app, the feed, and taps the post with this content. */
    private AppointmentDetailActivity openFromFeed(String phone, String content) {
        // Stores the main screen and the feed in the fields before tapping; the row is found by
        // its content text, and clicking its ll_item starts the detail page that next() returns.
        main = AppointmentFragmentTest.mainOf(phone);
        feed = openFeed(main);
        row(feed, content).findViewById(R.id.ll_item).performClick();
        TestSupport.settle();
        return TestSupport.next(main, AppointmentDetailActivity.class);
    }

    /**
     * Collects every message whose to field is the uid of the user with this phone number, holding
     * the backend monitor for the whole scan; the result keeps the order of the backend's message
     * list.
     */
    private static List<State.Msg> messagesTo(String phone) {
        List<State.Msg> out = new ArrayList<>();
        synchronized (BackendServer.state()) {
            long uid = BackendServer.state().byPhone(phone).uid;
            for (State.Msg m : BackendServer.state().messages) {
                if (m.to == uid) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** Types into the comment dialog shown last and sends it. */
    private static void send(String words) {
        ((TextView) TestSupport.dialogView(R.id.et_input_message)).setText(words);
        // Presses the dialog's send button and settles, so the new comment is on the page before
        // the caller asserts.
        TestSupport.dialogView(R.id.confrim_btn).performClick();
        TestSupport.settle();
    }

    @Test
    public void aLikeACommentAndASignUpShowInTheDetailAndReachTheAuthor() {
        // The non-author opens the post, whose header shows the author's name, the post content
        // and the city.
        AppointmentDetailActivity detail = openFromFeed("13900000004", DINNER);
        View page = detail.getWindow().getDecorView();
        assertEquals("Lily", text(page, R.id.tv_itemone_userName));
        assertEquals(DINNER, text(page, R.id.tv_itemTwo_introduce));
        assertEquals("Beijing", text(page, R.id.tv_itemThree_city));

        // The like button toggles: the first tap shows count 1, the second shows the plain label
        // and empties the plaza's likes, and the third leaves a like in place for the checks
        // below.
        TestSupport.click(detail, R.id.rl_itemThree_give);
        assertEquals("1", text(page, R.id.tv_itemThree_give));
        TestSupport.click(detail, R.id.rl_itemThree_give);
        assertEquals("赞", text(page, R.id.tv_itemThree_give));
        assertTrue(plaza(DINNER).likes.isEmpty());
        TestSupport.click(detail, R.id.rl_itemThree_give);

        // One sent comment raises the discuss label to a count of 1 and adds a row with its text.
        TestSupport.click(detail, R.id.rl_itemThree_discuss);
        send("Count me in");
        assertEquals("评论(1)", text(page, R.id.tv_itemThree_discuss));
        rowWithText(detail.reCommentList, R.id.tv_itemfive_Content, "Count me in");

        // Signing up takes a confirm and then a picked image. Afterwards the join label starts
        // with the signed-up string, and the plaza holds the user's uid in both likes and applies.
        TestSupport.click(detail, R.id.rl_itemThree_join);
        TestSupport.dialogView(R.id.confirm).performClick();
        pick(detail, "me.jpg");
        assertTrue(text(page, R.id.tv_itemThree_join).startsWith(detail.getString(R.string.i_have_sign_up)));
        State.Plaza p = plaza(DINNER);
        long leo = BackendServer.state().byPhone("13900000004").uid;
        assertTrue(p.likes.contains(leo));
        assertTrue(p.applies.containsKey(leo));

        // Types 108, 109 and 110 must all be among the author's messages; the list of types is
        // passed as the assertion message, so a failure shows which ones arrived.
        List<Integer> types = new ArrayList<>();
        for (State.Msg m : messagesTo("13900000001")) {
            types.add(m.type);
        }
        assertTrue(types.toString(), types.contains(108) && types.contains(109) && types.contains(110));

        // the author's avatar opens her profile
        TestSupport.click(detail, R.id.iv_itemone_userIcon);
        assertEquals(PersonalDetailsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAuthorRepliesToAndDeletesAComment() {
        // A comment by the other user, with a fixed id, is added to the plaza before the author
        // opens the page.
        State.Plaza p = plaza(DINNER);
        State.Comment c = new State.Comment();
        c.id = 9001;
        c.uid = BackendServer.state().byPhone("13900000004").uid;
        c.content = "Where exactly?";
        synchronized (BackendServer.state()) {
            p.comments.add(c);
        }
        AppointmentDetailActivity detail = openFromFeed("13900000001", DINNER);
        // Tapping the comment and choosing reply sends a second comment whose buid is the first
        // commenter's uid. Tapping the original again and choosing delete leaves only the reply.
        rowWithText(detail.reCommentList, R.id.tv_itemfive_Content, "Where exactly?").performClick();
        TestSupport.dialogView(R.id.dialog_comment_edit_reply).performClick();
        send("Downtown");
        assertEquals(2, p.comments.size());
        assertEquals(c.uid, p.comments.get(1).buid);
        rowWithText(detail.reCommentList, R.id.tv_itemfive_Content, "Downtown");

        rowWithText(detail.reCommentList, R.id.tv_itemfive_Content, "Where exactly?").performClick();
        TestSupport.dialogView(R.id.dialog_comment_edit_delete).performClick();
        TestSupport.settle();
        assertEquals(1, p.comments.size());
        assertEquals("Downtown", p.comments.get(0).content);
    }

    @Test
    public void theAuthorSeesWhoLikedAndWhoSignedUpAndChatsWithThem() {
        // A like and an apply by the other user are added under the backend monitor before the
        // author opens the page, so the page's praise list holds one entry.
        State.Plaza p = plaza(DINNER);
        long leo = BackendServer.state().byPhone("13900000004").uid;
        synchronized (BackendServer.state()) {
            p.likes.add(leo);
            State.Apply a = new State.Apply();
            a.uid = leo;
            a.img = "seed/leo.jpg";
            p.applies.put(leo, a);
        }
        AppointmentDetailActivity detail = openFromFeed("13900000001", DINNER);
        assertEquals(1, detail.rePraiselist.getAdapter().getItemCount());

        // The likers page is built from an intent carrying the page's plazaInfo like list under
        // give_list, and tapping the liker's row opens a profile.
        Intent likes = new Intent(detail, GiveListActivity.class);
        likes.putParcelableArrayListExtra("give_list", (ArrayList<LikeListBean>) detail.plazaInfo.getLikeList());
        GiveListActivity give = Robolectric.buildActivity(GiveListActivity.class, likes).setup().get();
        rowWithText(give.rlGiveList, R.id.tv_givelist_username, "Leo").performClick();
        TestSupport.settle();
        assertEquals(PersonalDetailsActivity.class.getName(), shadowOf(give).getNextStartedActivity().getComponent().getClassName());

        // For the author, the join button opens the sign-up list, and the contact button on a row
        // opens a chat whose sessionId is "yk" followed by that user's uid.
        TestSupport.click(detail, R.id.rl_itemThree_join);
        ApplyDetailActivity applied = TestSupport.next(detail, ApplyDetailActivity.class);
        View leoRow = rowWithText(applied.prlApplyList, R.id.tv_item_userName, "Leo");
        leoRow.findViewById(R.id.tv_item_contact).performClick();
        Intent chat = shadowOf(applied).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("yk" + leo, chat.getStringExtra("sessionId"));
    }

    @Test
    public void stoppingSignUpsClosingCommentsAndDeletingChangeWhatOthersSee() {
        AppointmentDetailActivity detail = openFromFeed("13900000001", DINNER);
        // The author likes the post first, so the like count of 1 checked later shows that closing
        // comments leaves likes untouched.
        TestSupport.click(detail, R.id.rl_itemThree_give);
        // Stopping sign-ups needs a confirm; then the over button is disabled and applyOpen is
        // false.
        TestSupport.click(detail, R.id.rl_itemThree_over);
        TestSupport.dialogView(R.id.confirm).performClick();
        TestSupport.settle();
        assertFalse(detail.findViewById(R.id.rl_itemThree_over).isEnabled());
        assertFalse(plaza(DINNER).applyOpen);

        // In the author's menu, popupText closes comments: commentStatus becomes 0 and the discuss
        // label shows the comments-closed string.
        TestSupport.click(detail, R.id.iv_itemone_tip);
        detail.popupText.performClick();
        TestSupport.settle();
        assertEquals(0, plaza(DINNER).commentStatus);
        assertEquals(detail.getString(R.string.comments_close), text(detail.getWindow().getDecorView(), R.id.tv_itemThree_discuss));
        assertFalse(detail.findViewById(R.id.rl_itemThree_over).isEnabled());
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.tv_itemThree_give));

        // popupDelete finishes the page and sets the plaza status to 2.
        TestSupport.click(detail, R.id.iv_itemone_tip);
        detail.popupDelete.performClick();
        TestSupport.settle();
        assertTrue(detail.isFinishing());
        assertEquals(2, plaza(DINNER).status);
    }

    @Test
    public void othersSeeClosedSignUpsAndClosedComments() {
        // Both flags are set directly on the plaza before the other user opens it: discuss is
        // disabled, and join shows the ended toast without adding an apply.
        State.Plaza p = plaza(DINNER);
        p.applyOpen = false;
        p.commentStatus = 0;
        AppointmentDetailActivity detail = openFromFeed("13900000004", DINNER);
        assertFalse(detail.findViewById(R.id.rl_itemThree_discuss).isEnabled());
        TestSupport.click(detail, R.id.rl_itemThree_join);
        assertEquals(detail.getString(R.string.appointment_end), ShadowToast.getTextOfLatestToast());
        assertTrue(p.applies.isEmpty());
        // Status 2 set on the plaza removes the post from the feed once it is refreshed.
        p.status = 2;
        feed.onRefresh();
        TestSupport.settle();
        assertFalse(contents(feed).contains(DINNER));
    }

    @Test
    public void aPostIsReportedWithAReason() {
        // For a non-author, popupText in the same menu opens the report page instead.
        AppointmentDetailActivity detail = openFromFeed("13900000004", DINNER);
        TestSupport.click(detail, R.id.iv_itemone_tip);
        detail.popupText.performClick();
        ReportActivity report = TestSupport.next(detail, ReportActivity.class);
        // Picks the reason at position 1 of the list, which the report then stores as advertising.
        com.jalranor.yueke.fragment.AppointmentFragmentTest.tap(report.rvList, 1);
        TestSupport.type(report, R.id.et_input_message, "spam");
        TestSupport.click(report, R.id.btn_right);
        assertTrue(report.isFinishing());
        // The report is the first in the backend list; it carries the plaza id, the author's uid
        // as target, the reason and the typed remarks.
        State.Report r = BackendServer.state().reports.get(0);
        assertEquals(plaza(DINNER).id, r.plazaId);
        assertEquals(BackendServer.state().byPhone("13900000001").uid, r.target);
        assertEquals("advertising", r.reason);
        assertEquals("spam", r.remarks);

        // a post that can no longer be loaded is still offered for reporting
        plaza(DINNER).status = 2;
        // Built directly from an intent whose plazaId extra is the plaza id cast to int.
        AppointmentDetailActivity gone = Robolectric.buildActivity(AppointmentDetailActivity.class,
                new Intent(main, AppointmentDetailActivity.class).putExtra("plazaId", (int) plaza(DINNER).id)).setup().get();
        TestSupport.settle();
        TestSupport.click(gone, R.id.iv_itemone_tip);
        gone.popupText.performClick();
        assertEquals(plaza(DINNER).id, TestSupport.next(gone, ReportActivity.class).plazaId);
    }
}
