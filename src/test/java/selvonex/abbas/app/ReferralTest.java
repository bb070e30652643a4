/*
 * Tests the referral screen's three tabs, its disabled-plan dialog, ContentActivity pages and the
 * About screen's links against the stub server. Cases are set up by editing the server's state()
 * JSON before a screen opens, and results are read back from that same JSON, from toasts or from
 * the views. Each screen is settled after it starts so that its requests are answered before
 * assertions run.
 */
package selvonex.abbas.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jetaflow.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import unnamed.AccountDatabase;
import unnamed.AccountManager;
import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
    /**
     * The tests rely on edits to this server's state() taking effect on later requests, and read
     * results back from it.
     */
    StubServer s;

    @Before
    public void setUp() throws Exception {
        s = Screens.startServer();
        Screens.signIn();
        // The FAQ entries are held in this static field; clearing it makes each test fetch them
        // from the server rather than reuse another test's copy.
        SettingsActivity.faqData = null;
    }

    /**
     * Tab 0 is the invite code, 1 the referral list and 2 the FAQ; the pager switches without
     * animation, and settling lets the tab's request be answered.
     */
    ReferralActivity open(int tab) {
        ReferralActivity r = Screens.start(ReferralActivity.class, null);
        r.viewPager.setCurrentItem(tab, false);
        Screens.settle();
        return r;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Index 0 is the signed-in account 1001 and index 1 is account 1002, as the tests below read
     * them.
     */
    JSONObject u(int i) throws Exception {
        return s.state().getJSONArray("users").getJSONObject(i);
    }

    @Test
    public void inviteTabShowsCopiesAndSharesCode() {
        ReferralActivity r = open(0);
        assertEquals("ALICE1", text(r, R.id.referral_code));
        r.findViewById(R.id.copy).performClick();
        // Copy must put the code alone on the clipboard; share must start a chooser whose wrapped
        // intent carries the screen's shareMessage followed by the code.
        assertEquals("ALICE1", r.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        r.findViewById(R.id.share).performClick();
        Intent i = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(r.shareMessage + "ALICE1", i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listTabShowsTotalsAndReferredUsers() throws Exception {
        // Marking user 1 as referred by 1001 gives the list exactly one entry, so the total reads
        // 1 and the empty view is hidden.
        u(1).put("referred_by", "1001").put("joined_date", "2026-01-02");
        ReferralActivity r = open(1);
        assertEquals("1", text(r, R.id.total_referral));
        assertEquals("100", text(r, R.id.total_coins));
        ViewGroup list = r.findViewById(R.id.recycler);
        assertEquals("bob", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
        assertEquals(View.GONE, r.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void registerCodeOnceOthersRefused() throws Exception {
        ReferralActivity r = open(1);
        // Each row pairs a code with the toast it must produce. Order matters: an invalid code is
        // refused first, bob2 then registers, and CAROL3 is refused only because a code is already
        // registered.
        String[][] t = {{"NOPE", "invalid code."}, {"bob2", "code registered."}, {"CAROL3", "code already registered."}};
        for (String[] c : t) {
            r.referralCodeInput.setText(c[0]);
            r.findViewById(R.id.register_code).performClick();
            Screens.settle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("bob", r.usernameText.getText().toString());
        // The registered referrer appears both on screen and in the server's state for user 0.
        assertEquals("1002", u(0).getString("referred_by"));
    }

    @Test
    public void notCoveredAccountToldSoAndRefused() throws Exception {
        // Switching to account 1002 must show notCoveredMessage on opening, refuse registration
        // and leave the server's state untouched.
        AccountDatabase.getInstance().saveAccount("1002", "bob", "bob123", "");
        AccountManager.switchAccount("1002");
        ReferralActivity r = open(1);
        assertEquals(r.notCoveredMessage, ShadowToast.getTextOfLatestToast());
        r.referralCodeInput.setText("ALICE1");
        r.findViewById(R.id.register_code).performClick();
        Screens.settle();
        assertEquals("this account is not covered by the plan.", ShadowToast.getTextOfLatestToast());
        assertFalse(u(1).has("referred_by"));
    }

    @Test
    public void disabledPlanDialogOkCloses() throws Exception {
        // With the plan disabled in the server state, opening shows a dialog whose OK button must
        // finish the screen.
        s.state().getJSONObject("referral").put("enabled", false);
        ReferralActivity r = open(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(r.isFinishing());
    }

    @Test
    public void faqShowsOneDropdownPerEntryThenFromCache() {
        // The first open fetches two FAQ entries; with the server stopped, the second open must
        // still show two, so the entries kept from the first fetch are reused.
        assertEquals(2, ((ViewGroup) open(2).findViewById(R.id.tab_faq)).getChildCount());
        s.stop();
        assertEquals(2, ((ViewGroup) open(2).findViewById(R.id.tab_faq)).getChildCount());
    }

    ContentActivity page(String key) {
        // The title extra is a fixed "T", and from selects the page key that is requested.
        return Screens.start(ContentActivity.class, new Intent().putExtra("title", "T").putExtra("from", key));
    }

    @Test
    public void contentShowsPageEmptyOrError() {
        ContentActivity c = page("help");
        assertTrue(text(c, R.id.content).startsWith("Help"));
        assertEquals(View.GONE, c.findViewById(R.id.progress).getVisibility());
        // An unknown page key and a stopped server both end in the same connection-error text.
        assertEquals(c.getString(R.string.error_connect_server), text(page("nope"), R.id.content));
        s.stop();
        assertEquals(c.getString(R.string.error_connect_server), text(page("help"), R.id.content));
    }

    @Test
    public void aboutShowsVersionAndStartsIntents() {
        // These preferences are set before MainActivity starts, and the telegram and email links
        // are built from them.
        AppPrefs.getInstance().putString("telegram_channel", "ch");
        AppPrefs.getInstance().putString("support_email", "s@x.y");
        MainActivity m = Screens.start(MainActivity.class, null);
        m.findViewById(R.id.about).performClick();
        Activity a = Screens.next(m);
        assertEquals("Jetaflow version 12.0", text(a, R.id.name));
        // ids and to are parallel arrays: each button must start an activity whose data string is
        // the matching entry of to.
        int[] ids = {R.id.instagram, R.id.telegram, R.id.gmail, R.id.star};
        String[] to = {"https://instagram.com/example_page/", "https://t.me/ch", "mailto:s@x.y", "market://details?id=com.jetaflow.app"};
        for (int i = 0; i < 4; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(to[i], shadowOf(a).getNextStartedActivity().getDataString());
        }
    }
}
