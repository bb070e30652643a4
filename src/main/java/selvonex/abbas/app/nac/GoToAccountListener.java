/*
 * Dialog button handler that opens AccountActivity from the Net's activity and then finishes that
 * activity, so pressing back does not return to it.
 */
package selvonex.abbas.app.nac;

import android.content.DialogInterface;
import android.content.Intent;

import selvonex.abbas.app.AccountActivity;

public final class GoToAccountListener implements DialogInterface.OnClickListener {

	public final Net net;

	public GoToAccountListener(Net net) {
		this.net = net;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		net.activity.startActivity(new Intent(net.activity, AccountActivity.class));
		net.activity.finish();
	}
}
