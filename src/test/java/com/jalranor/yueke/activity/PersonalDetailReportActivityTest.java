/*
 * Files a report against another account from the report screen and checks what the backend state
 * stores for it. openReport logs in as 13900000004, builds the report screen with the uid of the
 * 13900000001 account as its "uid" extra, and waits for it to load. Both tests use it, and the
 * reset in setUp gives each test fresh backend state. One test picks a reason, a screenshot and a
 * remark and expects exactly one stored report. The other submits with nothing picked and expects
 * a toast, a screen that stays open and no stored report.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalranor.yueke.activity.PersonalDetailsActivityTest.user;

/** Reporting a user with a reason and screenshots. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailReportActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    static PersonalDetailReportActivity openReport() {
        // start is called only to get a logged-in session. The intent for the main screen that
        // login queues is taken off the queue and never built.
        shadowOf(PersonalDetailsActivityTest.start("13900000004")).getNextStartedActivity();
        // The uid is cast to int because the screen is handed an int extra, the same type
        // PersonalDetailsActivityTest reads back with getIntExtra.
        Intent intent = new Intent().putExtra("uid", (int) user("13900000001").uid);
        PersonalDetailReportActivity report = Robolectric.buildActivity(PersonalDetailReportActivity.class, intent).setup().get();
        TestSupport.settle();
        return report;
    }

    @Test
    public void aReportWithAReasonAndAScreenshotIsFiled() throws IOException {
        PersonalDetailReportActivity report = openReport();
        // The fifth entry of the selector is the reason that the stored report carries as "fraud"
        // below.
        report.mSelectorView.getChildAt(4).performClick();
        // Tapping the first album cell opens the photo picker, which pick answers with one image
        // file.
        PersonalDetailsActivityTest.clickItem(report.mRecycler, 0, R.id.iv_itme_picture);
        PersonalDetailsActivityTest.pick(report);
        TestSupport.type(report, R.id.et_input_message, "asked for money");
        TestSupport.click(report, R.id.tv_submit);
        // The state object is used as the lock for every read, as in the other tests here.
        synchronized (BackendServer.state()) {
            assertEquals(1, BackendServer.state().reports.size());
            State.Report filed = BackendServer.state().reports.get(0);
            assertEquals(user("13900000001").uid, filed.target);
            assertEquals("fraud", filed.reason);
            assertEquals("asked for money", filed.remarks);
            // The key is also the assertion message, so a failure shows which image key is missing
            // from the oss map.
            assertTrue(filed.imgs, BackendServer.state().oss.containsKey(filed.imgs));
        }
    }

    @Test
    public void aReportWithoutAScreenshotIsNotSent() {
        PersonalDetailReportActivity report = openReport();
        // Submits with no reason, no screenshot and no remark, so the screenshot check is what
        // stops the report.
        TestSupport.click(report, R.id.tv_submit);
        assertEquals("请上传相关截图", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        synchronized (BackendServer.state()) {
            assertTrue(BackendServer.state().reports.isEmpty());
        }
    }
}
