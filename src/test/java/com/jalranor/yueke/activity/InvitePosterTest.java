/*
 * Exercises the invite-friends screen end to end with real bitmap rendering, so the saved poster
 * can be decoded as an image. setUp saves the server-port and base-URL properties, points both at
 * a port that was free a moment ago, and only then resets the shared test state. tearDown puts the
 * saved values back. The one test links Mia to Leo as her inviter, opens the rules dialog, saves
 * the poster to the album, decodes the QR code in the PNG, and finally checks that Mia is listed
 * among Leo's friends.
 */
package com.jalranor.yueke.activity;

import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.InviteRuleDialog;
import app.ui.InviteShareDialog;
import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;

import javax.imageio.ImageIO;

import static com.jalranor.yueke.activity.UserCentreTest.open;
import static com.jalranor.yueke.activity.UserCentreTest.row;
import static com.jalranor.yueke.activity.UserCentreTest.text;
import static com.jalranor.yueke.activity.UserCentreTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The invite poster with its QR code, the invite rules and the invited friends. The poster is drawn
 * for real (native graphics), in a sandbox of its own that runs its own backend stand-in, on a port
 * of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitePosterTest {
    private String port, baseUrl;

    @Before
    public void setUp() throws Exception {
        // Saves the previous values so tearDown can put them back; null means the property was not
        // set before this test.
        port = System.getProperty("yueke.server.port");
        baseUrl = System.getProperty("yueke.baseUrl");
        // Port 0 makes the OS choose any free port. The socket closes at the end of the try, so
        // the port is no longer held when TestSupport.reset runs.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("yueke.server.port", String.valueOf(free.getLocalPort()));
            System.setProperty("yueke.baseUrl", "http://localhost:" + free.getLocalPort());
        }
        // Reset runs after both properties change, so anything it sets up reads the new port and
        // URL.
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        restore("yueke.server.port", port);
        restore("yueke.baseUrl", baseUrl);
    }

    private static void restore(String key, String value) {
        // System.setProperty throws NullPointerException on a null value, so a property that was
        // unset before must be cleared instead.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    @Test
    public void posterQrCodeCarriesTheInviteLinkAndFriendsAreListed() throws Exception {
        State.User leo = user("13900000004");
        // Writes to the shared backend state are made while holding its lock, as they are
        // throughout these tests.
        synchronized (BackendServer.state()) {
            // Makes Leo the inviter of the 13900000002 account, which later has to appear as "Mia"
            // in row 0 of the friend list.
            user("13900000002").inviterUid = leo.uid;
        }
        InviteFriendsActivity invite = open("13900000004", R.id.item_invite_friends, InviteFriendsActivity.class);
        TestSupport.click(invite, R.id.btn_rule);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InviteRuleDialog);
        // Dismissing the rule dialog first means the later getLatestDialog-style checks and clicks
        // reach the share dialog.
        ShadowDialog.getLatestDialog().dismiss();
        TestSupport.click(invite, R.id.btn_invite);
        InviteShareDialog share = invite.inviteDialog;
        assertTrue(share.isShowing());
        share.findViewById(R.id.btn_album).performClick();
        // settle lets the save finish before the toast and the file are checked.
        TestSupport.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The poster is expected as DCIM/Camera/<inviteCode>.png under external storage.
        File poster = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + leo.inviteCode + ".png");
        // Only the end of the decoded text is compared, because its host part follows the per-test
        // base URL.
        assertTrue(decodeQr(ImageIO.read(poster)).endsWith("/invite/" + leo.inviteCode));

        TestSupport.click(invite, R.id.tv_friend_list);
        FriendsActivity friends = TestSupport.next(invite, FriendsActivity.class);
        assertEquals("Mia", text(row(friends.mPlmRecycler.getRecyclerView(), 0).findViewById(R.id.nick_name)));
    }

    /** The QR code of the poster (one pixel a module), enlarged and read back. */
    static String decodeQr(BufferedImage poster) throws Exception {
        // Each poster pixel becomes an 8×8 block of the enlarged image. For example, a 300×400
        // poster gives a 2400×3200 buffer of 7,680,000 ints.
        int w = poster.getWidth(), h = poster.getHeight(), scale = 8;
        int[] pixels = new int[w * h * scale * scale];
        for (int y = 0; y < h * scale; y++) {
            for (int x = 0; x < w * scale; x++) {
                // The buffer is row-major with width w*scale. Integer division maps x = 0..7 back
                // to source column 0, x = 8..15 to column 1, and so on.
                pixels[y * w * scale + x] = poster.getRGB(x / scale, y / scale);
            }
        }
        RGBLuminanceSource source = new RGBLuminanceSource(w * scale, h * scale, pixels);
        // TRY_HARDER asks ZXing to search more thoroughly. If no code is found, decode throws and
        // the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
