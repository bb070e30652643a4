package unnamed;

import com.jetaflow.app.R;

/**
 * Attribute arrays of the custom views (R.styleable entries).
 */
public final class Styleable {

    /** Index 0: indicator type (integer). Index 1: indicator colour. */
    public static final int[] WaitingBar = R.styleable.WaitingBar;
}
