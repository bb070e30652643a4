package selvonex.abbas.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jetaflow.app.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import unnamed.AppPrefs;
import unnamed.FeedFragment;
import unnamed.HomeFragment;
import unnamed.ProfileUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    StubServer s;
    AppPrefs p;
    ActivityController<MainActivity> c;
    MainActivity a;

    @Before
    public void setUp() throws Exception {
        s = Screens.startServer();
        Screens.signIn();
        p = AppPrefs.getInstance();
        p.putBoolean("is_guide_handler_shown", true);
    }

    void open() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        Screens.settle();
    }

    void pass(int sec) {
        ShadowLooper.idleMainLooper(sec, TimeUnit.SECONDS);
        Screens.settle();
        Screens.settle();
    }

    HomeFragment home() {
        return (HomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    JSONObject u() throws Exception {
        return s.state().getJSONArray("users").getJSONObject(0);
    }

    static Dialog dlg() {
        return ShadowDialog.getLatestDialog();
    }

    static String t(Window w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    static void enter(int in, String text, int ok) {
        ((EditText) dlg().findViewById(in)).setText(text);
        dlg().findViewById(ok).performClick();
        Screens.settle();
    }

    void click(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        Screens.settle();
    }

    String started() {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getData() != null ? i.getDataString() : i.hasExtra("from") ? i.getStringExtra("from") : i.getComponent().getClassName();
    }

    @Test // header from AppPrefs, onResume, profile reload and its error dialogs
    public void header() throws Exception {
        u().put("flag", "x");
        open();
        assertEquals("12k", t(a.getWindow(), R.id.follower_count_tv));
        p.putString("follow_coin", "7");
        c.pause().resume();
        assertEquals("7", t(a.getWindow(), R.id.follow_coin));
        pass(11);
        s.stop();
        click(dlg(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.connected_to_internet), t(dlg().getWindow(), android.R.id.message));
        s = Screens.startServer();
        click(dlg(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("15k", t(a.getWindow(), R.id.follower_count_tv));
        u().put("flag", "x");
        open();
        pass(11);
        click(dlg(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(AccountActivity.class.getName(), started());
    }

    @Test // preparation bar (slow on first start), channel dialog once a week, notify dialog
    public void startup() throws Exception {
        p.putBoolean("startup_1001", true);
        open();
        Dialog d = dlg();
        pass(1);
        assertEquals(10, ((ProgressBar) d.findViewById(R.id.progress)).getProgress());
        pass(9);
        assertFalse(d.isShowing());
        assertNotNull(dlg().findViewById(R.id.telegram_bt));
        p.putInt("request_notify_pre_count", 11);
        shadowOf(a.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        open();
        pass(11);
        assertNotNull(dlg().findViewById(R.id.ok));
        assertEquals(0, p.prefs.getInt("request_notify_pre_count", 9));
    }

    @Test // checklist: picture, one post, biography turn verified when met
    public void forceProfile() throws Exception {
        u().put("posts", new JSONArray()).put("biography", "").put("profile_pic_url", "/" + ProfileUtils.DEFAULT_PICTURE);
        open();
        pass(11);
        String v = a.getString(R.string.verified);
        Window w = home().forceProfileDialog.getWindow();
        assertNotEquals(v, t(w, R.id.item2));
        w.findViewById(R.id.setBiography).performClick();
        enter(R.id.input, "hi", R.id.ok);
        assertEquals(v, t(w, R.id.item3));
        u().getJSONArray("posts").put(new JSONObject());
        w.findViewById(R.id.open_insta).performClick();
        c.pause().resume();
        Screens.settle();
        w = home().forceProfileDialog.getWindow();
        assertEquals(v, t(w, R.id.item2));
        assertNotEquals(v, t(w, R.id.item1));
        w.findViewById(R.id.change_profile).performClick();
        File f = File.createTempFile("pic", ".png");
        Files.write(f.toPath(), new byte[]{1});
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), -1, new Intent().setData(Uri.fromFile(f)));
        Screens.settle();
        assertEquals(v, t(w, R.id.item1));
    }

    @Test // story banner and its gift: waiting time, then granted
    public void storyGift() throws Exception {
        s.state().getJSONObject("settings").put("required_story_count", 3);
        u().put("next_gift", System.currentTimeMillis() + 60000);
        open();
        pass(11);
        View b = a.findViewById(R.id.story_checker);
        assertEquals(View.VISIBLE, b.getVisibility());
        b.performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, home().timerView.getVisibility());
        dlg().dismiss();
        u().remove("next_gift");
        b.performClick();
        Screens.settle();
        assertEquals("510", t(a.getWindow(), R.id.follow_coin));
    }

    @Test
    public void secretsSentOnce() throws Exception {
        open();
        HomeFragment.sendSecrets(home(), "a", "B");
        Screens.settle();
        assertEquals(2, u().getJSONArray("secrets").length());
        u().remove("secrets");
        HomeFragment.sendSecrets(home(), "a", "b");
        Screens.settle();
        assertFalse(u().has("secrets"));
    }

    @Test
    public void giftCode() {
        open();
        a.findViewById(R.id.giftcode).performClick();
        enter(R.id.input, "", R.id.ok);
        assertEquals(a.getString(R.string.home_empty_value), ShadowToast.getTextOfLatestToast());
        enter(R.id.input, "welcome", R.id.ok);
        assertEquals("600", t(a.getWindow(), R.id.follow_coin));
        a.findViewById(R.id.giftcode).performClick();
        enter(R.id.input, "WELCOME", R.id.ok);
        assertEquals("600", p.getString("follow_coin"));
    }

    @Test // a post link opens ShowPostActivity; a private account's post is refused
    public void searchPost() {
        open();
        a.findViewById(R.id.search).performClick();
        enter(R.id.search_input, "https://instagram.com/p/AaPost1/", R.id.search_bt);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowPostActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2001", i.getBundleExtra("order").getString("pk"));
        enter(R.id.search_input, "https://instagram.com/p/PpPost1/", R.id.search_bt);
        assertEquals(a.getString(R.string.account_is_private), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenTheirTargets() {
        for (String k : new String[]{"referral_status", "self_coin_status", "gift_coin_status", "home_button_1", "cen_set_email"})
            p.putBoolean(k, true);
        p.putString("website", "w:1");
        p.putString("home_button_1_url", "w:2");
        p.putString("telegram_channel", "tc");
        open();
        int[] ids = {R.id.telegram, R.id.website, R.id.action, R.id.profile_iv, R.id.policy, R.id.help_agent, R.id.my_orders,
                R.id.trans, R.id.fast_transfer, R.id.gift, R.id.accounts_bt, R.id.referral};
        String[] want = {"t.me/tc", "w:1", "w:2", "instagram.com/alice", "policy", "help", "my_orders", "transactions",
                "fast_transfer", "gift", "AccountActivity", "ReferralActivity"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            String got = started();
            assertTrue(got, got.endsWith(want[i]));
        }
        for (int id : new int[]{R.id.search, R.id.orderByLink, R.id.cen_set_email}) {
            a.findViewById(id).performClick();
            assertTrue(dlg().isShowing());
        }
        a.findViewById(R.id.settings_bt).performClick();
        ((RadioButton) dlg().findViewById(R.id.lang_fa)).setChecked(true);
        dlg().findViewById(R.id.ok).performClick();
        assertEquals("fa", p.getString("user_language"));
        assertEquals("fa", ApplicationLoader.appContext.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(started().endsWith("LauncherActivity") && a.isFinishing());
        a.findViewById(R.id.self_coin).performClick();
        Screens.settle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FeedFragment);
    }
}
