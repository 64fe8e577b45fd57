/*
 * Checks that rating a profile's owner delivers the chosen labels. The other user opens the rating
 * page from a profile, picks the system label tagged sunny, adds a label of its own through a
 * dialog, and submits. The backend then lists both labels, in that order, under the rater's uid in
 * the rated user's appraisals.
 */
package com.jalranor.yueke.activity;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jalranor.yueke.activity.PersonalDetailsActivityTest.clickDialog;
import static com.jalranor.yueke.activity.PersonalDetailsActivityTest.user;

/** Rating the other user with a system label and a label of one's own. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseAddActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theChosenLabelsReachTheRatedUser() {
        PersonalDetailsActivity detail = PersonalDetailsActivityTest.open("13900000004", "Lily");
        TestSupport.click(detail, R.id.ll_appraise);
        AppraiseAddActivity appraise = TestSupport.next(detail, AppraiseAddActivity.class);
        assertEquals("Lily", PersonalDetailsActivityTest.text(appraise, R.id.tv_name));
        // System labels are found by their view tag inside availableTab.
        appraise.availableTab.findViewWithTag("sunny").performClick();
        TestSupport.click(appraise, R.id.tv_add_custom_appraise);
        ((TextView) TestSupport.dialogView(R.id.et_label)).setText("kind");
        clickDialog(R.id.tv_confirm);
        // Submitting shows the success toast and finishes the page.
        TestSupport.click(appraise, R.id.btn_appraise);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(appraise.isFinishing());
        synchronized (BackendServer.state()) {
            // Arrays.asList compares in order, so the system label must come before the custom
            // one.
            assertEquals(Arrays.asList("sunny", "kind"),
                    user("13900000001").appraisals.get(user("13900000004").uid));
        }
    }
}
