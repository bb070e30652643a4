/*
 * Builds Instagram requests and sends them through a Net.RequestBuilder, passing each answer
 * through CallbackAdapter to the caller's RequestCallback. Every call except login starts from
 * request(), which takes the current account from AccountManager. Login builds its own request
 * because the account is not stored yet. One shared instance holds the client object, and send
 * passes whatever client holds at that moment to each builder.
 */
package unnamed;

import android.util.Base64;

import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

/**
 * Instagram requests (type 1) made for the current account. Each one goes through
 * Net.RequestBuilder and answers through its RequestCallback.
 */
public class ApiService {

    /**
     * Created by getInstance on first use and reused after that.
     */
    private static ApiService instance;

    /**
     * Handed unchanged to every request's builder. It stays null until some caller sets it.
     */
    public Object client;

    public interface ImagesCallback {
        void onImages(byte[][] images);
    }

    public static ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * The common start of every account-bound call: the method name plus the account
     * AccountManager reports as current at call time.
     */
    private Request request(String method) {
        Request request = new Request();
        request.method = method;
        request.setAccount(AccountManager.getCurrentAccount());
        return request;
    }

    /**
     * The cache flag becomes the builder's cacheEnabled. Only the user, user-by-name and
     * user-posts fetches pass the caller's choice; every other call passes false.
     */
    private void send(Request request, boolean cache, RequestCallback callback) {
        Net.RequestBuilder builder = new Net.RequestBuilder(null);
        builder.net.request = request;
        builder.net.client = client;
        builder.net.cacheEnabled = cache;
        // CallbackAdapter sorts errors into three cases: an empty body means a network error, an
        // Instagram "fail" body means a failure, and anything else is a plain error.
        builder.dispatch(new CallbackAdapter(callback));
    }

    // Signs in to an account that is not stored yet, so it is not made for the current account.
    public void login(String username, String password, RequestCallback callback) {
        Request request = new Request();
        request.method = "login";
        request.type = 1;
        request.put("username", username);
        request.put("password", password);
        send(request, false, callback);
    }

    public void fetchUser(String pk, boolean cache, RequestCallback callback) {
        Request request = request("user_info");
        request.put("pk", pk);
        send(request, cache, callback);
    }

    public void fetchUserByQuery(String username, boolean cache, RequestCallback callback) {
        Request request = request("user_by_name");
        request.put("username", username);
        send(request, cache, callback);
    }

    public void fetchUserPosts(String pk, String nextMaxId, boolean cache, RequestCallback callback) {
        Request request = request("user_posts");
        request.put("pk", pk);
        request.put("next_max_id", nextMaxId);
        send(request, cache, callback);
    }

    public void fetchStories(String pk, RequestCallback callback) {
        Request request = request("stories");
        request.put("pk", pk);
        send(request, false, callback);
    }

    // Follows a user pk, or likes or comments (with text) a media pk.
    public void performAction(String action, String targetId, String text, RequestCallback callback) {
        Request request = request("action");
        request.put("action", action);
        request.put("target", targetId);
        request.put("text", text);
        send(request, false, callback);
    }

    public void setBiography(String text, RequestCallback callback) {
        Request request = request("set_biography");
        request.put("text", text);
        send(request, false, callback);
    }

    public void fetchStatus(RequestCallback callback) {
        send(request("status"), false, callback);
    }

    // Uploads a new profile picture.
    public void uploadPicture(byte[] image, RequestCallback callback) {
        Request request = request("upload_picture");
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inserted into it.
        request.put("image", Base64.encodeToString(image, Base64.NO_WRAP));
        send(request, false, callback);
    }
}
