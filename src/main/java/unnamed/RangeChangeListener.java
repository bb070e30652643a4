package unnamed;

/**
 * Listener of com.jaygoo.widget.RangeSeekBar.
 */
public interface RangeChangeListener {

    /** The value moved, by a drag or by setProgress. */
    void onRangeChanged(float value);

    void onStartTrackingTouch();

    void onStopTrackingTouch();
}
