package selvonex.abbas.app.components.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for com.makeramen's RoundedImageView (corners, border, oval).
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
