package unnamed;

import android.widget.EditText;

/**
 * Groups a text input with its dialog and a flag for whether that dialog is shown.
 */
public final class InputDialogHolder {
    public EditText input;
    public androidx.appcompat.app.b dialog;
    public boolean isShown;
}
