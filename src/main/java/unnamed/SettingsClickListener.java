/*
 * Handles two home-screen buttons by id: 0 opens the gift content, and 1 shows the language
 * dialog, whose OK view gets a LanguageSelectionListener holding the fragment and the five
 * language radio buttons.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.jetaflow.app.R;

import selvonex.abbas.app.MainActivity;

/**
 * Home gift and settings buttons. Dispatches on id; target is the HomeFragment.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public SettingsClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
                LinkClickListener.openContent(R.string.home_gift, "gift");
                break;
            case 1: {
                // The language dialog; the stored language starts checked (each button's tag is
                // its code), and OK stores the choice and restarts.
                HomeFragment fragment = (HomeFragment) target;
                View dialogView = LayoutInflater.from(MainActivity.instance).inflate(R.layout.language_dialog, null);
                // findViewWithTag matches the stored language code against each button's tag; an
                // unset or unknown code finds no button, returns null, and nothing starts checked.
                RadioButton current = dialogView.findViewWithTag(AppPrefs.getInstance().getString("user_language"));
                if (current != null) current.setChecked(true);
                // The listener goes on the layout's own OK view rather than an AlertDialog button,
                // so the builder below adds no buttons.
                dialogView.findViewById(R.id.ok).setOnClickListener(new LanguageSelectionListener(fragment,
                        dialogView.findViewById(R.id.lang_fa), dialogView.findViewById(R.id.lang_ar),
                        dialogView.findViewById(R.id.lang_en), dialogView.findViewById(R.id.lang_tr),
                        dialogView.findViewById(R.id.lang_hi)));
                new AlertDialog.Builder(MainActivity.instance).setView(dialogView).show();
                break;
            }
            default:
                break;
        }
    }
}
