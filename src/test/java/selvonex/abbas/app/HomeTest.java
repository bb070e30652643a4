package selvonex.abbas.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.jetaflow.app.R;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import stubs.StubServer;
import unnamed.*;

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
        pass(0);
    }

    void pass(int sec) {
        ShadowLooper.idleMainLooper(sec, TimeUnit.SECONDS);
        do Screens.settle(); while (TaskQueue.running || !TaskQueue.tasks.isEmpty());
    }

    HomeFragment home() {
        return (HomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    JSONObject u() throws Exception {
        return s.state().getJSONArray("users").getJSONObject(0);
    }

    Dialog dlg() {
        return ShadowDialog.getLatestDialog();
    }

    String t(Window w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    void enter(int in, String text, int ok) {
        ((EditText) dlg().findViewById(in)).setText(text);
        dlg().findViewById(ok).performClick();
        pass(0);
    }

    void press(int which) {
        ((androidx.appcompat.app.AlertDialog) dlg()).getButton(which).performClick();
        pass(0);
    }

    String started() {
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i.getData() != null ? i.getDataString() : i.hasExtra("from") ? i.getStringExtra("from") : i.getComponent().getClassName();
    }

    @Test // header, onResume, profile reload, its error dialogs
    public void header() throws Exception {
        u().put("flag", "x");
        open();
        assertEquals("12k", t(a.getWindow(), R.id.follower_count_tv));
        p.putString("follow_coin", "7");
        c.pause().resume();
        assertEquals("7", t(a.getWindow(), R.id.follow_coin));
        pass(11);
        s.stop();
        press(-1);
        assertEquals(a.getString(R.string.connected_to_internet), t(dlg().getWindow(), android.R.id.message));
        s = Screens.startServer();
        press(-1);
        assertEquals("15k", t(a.getWindow(), R.id.follower_count_tv));
        u().put("flag", "x");
        open();
        pass(11);
        press(-2);
        assertEquals(AccountActivity.class.getName(), started());
        u().put("flag", "server_error");
        open();
        pass(11);
        u().remove("flag");
        press(-1);
        assertFalse(dlg().isShowing());
    }

    @Test // slow bar on a new account's first start, weekly channel dialog
    public void startup() {
        Screens.login("bob", "bob123");
        p.putBoolean("home_button_1", false); // its shimmer would move the clock
        open();
        Dialog d = dlg();
        pass(1);
        assertEquals(10, ((ProgressBar) d.findViewById(R.id.progress)).getProgress());
        pass(9);
        assertFalse(d.isShowing());
        assertNotNull(dlg().findViewById(R.id.telegram_bt));
    }

    @Test // notifications off: the start that takes the counter past 10 shows the notify dialog
    public void notifyDialog() {
        p.putInt("request_notify_pre_count", 10);
        p.putBoolean("dont_show_telegram_channel_dialog_1001", true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        open();
        pass(11);
        assertNotNull(dlg().findViewById(R.id.ok));
        assertEquals(0, p.prefs.getInt("request_notify_pre_count", 9));
    }

    @Test
    public void forceProfile() throws Exception {
        u().put("posts", new JSONArray()).put("biography", "").put("profile_pic_url", "/" + ProfileUtils.DEFAULT_PICTURE);
        open();
        pass(11);
        String v = a.getString(R.string.verified);
        Window w = home().forceProfileDialog.getWindow();
        w.findViewById(R.id.setBiography).performClick();
        enter(R.id.input, " ", R.id.ok);
        assertNotEquals(v, t(w, R.id.item3));
        enter(R.id.input, "hi", R.id.ok);
        assertEquals(v, t(w, R.id.item3));
        u().getJSONArray("posts").put(new JSONObject());
        w.findViewById(R.id.open_insta).performClick();
        c.pause().resume();
        pass(0);
        w = home().forceProfileDialog.getWindow();
        assertEquals(v, t(w, R.id.item2));
        assertNotEquals(v, t(w, R.id.item1));
        w.findViewById(R.id.change_profile).performClick();
        Uri f = Uri.fromFile(Files.write(Files.createTempFile("pic", null), new byte[]{1}).toFile());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), -1, new Intent().setData(f));
        pass(0);
        assertEquals(v, t(w, R.id.item1));
    }

    @Test // banner; tap: waiting time, then the gift
    public void storyGift() throws Exception {
        s.state().getJSONObject("settings").put("required_story_count", 3);
        u().put("next_gift", System.currentTimeMillis() + 60000);
        open();
        pass(11);
        View b = a.findViewById(R.id.story_checker);
        assertTrue(b.isShown());
        b.performClick();
        pass(0);
        assertTrue(home().timerView.isShown());
        u().remove("next_gift");
        b.performClick();
        pass(0);
        assertEquals("510", t(a.getWindow(), R.id.follow_coin));
        s.state().getJSONObject("story_gift").put("enabled", false);
        b.performClick();
        pass(0);
        assertEquals("The story gift is off for now.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secrets() throws Exception {
        open();
        HomeFragment.sendSecrets(home(), "a", "B");
        pass(0);
        assertEquals(2, u().getJSONArray("secrets").length());
        u().remove("secrets");
        HomeFragment.sendSecrets(home(), "a", "b");
        pass(0);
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

    @Test
    public void search() {
        open();
        a.findViewById(R.id.search).performClick();
        enter(R.id.search_input, "https://instagram.com/p/AaPost1/", R.id.search_bt);
        assertEquals("2001", Screens.next(a).getIntent().getBundleExtra("order").getString("pk"));
        enter(R.id.search_input, "https://instagram.com/p/PpPost1/", R.id.search_bt);
        assertEquals(a.getString(R.string.account_is_private), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttons() {
        for (String k : new String[]{"referral_status", "self_coin_status", "gift_coin_status", "home_button_1", "cen_set_email"})
            p.putBoolean(k, true);
        p.putString("website", "w:1");
        p.putString("home_button_1_url", "w:2");
        p.putString("telegram_channel", "tc");
        open();
        int[] ids = {R.id.telegram, R.id.website, R.id.action, R.id.profile_iv, R.id.accounts_bt, R.id.referral, R.id.policy,
                R.id.help_agent, R.id.my_orders, R.id.trans, R.id.fast_transfer, R.id.gift};
        String[] want = {"t.me/tc", "w:1", "w:2", "/alice", "AccountActivity", "ReferralActivity", "policy", "help",
                "my_orders", "transactions", "fast_transfer", "gift"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertTrue(started(), started().endsWith(want[i]));
            if (i < 6) shadowOf(a).getNextStartedActivity();
            else assertTrue(((TextView) Screens.next(a).findViewById(R.id.content)).length() > 0);
        }
        int[] d = {R.id.search, R.id.search_input, R.id.orderByLink, R.id.search_input, R.id.cen_set_email, R.id.input};
        for (int i = 0; i < 6; i += 2) {
            a.findViewById(d[i]).performClick();
            assertTrue(dlg().isShowing() && dlg().findViewById(d[i + 1]) != null);
            dlg().dismiss();
        }
        a.findViewById(R.id.self_coin).performClick();
        pass(0);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FeedFragment);
    }

    @Test
    public void language() {
        p.putString("user_language", "");
        java.util.Locale.setDefault(java.util.Locale.CHINESE);
        ApplicationLoader.applyLanguage(ApplicationLoader.appContext);
        open();
        a.findViewById(R.id.settings_bt).performClick();
        assertTrue(((RadioButton) dlg().getWindow().getDecorView().findViewWithTag("cn")).isChecked());
        ((RadioButton) dlg().findViewById(R.id.lang_fa)).setChecked(true);
        dlg().findViewById(R.id.ok).performClick();
        assertEquals("fa", p.getString("user_language"));
        assertEquals("fa", ApplicationLoader.appContext.getResources().getConfiguration().locale.getLanguage());
        assertTrue(started().endsWith("LauncherActivity") && a.isFinishing());
        open();
        assertEquals(View.LAYOUT_DIRECTION_RTL, a.findViewById(R.id.settings_bt).getLayoutDirection());
    }
}
