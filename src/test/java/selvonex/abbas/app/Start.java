/*
 * Walks the app's start path and prints it instead of asserting. It starts the server, opens
 * LauncherActivity with no account signed in, follows the started screen to login, fills the form,
 * then follows two further screens. print writes each screen's class name, a "(finished)" mark
 * when it is finishing, and its visible non-empty texts in depth-first order.
 */
package selvonex.abbas.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jetaflow.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stand-in server, then the app from LauncherActivity on a fresh install,
 * signing in with alice of stubs/data.json. Prints each screen it reaches and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Screens.startServer();
        Activity login = Screens.next(print(Screens.start(LauncherActivity.class, null)));
        print(login);
        ((EditText) login.findViewById(R.id.username)).setText("alice");
        ((EditText) login.findViewById(R.id.password)).setText("alice123");
        login.findViewById(R.id.login).performClick();
        Screens.settle();
        // The login click starts one screen, and that screen starts another; both are printed.
        print(Screens.next(print(Screens.next(login))));
        Screens.server.stop();
    }

    private static Activity print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : "") + texts);
        return screen;
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so only the text views that show something are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
