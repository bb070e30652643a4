/*
 * Receives the outcome of setBiography. On success the text is saved in AppPrefs under
 * "biography", shown, and the checklist item is marked verified before the dialog closes. A
 * failure body goes to ErrorHandler first. Anything it does not handle, and every network or other
 * error, ends in one connection toast while the dialog stays open.
 */
package unnamed;

import android.widget.TextView;

import com.jetaflow.app.R;

import selvonex.abbas.app.MainActivity;

/**
 * Instagram's answer to a new biography: on success it is stored and shown, and the checklist
 * item turns verified.
 */
public final class BiographyUpdateCallback implements RequestCallback {
    public final InputDialogHolder holder;
    public final TextView item;
    public final TextView biography;
    public final String text;

    public BiographyUpdateCallback(InputDialogHolder holder, TextView item, TextView biography, String text) {
        this.holder = holder;
        this.item = item;
        this.biography = biography;
        this.text = text;
    }

    @Override
    public void onSuccess(String response) {
        AppPrefs.getInstance().putString("biography", text);
        biography.setText(text);
        item.setBackgroundResource(R.drawable.verified);
        item.setText(R.string.verified);
        holder.dialog.dismiss();
        // Cleared together with the dismiss, so the holder no longer counts as showing.
        holder.isShown = false;
    }

    @Override
    public void onFailure(String response) {
        // ErrorHandler returns true when it has dealt with the body itself. Only on false does the
        // generic toast follow.
        if (!ErrorHandler.handle(MainActivity.instance, response, 2)) {
            onError();
        }
    }

    @Override
    public void onNetworkError() {
        onError();
    }

    @Override
    public void onError() {
        BaseActivity.showToast(MainActivity.instance.getString(R.string.err_connect_server_instagram));
    }
}
