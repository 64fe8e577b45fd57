/*
 * Logs in as Leo before each test and checks the home screen. Each of the five tabs shows its
 * fragment at the matching pager index, and each entry of the personal centre opens a screen from
 * the app's activity package.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.fragment.UserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after login: its tabs, and the personal centre with its entries. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Each test starts from a fresh login that lands on MainActivity.
        main = TestSupport.next(TestSupport.login("13900000004"), MainActivity.class);
    }

    @Test
    public void eachTabShowsItsFragment() {
        // The tab order matches the pager indices 0 to 4.
        int[] tabs = {R.id.tv_tab_home, R.id.tv_tab_appointment, R.id.tv_tab_sing, R.id.tv_tab_message, R.id.tv_tab_mine};
        for (int i = 0; i < tabs.length; i++) {
            TestSupport.click(main, tabs[i]);
            Fragment shown = main.fragments.get(main.mVpMain.getCurrentItem());
            assertEquals(i, main.mVpMain.getCurrentItem());
            // A non-null view shows that the fragment was actually created and laid out, not just
            // listed.
            assertNotNull(shown.getView());
        }
    }

    @Test
    public void personalCentreShowsTheUserAndOpensItsScreens() {
        TestSupport.click(main, R.id.tv_tab_mine);
        UserFragment user = (UserFragment) main.fragments.get(main.mVpMain.getCurrentItem());
        // settle lets the profile request fill in the nickname.
        TestSupport.settle();
        assertEquals("Leo", ((TextView) user.getView().findViewById(R.id.tv_user_nickname)).getText().toString());
        int[] items = {R.id.item_wallet, R.id.item_member, R.id.item_verify, R.id.item_my_appointment,
                R.id.item_favorite, R.id.item_visitor, R.id.item_blacklist, R.id.item_privacy,
                R.id.item_invite_friend, R.id.item_invite_friends, R.id.item_bind_invite_code, R.id.item_agent,
                R.id.item_album_set, R.id.item_edit_info, R.id.item_invitation_code, R.id.item_setting};
        for (int item : items) {
            user.getView().findViewById(item).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the start from its own tap. The item's resource name is the failure message.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertNotNull(main.getResources().getResourceEntryName(item), opened);
            assertTrue(opened.getComponent().getClassName().startsWith("com.jalranor.yueke.activity."));
        }
    }
}
