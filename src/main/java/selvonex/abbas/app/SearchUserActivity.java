/*
 * Shows one account's profile and a paged three-column grid of its posts, reached either with a
 * passed user Bundle or with a search query string. onCreate wires the views and then binds
 * profile JSON from the static cache or asks ApiService for it. bindUserProfile sets userPk before
 * calling fetchPosts, whose responses parsePosts turns into Bundles appended to posts, with
 * nextMaxId carrying the paging cursor between requests. A scroll listener asks for the next page
 * at the end of the grid, guarded by isLoading. Stories load on demand through openStories and
 * parseStories, and their raw response is cached under the user pk with a suffix.
 */
package selvonex.abbas.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jetaflow.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.app.components.roundedimageview.RoundedImageView;
import selvonex.abbas.app.nac.CheckNetworkState;

import unnamed.ApiService;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.ContinueClickListener;
import unnamed.CopyClickListener;
import unnamed.ErrorHandler;
import unnamed.FinishClickListener;
import unnamed.PostClickListener;
import unnamed.QueryCallback;
import unnamed.RefreshListener;
import unnamed.RegisterCodeClickListener;
import unnamed.RequestCallback;
import unnamed.StoryBundleClickListener;
import unnamed.StoryClickListener;
import unnamed.TapReferralClickListener;
import unnamed.UpdateRunnable;
import unnamed.UserInfoCallback;
import unnamed.UserPostsAdapter;

public class SearchUserActivity extends BaseActivity {

    /**
     * True from the start of a posts request until its response is parsed or an error callback
     * clears it; while it is set the scroll listener starts no new request.
     */
    public boolean isLoading;
    public String userPk;
    /**
     * Paging cursor sent with each posts request. It is empty for the first page and is set back
     * to empty when the server reports no more items or a page fails to parse, which stops further
     * scroll loads.
     */
    public String nextMaxId = "";
    /**
     * Every parsed page is appended here in response order, and whether it is empty decides if a
     * failed request closes the screen.
     */
    public ArrayList<Bundle> posts;
    public RecyclerView recyclerView;
    public String profilePicUrl;
    public String fullName, followerCount, followingCount;
    public UserPostsAdapter adapter;
    public TextView usernameView;
    public RoundedImageView profileImage;
    public boolean isPrivate;
    public TextView help;
    public FloatingActionButton packagesButton;
    public TextView postCountTv;
    public View multiplyButton;
    /**
     * Set while stories are being requested or parsed, so repeated taps do not start a second
     * request.
     */
    public boolean isStoryLoading;
    /**
     * Counts immediate retries after a network failure with nothing shown; it is never reset, so
     * the limit of three spans the life of the activity.
     */
    public int networkRetries;
    /**
     * Null until stories are parsed; an empty list means the account has none, and a non-empty one
     * is handed to StoryOrderActivity.
     */
    public ArrayList<Bundle> stories;
    /**
     * Static, so entries outlive this activity and are shared by every instance. Profile JSON is
     * read under a user pk or a raw query string, and stories under the pk plus "_stories".
     */
    public static HashMap cache = new HashMap();
    /**
     * Its onInterceptTouchEvent always returns true, so once added in onCreate the grid items get
     * no touches until parsePosts removes it.
     */
    public TouchInterceptor touchInterceptor = new TouchInterceptor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.posts_frag_activity);
        SwipeRefreshLayout refresh = findViewById(R.id.refresh);

        refresh.setOnRefreshListener(new RefreshListener(this, refresh));
        findViewById(R.id.originTopLayout).setVisibility(View.GONE);
        findViewById(R.id.fakeTopLayout).setVisibility(View.VISIBLE);
        // Converts 3 dp to pixels for the current screen density; at density 2.0 this gives 6 px.
        float elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

        findViewById(R.id.toolbar).setElevation(elevation);

        usernameView = findViewById(R.id.username);
        multiplyButton = findViewById(R.id.multiply);
        help = findViewById(R.id.help);
        profileImage = findViewById(R.id.profile_iv);
        postCountTv = findViewById(R.id.post_count_tv);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.addOnItemTouchListener(touchInterceptor);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        packagesButton = findViewById(R.id.packages);
        packagesButton.setOnClickListener(new CopyClickListener(this, 6));
        adapter = new UserPostsAdapter();
        adapter.clickListener = new PostClickListener(this, 4);
        // Starts the view shifted 100 pixels down from its laid-out position.
        multiplyButton.setTranslationY(100);
        multiplyButton.setOnClickListener(new TapReferralClickListener(this, 5));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips while a page is in flight, so repeated scroll events near the end do not
                // stack requests, and stops for good once nextMaxId is empty.
                if (isLoading) return;
                if (nextMaxId.isEmpty()) return;
                // With direction 0, View.canScrollVertically checks downward scrolling, so this
                // fires once the grid can scroll no further down; setLoading(true) is called on
                // the adapter before the request goes out.
                if (!recyclerView.canScrollVertically(0)) {
                    adapter.setLoading(true);
                    fetchPosts();
                }
            }
        });
        findViewById(R.id.finish_activity).setVisibility(View.VISIBLE);
        findViewById(R.id.finish_activity).setOnClickListener(new FinishClickListener(this, 4));
        findViewById(R.id.request).setOnClickListener(new RegisterCodeClickListener(this, 4));
        // Created before the profile is bound, because bindUserProfile may hand it to the adapter
        // and the fetchPosts callbacks test its size.
        posts = new ArrayList<>();
        // Without a "query" extra the activity expects a "user" Bundle whose "pk" names the
        // account; with one, the account is looked up by that query string.
        if (getIntent().getStringExtra("query") == null) {
            Bundle user = getIntent().getBundleExtra("user");
            // The story view gets a click listener only when the stored "can_request_seen_story"
            // flag is true, defaulting to false; otherwise it is hidden.
            if (AppPrefs.getInstance().getBoolean("can_request_seen_story", false)) {
                findViewById(R.id.story).setOnClickListener(new StoryBundleClickListener(this, user, 3));
            } else {
                findViewById(R.id.story).setVisibility(View.GONE);
            }

            String userId = user.getString("pk");
            String cache = getCachedValue(userId);

            // A non-empty cached profile for this pk is bound at once without a request; a null or
            // empty entry falls through to fetchUser with a UserInfoCallback.
            if (!TextUtils.isEmpty(cache)) {
                bindUserProfile(cache);
            } else {
                ApiService.getInstance().fetchUser(userId, true, new UserInfoCallback(this, userId));
            }
        } else {

            if (AppPrefs.getInstance().getBoolean("can_request_seen_story", false)) {
                findViewById(R.id.story).setOnClickListener(new StoryClickListener(this, 3));
            } else {
                findViewById(R.id.story).setVisibility(View.GONE);
            }

            // The raw query string itself is the cache key here, in the same map as the pk keys.
            String cache = getCachedValue(getIntent().getStringExtra("query"));

            if (!TextUtils.isEmpty(cache)) {
                bindUserProfile(cache);
            } else {
                ApiService.getInstance().fetchUserByQuery(getIntent().getStringExtra("query"), true, new QueryCallback(this));
            }
        }

    }

    /**
     * Expects JSON with a "user" object. A missing field throws partway through, and the screen
     * then says so and closes.
     */
    public final void bindUserProfile(String string) {

        try {

            JSONObject object = new JSONObject(string);
            object = object.getJSONObject("user");
            usernameView.setText(object.getString("username"));
            // Must be set before fetchPosts at the end of this method, which sends it as the
            // account id.
            userPk = object.getString("pk");
            fullName = object.getString("full_name");
            profilePicUrl = object.getString("profile_pic_url");
            followingCount = object.getString("following_count");
            followerCount = object.getString("follower_count");
            // Glide.with(this) ties the image load to this activity's lifecycle, and the picture
            // arrives asynchronously.
            com.bumptech.glide.Glide.with(this).load(profilePicUrl).into(profileImage);

            TextView followerCountTv = findViewById(R.id.follower_count_tv);
            String formatted = followerCount;
            // followerCount must be a plain integer for parseLong. Counts above 10000 are cut to
            // thousands with one truncated decimal, dropped when zero: 12345 gives lk 12 and rem
            // 3, shown as "12.3k"; 12399 also shows "12.3k"; 25000 shows "25k". Exactly 10000 is
            // not above the threshold and shows as "10000".
            long count = Long.parseLong(followerCount);
            if (count > 10000) {
                int lk = (int) count / 1000;
                int rem = (int) (count - (lk * 1000)) / 100;
                if (rem == 0) {
                    formatted = lk + "k";
                } else {
                    formatted = lk + "." + rem + "k";
                }
            }
            followerCountTv.setText(formatted);
            TextView followingCountTv = findViewById(R.id.following_count_tv);
            followingCountTv.setText(followingCount);
            postCountTv.setText(object.getString("media_count"));

            // A private account gets the other top layout, the adapter set to the current posts
            // list, and a dialog that back and outside taps cannot close; no posts are requested.
            isPrivate = object.getBoolean("is_private");
            if (isPrivate) {
                findViewById(R.id.originTopLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.fakeTopLayout).setVisibility(View.GONE);
                adapter.setItems(posts);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SearchUserActivity.this);
                builder.setMessage(R.string.account_is_private);
                builder.setCancelable(false); //dialog is not cancelable
                builder.setPositiveButton(getString(R.string.continues), new ContinueClickListener(SearchUserActivity.this, 2));
                builder.setTitle("user is private");
                builder.show();
            } else {
                // On the first bind nextMaxId is still empty, so this asks for the first page.
                fetchPosts();
            }

        } catch (JSONException e) {
            // A malformed profile closes the screen, as a failed profile request does.
            showToast(getString(R.string.err_connect_server_instagram));
            finish();
        }
    }

    public final void fetchPosts() {
        // Set before the request so scrolling cannot start a second one; parsePosts or an error
        // callback clears it.
        isLoading = true;
        ApiService.getInstance().fetchUserPosts(userPk, nextMaxId, true, new RequestCallback() {

            @Override
            public void onSuccess(String response) {
                parsePosts(response);
            }

            @Override
            public void onError() {
                // Closes the screen only when nothing has been shown yet; otherwise the loaded
                // posts stay and scrolling may try again.
                if (posts.isEmpty()) {
                    finish();
                }
                isLoading = false;
            }

            @Override
            public void onNetworkError() {
                // Cleared before a possible retry, since fetchPosts sets it again. The
                // post-increment compares before adding: counter values 0, 1 and 2 pass, and the
                // fourth failure sees 3 and falls through. Because && stops early, the counter
                // grows only when posts is empty and the network reports online. Offline with
                // nothing shown, the screen closes at once.
                isLoading = false;

                // With nothing shown, this retries at once, up to three times, while the network
                // reports available. If posts are already shown, the screen stays open.
                if (posts.isEmpty() && CheckNetworkState.isOnline() && networkRetries++ < 3) fetchPosts();
                else if (posts.size() == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(String response) {
                // A response containing this text is handled like a private profile in
                // bindUserProfile: layout switch, adapter set, and the same dialog.
                if (response.contains("Not authorized to view user")) {

                    findViewById(R.id.originTopLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.fakeTopLayout).setVisibility(View.GONE);
                    adapter.setItems(posts);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SearchUserActivity.this);
                    builder.setMessage(R.string.account_is_private);
                    builder.setCancelable(false); //dialog is not cancelable
                    builder.setPositiveButton(getString(R.string.continues), new ContinueClickListener(SearchUserActivity.this, 2));
                    builder.setTitle("user is private");
                    builder.show();
                } else {
                    String message = getString(R.string.err_connect_server_instagram);

                    if (posts.isEmpty()) {
                        // The raw response goes to ErrorHandler.handle first, and the generic
                        // toast appears only when it returns false. With nothing shown the screen
                        // then closes; with posts shown it stays.
                        if (!ErrorHandler.handle(SearchUserActivity.this, response, 3)) {
                            showToast(message);
                        }
                        finish();
                    } else {
                        if (!ErrorHandler.handle(SearchUserActivity.this, response, 3)) {
                            showToast(message);
                        }
                    }
                    isLoading = false;
                }
            }


        });
    }

    public final void parsePosts(String response) {
        // Any posts response, even one that fails to parse, lifts the touch block set up in
        // onCreate.
        recyclerView.removeOnItemTouchListener(touchInterceptor);
        try {
            JSONObject object = new JSONObject(response);
            JSONArray items = object.getJSONArray("items");
            int itemCount = items.length();
            for (int i = 0; i < itemCount; i++) {
                Bundle bundle = new Bundle();
                JSONObject item = items.getJSONObject(i);
                // A JSON null caption reads back from getString as "null", so it and a missing key
                // both give an empty caption; otherwise the caption object's text is used.
                String caption = item.has("caption")
                        && !item.getString("caption").equals("null") ?
                        item.getJSONObject("caption").getString("text")
                        : "";
                bundle.putString("caption", caption);
                // Counts are kept as strings, "0" when the key is absent.
                String likeCount = item.has("like_count") ? item.getString("like_count") : "0";
                String commentCount = item.has("comment_count") ? item.getString("comment_count") : "0";
                // Comments count as disabled if either flag is true; an absent flag counts as
                // false.
                boolean disabled = item.has("comments_disabled") && item.getBoolean("comments_disabled");
                disabled = disabled || (item.has("commenting_disabled_for_viewer") &&
                        item.getBoolean("commenting_disabled_for_viewer"));
                bundle.putBoolean("comments_disabled", disabled);
                bundle.putString("comment_count", commentCount);
                bundle.putString("like_count", likeCount);
                String thumbnail = "";
                String url = "";
                // The first candidate becomes display_url and the last becomes image_url; with one
                // candidate both are the same URL. Items lacking top-level image_versions2 use the
                // first carousel slide's candidates, and with neither key both stay empty.
                if (item.has("image_versions2")) {
                    JSONArray images = item.getJSONObject("image_versions2").getJSONArray("candidates");
                    thumbnail = images.getJSONObject(0).getString("url");
                    url = images.getJSONObject(images.length() - 1).getString("url");
                } else if (item.has("carousel_media")) {
                    JSONArray images = item.getJSONArray("carousel_media")
                            .getJSONObject(0)
                            .getJSONObject("image_versions2")
                            .getJSONArray("candidates");
                    thumbnail = images.getJSONObject(0).getString("url");
                    url = images.getJSONObject(images.length() - 1).getString("url");
                }
                if (item.has("video_versions")) {
                    JSONArray videos = item.getJSONArray("video_versions");
                    // Takes the last entry of video_versions, matching the choice of the last
                    // image candidate.
                    bundle.putString("video_url", videos.getJSONObject(videos.length() - 1).getString("url"));
                }
                // media_type is compared as a string: "2" sets is_video and "8" sets ic_library. A
                // missing media_type, pk, code or user throws and ends the page in the catch.
                bundle.putBoolean("is_video", item.getString("media_type").equals("2"));
                bundle.putBoolean("ic_library", item.getString("media_type").equals("8"));
                bundle.putString("image_url", url);
                bundle.putString("display_url", thumbnail);
                bundle.putString("pk", item.getString("pk"));
                bundle.putString("code", item.getString("code"));
                JSONObject user = item.getJSONObject("user");
                bundle.putString("username", user.getString("username"));
                bundle.putString("user_pk", user.getString("pk"));
                bundle.putString("full_name", user.getString("full_name"));
                bundle.putString("profile_pic_url", user.getString("profile_pic_url"));
                // A second form of the post, stored as a JSON string under "json", holding
                // display_url, is_video, video_url, is_slider and, for sliders, edges.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("display_url", thumbnail);
                jsonObject.put("is_video", bundle.getBoolean("is_video"));
                // org.json removes a key put with a null value, so a non-video post has no
                // video_url in this JSON.
                jsonObject.put("video_url", bundle.getBoolean("is_video") ? bundle.getString("video_url") : null);
                // Only when media_type is "8" and carousel_media is present; each slide takes its
                // first image candidate and first video version, unlike the item-level fields,
                // which take the last.
                if (item.getString("media_type").equals("8") && item.has("carousel_media")) {
                    jsonObject.put("is_slider", true);
                    JSONArray sidecar = item.getJSONArray("carousel_media");
                    JSONArray children = new JSONArray();
                    for (int s = 0; s < sidecar.length(); s++) {
                        JSONObject slide = new JSONObject();
                        JSONObject side = sidecar.getJSONObject(s);
                        slide.put("display_url",
                                side.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url"));
                        slide.put("is_video", side.getString("media_type").equals("2"));
                        if (side.has("video_versions")) {
                            slide.put("video_url", side.getJSONArray("video_versions").getJSONObject(0).getString("url"));
                        }
                        children.put(slide);
                    }
                    jsonObject.put("edges", children);
                } else {
                    jsonObject.put("is_slider", false);
                }
                // Defaults to "Unknown" when the item has no product_type.
                String product_type = item.has("product_type") ? item.getString("product_type") : "Unknown";
                bundle.putString("product_type", product_type);
                bundle.putString("json", jsonObject.toString());
                posts.add(bundle);
            }

            // With "more_available" true and "next_max_id" "abc" the cursor becomes "abc"; a
            // missing or false flag empties it. A true flag without next_max_id throws, and the
            // catch empties the cursor.
            nextMaxId = (!object.has("more_available") || !object.getBoolean("more_available"))
                    ? "" : object.getString("next_max_id");
        } catch (JSONException e) {
            // Posts parsed before the error are kept and shown, and paging ends, so the same page
            // is not requested and added again.
            nextMaxId = "";
        }
        // The update goes to the main thread through runOnUiThread whether or not parsing
        // succeeded, and isLoading is then cleared so scrolling can ask for the next page.
        runOnUiThread(new UpdateRunnable(this, 3));
        isLoading = false;
    }

    public final void openStories() {
        // Before the profile is bound userPk is empty, so a tap does nothing.
        if (TextUtils.isEmpty(userPk)) return;
        // Once stories is set, this returns first. That is why isStoryLoading is cleared only in
        // the failure callbacks and for a malformed response.
        if (stories != null) {
            // An empty list only shows a toast and opens nothing.
            if (stories.isEmpty()) {
                showToast(getString(R.string.story_none));
                return;
            }
            // The username is read back from the text that bindUserProfile set on screen.
            startActivity(new Intent(this, StoryOrderActivity.class)
                    .putExtra("stories", stories)
                    .putExtra("pk", userPk)
                    .putExtra("username", usernameView.getText().toString())
                    .putExtra("full_name", fullName)
                    .putExtra("profile_pic_url", profilePicUrl));
            return;
        }
        // A second tap while stories are loading is ignored.
        if (isStoryLoading) return;
        isStoryLoading = true;
        // A cached response skips the network and the wait toast, and is parsed right away on this
        // call.
        String response = getCachedStories(userPk);
        if (!TextUtils.isEmpty(response)) {
            parseStories(response);
            return;
        }
        showToast(getString(R.string.please_wait));
        // Each failure callback clears isStoryLoading, so a later tap can ask again; only
        // onFailure passes the response to ErrorHandler.handle first.
        ApiService.getInstance().fetchStories(userPk, new RequestCallback() {
            @Override
            public void onFailure(String response) {
                isStoryLoading = false;
                if (!ErrorHandler.handle(SearchUserActivity.this, response, 3)) {
                    showToast(getString(R.string.err_connect_server_instagram));
                }
            }

            @Override
            public void onError() {
                isStoryLoading = false;
                showToast(getString(R.string.error_connect_server));
            }

            @Override
            public void onNetworkError() {
                isStoryLoading = false;
                showToast(getString(R.string.error_connect_server));
            }

            @Override
            public void onSuccess(String response) {
                // The raw response is cached before parsing; parseStories forgets a response that
                // fails to parse.
                cacheStories(userPk, response);
                parseStories(response);
            }
        });
    }

    public final void parseStories(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Created before the reel items are read; if parsing throws partway the catch sets it
            // back to null, so a partial list is never kept.
            stories = new ArrayList<>();
            JSONArray items = jsonObject.getJSONObject("reel").getJSONArray("items");
            int itemCount = items.length();
            for (int i = 0; i < itemCount; i++) {
                JSONObject data = items.getJSONObject(i);
                Bundle bundle = new Bundle();
                // An item without image_versions2 gets an empty display_url; taken_at and pk are
                // required, and a missing one throws.
                String url = data.has("image_versions2")
                        ? data.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url")
                        : "";
                bundle.putString("display_url", url);
                bundle.putString("taken_at", data.getString("taken_at"));
                bundle.putString("reel_id", data.getString("pk"));
                stories.add(bundle);
            }
            // performClick invokes the story view's click listener as though it were tapped, so
            // the parsed result is acted on without another tap.
            findViewById(R.id.story).performClick();
        } catch (Exception e) {
            // A malformed stories response is forgotten, so the next click asks again.
            stories = null;
            isStoryLoading = false;
            cacheStories(userPk, null);
            showToast(getString(R.string.error_connect_server));
        }
    }

    public static void cacheValue(String key, String string) {
        // A later value for the same key replaces the earlier one.
        cache.put(key, string);
    }

    public static String getCachedValue(String key) {
        // Returns null for an absent key; callers test the result with TextUtils.isEmpty, which
        // treats null and "" alike.
        return (String) cache.get(key);
    }

    public static void cacheStories(String key, String string) {
        // For pk "123" the stories go under "123_stories", apart from the profile entry under
        // "123". Storing null makes getCachedStories return null, just as for an absent key.
        cache.put(key + "_stories", string);
    }

    public static String getCachedStories(String key) {
        return (String) cache.get(key + "_stories");
    }

}
