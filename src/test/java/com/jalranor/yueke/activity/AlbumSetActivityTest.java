package com.jalranor.yueke.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jalranor.yueke.activity.PersonalDetailsActivityTest.user;

/** Choosing the red-packet photo of one's own album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSetActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theChosenPhotoBecomesTheRedPacketPhoto() {
        synchronized (BackendServer.state()) {
            // six more photos, so that the grid has rows that are off screen
            for (int i = 0; i < 6; i++) {
                State.Photo more = new State.Photo();
                more.id = 900 + i;
                more.key = user("13900000001").photos.get(0).key;
                user("13900000001").photos.add(more);
            }
        }
        MainActivity main = PersonalDetailsActivityTest.main("13900000001").get();
        TestSupport.click(main, R.id.tv_tab_mine);
        main.findViewById(R.id.item_album_set).performClick();
        AlbumSetActivity set = TestSupport.next(main, AlbumSetActivity.class);
        assertEquals(8, set.photoInfos.size());
        // a grid one row high: the last photo is chosen first, then the second one
        tap(set, 7);
        tap(set, 1);
        TestSupport.click(set, R.id.btn_right);
        assertTrue(set.isFinishing());
        synchronized (BackendServer.state()) {
            assertEquals(0, user("13900000001").photos.get(0).type);
            assertEquals(1, user("13900000001").photos.get(1).type);
            assertEquals(0, user("13900000001").photos.get(7).type);
        }
    }

    /** Scrolls the photo at this position into a one-row grid and taps its choice mark. */
    private static void tap(AlbumSetActivity set, int position) {
        set.mRecycler.scrollToPosition(position);
        set.mRecycler.measure(0, 0);
        set.mRecycler.layout(0, 0, 1080, 1);
        set.mRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_red).performClick();
    }
}
