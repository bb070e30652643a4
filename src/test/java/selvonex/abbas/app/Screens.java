package selvonex.abbas.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import stubs.StubServer;
import unnamed.AccountDatabase;
import unnamed.AccountManager;
import unnamed.AppPrefs;
import unnamed.TaskQueue;

/**
 * Shared test helper: a fresh stand-in server per test, a signed-in account of its data file, and
 * screens started as the app starts them, with the main looper run until every answer is in.
 */
public final class Screens {
    public static StubServer server;

    public static StubServer startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start();
        return server;
    }

    /** Stores alice (pk 1001) as the current account, with her coins, as a finished sign-in does. */
    public static void signIn() {
        AccountDatabase.getInstance().saveAccount("1001", "alice", "alice123", "");
        AccountManager.switchAccount("1001");
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.putString("username", "alice");
        prefs.putString("follower_count", "12500");
        prefs.putString("following_count", "80");
        prefs.putString("media_count", "5");
        prefs.putString("follow_coin", "500");
        prefs.putString("like_comment_coin", "800");
    }

    /** Fills LoginActivity's form and sends it, as a user signs in. */
    public static LoginActivity login(String user, String pass) {
        LoginActivity a = start(LoginActivity.class, null);
        a.usernameEdit.setText(user);
        a.passwordEdit.setText(pass);
        a.loginButton.performClick();
        settle();
        return a;
    }

    /** Runs the main looper until the request queue is empty and every answer is delivered. */
    public static void settle() {
        int rounds = 0;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        } while ((TaskQueue.running || !TaskQueue.tasks.isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()) && ++rounds < 4000);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen the given one started last, built and shown. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
