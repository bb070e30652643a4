/*
 * Wraps the private "app_prefs" SharedPreferences file, tied to the application context it was
 * opened with. getInstance compares that context with ApplicationLoader.appContext by identity and
 * opens the file again when they differ. Writes use apply(), so they return at once and reach disk
 * in the background, while reads through the same preferences see the new value immediately.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import selvonex.abbas.app.ApplicationLoader;

/**
 * The app's preferences, opened on ApplicationLoader.appContext the first time they are needed.
 */
public final class AppPrefs {

    private static AppPrefs instance;

    public final Context context;
    public final SharedPreferences prefs;

    private AppPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Opened again when ApplicationLoader.appContext has been replaced.
     */
    public static synchronized AppPrefs getInstance() {
        // The comparison is by object identity, so any new appContext object leads to a new
        // instance, even for the same application.
        if (instance == null || instance.context != ApplicationLoader.appContext) {
            instance = new AppPrefs(ApplicationLoader.appContext);
        }
        return instance;
    }

    /**
     * "" when the key is unset.
     */
    public String getString(String key) {
        // An unset key and a key stored as an empty string read the same here.
        return prefs.getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
