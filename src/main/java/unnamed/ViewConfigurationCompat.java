/*
 * Reads scroll and hover settings from ViewConfiguration across Android versions. On API 25, the
 * getScaledScrollFactor method is looked up once by reflection. On other versions, or if that call
 * fails, the scroll factor comes from the theme's list item height.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class ViewConfigurationCompat {
  public static Method sGetScaledScrollFactorMethod;

  static {
    // The lookup runs only on API 25; on every other version the method field stays null.
    if (Build.VERSION.SDK_INT == 25) {
      try {
        sGetScaledScrollFactorMethod =
          ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor");
      } catch (Exception e) {
        // Ignore
      }
    }
  }

  public static float getLegacyScrollFactor(final ViewConfiguration config,
                                            final Context context) {
    if (Build.VERSION.SDK_INT >= 25) {
      if (sGetScaledScrollFactorMethod != null) {
        try {
          // invoke returns a boxed value, which this cast unboxes as an Integer before it is
          // widened to the float result.
          return (int) sGetScaledScrollFactorMethod.invoke(config);
        } catch (Exception e) {
          // Ignore
        }
      }
    }

    // fallback to pre-API 25 implementation
    final TypedValue outValue = new TypedValue();
    // A theme that does not resolve listPreferredItemHeight makes this method return 0.
    if (context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight,
      outValue, true)) {
      return outValue.getDimension(context.getResources().getDisplayMetrics());
    }
    return 0;
  }

  /**
   * Thin wrappers for calls that exist only from API 28 (and API 26 below); callers must check the
   * version before using them.
   */
  public static final class ViewConfigurationApi28 {
    public static int getScaledHoverSlop(final ViewConfiguration config) {
      return config.getScaledHoverSlop();
    }

    public static boolean shouldShowMenuShortcuts(final ViewConfiguration config) {
      return config.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
  }

  public static final class ViewConfigurationApi26 {
    public static float getHorizontalScrollFactor(final ViewConfiguration config) {
      return config.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(final ViewConfiguration config) {
      return config.getScaledVerticalScrollFactor();
    }
  }
}
