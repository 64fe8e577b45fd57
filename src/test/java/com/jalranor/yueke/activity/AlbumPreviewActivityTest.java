/*
 * Drives the full-screen album viewer under Robolectric against the in-process backend state. Each
 * test first edits seeded backend photos while holding the state's monitor. It then opens the
 * viewer from a profile's album list, from the profile's head photo, or from the own-album grid on
 * the main screen. It checks the pager title, the fragment behind each page and the viewer's
 * photoInfos list. Paid red-packet unlocking, one-time burn-after-reading viewing, and burn
 * marking and deletion of one's own photo are each checked in the viewer and again in the backend
 * records of the users involved.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.State;
import com.alipay.sdk.app.PayTask;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.fragment.AlbumVideoFragment;
import com.jalranor.yueke.fragment.UserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalranor.yueke.activity.PersonalDetailsActivityTest.clickDialog;
import static com.jalranor.yueke.activity.PersonalDetailsActivityTest.clickItem;
import static com.jalranor.yueke.activity.PersonalDetailsActivityTest.text;
import static com.jalranor.yueke.activity.PersonalDetailsActivityTest.user;

/** The full-screen viewer of someone's album, of one's own album and of a head photo. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewActivityTest {

    /**
     * Runs before every test; the tests below write into shared backend state, so the reset comes
     * first.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Returns a seeded photo by its position in the user's photo list; tests change its fields
     * directly, before the viewer loads, to shape what the viewer shows.
     */
    static State.Photo photo(String phone, int index) {
        return user(phone).photos.get(index);
    }

    /** Leo opens Lily's profile and taps her photo at index. */
    static AlbumPreviewActivity openLilysPhoto(int index) {
        // The visiting user opens the album owner's profile, and the item click on the album list
        // at this index is what starts the viewer that next() returns.
        PersonalDetailsActivity detail = PersonalDetailsActivityTest.open("13900000004", "Lily");
        clickItem(detail.mRecycler, index);
        return TestSupport.next(detail, AlbumPreviewActivity.class);
    }

    @Test
    public void photosAVideoAndTheHeadPhotoOpenFullScreenAndPage() {
        // The second photo gets a video file key under the backend monitor before the profile
        // loads, and page 1 is later expected to be an AlbumVideoFragment.
        synchronized (BackendServer.state()) {
            photo("13900000001", 1).key = "seed/lily-clip.mp4";
        }
        PersonalDetailsActivity detail = PersonalDetailsActivityTest.open("13900000004", "Lily");
        clickItem(detail.mRecycler, 0);
        AlbumPreviewActivity preview = TestSupport.next(detail, AlbumPreviewActivity.class);
        // showType 2 is expected for someone else's album; the title reads position/count, so the
        // first of two photos gives 1/2, and neither the delete nor the burn control is shown.
        assertEquals(2, preview.showType);
        assertEquals("1/2", text(preview, R.id.picture_title));
        assertFalse(preview.findViewById(R.id.tv_del).isShown() || preview.findViewById(R.id.cb_fire).isShown());
        // An ordinary photo page shows no red-envelope layout and an empty type label.
        View plain = preview.fragments.get(0).getView();
        assertFalse(plain.findViewById(R.id.layout_red_envelope).isShown());
        assertEquals("", ((TextView) plain.findViewById(R.id.tv_type)).getText().toString());
        // Paging to index 1 moves the title to 2/2 once pending work is settled.
        preview.mViewPager.setCurrentItem(1);
        TestSupport.settle();
        assertEquals("2/2", text(preview, R.id.picture_title));
        AlbumVideoFragment video = (AlbumVideoFragment) preview.fragments.get(1);
        // Tapping play hides the play icon and leaves the fragment's playState at 2.
        video.getView().findViewById(R.id.iv_play).performClick();
        TestSupport.settle();
        assertEquals(View.GONE, video.mIvPlay.getVisibility());
        assertEquals(2, video.playState);
        TestSupport.click(preview, R.id.left_back);
        assertTrue(preview.isFinishing());

        // The head photo on the same profile opens the viewer again, this time with showType 0 and
        // exactly one entry in photoInfos.
        TestSupport.click(detail, R.id.head_photo);
        AlbumPreviewActivity head = TestSupport.next(detail, AlbumPreviewActivity.class);
        assertEquals(0, head.showType);
        assertEquals(1, head.photoInfos.size());
    }

    @Test
    public void aRedPacketPhotoIsPaidForAndShown() {
        synchronized (BackendServer.state()) {
            // Type 1 marks the first photo as a red-packet photo, so its page offers the
            // send_red_envelope button.
            photo("13900000001", 0).type = 1;
        }
        AlbumPreviewActivity preview = openLilysPhoto(0);
        assertTrue(preview.fragments.get(0).getView().findViewById(R.id.send_red_envelope).isShown());
        // The payment result is primed before the button is pressed, and the dialog that follows
        // is then confirmed.
        PayTask.setNextPaid();
        preview.fragments.get(0).getView().findViewById(R.id.send_red_envelope).performClick();
        TestSupport.settle();
        clickDialog(R.id.confirm);
        // After paying, the entry turns to type 0, its URL becomes the photo's key, and the
        // visiting user's photoUnlocked set holds the photo id.
        assertEquals(0, preview.photoInfos.get(0).getType());
        assertEquals(photo("13900000001", 0).key, preview.photoInfos.get(0).getUrl());
        synchronized (BackendServer.state()) {
            assertTrue(user("13900000004").photoUnlocked.contains(photo("13900000001", 0).id));
        }
    }

    @Test
    public void ofTwoRedPacketPhotosTheOnePaidForIsShown() {
        // Both photos are red-packet photos and only page 1 is paid for, so entry 0 must keep type
        // 1 while entry 1 turns to type 0 with its key as URL.
        synchronized (BackendServer.state()) {
            photo("13900000001", 0).type = 1;
            photo("13900000001", 1).type = 1;
        }
        AlbumPreviewActivity preview = openLilysPhoto(1);
        PayTask.setNextPaid();
        preview.fragments.get(1).getView().findViewById(R.id.send_red_envelope).performClick();
        TestSupport.settle();
        clickDialog(R.id.confirm);
        assertEquals(1, preview.photoInfos.get(0).getType());
        assertEquals(0, preview.photoInfos.get(1).getType());
        assertEquals(photo("13900000001", 1).key, preview.photoInfos.get(1).getUrl());
    }

    @Test
    public void aBurnAfterReadingPhotoIsShownOnceOnAPress() {
        synchronized (BackendServer.state()) {
            // fire = 1 marks the second photo as burn-after-reading, and its page shows the
            // hold-to-view tip instead of the picture.
            photo("13900000001", 1).fire = 1;
        }
        AlbumPreviewActivity preview = openLilysPhoto(1);
        assertEquals("按住屏幕查看", ((TextView) preview.fragments.get(1).getView().findViewById(R.id.tv_tip)).getText().toString());
        View photo = preview.fragments.get(1).getView().findViewById(R.id.photo_view);
        // the press is taken only on a shown picture, and the stand-in's relative keys load none
        ((ImageView) photo).setImageDrawable(new ColorDrawable(Color.GRAY));
        // A single ACTION_DOWN at (50, 50), with down time and event time both set to now and no
        // ACTION_UP, is enough: after settling, the entry's isLook is 1 and the photo id is in the
        // visiting user's fireLooked set.
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        TestSupport.settle();
        assertEquals(1, preview.photoInfos.get(1).getIsLook());
        synchronized (BackendServer.state()) {
            assertTrue(user("13900000004").fireLooked.contains(photo("13900000001", 1).id));
        }
    }

    @Test
    public void anOwnPhotoIsSetToBurnAndDeleted() {
        // Here the album's owner is logged in, and the album is reached from the mine tab of the
        // main screen.
        MainActivity main = PersonalDetailsActivityTest.main("13900000001").get();
        TestSupport.click(main, R.id.tv_tab_mine);
        UserFragment mine = (UserFragment) main.fragments.get(main.mVpMain.getCurrentItem());
        clickItem(mine.mRvAlbum, 0);
        // The viewer is built by hand from the intent that the main activity started when the
        // album item was clicked.
        Intent opened = shadowOf(main).getNextStartedActivity();
        AlbumPreviewActivity preview = org.robolectric.Robolectric.buildActivity(AlbumPreviewActivity.class, opened).setup().get();
        TestSupport.settle();
        // showType 1 is the own-album mode, in which both the delete and the burn controls are
        // shown.
        assertEquals(1, preview.showType);
        assertTrue(preview.findViewById(R.id.tv_del).isShown() && preview.findViewById(R.id.cb_fire).isShown());
        // The first photo's id is kept before deletion, so the remaining photo can be told apart
        // from it.
        long first = photo("13900000001", 0).id;
        // Checking cb_fire writes fire = 1 to the backend photo by the time the click returns.
        TestSupport.click(preview, R.id.cb_fire);
        synchronized (BackendServer.state()) {
            assertEquals(1, photo("13900000001", 0).fire);
        }
        // The owner's album is seeded with two photos, so deleting the first and confirming leaves
        // one entry in the viewer and one backend photo whose id differs from the deleted one.
        TestSupport.click(preview, R.id.tv_del);
        clickDialog(R.id.confirm);
        assertEquals(1, preview.photoInfos.size());
        synchronized (BackendServer.state()) {
            assertEquals(1, user("13900000001").photos.size());
            assertTrue(user("13900000001").photos.get(0).id != first);
        }
    }
}
