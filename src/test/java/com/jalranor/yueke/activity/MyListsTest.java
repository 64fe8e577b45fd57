/*
 * Tests the favourites, visitors and blacklist lists of the personal centre. Each test seeds Leo's
 * record under the state lock, opens the list through UserCentreTest.open, acts on row 0, and
 * checks that the change reached the backend. tap clears the double-tap guard before each heart
 * click and waits for the request to finish.
 */
package com.jalranor.yueke.activity;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import common.ClickUtils;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import static com.jalranor.yueke.activity.UserCentreTest.open;
import static com.jalranor.yueke.activity.UserCentreTest.row;
import static com.jalranor.yueke.activity.UserCentreTest.text;
import static com.jalranor.yueke.activity.UserCentreTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourites, visitors and the blacklist of the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    private State.User leo, lily, mia;

    @Before
    public void setUp() {
        TestSupport.reset();
        leo = user("13900000004");
        lily = user("13900000001");
        mia = user("13900000002");
    }

    /** A tap on a list's heart; the double-tap guard forgets the heart of an earlier test first. */
    static void tap(View heart) {
        ClickUtils.isFastClick(View.NO_ID);
        heart.performClick();
        // settle lets the favourite request finish before the state is checked.
        TestSupport.settle();
    }

    @Test
    public void favouriteRemovedFromTheListLeavesTheServer() {
        synchronized (BackendServer.state()) {
            // Leo starts with Lily as his only favourite, so she must be row 0.
            leo.favorites.add(lily.uid);
        }
        FavoriteActivity favourites = open("13900000004", R.id.item_favorite, FavoriteActivity.class);
        View lilyRow = row(favourites.mPlmRecycler.getRecyclerView(), 0);
        assertEquals("Lily", text(lilyRow.findViewById(R.id.tv_item_username)));
        tap(lilyRow.findViewById(R.id.iv_item_collect));
        synchronized (BackendServer.state()) {
            // After the heart tap, the server's favourites list must be empty.
            assertTrue(leo.favorites.isEmpty());
        }
    }

    @Test
    public void visitorIsListedAndCanBeFavourited() {
        synchronized (BackendServer.state()) {
            // Mia is recorded as Leo's visitor with the current time.
            leo.visitors.put(mia.uid, System.currentTimeMillis());
        }
        VisitorActivity visitors = open("13900000004", R.id.item_visitor, VisitorActivity.class);
        View miaRow = row(visitors.mPlmRecycler.getRecyclerView(), 0);
        assertEquals("Mia", text(miaRow.findViewById(R.id.tv_item_username)));
        // Tapping the heart on a visitor row adds that visitor to Leo's favourites.
        tap(miaRow.findViewById(R.id.iv_item_collect));
        synchronized (BackendServer.state()) {
            assertTrue(leo.favorites.contains(mia.uid));
        }
    }

    @Test
    public void blacklistRemovalReachesTheServer() {
        synchronized (BackendServer.state()) {
            leo.blacklist.add(mia.uid);
        }
        BlacklistActivity blacklist = open("13900000004", R.id.item_blacklist, BlacklistActivity.class);
        View miaRow = row(blacklist.mPlmRecycler.getRecyclerView(), 0);
        assertEquals("Mia", text(miaRow.findViewById(R.id.nick_name)));
        View option = miaRow.findViewById(R.id.option);
        // The row's option button has to be the delete action of the blacklist.
        assertEquals(blacklist.getString(R.string.blacklist_del), text(option));
        option.performClick();
        TestSupport.settle();
        synchronized (BackendServer.state()) {
            assertFalse(leo.blacklist.contains(mia.uid));
        }
    }
}
