package selvonex.abbas.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jetaflow.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AccountDatabase;
import unnamed.AccountManager;
import unnamed.ErrorHandler;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    AccountDatabase db;

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        db = AccountDatabase.getInstance();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loginReachesHome() {
        Activity m = Screens.next(Screens.next(Screens.login("alice", "alice123")));
        assertEquals("1001", AccountManager.getUserId());
        assertEquals("alice", db.loadAccounts("1001").get(0).getString("username"));
        assertTrue(m instanceof MainActivity);
        assertEquals("alice", text(m, R.id.username_tv));
        assertEquals("15k", text(m, R.id.follower_count_tv));
        assertEquals("500", text(m, R.id.follow_coin));
    }

    @Test // wrong password shows the error and stays; an empty field is refused
    public void badFormsStay() {
        LoginActivity a = Screens.login("alice", "nope");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password"));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        a = Screens.login("", "x");
        assertNotNull(a.usernameEdit.getError());
        assertEquals("", AccountManager.getUserId());
    }

    private AccountActivity accounts() {
        Screens.signIn();
        db.saveAccount("1002", "bob", "bob123", "");
        return Screens.start(AccountActivity.class, null);
    }

    private View row(AccountActivity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(i).itemView;
    }

    private void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    private String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsAndSwitchesAfterFiveSeconds() {
        AccountActivity a = accounts();
        assertEquals(2, a.adapter.getItemCount());
        assertEquals("bob", ((TextView) row(a, 1).findViewById(R.id.username)).getText().toString());
        row(a, 0).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        row(a, 1).performClick();
        yes();
        assertEquals("1001", AccountManager.getUserId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1002", AccountManager.getUserId());
        assertEquals(LauncherActivity.class.getName(), started(a));
    }

    @Test
    public void switchShowsThatAccountsOwnCoins() {
        Screens.login("alice", "alice123");
        Screens.login("bob", "bob123");
        AccountActivity a = Screens.start(AccountActivity.class, null);
        row(a, 0).performClick();
        yes();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity m = Screens.next(Screens.next(Screens.next(Screens.next(a))));
        assertEquals("alice", text(m, R.id.username_tv));
        assertEquals("500", text(m, R.id.follow_coin));
    }

    @Test // an account whose account_update failed is loaded again on the next start
    public void failedUpdateLoadsAgainOnNextStart() throws Exception {
        Object settings = Screens.server.state().remove("settings");
        Screens.login("alice", "alice123");
        Screens.server.state().put("settings", settings);
        Activity l = Screens.next(Screens.start(LauncherActivity.class, null));
        assertTrue(l instanceof LoginActivity);
        assertEquals("500", text(Screens.next(Screens.next(l)), R.id.follow_coin));
    }

    @Test
    public void deleteOtherThenCurrent() {
        AccountActivity a = accounts();
        row(a, 1).findViewById(R.id.delete).performClick();
        yes();
        assertEquals(1, a.adapter.getItemCount());
        assertTrue(db.loadAccounts("1002").isEmpty());
        row(a, 0).findViewById(R.id.delete).performClick();
        yes();
        assertTrue(db.loadAccounts(null).isEmpty());
        assertEquals(LauncherActivity.class.getName(), started(a));
    }

    @Test
    public void addAccountOpensLogin() {
        AccountActivity a = accounts();
        a.findViewById(R.id.add_account).performClick();
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void errorHandlerTellsBodiesApart() {
        ErrorHandler.Result r = ErrorHandler.parse("{\"message\":\"login_required\"}");
        assertTrue(r.loginRequired && !r.checkpointRequired && !r.blocked);
        assertTrue(ErrorHandler.parse("{\"message\":\"checkpoint_required\"}").checkpointRequired);
        assertTrue(ErrorHandler.parse("{\"message\":\"feedback_required\"}").blocked);
        assertTrue(ErrorHandler.parse("{\"error_type\":\"sentry_block\"}").restricted);
        r = ErrorHandler.parse("{\"message\":\"Not authorized to view user\"}");
        assertFalse(r.loginRequired || r.checkpointRequired || r.blocked || r.restricted);
    }
}
