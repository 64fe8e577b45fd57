/*
 * Runs UserApi calls under Robolectric against the local backend. One test rebuilds the request
 * signature by hand, one checks whether a reply reaches the data consumer or ApiCallback, and one
 * checks a refused login. setUp resets the shared server and preference state first, so tokens and
 * flags do not carry over between tests.
 */
package app.api.user;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.TreeMap;

import app.util.Prefs;
import backend.BackendServer;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.activity.LoginActivity;
import com.jalranor.yueke.bean.GlobalBean;
import com.jalranor.yueke.exception.ForestException;
import net.ApiCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UserApi against the backend stand-in: the signed headers and the {ret, msg, data} envelope. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void headersCarryTheTokenAndSignTheEncodedPathParametersAndTimestamp() throws Exception {
        Prefs.putString2("token", "abc");
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("uid", 5);
        // A null value is left out of the signed text, which then holds only uid=5.
        map.put("skipped", null);
        HashMap<String, String> headers = UserApi.getInstance().buildHeaders("/v2/user/black-del", map);
        assertEquals("token abc", headers.get("Authorization"));
        assertNotNull(headers.get("shareId"));
        // Path and parameters are URL-encoded as one string joined by an encoded "&", then the
        // header's own timestamp and the key text are appended.
        String plain = "%2Fv2%2Fuser%2Fblack-del%26uid%3D5" + headers.get("timestamp") + "YOUR_SIGN_SECRET";
        // %032x restores the leading zeros that BigInteger drops, so a digest that starts with a
        // zero byte still gives 32 hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes())));
        assertEquals(md5, headers.get("sign"));
    }

    @Test
    public void retZeroMapsToDataAndOtherRetsReachApiCallbackWithThatRet() {
        // One-element arrays let the lambda and the anonymous callback store their results.
        final GlobalBean[] global = new GlobalBean[1];
        UserApi.getInstance().getGlobalIndex().subscribe(data -> global[0] = data, new ApiCallback("/v2/global/index"));
        TestSupport.settle();
        assertEquals(BackendServer.ensureStarted().baseUrl() + "/oss", global[0].getOssSts().getEndPoint());

        // With the token cleared, the user-center call gets a nonzero ret, 10001, which arrives
        // through onError.
        Prefs.putString2("token", "");
        final ForestException[] failure = new ForestException[1];
        UserApi.getInstance().getUserCenter().subscribe(center -> {
        }, new ApiCallback("/v2/user/center") {
            @Override
            public void onError(ForestException exception) {
                failure[0] = exception;
            }
        });
        TestSupport.settle();
        assertEquals(10001, failure[0].getErrorCode());
        assertTrue(failure[0].getMessage().length() > 0);
    }

    @Test
    public void aBannedLoginShowsTheServersMessageInADialogAndStays() {
        // The server's state is changed while holding its lock.
        synchronized (BackendServer.state()) {
            BackendServer.state().byPhone("13900000002").banned = true;
        }
        LoginActivity login = TestSupport.login("13900000002");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_content));
        // No next screen and an empty token show that the login was refused.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Prefs.getString2("token"));
    }
}
