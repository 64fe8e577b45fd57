/*
 * A Robolectric test of the own-profile tab that moves a photo in the album, saves the new order,
 * and clears the record of who has viewed its burn-after-reading photos. It sets up the backend
 * state first, then drives the home screen and checks that state again, holding the state object's
 * monitor for each access.
 */
package com.jalranor.yueke.fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.activity.MainActivity;
import com.jalranor.yueke.activity.PersonalDetailsActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sorting one's own album and resetting who has seen its burn-after-reading photos. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentAlbumTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theAlbumIsSortedAndItsBurnCountsReset() {
        long second;
        synchronized (BackendServer.state()) {
            State.User lily = BackendServer.state().byPhone("13900000001");
            // The second photo is marked as a burn photo (fire = 1) and recorded as already viewed
            // by the other account, so clearing it is observable.
            second = lily.photos.get(1).id;
            lily.photos.get(1).fire = 1;
            BackendServer.state().byPhone("13900000004").fireLooked.add(second);
        }
        // PersonalDetailsActivityTest.start gives the activity that leads to the home screen for
        // this phone.
        MainActivity main = TestSupport.next(PersonalDetailsActivityTest.start("13900000001"), MainActivity.class);
        TestSupport.click(main, R.id.tv_tab_mine);
        UserFragment mine = (UserFragment) main.fragments.get(main.mVpMain.getCurrentItem());
        // Moving item 1 to position 0 only reorders the adapter; sortAlbum then sends that order,
        // so the second photo's id becomes the first one stored.
        mine.albumAdapter.onItemMoved(1, 0);
        mine.sortAlbum();
        TestSupport.settle();
        // The fire button resets the views of this user's burn photos, which empties the other
        // account's fireLooked list.
        TestSupport.click(main, R.id.tv_user_fire);
        synchronized (BackendServer.state()) {
            State.User lily = BackendServer.state().byPhone("13900000001");
            assertEquals(second, lily.photos.get(0).id);
            assertTrue(BackendServer.state().byPhone("13900000004").fireLooked.isEmpty());
        }
    }
}
