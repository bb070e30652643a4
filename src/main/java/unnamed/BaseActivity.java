package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import selvonex.abbas.app.ApplicationLoader;

/**
 * Base of every screen: the user's language and the default font are applied to its context.
 */
public class BaseActivity extends AppCompatActivity {

    public static void showToast(String text) {
        Toast.makeText(ApplicationLoader.appContext, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ApplicationLoader.applyLanguage(base)));
    }

    /**
     * The app's Telegram channel name, from the server's settings.
     */
    public String getTelegramChannel() {
        return AppPrefs.getInstance().getString("telegram_channel");
    }

    /**
     * Opens a mail app addressed to the support address from the server's settings.
     */
    public void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppPrefs.getInstance().getString("support_email")));
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
