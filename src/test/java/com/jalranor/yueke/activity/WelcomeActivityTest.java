/*
 * Pages through the welcome guide to its last page and checks that the start button appears only
 * there and sends a user without a session to LoginActivity.
 */
package com.jalranor.yueke.activity;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import static org.junit.Assert.assertEquals;

/** The guide pages; the start button of the last page routes like the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theLastPageStartsANewUserAtLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View start = welcome.findViewById(R.id.button);
        // The button is INVISIBLE on the first page and turns VISIBLE once the pager is set to the
        // last index, the adapter count minus one.
        assertEquals(View.INVISIBLE, start.getVisibility());
        welcome.mViewPager.setCurrentItem(welcome.mViewPager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        TestSupport.click(welcome, R.id.button);
        TestSupport.next(welcome, LoginActivity.class);
    }
}
