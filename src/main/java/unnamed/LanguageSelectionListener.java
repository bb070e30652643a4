/*
 * Click handler that saves the language picked from five radio buttons, reapplies it to the
 * application context, and restarts through LauncherActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import selvonex.abbas.app.ApplicationLoader;
import selvonex.abbas.app.LauncherActivity;
import selvonex.abbas.app.MainActivity;

public final class LanguageSelectionListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final RadioButton radioFa, radioAr, radioEn, radioTr, radioHi;

    public LanguageSelectionListener(HomeFragment fragment,
                                     RadioButton radioFa,
                                     RadioButton radioAr,
                                     RadioButton radioEn,
                                     RadioButton radioTr,
                                     RadioButton radioHi) {
        this.fragment = fragment;
        this.radioFa = radioFa;
        this.radioAr = radioAr;
        this.radioEn = radioEn;
        this.radioTr = radioTr;
        this.radioHi = radioHi;
    }

    @Override
    public void onClick(View v) {
        // The first checked button wins, in the order fa, ar, en, tr, hi; if none is checked, the
        // code falls back to cn.
        String lang;
        if (radioFa.isChecked()) {
            lang = "fa";
        } else if (radioAr.isChecked()) {
            lang = "ar";
        } else if (radioEn.isChecked()) {
            lang = "en";
        } else if (radioTr.isChecked()) {
            lang = "tr";
        } else if (radioHi.isChecked()) {
            lang = "hi";
        } else {
            lang = "cn";
        }

        // The choice is stored under user_language before applyLanguage rebuilds the shared
        // application context.
        AppPrefs.getInstance().putString("user_language", lang);
        ApplicationLoader.appContext = ApplicationLoader.applyLanguage(ApplicationLoader.appContext);

        // The launcher is started from the fragment and MainActivity is finished, so the main
        // screen is rebuilt from the launcher rather than kept on the back stack.
        fragment.startActivity(new Intent(MainActivity.instance, LauncherActivity.class));
        MainActivity.instance.finish();
    }
}
