/*
 * Tests the appointment feed on the main screen's second tab against the in-process BackendServer,
 * whose State the tests seed and read directly. Static helpers log in and open the feed, find a
 * post's row by its content, simulate taps, and answer the picture picker with a small file from
 * the cache directory. Several helpers are public so other tests can reuse them. The tests cover
 * filters, banners, publishing with and without payment, paging, sign-up, likes and membership
 * prompts. Each checks both the views and the plazas stored in BackendServer.state().
 */
package com.jalranor.yueke.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.activity.MainActivity;
import com.jalranor.yueke.activity.SplashActivity;
import com.jalranor.yueke.activity.MemberCenterActivity;
import com.jalranor.yueke.activity.AppointmentDetailActivity;
import com.jalranor.yueke.activity.MyAppointmentActivity;
import com.jalranor.yueke.activity.PublishAppointmentActivity;
import com.jalranor.yueke.activity.PublishDynamicActivity;
import com.jalranor.yueke.activity.WebActivity;
import com.jalranor.yueke.activity.InviteFriendActivity;
import com.jalranor.yueke.bean.AppointmentInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The appointment feed (second tab of the main screen), publishing from it. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentFragmentTest {

    /**
     * Set by feedOf; tests that click main-screen buttons or feed it activity results need it
     * after the feed is open.
     */
    private MainActivity main;
    /**
     * The intent the main screen fired to open a publish screen, saved by openPublish so a test
     * can return the publish screen's result to the main screen with receiveResult.
     */
    private Intent publishIntent;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Logs in and opens the feed tab. */
    public static AppointmentFragment openFeed(MainActivity main) {
        // The fragment is read at the pager's current item after the click settles, so this relies
        // on the tab click having moved the pager to the feed page.
        TestSupport.click(main, R.id.tv_tab_appointment);
        TestSupport.settle();
        return (AppointmentFragment) main.fragments.get(main.mVpMain.getCurrentItem());
    }

    /** Logs in, then opens the app from its start as a logged-in user: the main screen. */
    public static MainActivity mainOf(String phone) {
        TestSupport.login(phone);
        // Starting at SplashActivity runs the app's normal launch for a logged-in user;
        // TestSupport.next then picks up the MainActivity it starts.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        return TestSupport.next(splash, MainActivity.class);
    }

    private AppointmentFragment feedOf(String phone) {
        main = mainOf(phone);
        return openFeed(main);
    }

    /**
     * Contents come out in adapter-list order, so an index here is the same RecyclerView position
     * that row scrolls to.
     */
    public static List<String> contents(AppointmentFragment feed) {
        List<String> out = new ArrayList<>();
        for (AppointmentInfo info : feed.appointmentList) {
            out.add(info.getPlazaInfo().getContent());
        }
        return out;
    }

    /** The feed row showing the post with this content, laid out as on screen. */
    public static View row(AppointmentFragment feed, String content) {
        // The content is the assertion message, so a missing post fails with its text.
        int i = contents(feed).indexOf(content);
        assertTrue(content, i >= 0);
        RecyclerView list = feed.recyclerView;
        // Scrolling first matters because findViewByPosition only returns rows that are currently
        // laid out; a null means the row was never bound.
        list.scrollToPosition(i);
        TestSupport.settle();
        View row = list.getLayoutManager().findViewByPosition(i);
        assertNotNull(row);
        return row;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A tap (down and up) on the row at position of a list driven by an item touch listener. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.settle();
        View child = list.getLayoutManager().findViewByPosition(position);
        // Centre of the child in the list's own coordinates, since getLeft and getTop are relative
        // to the parent.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and then up 50 ms later at the same point, so a gesture-based item touch listener
        // sees one short tap rather than a scroll or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.settle();
    }

    /** What PictureSelector hands back for one picked picture file. */
    public static Intent picked(String name) {
        // Writes a few fixed bytes to a real file so any code that opens the picked path finds it;
        // an IOException becomes a test failure.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        // Both the plain path and the Android Q path point to the same file, so whichever one the
        // app reads resolves to it.
        m.setAndroidQToPath(f.getPath());
        m.setMimeType("image/jpeg");
        List<LocalMedia> list = new ArrayList<>();
        list.add(m);
        return PictureSelector.putIntentResult(list);
    }

    /** Answers the picture picker the activity opened last. */
    public static void pick(Activity activity, String name) {
        // getNextStartedActivity consumes the queued intent, so pick must follow directly the
        // action that opened the picker; null means no picker was opened.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertNotNull(gallery);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, picked(name));
        TestSupport.settle();
    }

    @Test
    public void feedShowsPostsFiltersAndOpensBanners() {
        AppointmentFragment feed = feedOf("13900000004");
        assertTrue(contents(feed).containsAll(java.util.Arrays.asList("Welcome to the plaza", "Dinner on Friday?", "New book finished")));
        View lily = row(feed, "Dinner on Friday?");
        assertEquals("Lily", text(lily, R.id.tv_itemone_userName));
        assertEquals("Beijing", text(lily, R.id.tv_itemThree_city));

        // only dynamics
        TestSupport.click(main, R.id.btn_left);
        // The filter menu is a popup window; the latest one shown is the menu btn_left just
        // opened, and choosing the dynamic entry drops appointment posts.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_usertype_dynamic).performClick();
        TestSupport.settle();
        assertFalse(contents(feed).contains("Dinner on Friday?"));
        assertTrue(contents(feed).contains("New book finished"));
        // the city picker: Beijing (after "any region") shows Beijing's appointments only
        TestSupport.click(main, R.id.btn_left);
        // Resets the type filter to all before choosing a city, so afterwards only the city
        // narrows the list.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_usertype_all).performClick();
        TestSupport.click(main, R.id.tv_appointment_addr);
        app.ui.CityPickerPopup cities = (app.ui.CityPickerPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Province row 1 and then city row 0 give city code 110100, asserted below; the row order
        // comes from the picker's data.
        cities.provinceList.getLayoutManager().findViewByPosition(1).performClick();
        TestSupport.settle();
        cities.cityList.getLayoutManager().findViewByPosition(0).performClick();
        TestSupport.settle();
        assertEquals("110100", feed.cityCode);
        assertTrue(contents(feed).contains("Dinner on Friday?"));
        assertFalse(contents(feed).contains("New book finished"));
        // men only: no women's posts
        assertEquals(main.getString(R.string.no_gender), feed.mBtnRight.getText().toString());
        TestSupport.click(main, R.id.btn_right);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_usertype_type2).performClick();
        TestSupport.settle();
        assertFalse(contents(feed).contains("Dinner on Friday?"));

        // the banners show the seed's pictures; the first opens the invite screen, the second a page of the server
        assertEquals(View.VISIBLE, feed.mBanner.getVisibility());
        // The banner's first child is its ViewPager, and every page must already hold a drawable
        // loaded from the seeded pictures.
        ViewGroup pages = (ViewGroup) feed.mBanner.getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertNotNull(((ImageView) pages.getChildAt(i)).getDrawable());
        }
        tapBanner(feed, 0);
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteFriendActivity.class.getName(), invite.getComponent().getClassName());
        tapBanner(feed, 1);
        WebActivity web = TestSupport.next(main, WebActivity.class);
        assertEquals(app.api.user.ApiConfig.baseUrl + "/event.html", shadowOf(web.ll_web).getLastLoadedUrl());
        TestSupport.click(web, R.id.iv_back);
        assertTrue(web.isFinishing());
    }

    /** Taps the banner's image number i in the middle, auto-play stopped. */
    private static void tapBanner(AppointmentFragment feed, int i) {
        // Auto-play is stopped before and after the tap so the pager cannot move between selecting
        // the page and the touch, or post further page changes afterwards.
        feed.mBanner.stopAutoPlay();
        ((androidx.viewpager.widget.ViewPager) feed.mBanner.getChildAt(0)).setCurrentItem(i + 1, false);
        TestSupport.settle();
        float x = feed.mBanner.getWidth() / 2f, y = feed.mBanner.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        feed.mBanner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        feed.mBanner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        feed.mBanner.stopAutoPlay();
        // Runs only what the touch posted to the main looper, such as the click handler starting
        // an activity.
        ShadowLooper.idleMainLooper();
    }

    /** The plaza of the stand-in's state with this content. */
    public static State.Plaza plaza(String content) {
        // Scans under the state's lock like every other direct access here; returns null when no
        // plaza has this content, which the payment test relies on after a replaced post.
        synchronized (BackendServer.state()) {
            for (State.Plaza p : BackendServer.state().plazas.values()) {
                if (content.equals(p.content)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** From the feed: the publish button, the menu entry, and (for appointments) the first type. */
    private Activity openPublish(AppointmentFragment feed, int entry) {
        // The feed's publish menu must be showing before an entry can be clicked inside its
        // content view.
        TestSupport.click(main, R.id.tv_appointment_public);
        assertTrue(feed.publishMenu.isShowing());
        feed.publishMenu.getContentView().findViewById(entry).performClick();
        TestSupport.settle();
        // Only the appointment entry opens the type dialog; tapping its row 0 is what starts the
        // publish screen.
        if (entry == R.id.tv_appointment) {
            assertTrue(feed.publishDialog.isShowing());
            tap(feed.publishDialog.rcvDialogList, 0);
        }
        // peek leaves the intent queued so TestSupport.next can still build the activity from it,
        // while publishIntent keeps it for receiveResult later.
        publishIntent = shadowOf(main).peekNextStartedActivity();
        if (entry == R.id.tv_appointment) {
            return TestSupport.next(main, PublishAppointmentActivity.class);
        }
        return TestSupport.next(main, PublishDynamicActivity.class);
    }

    @Test
    public void publishedAppointmentShowsInTheFeedAndInMyAppointments() {
        AppointmentFragment feed = feedOf("13900000004");
        PublishAppointmentActivity publish = (PublishAppointmentActivity) openPublish(feed, R.id.tv_appointment);
        // The form title is the name of the first appointment type, the one tapped in openPublish.
        assertEquals(feed.publishDialog.appointmentTypes.get(0).getName(), text(publish.getWindow().getDecorView(), R.id.tv_publish_title));

        fill(publish, "A walk in the park");
        TestSupport.click(publish, R.id.tv_publilsh_sure);

        assertTrue(publish.isFinishing());
        State.Plaza p = plaza("A walk in the park");
        // This account publishes without paying, so the plaza is stored with status 1 right away,
        // whereas the unpaid post in aManWithoutVipPaysToPublish sits at status 0.
        assertEquals(1, p.status);
        assertEquals(1, p.category);
        assertEquals(publish.cityCode, p.meetCity);
        // meetTime 4 comes from the dialog_usertype_4 entry picked in fill, and the one stored
        // image is the single picture picked there.
        assertEquals(4, p.meetTime);
        assertTrue(p.meetDate > 0);
        assertEquals(1, p.imgs.size());
        assertEquals(1, p.commentStatus);
        assertEquals(0, p.genderStatus);

        // Passes the publish screen's result code and data back to the main screen through the
        // saved intent; the new row is only looked for after this.
        shadowOf(main).receiveResult(publishIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        TestSupport.settle();
        View mine = row(feed, "A walk in the park");
        assertEquals("Leo", text(mine, R.id.tv_itemone_userName));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_itemone_mine).getVisibility());
        assertFalse(text(mine, R.id.tv_itemThree_city).isEmpty());

        // the personal centre's "my appointments"
        TestSupport.click(main, R.id.tv_tab_mine);
        // The my-appointments item lives in the personal centre fragment, reached through the
        // current pager item's view.
        main.fragments.get(main.mVpMain.getCurrentItem()).getView().findViewById(R.id.item_my_appointment).performClick();
        MyAppointmentActivity my = TestSupport.next(main, MyAppointmentActivity.class);
        RecyclerView list = ((com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView)
                my.findViewById(R.id.prl_appointment_list)).getRecyclerView();
        View listed = rowWithText(list, R.id.tv_itemTwo_introduce, "A walk in the park");
        assertEquals(text(mine, R.id.tv_itemTwo_type), text(listed, R.id.tv_itemTwo_type));
        assertEquals(text(mine, R.id.tv_itemTwo_addr), text(listed, R.id.tv_itemTwo_addr));

        // a post deleted from its detail leaves the list
        listed.findViewById(R.id.ll_item).performClick();
        // Peeked, not consumed, so the same intent can carry the detail screen's result back to
        // the list.
        Intent open = shadowOf(my).peekNextStartedActivity();
        AppointmentDetailActivity detail = TestSupport.next(my, AppointmentDetailActivity.class);
        TestSupport.click(detail, R.id.iv_itemone_tip);
        detail.popupDelete.performClick();
        TestSupport.settle();
        // Only the detail's result code is passed back, with null data, before the list count is
        // checked.
        shadowOf(my).receiveResult(open, shadowOf(detail).getResultCode(), null);
        TestSupport.settle();
        // Deleting marks the stored plaza with status 2 rather than removing it from the state.
        assertEquals(2, plaza("A walk in the park").status);
        // One row is left, so the list held two posts before the deletion.
        assertEquals(1, list.getAdapter().getItemCount());

        // once every post is deleted, a refresh empties the list
        synchronized (BackendServer.state()) {
            for (State.Plaza gone : BackendServer.state().plazas.values()) {
                if (gone.uid == p.uid) {
                    gone.status = 2;
                }
            }
        }
        my.onRefresh();
        TestSupport.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_appointment_nodatas).getVisibility());
    }

    /** The row of a list whose view id shows this text. */
    public static View rowWithText(RecyclerView list, int id, String text) {
        // Scrolls to each position in turn because only laid-out rows can be found; rows without
        // the view id are skipped, and no match fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            TestSupport.settle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && row.findViewById(id) != null && text.equals(text(row, id))) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Fills the appointment form: city, date, time of day, one photo, words. */
    private static void fill(PublishAppointmentActivity publish, String words) {
        TestSupport.click(publish, R.id.tv_publish_city);
        // Confirms the region picker's first selection; the non-empty cityCode shows a city was
        // set.
        publish.regionPicker.rightButton.performClick();
        assertFalse(publish.cityCode.isEmpty());
        TestSupport.click(publish, R.id.tv_publish_date);
        // Confirms the date dialog's preset date, which is what makes meetDate positive later.
        TestSupport.dialogView(R.id.tv_select).performClick();
        TestSupport.click(publish, R.id.tv_publish_time);
        TestSupport.dialogView(R.id.dialog_usertype_4).performClick();
        publish.rcvPublishPhotos.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_itme_picture).performClick();
        pick(publish, "walk.jpg");
        // After one pick the photo list holds two entries, the picked picture and one more, while
        // the plaza later stores one image.
        assertEquals(2, publish.photos.size());
        TestSupport.type(publish, R.id.et_publish_instruction, words);
    }

    @Test
    public void aManWithoutVipPaysToPublish() {
        // This account has to pay: the first submit stores the post with status 0 and shows
        // publishDialog instead of finishing.
        AppointmentFragment feed = feedOf("13900000005");
        PublishAppointmentActivity publish = (PublishAppointmentActivity) openPublish(feed, R.id.tv_appointment);
        fill(publish, "Coffee after work");
        TestSupport.click(publish, R.id.tv_publilsh_sure);
        assertEquals(0, plaza("Coffee after work").status);

        assertTrue(publish.publishDialog.isShowing());
        publish.publishDialog.findViewById(R.id.confirm).performClick();
        TestSupport.settle();
        TestSupport.dialogView(R.id.confirm).performClick(); // the payment is cancelled
        TestSupport.settle();
        // publishing again replaces the unpaid appointment
        TestSupport.type(publish, R.id.et_publish_instruction, "Tea after work");
        TestSupport.click(publish, R.id.tv_publilsh_sure);
        // A second submit with new words removes the unpaid post from the state before the payment
        // flow starts again.
        assertNull(plaza("Coffee after work"));
        publish.publishDialog.findViewById(R.id.confirm).performClick();
        TestSupport.settle();
        // Makes the next PayTask report success, so this confirm completes payment and the post
        // moves to status 1.
        com.alipay.sdk.app.PayTask.setNextPaid();
        TestSupport.dialogView(R.id.confirm).performClick();
        TestSupport.settle();
        assertTrue(publish.isFinishing());
        assertEquals(1, plaza("Tea after work").status);
    }

    @Test
    public void loadingMoreAppendsTheNextPage() {
        // Adds 25 kind-2 posts with ids 5000 to 5024 for the first seeded user before the feed
        // loads.
        long lily = BackendServer.state().byPhone("13900000001").uid;
        synchronized (BackendServer.state()) {
            for (int i = 0; i < 25; i++) {
                State.Plaza p = new State.Plaza();
                p.id = 5000 + i;
                p.uid = lily;
                p.kind = 2;
                p.content = "Note " + i;
                BackendServer.state().plazas.put(p.id, p);
            }
        }
        AppointmentFragment feed = feedOf("13900000004");
        // The first page holds Note 24 but not Note 0, so not all 25 notes fit on one page, and
        // loadMore must append rather than replace.
        assertTrue(contents(feed).contains("Note 24"));
        assertFalse(contents(feed).contains("Note 0"));
        feed.mPrlAppointmentList.loadMore();
        TestSupport.settle();
        assertTrue(contents(feed).containsAll(java.util.Arrays.asList("Note 24", "Note 0", "Dinner on Friday?")));
    }

    @Test
    public void signingUpFromTheFeedSendsAPhotoAndMarksTheRow() {
        AppointmentFragment feed = feedOf("13900000004");
        row(feed, "Dinner on Friday?").findViewById(R.id.rl_itemThree_join).performClick();
        // Confirming the sign-up dialog opens a picture picker on the main screen; the picked
        // photo goes with the sign-up.
        TestSupport.dialogView(R.id.confirm).performClick();
        pick(main, "me.jpg");
        // applies is keyed by the applicant's uid.
        assertTrue(plaza("Dinner on Friday?").applies.containsKey(BackendServer.state().byPhone("13900000004").uid));
        assertEquals(main.getString(R.string.apply_success_tips), ((TextView) TestSupport.dialogView(R.id.tv_content)).getText().toString());
        assertTrue(text(row(feed, "Dinner on Friday?"), R.id.tv_itemThree_join).startsWith(main.getString(R.string.i_have_sign_up)));
    }

    @Test
    public void aLikeFromTheFeedKeepsItsCountWhenTheRowIsDrawnAgain() {
        AppointmentFragment feed = feedOf("13900000004");
        // Redrawing every row with notifyDataSetChanged shows whether the like count is kept in
        // the bound data and not only in the tapped view.
        row(feed, "Dinner on Friday?").findViewById(R.id.rl_itemThree_give).performClick();
        TestSupport.settle();
        feed.recyclerView.getAdapter().notifyDataSetChanged();
        assertEquals("1", text(row(feed, "Dinner on Friday?"), R.id.tv_itemThree_give));
    }

    @Test
    public void anEndedAppointmentIsNotSignedUpFromTheFeed() {
        // Set before the feed loads so the row is bound with sign-up already closed.
        plaza("Dinner on Friday?").applyOpen = false;
        AppointmentFragment feed = feedOf("13900000004");
        View row = row(feed, "Dinner on Friday?");
        // Dialog count before the click; an equal count afterwards proves that only the toast
        // appeared and no sign-up dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row.findViewById(R.id.rl_itemThree_join).performClick();
        TestSupport.settle();
        assertEquals(main.getString(R.string.appointment_end), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void publishedDynamicShowsInTheFeed() {
        AppointmentFragment feed = feedOf("13900000001");
        PublishDynamicActivity publish = (PublishDynamicActivity) openPublish(feed, R.id.tv_dynamic);
        TestSupport.type(publish, R.id.et_publish_instruction, "Sunny afternoon");
        TestSupport.click(publish, R.id.tv_publilsh_sure);
        assertTrue(publish.isFinishing());
        assertEquals(2, plaza("Sunny afternoon").kind);
        assertEquals(1, plaza("Sunny afternoon").commentStatus);
        assertEquals(0, plaza("Sunny afternoon").genderStatus);
        shadowOf(main).receiveResult(publishIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        TestSupport.settle();
        assertEquals("Lily", text(row(feed, "Sunny afternoon"), R.id.tv_itemone_userName));
    }

    @Test
    public void anEmptyPublishFormIsRefusedBeforeAnyRequest() {
        AppointmentFragment feed = feedOf("13900000004");
        PublishAppointmentActivity publish = (PublishAppointmentActivity) openPublish(feed, R.id.tv_appointment);
        // Plaza count before both submits; the same count afterwards shows that neither empty form
        // stored a post.
        int before = BackendServer.state().plazas.size();
        TestSupport.click(publish, R.id.tv_publilsh_sure);
        // Validation stops at the first missing field, the city, and reports it as a toast.
        assertEquals(publish.getString(R.string.select_addr), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        PublishDynamicActivity dynamic = (PublishDynamicActivity) openPublish(feed, R.id.tv_dynamic);
        TestSupport.click(dynamic, R.id.tv_publilsh_sure);
        assertFalse(dynamic.isFinishing());
        assertEquals(before, BackendServer.state().plazas.size());
    }

    @Test
    public void aRestrictedAccountIsToldWhyAndCannotPublishOrFilter() {
        // Set on the stored user before logging in, so the feed opens already restricted.
        BackendServer.state().byPhone("13900000004").restricted = true;
        AppointmentFragment feed = feedOf("13900000004");
        TestSupport.click(main, R.id.tv_appointment_public);
        // The publish button shows tipDialog instead of the menu, and after dismissal the gender
        // filter button does the same.
        assertFalse(feed.publishMenu.isShowing());
        assertTrue(feed.tipDialog.isShowing());
        String msg = ((TextView) feed.tipDialog.findViewById(R.id.tv_content)).getText().toString();
        assertFalse(msg.isEmpty());
        feed.tipDialog.dismiss();
        TestSupport.click(main, R.id.btn_right);
        assertTrue(feed.tipDialog.isShowing());
    }

    @Test
    public void aManWithoutVipIsSentToMembershipInsteadOfCommentingOrSigningUp() {
        AppointmentFragment feed = feedOf("13900000005");
        // Comment count before the tap, to show that the discuss tap adds no comment for this
        // account.
        int comments = plaza("Dinner on Friday?").comments.size();
        row(feed, "Dinner on Friday?").findViewById(R.id.rl_itemThree_discuss).performClick();
        TestSupport.settle();
        assertTrue(feed.adapter.memberDialog.isShowing());
        feed.adapter.memberDialog.findViewById(R.id.confirm).performClick();
        Intent member = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), member.getComponent().getClassName());
        // Discuss opens MemberCenterActivity with eventCode 9, while sign-up below opens it with
        // 8.
        assertEquals(9, member.getIntExtra("eventCode", 0));
        assertEquals(comments, plaza("Dinner on Friday?").comments.size());
        row(feed, "Dinner on Friday?").findViewById(R.id.rl_itemThree_join).performClick();
        feed.adapter.memberDialog.findViewById(R.id.confirm).performClick();
        assertEquals(8, shadowOf(main).getNextStartedActivity().getIntExtra("eventCode", 0));
    }
}
