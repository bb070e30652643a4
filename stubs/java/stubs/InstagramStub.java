package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Instagram, which cannot be had: the /ig/&lt;method&gt; part of StubServer. It
 * signs in the data file's accounts and answers with Instagram-like JSON from their users,
 * posts and stories; an account's "flag" (login_required, checkpoint_required,
 * feedback_required) makes its requests fail with that Instagram error body.
 */
final class InstagramStub {

    private final StubServer server;
    private final Map<String, byte[]> pictures = new HashMap<>();

    InstagramStub(StubServer server) {
        this.server = server;
    }

    private static StubServer.Refusal fail(String message) throws Exception {
        return new StubServer.Refusal(400, new JSONObject().put("message", message).put("status", "fail"));
    }

    private static JSONObject ok(String key, Object value) throws Exception {
        return new JSONObject().put(key, value).put("status", "ok");
    }

    JSONObject answer(String method, JSONObject in, String userId) throws Exception {
        if (method.equals("login")) {
            return login(in.optString("username").trim(), in.optString("password"));
        }
        JSONObject me = server.user(userId);
        if (me == null || !me.has("password")) {
            throw fail("login_required");
        }
        if (me.has("flag")) {
            // "server_error" stands for Instagram failing without an error body of its own.
            if (me.getString("flag").equals("server_error")) {
                throw new IllegalStateException("server error");
            }
            throw fail(me.getString("flag"));
        }
        switch (method) {
            case "user_info":
                return ok("user", user(found(server.user(in.optString("pk")))));
            case "user_by_name":
                return ok("user", user(found(byName(in.optString("username").trim()))));
            case "user_posts":
                return posts(visible(me, found(server.user(in.optString("pk")))), in.optString("next_max_id"));
            case "stories":
                JSONArray items = new JSONArray();
                JSONArray stories = visible(me, found(server.user(in.optString("pk")))).getJSONArray("stories");
                for (int i = 0; i < stories.length(); i++) {
                    JSONObject story = stories.getJSONObject(i);
                    items.put(new JSONObject().put("pk", story.getString("pk")).put("id", story.getString("pk"))
                            .put("taken_at", story.getLong("taken_at")).put("media_type", 1).put("image_versions2", images(story)));
                }
                return ok("reel", new JSONObject().put("id", in.optString("pk")).put("items", items));
            case "media_info":
                return mediaInfo(in.getJSONArray("params").getString(0));
            case "action":
                return action(me, in.optString("action"), in.optString("target"), in.optString("text"));
            case "set_biography":
                me.put("biography", in.optString("text"));
                return ok("user", user(me));
            case "upload_picture":
                pictures.put(me.getString("pk"), Base64.getMimeDecoder().decode(in.optString("image")));
                me.put("profile_pic_url", server.base + "/pic/" + me.getString("pk") + "?v=" + System.nanoTime());
                return ok("user", user(me));
            case "status":
                JSONObject settings = server.state().getJSONObject("settings");
                return new JSONObject().put("required_story_count", settings.getInt("required_story_count"))
                        .put("post_coins", settings.getInt("post_coins")).put("bonus_coins", settings.getInt("bonus_coins"))
                        .put("story_count", me.getJSONArray("stories").length()).put("status", "ok");
        }
        throw fail("unknown method");
    }

    /** The bytes of an uploaded profile picture (GET /pic/&lt;pk&gt;). */
    byte[] picture(String pk) throws Exception {
        byte[] bytes = pictures.get(pk);
        if (bytes == null) {
            throw StubServer.refuse(404, "not found.");
        }
        return bytes;
    }

    private JSONObject login(String username, String password) throws Exception {
        JSONObject account = byName(username);
        if (account == null) {
            throw new StubServer.Refusal(400, new JSONObject().put("status", "fail").put("error_type", "invalid_user")
                    .put("message", "The username you entered doesn't appear to belong to an account."));
        }
        if (!account.has("password") || !account.getString("password").equals(password)) {
            throw new StubServer.Refusal(400, new JSONObject().put("status", "fail").put("error_type", "bad_password")
                    .put("message", "The password you entered is incorrect. Please try again."));
        }
        if (account.optString("flag").equals("checkpoint_required")) {
            throw fail("checkpoint_required");
        }
        return ok("user", user(account));
    }

    private JSONObject byName(String username) throws Exception {
        JSONArray users = server.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("username").equalsIgnoreCase(username)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject found(JSONObject user) throws Exception {
        if (user == null) {
            throw fail("User not found");
        }
        return user;
    }

    private static JSONObject visible(JSONObject me, JSONObject user) throws Exception {
        if (user.optBoolean("is_private") && user != me) {
            throw fail("Not authorized to view user");
        }
        return user;
    }

    private static JSONObject user(JSONObject user) throws Exception {
        JSONObject out = brief(user);
        for (String key : new String[]{"follower_count", "following_count", "biography", "is_private"}) {
            out.put(key, user.get(key));
        }
        return out.put("media_count", user.getJSONArray("posts").length());
    }

    private static JSONObject brief(JSONObject user) throws Exception {
        return new JSONObject().put("pk", user.getString("pk")).put("username", user.getString("username"))
                .put("full_name", user.getString("full_name")).put("profile_pic_url", user.getString("profile_pic_url"));
    }

    private static JSONObject images(JSONObject item) throws Exception {
        return new JSONObject().put("candidates", new JSONArray().put(new JSONObject().put("url", item.getString("image_url"))));
    }

    /** A page of 3 posts after the post whose pk is nextMaxId (from the first when empty). */
    private static JSONObject posts(JSONObject user, String nextMaxId) throws Exception {
        JSONArray posts = user.getJSONArray("posts");
        int start = 0;
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("pk").equals(nextMaxId)) {
                start = i + 1;
            }
        }
        JSONArray items = new JSONArray();
        int end = Math.min(start + 3, posts.length());
        for (int i = start; i < end; i++) {
            JSONObject post = posts.getJSONObject(i);
            JSONObject item = new JSONObject().put("pk", post.getString("pk")).put("id", post.getString("pk") + "_" + user.getString("pk"))
                    .put("code", post.getString("code")).put("media_type", post.has("video_url") ? 2 : 1)
                    .put("caption", post.optString("caption").isEmpty() ? JSONObject.NULL : new JSONObject().put("text", post.getString("caption")))
                    .put("like_count", post.getInt("like_count")).put("comment_count", post.getInt("comment_count"))
                    .put("comments_disabled", false).put("image_versions2", images(post)).put("user", brief(user));
            if (post.has("video_url")) {
                item.put("video_versions", new JSONArray().put(new JSONObject().put("url", post.getString("video_url"))));
            }
            items.put(item);
        }
        JSONObject page = new JSONObject().put("items", items).put("num_results", items.length())
                .put("more_available", end < posts.length()).put("status", "ok");
        return end < posts.length() ? page.put("next_max_id", posts.getJSONObject(end - 1).getString("pk")) : page;
    }

    /** The flat post object HomeFragment.searchPost reads, for a post link such as .../p/CODE/. */
    private JSONObject mediaInfo(String url) throws Exception {
        JSONArray users = server.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            JSONArray posts = user.getJSONArray("posts");
            for (int p = 0; p < posts.length(); p++) {
                JSONObject post = posts.getJSONObject(p);
                for (String part : url.split("[/?#]")) {
                    if (part.equals(post.getString("code"))) {
                        JSONObject info = new JSONObject().put("is_private", user.getBoolean("is_private"))
                                .put("full_name", user.getString("full_name")).put("username", user.getString("username"))
                                .put("user_pk", user.getString("pk")).put("display_url", post.getString("image_url"))
                                .put("image_url", post.getString("image_url")).put("profile_pic_url", user.getString("profile_pic_url"))
                                .put("like_count", String.valueOf(post.getInt("like_count"))).put("comment_count", String.valueOf(post.getInt("comment_count")))
                                .put("comments_disabled", false).put("caption", post.optString("caption")).put("pk", post.getString("pk"))
                                .put("is_video", post.has("video_url"));
                        return post.has("video_url") ? info.put("video_url", post.getString("video_url")) : info;
                    }
                }
            }
        }
        throw fail("Media not found or unavailable");
    }

    /** Follows a user, or likes or comments (with text) a post, for the current account. */
    private JSONObject action(JSONObject me, String action, String target, String text) throws Exception {
        if (action.equals("comment") && text.trim().isEmpty()) {
            throw fail("Please enter a comment.");
        }
        JSONObject owner = server.owner(target);
        JSONObject post = StubServer.post(owner, target);
        if (action.equals("follow") && owner != null && post == null) {
            owner.put("follower_count", owner.getInt("follower_count") + 1);
            me.put("following_count", me.getInt("following_count") + 1);
        } else if ((action.equals("like") || action.equals("comment")) && post != null) {
            String key = action + "_count";
            post.put(key, post.optInt(key) + 1);
        } else {
            throw fail("Sorry, this media has been deleted");
        }
        return new JSONObject().put("status", "ok");
    }
}
