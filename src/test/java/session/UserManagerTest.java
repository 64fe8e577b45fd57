/*
 * A Robolectric test of UserManager's local session. It logs in Leo, checks that the uid lands in
 * Prefs and that his stored user reads back by uid. It then saves a changed nickname and reads it
 * back through the no-argument getter. Finally it clears the session, after which the same uid
 * lookup gives null.
 */
package session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.Prefs;
import backend.BackendServer;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.bean.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The local session: the user stored at login, read back by uid, replaced by updates, cleared. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theLoggedInUserIsReadBackByUidUpdatedAndCleared() {
        TestSupport.login("13900000004");
        long uid = BackendServer.state().byPhone("13900000004").uid;
        // Login stores the uid under the "uid" preference, and the default 0 would fail the
        // comparison if it were missing.
        assertEquals(uid, Prefs.getLong("uid", 0L));
        UserInfo user = UserManager.getInstance().getUserInfo(uid);
        assertEquals("Leo", user.getNickname());

        user.setNickname("Leon");
        UserManager.getInstance().saveUserInfo(user);
        // The no-argument getter must return the user just saved, showing that saveUserInfo
        // replaces the stored copy.
        assertEquals("Leon", UserManager.getInstance().getUserInfo().getNickname());

        UserManager.getInstance().clearUser();
        assertNull(UserManager.getInstance().getUserInfo(uid));
    }
}
