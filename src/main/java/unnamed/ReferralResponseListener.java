/*
 * Handles the server answer to a referral gift request for the home screen. Both an error and a
 * successful response dismiss the loading dialog first. The JSON then selects one of three
 * outcomes: a granted gift, a waiting period with an optional countdown, or a plain message toast.
 * A JSONException from a missing or malformed field is swallowed, leaving whatever was already
 * shown in place.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jetaflow.app.R;
import com.robinhood.ticker.TickerView;

import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.app.MainActivity;

public final class ReferralResponseListener implements ResponseListener {
    public final HomeFragment fragment;

    public ReferralResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String errorCode) {
        fragment.loadingDialog.dismiss();
        BaseActivity.showToast(fragment.getString(R.string.error_connect_server));
    }

    @Override
    public void onSuccess(String jsonResponse) {
        fragment.loadingDialog.dismiss();
        try {
            JSONObject json = new JSONObject(jsonResponse);

            // getBoolean throws if gift_status is absent, which ends in the empty catch with no
            // dialog or toast.
            if (json.getBoolean("gift_status")) {
                fragment.storyChecker.setVisibility(View.GONE);

                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
                dialogBuilder.setView(R.layout.referaal_notify);
                androidx.appcompat.app.AlertDialog dialog = dialogBuilder.show();

                dialog.findViewById(R.id.next).setOnClickListener(new DismissClickListener(dialog, 4));
                ((TextView) dialog.findViewById(R.id.message)).setText(json.getString("gift_message"));
                ((ImageView) dialog.findViewById(R.id.surprise)).setVisibility(View.VISIBLE);

                // New coin counts are stored as strings in preferences, and the labels are read
                // back from there so that both stay in step.
                AppPrefs.getInstance().putString("like_comment_coin", String.valueOf(json.getInt("like_comment_coin")));
                fragment.likeCommentCoinTv.setText(AppPrefs.getInstance().getString("like_comment_coin"));

                AppPrefs.getInstance().putString("follow_coin", String.valueOf(json.getInt("follow_coin")));
                fragment.followCoinTv.setText(AppPrefs.getInstance().getString("follow_coin"));

            } else if (json.has("waiting_time")) {
                // The remaining wait is kept on the fragment; the countdown below starts only when
                // that value is positive.
                fragment.countdownSeconds = json.getInt("waiting_time");

                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.instance);
                dialogBuilder.setView(R.layout.referaal_notify);

                // The dismiss listener is set on the builder before show(), so the dialog created
                // by show() carries it.
                dialogBuilder.setOnDismissListener(new ReferralDialogListener(this));

                androidx.appcompat.app.AlertDialog dialog = dialogBuilder.show();

                dialog.findViewById(R.id.next).setOnClickListener(new DismissClickListener(dialog, 0));
                TextView messageTv = (TextView) dialog.findViewById(R.id.message);
                // The dialog's ticker becomes the fragment's timerView and is shown only when a
                // countdown starts.
                fragment.timerView = (TickerView) dialog.findViewById(R.id.ticker);
                messageTv.setText(json.getString("gift_message"));

                // A zero or negative wait shows only the message; no handler is created and the
                // ticker keeps its layout visibility.
                if (fragment.countdownSeconds > 0) {
                    fragment.countdownHandler = new Handler(Looper.getMainLooper());
                    fragment.countdownHandler.post(fragment.countdownRunnable);
                    fragment.timerView.setVisibility(View.VISIBLE);
                }
            } else {
                BaseActivity.showToast(json.getString("gift_message"));
            }
        } catch (JSONException ignored) {
        }
    }
}
