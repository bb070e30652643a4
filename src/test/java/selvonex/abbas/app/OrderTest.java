package selvonex.abbas.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jetaflow.app.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        Screens.signIn();
        SearchUserActivity.cache.clear();
        AddOrderActivity.commentCache.clear();
    }

    private static SearchUserActivity profile(Intent i) {
        return Screens.start(SearchUserActivity.class, i);
    }

    private static String text(Object v, int id) {
        View root = v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JSONObject user(String pk) throws Exception {
        JSONArray us = Screens.server.state().getJSONArray("users");
        for (int i = 0; ; i++) if (us.getJSONObject(i).getString("pk").equals(pk)) return us.getJSONObject(i);
    }

    private static Bundle post(String pk, String user) {
        Bundle b = new Bundle();
        b.putString("pk", pk);
        b.putString("username", user);
        b.putString("like_count", "1");
        b.putString("comment_count", "0");
        return b;
    }

    private static AddOrderActivity order(String action, Bundle... posts) {
        return Screens.start(AddOrderActivity.class, ShowPostActivity.orderIntent(
                Screens.start(ShowPostActivity.class, new Intent().putExtra("order", posts[0])), action, posts[0])
                .putParcelableArrayListExtra("orders", new ArrayList<>(Arrays.asList(posts))));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Screens.settle();
    }

    @Test
    public void profilePagesPostsAndIsCached() throws Exception {
        Bundle u = new Bundle();
        u.putString("pk", "1001");
        SearchUserActivity a = profile(new Intent().putExtra("user", u));
        assertEquals("alice", a.usernameView.getText().toString());
        assertEquals("15.3k", text(a, R.id.follower_count_tv));
        a.recyclerView.scrollBy(0, 5000);
        Screens.settle();
        assertEquals(5, a.adapter.items.size());
        assertEquals("", a.nextMaxId);
        user("1001").put("follower_count", 7);
        assertEquals("15.3k", text(profile(new Intent().putExtra("user", u)), R.id.follower_count_tv));
    }

    @Test
    public void privateProfileShowsDialogOnly() {
        SearchUserActivity a = profile(new Intent().putExtra("query", "private_pat"));
        assertEquals("private_pat", a.usernameView.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.posts.isEmpty());
    }

    @Test
    public void profileButtonsOpenOrders() {
        AppPrefs.getInstance().putBoolean("can_request_seen_story", true);
        SearchUserActivity a = profile(new Intent().putExtra("query", "alice"));
        a.findViewById(R.id.story).performClick();
        Screens.settle();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getParcelableArrayListExtra("stories").size());
        a.recyclerView.getChildAt(0).performClick();
        a.recyclerView.getChildAt(2).performClick();
        a.multiplyButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("comment", i.getStringExtra("action"));
        assertEquals("2003", ((Bundle) i.getParcelableArrayListExtra("orders").get(1)).getString("pk"));
        a.findViewById(R.id.request).performClick();
        assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("user_pk"));
        a.findViewById(R.id.packages).performClick();
        assertEquals(AutoOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postScreenOrdersLikes() {
        Bundle p = post("2001", "alice");
        p.putString("caption", "Sunset");
        ShowPostActivity a = Screens.start(ShowPostActivity.class, new Intent().putExtra("order", p));
        assertEquals("Sunset", text(a, R.id.caption));
        a.findViewById(R.id.order_like).performClick();
        AddOrderActivity o = (AddOrderActivity) Screens.next(a);
        assertEquals("like", o.action);
        assertEquals("2001", ((Bundle) o.orders.get(0)).getString("pk"));
    }

    @Test
    public void pricesClampsAndCachesSettings() throws Exception {
        AddOrderActivity a = order("like", post("2001", "alice"), post("2002", "alice"));
        assertEquals("50", a.priceView.getText().toString());
        a.speedSwitch.toggle();
        wait(1000);
        assertEquals("65", a.priceView.getText().toString());
        a.amountEdit.setText("99999");
        wait(1000);
        assertEquals("5000", a.amountEdit.getText().toString());
        Screens.server.state().getJSONObject("order_settings").getJSONObject("like").put("order_fee", 9);
        assertEquals("50", order("like", post("2001", "alice"), post("2002", "alice")).priceView.getText().toString());
    }

    @Test
    public void sendListsAcceptedAndRefusedPosts() {
        AddOrderActivity a = order("like", post("2001", "alice"), post("2101", "bob"));
        a.findViewById(R.id.send).performClick();
        Screens.settle();
        assertEquals("775", AppPrefs.getInstance().getString("like_comment_coin"));
        assertEquals("775", a.coinView.getText().toString());
        assertEquals(1, ((ViewGroup) dialog().findViewById(R.id.posts)).getChildCount());
        assertEquals(a.getString(R.string.order_success), text(dialog(), R.id.title));
    }

    @Test
    public void orderBeyondCoinsIsRefused() throws Exception {
        user("1001").put("like_comment_coin", 10);
        AddOrderActivity a = order("like", post("2001", "alice"));
        a.findViewById(R.id.send).performClick();
        Screens.settle();
        assertEquals("not enough coins.", text(dialog(), R.id.message));
    }

    @Test
    public void commentOrderSendsChosenComments() throws Exception {
        AddOrderActivity a = order("comment", post("2001", "alice"));
        a.findViewById(R.id.choose_comment).performClick();
        Screens.settle();
        a.recyclerView.getChildAt(1).findViewById(R.id.comment2).performClick();
        a.findViewById(R.id.send).performClick();
        Screens.settle();
        JSONArray os = Screens.server.state().getJSONArray("orders");
        assertEquals("[\"Love it\"]", os.getJSONObject(os.length() - 1).get("comments").toString());
    }
}
