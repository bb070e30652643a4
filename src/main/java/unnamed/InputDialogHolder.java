package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jetaflow.app.R;

/**
 * Groups a text input with its dialog and a flag for whether that dialog is shown.
 */
public final class InputDialogHolder {
    public EditText input;
    public androidx.appcompat.app.AlertDialog dialog;
    public boolean isShown;

    /**
     * Shows a dialog with one input, its hint, and an OK button (R.id.ok) for the caller to wire.
     */
    public InputDialogHolder(Context context, int hint) {
        View view = LayoutInflater.from(context).inflate(R.layout.input_dialog, null);
        input = view.findViewById(R.id.input);
        input.setHint(hint);
        dialog = new androidx.appcompat.app.AlertDialog.Builder(context).setView(view).show();
        isShown = true;
    }

    /**
     * The trimmed input, or null after the home_empty_value toast when it is empty.
     */
    public String filledText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            BaseActivity.showToast(input.getContext().getString(R.string.home_empty_value));
            return null;
        }
        return text;
    }
}
