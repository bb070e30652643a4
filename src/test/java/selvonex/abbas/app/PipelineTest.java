/*
 * Tests how app requests travel through Net.RequestBuilder to the stub server and back, and which
 * screens the answers lead to. setUp starts the server, signs in and opens a ContentActivity that
 * issues its own request. send builds and dispatches a further request whose listener results land
 * in got, in arrival order. Screens.settle is then needed before any assertion, since answers
 * arrive only once the main looper has run them.
 */
package selvonex.abbas.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jetaflow.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import selvonex.abbas.app.nac.CheckNetworkState;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;
import unnamed.AccountManager;
import unnamed.ResponseListener;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    /**
     * The screen opened in setUp; it is the context for every request and the activity whose
     * started screens offered reads.
     */
    ContentActivity a;
    /**
     * One entry per listener call, in arrival order; an entry is replaced by "off main thread"
     * when the call did not run on the main looper.
     */
    List<String> got = new ArrayList<>();

    /**
     * The server must be up before the screen starts, because Screens.start settles and the
     * screen's own request needs an answer by then.
     */
    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        Screens.signIn();
        a = Screens.start(ContentActivity.class, new Intent().putExtra("from", "help"));
    }

    /**
     * kv holds alternating keys and values, so its length must be even; an odd length makes kv[i +
     * 1] throw.
     */
    private void send(String method, String... kv) {
        Net.RequestBuilder b = new Net.RequestBuilder(a);
        b.net.request = new Request();
        b.net.request.method = method;
        b.net.request.prepare();
        for (int i = 0; i < kv.length; i += 2) b.net.request.put(kv[i], kv[i + 1]);
        // Errors are stored with an "E:" prefix so that a test can tell them from successes in the
        // same list.
        b.dispatch(new ResponseListener() {
            public void onSuccess(String s) { log(s); }
            public void onError(String m) { log("E:" + m); }
        });
    }

    private void log(String s) {
        got.add(Looper.myLooper() == Looper.getMainLooper() ? s : "off main thread");
    }

    @Test // the screen's own request and a dispatched one come back on the main thread
    public void answerReachesScreen() {
        assertTrue(((TextView) a.findViewById(R.id.content)).getText().toString().startsWith("Help"));
        send(Request.CONTENT, "title", "terms");
        Screens.settle();
        // got.get(0) doubles as the failure message, so a failed run shows what actually arrived,
        // including "off main thread".
        assertTrue(got.get(0), got.get(0).contains("Use the app fairly."));
    }

    @Test
    public void refusalAndStoppedServerGiveOnError() {
        send(Request.FETCH_METHOD, "action", "nope");
        Screens.settle();
        Screens.server.stop();
        send(Request.CONTENT, "title", "help");
        Screens.settle();
        // Asserting the whole list checks the order and that neither call succeeded; the stopped
        // server yields an empty error message, hence the bare "E:".
        assertEquals(List.of("E:unknown action.", "E:"), got);
    }

    @Test
    public void backToBackAnsweredInOrder() {
        send(Request.CONTENT, "title", "policy");
        send(Request.CONTENT, "title", "terms");
        Screens.settle();
        assertTrue(got.get(0).contains("policy") && got.get(1).contains("terms"));
    }

    @Test
    public void isOnlineFollowsConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(CheckNetworkState.isOnline());
        // Replaces the connected network Robolectric reports by default with a disconnected mobile
        // one, so isOnline must turn false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(CheckNetworkState.isOnline());
    }

    @Test // 401 (no account) offers login, 403 (dave) the accounts screen
    public void sessionAndBlockOfferScreens() {
        assertEquals(LoginActivity.class.getName(), offered(""));
        assertEquals(AccountActivity.class.getName(), offered("1004"));
    }

    /**
     * Switches account, sends a STORY request, presses the positive button of the last dialog
     * shown and returns the class of the screen that click started; it fails with a null pointer
     * if no dialog or no started screen exists.
     */
    private String offered(String user) {
        AccountManager.switchAccount(user);
        send(Request.STORY);
        Screens.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }
}
