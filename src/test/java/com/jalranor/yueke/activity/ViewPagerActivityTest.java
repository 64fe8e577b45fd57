/*
 * Opens the image pager with three image paths and a start position, and checks that its title
 * shows the one-based position over the image count as the page changes.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import static org.junit.Assert.assertEquals;

/** The image pager, at the position it is opened with. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    @Test
    public void theTitleFollowsTheShownImage() {
        TestSupport.reset();
        ArrayList<String> imgs = new ArrayList<>(Arrays.asList("seed/lily-1.jpg", "seed/lily-2.jpg", "seed/mia-1.jpg"));
        // select_position 1 is zero-based, so the title reads 2/3: the position plus one, over the
        // list size of 3.
        Intent intent = new Intent().putStringArrayListExtra("imgs", imgs).putExtra("select_position", 1);
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        assertEquals("2/3", PersonalDetailsActivityTest.text(pager, R.id.tv_item_title));
        // Moving to page 2 must update the title to 3/3 once pending work has settled.
        pager.vpPager.setCurrentItem(2);
        TestSupport.settle();
        assertEquals("3/3", PersonalDetailsActivityTest.text(pager, R.id.tv_item_title));
    }
}
