/*
 * Checks the launcher's routing: with no stored account it finishes and opens LoginActivity, and
 * after Screens.signIn it opens MainActivity already bound to the account's data.
 */
package selvonex.abbas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.jetaflow.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
    }

    @Test
    public void freshInstallOpensLogin() {
        Activity launcher = Screens.start(LauncherActivity.class, null);
        // The launcher must finish itself rather than stay under the next screen.
        assertTrue(launcher.isFinishing());
        assertTrue(Screens.next(launcher) instanceof LoginActivity);
    }

    @Test
    public void storedAccountOpensHomeBound() {
        Screens.signIn();
        Activity main = Screens.next(Screens.start(LauncherActivity.class, null));
        assertTrue(main instanceof MainActivity);
        assertEquals("alice", ((TextView) main.findViewById(R.id.username_tv)).getText().toString());
        // signIn stores follower_count as 12500, which the home screen must shorten to "12k".
        assertEquals("12k", ((TextView) main.findViewById(R.id.follower_count_tv)).getText().toString());
    }
}
