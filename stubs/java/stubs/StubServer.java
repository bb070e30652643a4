package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the app's server and for Instagram, which cannot be had: one loopback HTTP server
 * (127.0.0.1, a free port) that answers what HttpTransport sends, from the state loaded
 * from stubs/data.json. App methods arrive at /app/&lt;method&gt;, Instagram methods at
 * /ig/&lt;method&gt; (see InstagramStub); the user is the X-User-Id header or the user_id field.
 */
public final class StubServer {

    private final HttpServer http;
    private final JSONObject state;
    final InstagramStub instagram;
    final String base;

    private StubServer(JSONObject state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        instagram = new InstagramStub(this);
        http.createContext("/", this::handle);
    }

    /** Loads stubs/data.json, binds a free loopback port and points jetaflow.server at it. */
    public static StubServer start() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"), "stubs", "data.json")), StandardCharsets.UTF_8);
        StubServer server = new StubServer(new JSONObject(data));
        server.http.start();
        System.setProperty("jetaflow.server", server.base);
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The live state (the data file's layout); tests may read and change it. */
    public JSONObject state() {
        return state;
    }

    /** A refused request: its HTTP status and JSON body. */
    static final class Refusal extends Exception {
        final int status;
        final JSONObject body;

        Refusal(int status, JSONObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    static Refusal refuse(int status, String message) throws Exception {
        return new Refusal(status, new JSONObject().put("message", message));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/pic/")) {
                out = instagram.picture(path.substring(5));
                type = "image/jpeg";
            } else {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JSONObject in = new JSONObject(text.isEmpty() ? "{}" : text);
                String userId = exchange.getRequestHeaders().getFirst("X-User-Id");
                if (userId == null || userId.isEmpty()) {
                    userId = in.optString("user_id");
                }
                JSONObject answer;
                synchronized (this) {
                    if (path.startsWith("/app/")) {
                        answer = app(path.substring(5), in, userId);
                    } else if (path.startsWith("/ig/")) {
                        answer = instagram.answer(path.substring(4), in, userId);
                    } else {
                        throw refuse(404, "unknown method.");
                    }
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            out = refusal.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = ("{\"message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    // ---- the app's server -------------------------------------------------------------------

    private JSONObject app(String method, JSONObject in, String userId) throws Exception {
        String setting = in.optString("setting");
        switch (method) {
            case "setting":
                return orderSettings(in.optString("action"));
            case "content":
                return content(in.optString("title"), userId);
            case "auto_order":
                return state.getJSONObject("auto_order");
            case "story":
                return storyGift(account(userId));
            case "account_update":
                return accountUpdate(account(userId), in);
            case "referral":
                return referral(account(userId), in);
            case "post":
                if (setting.equals("order")) {
                    return orderSettings(in.optString("action"));
                }
                JSONObject account = account(userId);
                switch (setting) {
                    case "add_order":
                        return addOrder(account, in);
                    case "feed":
                        return feed(account, in.optString("action"));
                    case "gift_code":
                        return giftCode(account, in.optString("code").trim().toUpperCase());
                    case "set_email":
                        return setEmail(account, in.optString("email").trim());
                    case "":
                        return report(account, in.optString("order_id", in.optString("id")), in.optString("action"));
                }
        }
        throw refuse(404, "unknown method.");
    }

    /** The user with this pk, or null. */
    JSONObject user(String pk) throws Exception {
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("pk").equals(pk)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The app account of the request: 401 when there is none, 403 when it is blocked. */
    private JSONObject account(String userId) throws Exception {
        JSONObject account = user(userId);
        if (account == null || !account.has("password")) {
            throw refuse(401, "session is not valid.");
        }
        if (account.optBoolean("app_blocked")) {
            throw refuse(403, "account blocked.");
        }
        return account;
    }

    private JSONObject coins(JSONObject account) throws Exception {
        return new JSONObject().put("follow_coin", account.optInt("follow_coin"))
                .put("like_comment_coin", account.optInt("like_comment_coin"));
    }

    /** Adds amount (may be negative) to a balance and keeps a line for the transactions page. */
    private void credit(JSONObject account, String coin, int amount, String reason) throws Exception {
        account.put(coin, account.optInt(coin) + amount);
        if (!account.has("transactions")) {
            account.put("transactions", new JSONArray());
        }
        account.getJSONArray("transactions").put(new JSONObject().put("coin", coin).put("amount", amount).put("reason", reason));
    }

    private JSONObject orderSettings(String action) throws Exception {
        JSONObject configure = state.getJSONObject("order_settings").optJSONObject(action);
        if (configure == null) {
            throw refuse(400, "unknown action.");
        }
        return new JSONObject().put("configure", configure);
    }

    private JSONObject content(String title, String userId) throws Exception {
        StringBuilder html = new StringBuilder();
        if (title.equals("my_orders")) {
            String pk = account(userId).getString("pk");
            JSONArray orders = state.getJSONArray("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (order.getString("user_id").equals(pk)) {
                    html.append("<p>#").append(order.getString("id")).append(' ').append(order.getString("action"))
                            .append(" @").append(order.optString("username")).append(": ").append(order.optInt("done"))
                            .append('/').append(order.getInt("count")).append(" (").append(order.getInt("price")).append(" coins)</p>");
                }
            }
        } else if (title.equals("transactions")) {
            JSONArray lines = account(userId).optJSONArray("transactions");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                html.append("<p>").append(line.getInt("amount") > 0 ? "+" : "").append(line.getInt("amount")).append(' ')
                        .append(line.getString("coin")).append(": ").append(line.getString("reason")).append("</p>");
            }
        } else {
            Object page = state.getJSONObject("content").opt(title);
            return page == null ? new JSONObject() : new JSONObject().put(title, page.toString());
        }
        return new JSONObject().put(title, html.length() == 0 ? "<p>Nothing yet.</p>" : html.toString());
    }

    /** Ids from a JSON array (or its text) of strings or objects holding one of the keys. */
    private static JSONArray ids(Object value, String... keys) throws Exception {
        JSONArray items = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value == null ? "[]" : value.toString());
        JSONArray ids = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String id = items.getString(i);
            for (int k = 0; item != null && k < keys.length; k++) {
                if (item.has(keys[k])) {
                    id = item.getString(keys[k]);
                    break;
                }
            }
            ids.put(id);
        }
        return ids;
    }

    /**
     * Places an order: checks it, refuses the targets that cannot take one, takes the price of
     * the rest from the balance (refused as "not enough coins." beyond it) and holds the orders.
     */
    private JSONObject addOrder(JSONObject account, JSONObject in) throws Exception {
        String action = in.optString("action");
        int count = in.optInt("count");
        boolean auto = action.startsWith("auto_");
        JSONObject conf;
        if (auto) {
            conf = null;
            JSONArray packages = state.getJSONObject("auto_order").getJSONArray("packages");
            for (int i = 0; i < packages.length(); i++) {
                if (packages.getJSONObject(i).getString("id").equals(in.optString("package_id"))) {
                    conf = packages.getJSONObject(i);
                }
            }
        } else {
            conf = state.getJSONObject("order_settings").optJSONObject(action);
        }
        if (conf == null || count < conf.getInt("minimum_order") || count > conf.getInt("maximum_order")) {
            throw refuse(400, "add order failure.");
        }
        if (conf.optBoolean("disabled")) {
            throw refuse(400, "order is disabled.");
        }
        boolean speed = "1".equals(in.optString("speed"));
        if (speed && conf.optBoolean("speed_disabled")) {
            throw refuse(400, "speed disabled.");
        }
        String resultKey = action.equals("like") || action.equals("comment") ? "posts" : action.equals("seen") ? "stories" : null;
        JSONArray targets = resultKey == null ? new JSONArray().put(in.optString("user_pk"))
                : resultKey.equals("posts") ? ids(in.opt("posts"), "pk", "post_pk") : ids(in.opt("stories"), "reel_id", "pk");
        JSONArray results = new JSONArray();
        JSONArray accepted = new JSONArray();
        String firstRefusal = null;
        for (int i = 0; i < targets.length(); i++) {
            String target = targets.getString(i);
            String refusal = orderRefusal(account, action, target);
            JSONObject result = new JSONObject().put(resultKey != null && resultKey.equals("stories") ? "reel_id" : "post_pk", target);
            if (refusal == null) {
                accepted.put(target);
                result.put("status", "ok");
            } else {
                firstRefusal = firstRefusal == null ? refusal : firstRefusal;
                result.put("status", "fail").put("message", refusal);
            }
            results.put(result);
        }
        if (accepted.length() == 0) {
            throw refuse(400, firstRefusal == null ? "add order failure." : firstRefusal);
        }
        int price;
        if (auto) {
            price = count * conf.getInt("order_cost");
        } else if (action.equals("seen")) {
            price = isTrue(in.optString("like_story")) ? conf.getInt("like_story_order_fee") * count * accepted.length() : conf.getInt("order_fee") * count;
        } else {
            price = conf.getInt("order_fee") * count * accepted.length();
            price += speed ? (int) Math.ceil(price * 30.0 / 100.0) : 0;
        }
        String coin = action.equals("follow") || action.equals("seen") ? "follow_coin" : "like_comment_coin";
        if (price > account.optInt(coin)) {
            throw refuse(400, "not enough coins.");
        }
        credit(account, coin, -price, action + " order");
        JSONArray orders = state.getJSONArray("orders");
        for (int i = 0; i < accepted.length(); i++) {
            String target = accepted.getString(i);
            JSONObject owner = owner(target);
            JSONObject post = post(owner, target);
            String picture = owner == null ? in.optString("profile_pic_url") : owner.getString("profile_pic_url");
            orders.put(new JSONObject().put("id", String.valueOf(orders.length() + 1)).put("user_id", account.getString("pk"))
                    .put("action", action).put("target", target).put("count", count).put("price", price / accepted.length()).put("done", 0)
                    .put("username", owner == null ? in.optString("username") : owner.getString("username"))
                    .put("profile_pic_url", picture).put("image_url", post == null ? picture : post.getString("image_url"))
                    .put("speed", speed).put("comments", in.opt("comments")).put("package_id", in.opt("package_id")));
        }
        JSONObject answer = coins(account).put("message", "order registered.");
        return resultKey == null ? answer : answer.put(resultKey, results);
    }

    private static boolean isTrue(String value) {
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    /** Why this target cannot take an order of this action, or null. */
    private String orderRefusal(JSONObject account, String action, String target) throws Exception {
        JSONObject owner = owner(target);
        if (owner != null && owner.optBoolean("order_blocked")) {
            return "order blocked.";
        }
        JSONArray orders = state.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("action").equals(action) && order.getString("target").equals(target)
                    && !order.getString("user_id").equals(account.getString("pk")) && order.optInt("done") < order.getInt("count")) {
                return "the order is registered by someone else.";
            }
        }
        return null;
    }

    /** The user who is this pk or owns the post or story with this pk, or null. */
    JSONObject owner(String pk) throws Exception {
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("pk").equals(pk) || post(user, pk) != null) {
                return user;
            }
        }
        return null;
    }

    /** The post or story with this pk among the user's, or null. */
    static JSONObject post(JSONObject user, String pk) throws Exception {
        for (String list : new String[]{"posts", "stories"}) {
            JSONArray items = user == null ? null : user.optJSONArray(list);
            for (int i = 0; items != null && i < items.length(); i++) {
                if (items.getJSONObject(i).getString("pk").equals(pk)) {
                    return items.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The orders of the other accounts that this account can still fulfil. */
    private JSONObject feed(JSONObject account, String action) throws Exception {
        JSONArray offered = new JSONArray();
        JSONArray orders = state.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("action").equals(action) && !order.getString("user_id").equals(account.getString("pk"))
                    && order.optInt("done") < order.getInt("count") && !reported(order, account)) {
                offered.put(new JSONObject().put("id", order.getString("id")).put("pk", order.getString("target"))
                        .put("username", order.optString("username")).put("profile_pic_url", order.optString("profile_pic_url"))
                        .put("image_url", order.optString("image_url")).put("action", action).put("comments", order.opt("comments")));
            }
        }
        return new JSONObject().put("orders", offered);
    }

    private static boolean reported(JSONObject order, JSONObject account) throws Exception {
        JSONArray by = order.optJSONArray("reported_by");
        for (int i = 0; by != null && i < by.length(); i++) {
            if (by.getString(i).equals(account.getString("pk"))) {
                return true;
            }
        }
        return false;
    }

    /** An action done for someone's order: credits its reward once per order and account. */
    private JSONObject report(JSONObject account, String orderId, String action) throws Exception {
        JSONArray orders = state.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (!order.getString("id").equals(orderId)) {
                continue;
            }
            if (!order.getString("action").equals(action) || order.getString("user_id").equals(account.getString("pk"))
                    || order.optInt("done") >= order.getInt("count")) {
                throw refuse(400, "order is not available.");
            }
            if (reported(order, account)) {
                throw refuse(400, "action already reported.");
            }
            if (!order.has("reported_by")) {
                order.put("reported_by", new JSONArray());
            }
            order.getJSONArray("reported_by").put(account.getString("pk"));
            order.put("done", order.optInt("done") + 1);
            credit(account, action.equals("follow") ? "follow_coin" : "like_comment_coin",
                    state.getJSONObject("action_reward").getInt(action), action + " for order #" + orderId);
            return coins(account);
        }
        throw refuse(400, "order is not available.");
    }

    private JSONObject giftCode(JSONObject account, String code) throws Exception {
        JSONObject gift = state.getJSONObject("gift_codes").optJSONObject(code);
        if (gift == null) {
            throw refuse(400, "invalid code.");
        }
        if (!account.has("used_codes")) {
            account.put("used_codes", new JSONArray());
        }
        JSONArray used = account.getJSONArray("used_codes");
        for (int i = 0; i < used.length(); i++) {
            if (used.getString(i).equals(code)) {
                throw refuse(400, "code already used.");
            }
        }
        used.put(code);
        credit(account, "follow_coin", gift.optInt("follow_coin"), "gift code " + code);
        credit(account, "like_comment_coin", gift.optInt("like_comment_coin"), "gift code " + code);
        return coins(account).put("message", "gift code registered.");
    }

    private JSONObject setEmail(JSONObject account, String email) throws Exception {
        if (!email.contains("@")) {
            throw refuse(400, "invalid email.");
        }
        account.put("email", email);
        return new JSONObject().put("message", "email saved.");
    }

    /** The story gift: granted, then refused with the seconds left until its time has passed. */
    private JSONObject storyGift(JSONObject account) throws Exception {
        JSONObject gift = state.getJSONObject("story_gift");
        long now = System.currentTimeMillis();
        long next = account.optLong("next_gift");
        if (!gift.optBoolean("enabled", true)) {
            return new JSONObject().put("gift_status", false).put("gift_message", gift.getString("off_message"));
        }
        if (now < next) {
            return new JSONObject().put("gift_status", false).put("waiting_time", (int) ((next - now + 999) / 1000))
                    .put("gift_message", gift.getString("wait_message"));
        }
        account.put("next_gift", now + gift.getLong("waiting_time") * 1000);
        credit(account, "follow_coin", gift.getInt("follow_coin"), "story gift");
        credit(account, "like_comment_coin", gift.getInt("like_comment_coin"), "story gift");
        return coins(account).put("gift_status", true).put("gift_message", gift.getString("message"));
    }

    private JSONObject accountUpdate(JSONObject account, JSONObject in) throws Exception {
        for (String key : new String[]{"secrets", "username", "full_name", "user_picture"}) {
            if (in.has(key)) {
                account.put(key.equals("user_picture") ? "app_picture" : key, in.get(key));
            }
        }
        return coins(account).put("settings", state.getJSONObject("settings"));
    }

    private JSONObject referral(JSONObject account, JSONObject in) throws Exception {
        JSONObject referral = state.getJSONObject("referral");
        JSONArray users = state.getJSONArray("users");
        if (in.optString("method").equals("RegisterCode")) {
            String code = in.optString("code").trim();
            if (!referral.getBoolean("enabled")) {
                throw refuse(400, "referral is disabled.");
            }
            if (!account.getBoolean("covered")) {
                throw refuse(400, "this account is not covered by the plan.");
            }
            if (account.has("referred_by")) {
                throw refuse(400, "code already registered.");
            }
            for (int i = 0; i < users.length(); i++) {
                JSONObject referrer = users.getJSONObject(i);
                if (referrer != account && referrer.optString("referral_code").equalsIgnoreCase(code) && !code.isEmpty()) {
                    account.put("referred_by", referrer.getString("pk")).put("joined_date", java.time.LocalDate.now().toString());
                    credit(referrer, "follow_coin", referral.getInt("follow_coin"), "referral @" + account.getString("username"));
                    credit(referrer, "like_comment_coin", referral.getInt("like_comment_coin"), "referral @" + account.getString("username"));
                    return referral(account, new JSONObject()).put("message", "code registered.");
                }
            }
            throw refuse(400, "invalid code.");
        }
        JSONArray referrals = new JSONArray();
        JSONObject mine = null;
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.optString("referred_by").equals(account.getString("pk"))) {
                referrals.put(referralEntry(user).put("total_follow_profit", referral.getInt("follow_coin"))
                        .put("total_like_comment_profit", referral.getInt("like_comment_coin")));
            }
            if (user.getString("pk").equals(account.optString("referred_by"))) {
                mine = referralEntry(user).put("joined_date", account.getString("joined_date"));
            }
        }
        int profit = referral.getInt("follow_coin") + referral.getInt("like_comment_coin");
        return new JSONObject().put("enabled", referral.getBoolean("enabled")).put("referral_code", account.optString("referral_code"))
                .put("banner_url", referral.optString("banner_url")).put("total_referral", referrals.length())
                .put("total_coins", referrals.length() * profit).put("users", referrals)
                .put("covered", account.getBoolean("covered")).put("my_referral", mine == null ? JSONObject.NULL : mine);
    }

    private static JSONObject referralEntry(JSONObject user) throws Exception {
        return new JSONObject().put("username", user.getString("username")).put("full_name", user.getString("full_name"))
                .put("joined_date", user.optString("joined_date")).put("user_picture", user.getString("profile_pic_url"))
                .put("can_load_user_picture", user.getBoolean("can_load_user_picture"));
    }
}
