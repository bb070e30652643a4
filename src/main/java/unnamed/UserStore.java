package unnamed;

import org.json.JSONObject;

/**
 * Keeps the signed-in user's Instagram profile in AppPrefs, where the home screen reads it.
 */
public final class UserStore {

    private static UserStore instance;

    public static synchronized UserStore getInstance() {
        if (instance == null) {
            instance = new UserStore();
        }
        return instance;
    }

    /**
     * Stores the fields of an Instagram "user" object as Strings. Missing counts are stored as
     * "0", since the home screen parses them as numbers.
     */
    public void saveUser(JSONObject user) {
        AppPrefs prefs = AppPrefs.getInstance();
        for (String key : new String[]{"username", "full_name", "profile_pic_url", "biography"}) {
            prefs.putString(key, user.optString(key));
        }
        for (String key : new String[]{"follower_count", "following_count", "media_count"}) {
            prefs.putString(key, user.optString(key, "0"));
        }
    }
}
