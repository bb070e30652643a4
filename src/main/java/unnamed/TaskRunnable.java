/*
 * Runs one of several deferred UI or network actions chosen by id, casting target to the type that
 * action expects. Ids 0 to 2 handle failed requests, 3 releases a click throttle, 4 sends an order
 * action, and 5 reloads an empty feed. Any other id sends target as a Net request. The id and the
 * target type must match, or the cast throws ClassCastException.
 */
package unnamed;

import com.jetaflow.app.R;

import selvonex.abbas.app.LoginActivity;
import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int id;

    public TaskRunnable(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public void run() {
        switch (id) {
            // Cases 0 and 1 do the same work for two handler types, only in the opposite order of
            // toast and dialog dismissal.
            case 0: {
                RequestErrorHandler deferred = (RequestErrorHandler) target;
                BaseActivity.showToast(deferred.activity.getString(R.string.error_connect_server));
                deferred.activity.loadingDialog.dismiss();
                break;
            }
            case 1: {
                ResponseErrorHandler deferred = (ResponseErrorHandler) target;
                deferred.activity.loadingDialog.dismiss();
                BaseActivity.showToast(deferred.activity.getString(R.string.error_connect_server));
                break;
            }
            case 2: {
                LoginActivity.RequestCallback deferred = (LoginActivity.RequestCallback) target;
                deferred.outer.loadingDialog.dismiss();
                deferred.outer.onRequestFailed();
                // The dialog is not cancelable, which forces a choice between OK and support; each
                // button is wired back to the login callback with its own action code.
                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(deferred.outer);
                dialog.setTitle(R.string.error_connect_server);
                dialog.setMessage(R.string.login_err);
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.ok, new DialogClickListener(deferred, 0));
                dialog.setNegativeButton(R.string.support, new DialogActionListener(deferred, 1));
                dialog.show();
                break;
            }
            case 3: {
                ClickThrottle deferred = (ClickThrottle) target;
                // Clearing locked lets the throttled control accept clicks again.
                deferred.locked = false;
                break;
            }
            case 4: {
                OrderManager.ActionTask deferred = (OrderManager.ActionTask) target;
                OrderManager manager = deferred.outer;
                // Nothing is sent once the manager has stopped or when the task is not eligible.
                if(manager.running && deferred.eligible) {
                    String action = "comment";
                    // Ordinal 0 maps to follow and ordinal 1 to like; ordinal 2 and any other
                    // ordinal keep the comment default.
                    switch (EnumIndex.ordinal(manager.orderType)) {
                        case 0:
                            action = "follow";
                            break;
                        case 1:
                            action = "like";
                            break;
                        case 2:
                            break;
                    }
                    Net.RequestBuilder builder = new Net.RequestBuilder(MainActivity.instance);
                    Request request = new Request();
                    request.method = Request.POST;
                    request.addField(deferred.paramName, deferred.paramValue);
                    request.addParam("action", action);
                    builder.net.request = request;
                    // Caching is turned off for this POST, and the callback receives the manager,
                    // the action name and the task.
                    builder.net.cacheEnabled = false;
                    builder.dispatch(new OrderActionCallback(manager, action, deferred));
                }
                break;
            }
            case 5:{
                FeedFragment deferred = (FeedFragment) target;
                // The feed reloads only when its item list is empty, and the refresh indicator is
                // shown before loading starts.
                if(deferred.items.isEmpty()) {
                    deferred.setRefreshing(true);
                    deferred.loadItems();
                }
                break;
            }
            default: {
                Net.sendRequest((Net) target);
                break;
            }
        }

    }
}
