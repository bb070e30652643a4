package unnamed;

import com.jetaflow.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.app.ReferralActivity;

/**
 * Server answer to a referral status request (GetStatus, or RegisterCode, whose answer is the new
 * status). With the plan on and the user covered, the status is kept on the activity and the
 * runnable runs.
 */
public final class StatusCallback implements ResponseListener {
    public final ReferralActivity activity;
    public final Runnable runnable;

    public StatusCallback(ReferralActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(String body) {
        if (activity.isDestroyed())
            return;
        activity.progressDialog.dismiss();
        try {
            JSONObject status = new JSONObject(body);
            if (!status.getBoolean("enabled")) {
                ReferralActivity.showDisabledDialog(activity);
                return;
            }
            if (!status.getBoolean("covered")) {
                BaseActivity.showToast(activity.notCoveredMessage);
                return;
            }
            if (!status.optString("message").isEmpty())
                BaseActivity.showToast(status.getString("message"));
            activity.status = status;
            activity.loaded = true;
            runnable.run();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        if (activity.isDestroyed())
            return;
        activity.progressDialog.dismiss();
        BaseActivity.showToast(message.isEmpty() ? activity.getString(R.string.error_connect_server) : message);
    }
}
