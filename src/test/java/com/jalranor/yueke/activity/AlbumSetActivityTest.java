package com.jalranor.yueke.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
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
        MainActivity main = PersonalDetailsActivityTest.main("13900000001").get();
        TestSupport.click(main, R.id.tv_tab_mine);
        main.findViewById(R.id.item_album_set).performClick();
        AlbumSetActivity set = TestSupport.next(main, AlbumSetActivity.class);
        assertEquals(2, set.photoInfos.size());
        set.mRecycler.measure(0, 0);
        set.mRecycler.layout(0, 0, 1080, 1920);
        set.mRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_red).performClick();
        TestSupport.click(set, R.id.btn_right);
        assertTrue(set.isFinishing());
        synchronized (BackendServer.state()) {
            assertEquals(0, user("13900000001").photos.get(0).type);
            assertEquals(1, user("13900000001").photos.get(1).type);
        }
    }
}
