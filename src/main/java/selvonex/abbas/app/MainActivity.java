package selvonex.abbas.app;

import android.content.Intent;
import android.os.Bundle;

import com.jetaflow.app.R;

import unnamed.BaseActivity;
import unnamed.FeedFragment;
import unnamed.HomeFragment;

/**
 * The main screen: shows HomeFragment, and the earn-coins feed on top of it.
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
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new HomeFragment()).commit();
        }
    }

    public void showFeed() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FeedFragment())
                .addToBackStack(null).commit();
    }
}
