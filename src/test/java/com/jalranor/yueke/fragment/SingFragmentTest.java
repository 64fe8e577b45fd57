/*
 * Robolectric tests that drive the voice mic tab through its real screens and check the result
 * both on screen and in the backend state read through BackendServer.state(). Each test starts
 * from TestSupport.reset, logs in as one phone, and reaches the tab through micTab, which goes
 * splash, home, third tab. The helpers hosts, row, click and uid read the first page's host list,
 * lay out list rows and look up seeded users. Writes and reads of the backend state are done while
 * holding that state object's monitor.
 */
package com.jalranor.yueke.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.activity.MainActivity;
import com.jalranor.yueke.activity.MicSettingActivity;
import com.jalranor.yueke.activity.RankListActivity;
import com.jalranor.yueke.activity.SplashActivity;
import com.jalranor.yueke.activity.UserAgreementActivity;
import com.jalranor.yueke.bean.SingListBean;
import com.jalranor.yueke.widget.VoicePlayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice mic tab: the hosts, opening and closing my mic, reporting a host, the leaderboards. */
@RunWith(RobolectricTestRunner.class)
public class SingFragmentTest {

    @Before
    public void setUp() {
        // Called before every test so each one starts from the same seeded users and mic states,
        // whatever an earlier test changed.
        TestSupport.reset();
    }

    /** Logs in, starts the app and opens the third tab of the home screen. */
    public static SingFragment micTab(String phone) {
        // Login must come before the splash is built, because the splash is what forwards to the
        // home screen.
        TestSupport.login(phone);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        MainActivity main = TestSupport.next(splash, MainActivity.class);
        TestSupport.click(main, R.id.tv_tab_sing);
        // The tab click changes the pager's current item, so the fragment at that index is the mic
        // tab.
        return (SingFragment) main.fragments.get(main.mVpMain.getCurrentItem());
    }

    /**
     * Nicknames of the hosts on the first page, in list order; an empty list means the filter left
     * no hosts.
     */
    static List<String> hosts(SingFragment sing) {
        List<String> names = new ArrayList<>();
        for (SingListBean bean : sing.pageFragments.get(0).dataList) {
            names.add(bean.getUserInfo().getNickname());
        }
        return names;
    }

    /** The row at position, laid out as on a screen. */
    public static View row(RecyclerView list, int position) {
        // A detached RecyclerView has no size and so binds no rows; measuring and laying it out at
        // 1080 by 4000 pixels makes the first rows exist. findViewHolderForAdapterPosition returns
        // null, and itemView then throws, for a position that did not fit in those 4000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(SingFragment sing, int id) {
        sing.getView().findViewById(id).performClick();
        // Settling after the click lets whatever the click posted run before the caller asserts.
        TestSupport.settle();
    }

    public static long uid(String phone) {
        return BackendServer.state().byPhone(phone).uid;
    }

    @Test
    public void hostsAreListedFilteredAndTheirIntroPlays() {
        // This phone's account is the viewer. The first page lists the two seeded open mics in
        // this order, with the filter button showing its default label.
        SingFragment sing = micTab("13900000004");
        assertEquals(Arrays.asList("Lily", "Zoe"), hosts(sing));
        assertEquals(sing.getString(R.string.only_ms), sing.mBtnRight.getText().toString());
        TextView[] tabs = {sing.tvCitiyTab0, sing.tvCitiyTab1, sing.tvCitiyTab2, sing.tvCitiyTab3};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(sing.pageTitles.get(i), tabs[i].getText().toString());
        }

        // Every media source now reports a duration of 12000 ms, so the intro view shows 12000 /
        // 1000 = 12 seconds as "12”".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        SingVpFragment page = sing.pageFragments.get(0);
        VoicePlayView voice = row(page.recyclerView, 0).findViewById(R.id.vpv_item_voice);
        assertEquals("12”", voice.timeText.getText().toString());
        // The first click starts playback of the first host's seeded clip, and the second click on
        // the same view stops it.
        voice.performClick();
        TestSupport.settle();
        assertTrue(voice.playing);
        assertTrue(voice.voicePath.endsWith("/oss/seed/lily.aac"));
        voice.performClick();
        assertFalse(voice.playing);

        // Choosing the second user-type filter in the dialog leaves no host on the first page, so
        // the page's empty view is shown.
        click(sing, R.id.btn_right);
        TestSupport.dialogView(R.id.dialog_usertype_type2).performClick();
        TestSupport.settle();
        assertTrue(hosts(sing).isEmpty());
        assertEquals(View.VISIBLE, page.llNodatas.getVisibility());

        // Tapping the second city tab moves the content pager to index 1.
        click(sing, R.id.rl_citiy_tab1);
        assertEquals(1, sing.vpCityContent.getCurrentItem());
    }

    @Test
    public void anOpenedMicIsListedForOthers() {
        // This account's mic starts with micOpenFlag 1; after the settings screen returns result 1
        // the flag is 0.
        SingFragment sing = micTab("13900000002");
        assertEquals(1, sing.micOpenFlag);
        click(sing, R.id.iv_sing_mai);
        Intent opened = shadowOf(sing.getActivity()).getNextStartedActivity();
        assertEquals(MicSettingActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent is only recorded by Robolectric, so the settings activity is built
        // from it by hand to continue the flow.
        ActivityController<MicSettingActivity> controller = Robolectric.buildActivity(MicSettingActivity.class, opened).setup();
        MicSettingActivity setting = controller.get();
        TestSupport.settle();

        TestSupport.click(setting, R.id.tv_mic_agreement);
        Intent agreement = shadowOf(setting).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen receives the address of the mic agreement page in its "protocol"
        // extra.
        assertTrue(agreement.getStringExtra("protocol").endsWith("/mic.html"));

        TestSupport.type(setting, R.id.et_mic_introduction, "evening chats");
        TestSupport.type(setting, R.id.et_code, "5");
        View record = setting.findViewById(R.id.ll_mic_recorde);
        int[] at = new int[2];
        record.getLocationOnScreen(at);
        // Holding the record button while 4 seconds pass on the main looper records a 4-second
        // intro, which the backend stores as voiceDuration "4".
        touch(record, MotionEvent.ACTION_DOWN, at);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        touch(record, MotionEvent.ACTION_UP, at);
        TestSupport.settle();
        // Clicking the switch turns on hiding, stored as privacyType 1.
        setting.findViewById(R.id.sv_mic_hide).performClick();
        TestSupport.click(setting, R.id.tv_mic_sure);

        // The confirmation dialog tells the user that other users can now start a mic link with
        // them.
        assertEquals("其他用户现在可以向你发起连麦", ((TextView) TestSupport.dialogView(R.id.tv_tip)).getText().toString());
        TestSupport.dialogView(R.id.confirm).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(1, shadowOf(setting).getResultCode());
        State.Mic mic;
        synchronized (BackendServer.state()) {
            mic = BackendServer.state().byPhone("13900000002").mic;
        }
        assertEquals(1, mic.status);
        assertEquals("5", mic.price);
        assertEquals(1, mic.privacyType);
        assertEquals("4", mic.voiceDuration);
        // The settings activity is torn down before its result is handed to the mic tab by hand,
        // as the tab would receive it on return.
        controller.pause().stop().destroy();
        shadowOf(sing.getActivity()).receiveResult(opened, 1, null);
        TestSupport.settle();
        assertEquals(0, sing.micOpenFlag);

        // A fresh login as the viewer shows the newly opened mic in the host list under this
        // account's nickname.
        assertTrue(hosts(micTab("13900000004")).contains("Mia"));
    }

    private static void touch(View view, int action, int[] at) {
        long now = SystemClock.uptimeMillis();
        // The touch lands 5 pixels inside the view's top-left corner, so it hits the view and not
        // its edge.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void closingMyMicTakesItOffTheList() {
        // This account starts with its mic open (micOpenFlag 0); confirming the dialog closes it,
        // so the backend status becomes 0 and the flag 1.
        SingFragment sing = micTab("13900000001");
        assertEquals(0, sing.micOpenFlag);
        click(sing, R.id.iv_sing_mai);
        TestSupport.dialogView(R.id.confirm).performClick();
        TestSupport.settle();
        synchronized (BackendServer.state()) {
            assertEquals(0, BackendServer.state().byPhone("13900000001").mic.status);
        }
        assertEquals(1, sing.micOpenFlag);

        // With that mic closed, the viewer sees only the remaining open host.
        assertEquals(Collections.singletonList("Zoe"), hosts(micTab("13900000004")));
    }

    @Test
    public void aHostIsReportedFromTheList() {
        SingFragment sing = micTab("13900000004");
        SingVpFragment page = sing.pageFragments.get(0);
        // Row 0 is the first listed host, whose uid the report must name as target.
        row(page.recyclerView, 0).findViewById(R.id.iv_item_report).performClick();
        // The report entry is inside a popup window, not a dialog, so it is reached through the
        // page's popupWindow.
        page.popupWindow.getContentView().findViewById(R.id.tv_ppw_text).performClick();
        TestSupport.settle();
        RecyclerView reasons = (RecyclerView) TestSupport.dialogView(R.id.rv_dialog_list);
        // Position 2 is the third reason in the dialog list, which the backend records as
        // "obscene".
        row(reasons, 2).performClick();
        TestSupport.settle();
        assertEquals(sing.getString(R.string.report_success_tips), ShadowToast.getTextOfLatestToast());
        synchronized (BackendServer.state()) {
            // The report just made is the last one appended to the backend's list.
            State.Report report = BackendServer.state().reports.get(BackendServer.state().reports.size() - 1);
            assertEquals("mic", report.kind);
            assertEquals(uid("13900000001"), report.target);
            assertEquals("obscene", report.reason);
        }
    }

    @Test
    public void theLeaderboardsShowHostsAndSpenders() {
        synchronized (BackendServer.state()) {
            // Income 30 puts the first host at the top of the income board, and spending 40 puts
            // the viewer at the top of the wealth board.
            BackendServer.state().byPhone("13900000001").mic.income = 30;
            BackendServer.state().byPhone("13900000004").spent = 40;
        }
        SingFragment sing = micTab("13900000004");
        click(sing, R.id.btn_left);
        RankListActivity rank = TestSupport.next(sing.getActivity(), RankListActivity.class);
        RankListVpFragment incomes = (RankListVpFragment) rank.fragments.get(0);
        // The two tabs are labelled income board and wealth board.
        assertEquals("收入榜", rank.tvRankTab0.getText().toString());
        assertEquals("财富榜", rank.tvRankTab1.getText().toString());
        assertEquals("Lily", incomes.adapter.getData().get(0).getUserInfo().getNickname());
        // The second page is checked only after its tab is clicked, so that page has loaded its
        // data.
        TestSupport.click(rank, R.id.rl_rank_tab1);
        RankListVpFragment spenders = (RankListVpFragment) rank.fragments.get(1);
        assertEquals("Leo", spenders.adapter.getData().get(0).getUserInfo().getNickname());
        TextView name = row(spenders.recyclerView, 0).findViewById(R.id.tv_item_username);
        assertEquals("Leo", name.getText().toString());
    }
}
