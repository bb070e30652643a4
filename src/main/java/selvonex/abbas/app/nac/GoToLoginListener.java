/*
 * Dialog button handler that starts LoginActivity from the Net's activity and finishes the current
 * one, whatever button index was pressed.
 */
package selvonex.abbas.app.nac;

import android.content.DialogInterface;
import android.content.Intent;

import selvonex.abbas.app.LoginActivity;

public final class GoToLoginListener implements DialogInterface.OnClickListener {

	public final Net net;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		net.activity.startActivity(new Intent(net.activity, LoginActivity.class));
		net.activity.finish();
	}

	public GoToLoginListener(Net net) {
		this.net = net;
	}
}
