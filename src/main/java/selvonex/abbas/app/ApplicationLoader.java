/*
 * Sets up the whole app when it starts. It installs a font interceptor for every inflated view and
 * applies the interface language saved in preferences. onCreate first stores the plain application
 * context in appContext, then replaces it with the localized context that applyLanguage returns.
 * Code that reads appContext before onCreate finishes gets the unlocalized context. applyLanguage
 * cleans up the "user_language" preference, picks a default on first run, sets the process-wide
 * default locale and builds a context whose resources use that locale.
 */
package selvonex.abbas.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;

import com.jetaflow.app.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppPrefs;
import unnamed.BaseApplication;
import unnamed.CollectionUtils;
import unnamed.InflationPump;

public class ApplicationLoader extends BaseApplication {

    /**
     * Static, so it lives as long as the process; it holds the localized application context once
     * onCreate returns.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Stop when running under another package name
        if (!getPackageName().equals("com.jetaflow.app")) {
            Process.killProcess(Process.myPid());
        }
        appContext = getApplicationContext();

        ArrayList interceptors = new ArrayList<>();
        // Views use assets/fonts/sans.ttf unless their fontPath attribute names another font file.
        interceptors.add(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/sans.ttf").setFontAttrId(R.attr.fontPath).build()));
        // The single Calligraphy interceptor is wrapped in the shared InflationPump instance, and
        // inflation then goes through it.
        InflationPump.instance = new InflationPump(CollectionUtils.toList(interceptors), true, true);

        appContext = applyLanguage(appContext);
    }

    public static Context applyLanguage(Context context) {
        // A stored "in" is rewritten to "hi" before any other check, so the steps below and every
        // later call see "hi".
        if (AppPrefs.getInstance().getString("user_language").equals("in")) {
            AppPrefs.getInstance().putString("user_language", "hi");
        }
        // An empty value means no language has been stored yet; a device set to "de" stores "fa",
        // and "zh" stores "cn". Because the result is saved, this branch runs only until a value
        // exists.
        if (AppPrefs.getInstance().getString("user_language").isEmpty()) {
            String defaultLang = Locale.getDefault().getLanguage().toLowerCase();
            // The system reports Chinese as "zh"; the app's own code for it is "cn".
            if (defaultLang.equals("zh")) {
                defaultLang = "cn";
            }
            // Unsupported system languages fall back to Persian
            if (!defaultLang.equals("fa")
                    && !defaultLang.equals("en")
                    && !defaultLang.equals("ar")
                    && !defaultLang.equals("hi")
                    && !defaultLang.equals("tr")
                    && !defaultLang.equals("cn")
            ) {
                defaultLang = "fa";
            }
            AppPrefs.getInstance().putString("user_language", defaultLang);
        }
        String lang = AppPrefs.getInstance().getString("user_language");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The configuration is copied so the resources' own configuration stays as it is; the
        // caller gets a new context and the one passed in keeps its locale.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
