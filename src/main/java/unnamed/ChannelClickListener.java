package unnamed;

import android.app.Dialog;
import android.view.View;

import selvonex.abbas.app.MainActivity;

/**
 * The join button of the Telegram channel dialog. Dispatches on id; target is the HomeFragment.
 */
public final class ChannelClickListener implements View.OnClickListener {
    public final Object target;
    public final Dialog dialog;
    public final int id;

    public ChannelClickListener(Object target, Dialog dialog, int id) {
        this.target = target;
        this.dialog = dialog;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 5:
                // Once joined, the dialog is not offered again to this user.
                AppPrefs.getInstance().putBoolean("dont_show_telegram_channel_dialog_" + AccountManager.getUserId(), true);
                LinkClickListener.openUrl("https://t.me/" + MainActivity.instance.getTelegramChannel());
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
