package unnamed;

import android.app.Application;

/**
 * Application base class of ApplicationLoader.
 */
public class BaseApplication extends Application {
}
