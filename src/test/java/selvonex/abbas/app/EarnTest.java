package selvonex.abbas.app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jetaflow.app.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import unnamed.AppPrefs;
import unnamed.FeedFragment;

@RunWith(RobolectricTestRunner.class)
public class EarnTest {
    StubServer s;
    MainActivity m;

    @Before
    public void setUp() throws Exception {
        s = Screens.startServer();
        Screens.signIn();
        AppPrefs.getInstance().putBoolean("self_coin_status", true);
        AppPrefs.getInstance().putBoolean("is_guide_handler_shown", true);
    }

    FeedFragment feed() {
        m = Screens.start(MainActivity.class, null);
        m.findViewById(R.id.self_coin).performClick();
        Screens.settle();
        return (FeedFragment) m.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void pass(int sec) {
        ShadowLooper.idleMainLooper(sec, TimeUnit.SECONDS);
        settle();
    }

    // An answer delivered in settle's last idle may queue the next request.
    static void settle() {
        Screens.settle();
        Screens.settle();
    }

    JSONObject u(int i) throws Exception {
        return s.state().getJSONArray("users").getJSONObject(i);
    }

    @Test
    public void feedListsOffersAndReloadsWhenEmpty() throws Exception {
        JSONArray orders = s.state().getJSONArray("orders");
        s.state().put("orders", new JSONArray());
        FeedFragment f = feed();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.empty).getVisibility());
        s.state().put("orders", orders);
        pass(5);
        assertEquals("follow @bob", ((TextView) f.list.getChildAt(0)).getText().toString());
        assertEquals(1, f.list.getChildCount());
    }

    @Test
    public void managerEarnsOnceThenStopsOnSecondReport() throws Exception {
        FeedFragment f = feed();
        Bundle order = f.items.get(0);
        f.getView().findViewById(R.id.start).performClick();
        settle();
        assertEquals("502", AppPrefs.getInstance().getString("follow_coin"));
        assertTrue(f.coins.getText().toString().contains("502"));
        assertEquals(901, u(1).getInt("follower_count"));
        f.items.add(order);
        f.manager.next();
        settle();
        assertFalse(f.manager.running);
        assertEquals("action already reported.", ShadowToast.getTextOfLatestToast());
        assertEquals(502, u(0).getInt("follow_coin"));
    }

    @Test
    public void failedActionIsToldAndDroppedSoStartGoesOn() throws Exception {
        JSONArray os = s.state().getJSONArray("orders");
        os.put(new JSONObject(os.getJSONObject(0).toString()).put("id", "3"));
        os.getJSONObject(0).put("target", "9999");
        FeedFragment f = feed();
        View start = f.getView().findViewById(R.id.start);
        start.performClick();
        settle();
        assertEquals("An error occurred.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, f.items.size());
        start.performClick();
        settle();
        assertEquals("502", AppPrefs.getInstance().getString("follow_coin"));
    }

    @Test
    public void commentOrderPostsOneOfItsComments() throws Exception {
        s.state().getJSONArray("orders").put(new JSONObject().put("id", "3").put("user_id", "1002").put("action", "comment")
                .put("target", "2101").put("username", "bob").put("count", 5).put("comments", new JSONArray().put("Nice bike")));
        FeedFragment f = feed();
        f.getView().findViewById(R.id.type_comment).performClick();
        settle();
        f.getView().findViewById(R.id.start).performClick();
        settle();
        assertEquals("802", AppPrefs.getInstance().getString("like_comment_coin"));
    }

    @Test
    public void throttledSendSendsOnceUntilReleased() throws Exception {
        View b = Screens.start(AddOrderActivity.class, new Intent().putExtra("action", "follow").putExtra("request_follow", true)
                .putExtra("user_pk", "1003").putExtra("follower_count", "10")).findViewById(R.id.send);
        b.performClick();
        b.performClick();
        settle();
        assertEquals(3, s.state().getJSONArray("orders").length());
        pass(1);
        b.performClick();
        settle();
        assertEquals(4, s.state().getJSONArray("orders").length());
    }
}
