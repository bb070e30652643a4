package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.jetaflow.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import selvonex.abbas.app.nac.GoToAccountListener;
import selvonex.abbas.app.nac.GoToLoginListener;
import selvonex.abbas.app.nac.Net;

/**
 * Delivers a reply to net.response on the main thread. A 2xx reply gives onSuccess(body). Any
 * other reply gives onError with the server's "message" (for an Instagram request, the whole
 * body); no reply gives onError(""). 401 (session not valid) and 403 (account blocked) also offer
 * the login or the accounts screen when the request has an activity.
 */
public final class ResponseTask implements Runnable {
    public final Net net;
    public final byte[] content;
    public final int status;
    // Set when QueueWorker sends the request once more; this reply is then not delivered.
    public boolean resent;

    public ResponseTask(Net net, boolean success, byte[] content, int status, byte[] extra) {
        this.net = net;
        this.content = content;
        this.status = status;
        // Built on the worker's thread: a request that got no reply is sent once more when its
        // retry flag is set.
        if (status <= 0 && Thread.currentThread() instanceof QueueWorker) {
            QueueWorker worker = (QueueWorker) Thread.currentThread();
            if (worker.current != null && worker.current.retry) {
                worker.current.retry = false;
                worker.resend = true;
                resent = true;
            }
        }
    }

    @Override
    public void run() {
        if (resent) {
            return;
        }
        String body = content == null ? "" : new String(content, StandardCharsets.UTF_8);
        if (status >= 200 && status < 300) {
            net.response.onSuccess(body);
            return;
        }
        if (net.activity != null && (status == 401 || status == 403)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(net.activity);
            if (status == 401) {
                dialog.setMessage(R.string.session_not_valid);
                dialog.setPositiveButton(R.string.login_to_account, new GoToLoginListener(net));
            } else {
                dialog.setMessage(R.string.account_blocked);
                dialog.setPositiveButton(R.string.other_account, new GoToAccountListener(net));
            }
            dialog.show();
        }
        String message = "";
        if (net.request.type != 0) {
            message = body;
        } else {
            try {
                message = new JSONObject(body).optString("message");
            } catch (JSONException e) {
            }
        }
        net.response.onError(message);
    }
}
