package selvonex.abbas.app;

import android.content.Intent;
import android.os.Bundle;

import com.jetaflow.app.R;

import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.FeedFragment;
import unnamed.HomeFragment;

/**
 * The main screen: shows HomeFragment, and the earn-coins feed on top of it. Each start counts
 * up "request_notify_pre_count" for HomeFragment's notify dialog.
 */
public class MainActivity extends BaseActivity {
    public static MainActivity instance;
    public static boolean skipChannelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        findViewById(R.id.about).setOnClickListener(view -> startActivity(new Intent(this, AboutUsActivity.class)));
        if (savedInstanceState == null) {
            AppPrefs.getInstance().putInt("request_notify_pre_count", AppPrefs.getInstance().prefs.getInt("request_notify_pre_count", 0) + 1);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new HomeFragment()).commit();
        }
    }

    public void showFeed() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FeedFragment())
                .addToBackStack(null).commit();
    }
}
