/*
 * When the story-gift dialog is dismissed, cancels the HomeFragment's pending countdown callback
 * and clears its handler and timer view, reaching the fragment through the
 * ReferralResponseListener.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Stops the story-gift countdown when its dialog goes away.
 */
public final class ReferralDialogListener implements DialogInterface.OnDismissListener {
    public final ReferralResponseListener listener;

    public ReferralDialogListener(ReferralResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        HomeFragment fragment = listener.fragment;
        // The null check lets a second dismiss pass harmlessly, since the handler is nulled after
        // its callback is removed.
        if (fragment.countdownHandler != null) {
            fragment.countdownHandler.removeCallbacks(fragment.countdownRunnable);
            fragment.countdownHandler = null;
        }
        fragment.timerView = null;
    }
}
