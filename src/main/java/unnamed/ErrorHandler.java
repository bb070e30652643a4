package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.jetaflow.app.R;

import org.json.JSONObject;

import selvonex.abbas.app.LoginActivity;

/**
 * Tells Instagram's error bodies apart and shows the matching dialog.
 */
public final class ErrorHandler {

    /**
     * What an Instagram error body says; all false for any other body.
     */
    public static final class Result {
        public boolean loginRequired;
        public boolean checkpointRequired;
        public boolean blocked;
        public boolean restricted;
    }

    /**
     * "message" login_required, checkpoint_required or feedback_required (blocked), or
     * "error_type" sentry_block (restricted).
     */
    public static Result parse(String body) {
        Result result = new Result();
        try {
            JSONObject json = new JSONObject(body);
            String message = json.optString("message");
            result.loginRequired = message.equals("login_required");
            result.checkpointRequired = message.equals("checkpoint_required");
            result.blocked = message.equals("feedback_required");
            result.restricted = json.optString("error_type").equals("sentry_block");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Shows the dialog for a login-required, checkpoint, blocked or restricted body and returns
     * true; returns false for any other body, which the caller reports itself. The mode only tells
     * the call sites apart.
     */
    public static boolean handle(Activity activity, String body, int mode) {
        Result result = parse(body);
        if (result.loginRequired) {
            showLoginRequired(activity);
        } else if (result.checkpointRequired) {
            showCheckpoint(activity);
        } else if (result.blocked || result.restricted) {
            showBlocked(activity);
        } else {
            return false;
        }
        return true;
    }

    /**
     * "sign in" opens LoginActivity in place of the activity.
     */
    public static void showLoginRequired(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.login_required_error);
        builder.setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        });
        builder.show();
    }

    public static void showCheckpoint(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.checkpoint_error);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    public static void showBlocked(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.blocked_error);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}
