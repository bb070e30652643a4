/*
 * Tests the story order screen and the auto order package screen against the stub server. setUp
 * signs in and clears the static caches these screens keep, so each test fetches afresh. The
 * helpers build the intents the screens expect, click items and settle the main looper, and the
 * tests then read prices, coin counts, dialogs and the server's state.
 */
package selvonex.abbas.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jetaflow.app.R;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class StoryAutoTest {

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        Screens.signIn();
        // These static caches outlive a screen; without clearing them one test would see another
        // test's answers.
        StoryOrderActivity.lastResponse = null;
        AutoOrderActivity.cachedPackages = null;
        AddOrderActivity.commentCache.clear();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Looks the view up in the last dialog shown; it throws a null pointer when no dialog has been
     * shown.
     */
    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static JSONObject state() {
        return Screens.server.state();
    }

    /**
     * Each id becomes a Bundle with "reel_id" in the "stories" list; pk and username are those of
     * the signed-in account.
     */
    private static StoryOrderActivity stories(String... ids) {
        ArrayList<Bundle> list = new ArrayList<>();
        for (String id : ids) {
            Bundle b = new Bundle();
            b.putString("reel_id", id);
            list.add(b);
        }
        return Screens.start(StoryOrderActivity.class, new Intent().putExtra("stories", list)
                .putExtra("pk", "1001").putExtra("username", "alice"));
    }

    /**
     * Relies on the pager's i-th child view being the i-th story.
     */
    private static void pick(StoryOrderActivity a, int i) {
        a.<ViewGroup>findViewById(R.id.viewPager).getChildAt(i).performClick();
    }

    /**
     * Advancing the main looper clock by one second runs callbacks posted with a delay up to that
     * time, which settle alone does not.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
    }

    /**
     * A negative pick opens the package list without choosing any package.
     */
    private static AutoOrderActivity auto(int pick) {
        AutoOrderActivity a = Screens.start(AutoOrderActivity.class, new Intent().putExtra("pk", "1001").putExtra("username", "alice"));
        if (pick >= 0) click(a.<ViewGroup>findViewById(R.id.recycler).getChildAt(pick));
        return a;
    }

    @Test
    public void oneStoryIsPreselectedAndSettingsFetchedOnce() throws Exception {
        // The fee is changed after the first screen has opened; the second screen must still price
        // one story at 150, proving the settings were not fetched again.
        JSONObject seen = state().getJSONObject("order_settings").getJSONObject("seen").put("order_fee", 3);
        StoryOrderActivity a = stories("3001");
        assertEquals("1", text(a.selectCountView));
        assertTrue(a.findViewById(R.id.send).isEnabled());
        assertEquals("150", text(a.priceView));
        seen.put("order_fee", 9);
        assertEquals("150", text(stories("3002").priceView));
    }

    /**
     * With two stories none is preselected and send stays disabled. One pick prices at 100,
     * like_story raises it to 150, a second pick doubles it to 300, and with the range input
     * cleared a second like_story click brings it back to 100.
     */
    @Test
    public void priceFollowsSelectionAndLikeStory() {
        StoryOrderActivity a = stories("3001", "3002");
        assertFalse(a.findViewById(R.id.send).isEnabled());
        pick(a, 0);
        assertTrue(a.findViewById(R.id.send).isEnabled());
        assertEquals("100", text(a.priceView));
        click(a.findViewById(R.id.like_story));
        assertEquals("150", text(a.priceView));
        pick(a, 1);
        assertEquals("300", text(a.priceView));
        a.rangeInput.setText("");
        click(a.findViewById(R.id.like_story));
        assertEquals("100", text(a.priceView));
    }

    @Test
    public void storyOrderTakesCoinsAndListsRefusedStories() {
        StoryOrderActivity a = stories("3001", "3301");
        pick(a, 0);
        pick(a, 1);
        click(a.findViewById(R.id.send));
        // signIn set follow_coin to 500, so the order must leave 400 both in preferences and on
        // the screen.
        assertEquals("400", AppPrefs.getInstance().getString("follow_coin"));
        assertEquals("400", text(a.coinCountView));
        // The result dialog's posts list must hold exactly one entry.
        assertEquals(1, ((ViewGroup) dialog(R.id.posts)).getChildCount());
    }

    @Test
    public void storyRefusalShowsMappedMessage() throws Exception {
        // With the account's coins set to 0 on the server, the refusal must show the mapped
        // not_enough_coins text; a minimum_order of 80 must then show order_connect_err and put 80
        // into the range input.
        state().getJSONArray("users").getJSONObject(0).put("follow_coin", 0);
        StoryOrderActivity a = stories("3001");
        click(a.findViewById(R.id.send));
        assertEquals(a.getString(R.string.not_enough_coins), text(dialog(R.id.message)));
        state().getJSONObject("order_settings").getJSONObject("seen").put("minimum_order", 80);
        click(a.findViewById(R.id.send));
        assertEquals(a.getString(R.string.order_connect_err), text(dialog(R.id.message)));
        assertEquals("80", text(a.rangeInput));
    }

    @Test
    public void packagesListShowsPackagesAndTips() {
        AutoOrderActivity a = auto(-1);
        // Three package rows are expected, and the tips message must be visible.
        assertEquals(3, a.<ViewGroup>findViewById(R.id.recycler).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.message).getVisibility());
    }

    @Test
    public void packageFormIsPricedAndSent() {
        AutoOrderActivity a = auto(0);
        assertEquals("150", text(a.priceView));
        // A positive height proves the dialog's send button was laid out and not merely created.
        assertTrue(a.orderDialog.findViewById(R.id.send).getHeight() > 0);
        click(a.orderDialog.findViewById(R.id.send));
        // 650 equals the 800 like_comment_coin stored by signIn less the 150 price.
        assertEquals("650", text(a.coinCountView));
        assertEquals(a.getString(R.string.order_success), text(dialog(R.id.title)));
    }

    @Test
    public void autoCommentSendsChosenComments() throws Exception {
        AutoOrderActivity a = auto(1);
        click(a.orderDialog.findViewById(R.id.choose_comment));
        // Chooses the first comment of the second row; the last order in the server state must
        // then carry only that comment.
        a.commentsRecycler.getChildAt(1).findViewById(R.id.comment1).performClick();
        click(a.orderDialog.findViewById(R.id.send));
        JSONArray os = state().getJSONArray("orders");
        assertEquals("[\"Great post!\"]", os.getJSONObject(os.length() - 1).get("comments").toString());
    }

    @Test
    public void otherUsernameIsLookedUp() {
        // Built directly rather than through Screens.start because the controller is needed to
        // recreate the screen, and the username extra is left out so the search supplies the user.
        ActivityController<AutoOrderActivity> c = Robolectric.buildActivity(AutoOrderActivity.class, new Intent().putExtra("pk", "1001")).setup();
        AutoOrderActivity a = c.get();
        a.<EditText>findViewById(R.id.search_input).setText("bob");
        click(a.findViewById(R.id.search_bt));
        assertEquals("bob", text(a.findViewById(R.id.username)));
        assertEquals("1002", a.userInfo.getString("pk"));
        // After recreation the looked-up user must still be shown.
        assertEquals("bob", text(c.recreate().get().findViewById(R.id.username)));
    }
}
