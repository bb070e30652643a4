package selvonex.abbas.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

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

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static JSONObject alice() throws Exception {
        return Screens.server.state().getJSONArray("users").getJSONObject(0);
    }

    private static Bundle post(String pk) {
        Bundle b = new Bundle();
        b.putString("pk", pk);
        b.putString("username", "alice");
        return b;
    }

    private static AddOrderActivity order(String action, Bundle... posts) {
        return Screens.start(AddOrderActivity.class, ShowPostActivity.orderIntent(
                Screens.start(ShowPostActivity.class, new Intent().putExtra("order", posts[0])), action, posts[0])
                .putParcelableArrayListExtra("orders", new ArrayList<>(Arrays.asList(posts))));
    }

    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void send(AddOrderActivity a) {
        a.findViewById(R.id.send).performClick();
        Screens.settle();
    }

    private static void waitSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
    }

    @Test
    public void profilePagesPostsAndIsCached() throws Exception {
        Bundle u = post("1001");
        SearchUserActivity a = profile(new Intent().putExtra("user", u));
        assertEquals("alice", text(a.usernameView));
        assertEquals("15.3k", text(a.findViewById(R.id.follower_count_tv)));
        assertEquals("5", text(a.postCountTv));
        a.recyclerView.scrollBy(0, 5000);
        Screens.settle();
        assertEquals(5, a.adapter.items.size());
        assertEquals("", a.nextMaxId);
        alice().put("follower_count", 7);
        assertEquals("15.3k", text(profile(new Intent().putExtra("user", u)).findViewById(R.id.follower_count_tv)));
        Screens.server.stop();
        assertTrue(profile(new Intent().putExtra("user", u)).isFinishing());
    }

    @Test
    public void privateProfileShowsDialogOnly() {
        SearchUserActivity a = profile(new Intent().putExtra("query", "private_pat"));
        assertEquals("private_pat", text(a.usernameView));
        assertEquals(a.getString(R.string.account_is_private), text(dialog(android.R.id.message)));
        assertTrue(a.posts.isEmpty());
    }

    @Test
    public void profileButtonsOpenOrders() {
        Screens.login("alice", "alice123");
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
    public void profileWithoutStoriesSaysSo() {
        AppPrefs.getInstance().putBoolean("can_request_seen_story", true);
        SearchUserActivity a = profile(new Intent().putExtra("query", "bob"));
        for (int tap = 0; tap < 2; tap++) {
            a.findViewById(R.id.story).performClick();
            Screens.settle();
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals(a.getString(R.string.story_none), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void postScreenOrdersLikes() {
        Bundle p = post("2001");
        p.putString("caption", "Sunset");
        ShowPostActivity a = Screens.start(ShowPostActivity.class, new Intent().putExtra("order", p));
        assertEquals("Sunset", text(a.findViewById(R.id.caption)));
        a.findViewById(R.id.order_like).performClick();
        AddOrderActivity o = (AddOrderActivity) Screens.next(a);
        assertEquals("like", o.action);
        assertEquals("2001", ((Bundle) o.orders.get(0)).getString("pk"));
    }

    @Test
    public void pricesClampsAndCachesSettings() throws Exception {
        AddOrderActivity a = order("like", post("2001"), post("2002"), post("2003"));
        assertEquals("75", text(a.priceView));
        a.speedSwitch.toggle();
        waitSecond();
        assertEquals("98", text(a.priceView));
        a.amountEdit.setText("99999");
        waitSecond();
        assertEquals("5000", text(a.amountEdit));
        Screens.server.state().getJSONObject("order_settings").getJSONObject("like").put("order_fee", 9);
        assertEquals("25", text(order("like", post("2001")).priceView));
    }

    @Test
    public void emptyAmountSwitchPricesMinimum() {
        AddOrderActivity a = order("like", post("2001"));
        a.amountEdit.setText("");
        a.speedSwitch.toggle();
        waitSecond();
        assertEquals("33", text(a.priceView));
    }

    @Test
    public void sendListsAcceptedAndRefusedPosts() {
        AddOrderActivity a = order("like", post("2001"), post("2101"));
        send(a);
        assertEquals("775", AppPrefs.getInstance().getString("like_comment_coin"));
        assertEquals("775", text(a.coinView));
        assertEquals(1, ((ViewGroup) dialog(R.id.posts)).getChildCount());
        assertEquals(a.getString(R.string.order_success), text(dialog(R.id.title)));
    }

    @Test
    public void orderBeyondCoinsIsRefused() throws Exception {
        alice().put("like_comment_coin", 10);
        send(order("like", post("2001")));
        assertEquals("not enough coins.", text(dialog(R.id.message)));
    }

    @Test
    public void commentOrderSendsChosenComments() throws Exception {
        AddOrderActivity a = order("comment", post("2001"));
        a.findViewById(R.id.choose_comment).performClick();
        Screens.settle();
        a.recyclerView.getChildAt(1).findViewById(R.id.comment2).performClick();
        send(a);
        JSONArray os = Screens.server.state().getJSONArray("orders");
        assertEquals("[\"Love it\"]", os.getJSONObject(os.length() - 1).get("comments").toString());
    }
}
