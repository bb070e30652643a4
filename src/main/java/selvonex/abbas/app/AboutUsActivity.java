package selvonex.abbas.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jetaflow.app.R;

import unnamed.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    /**
     * One shared ACTION_VIEW intent. Each click overwrites its data just before starting it.
     */
    public Intent viewIntent = new Intent(Intent.ACTION_VIEW);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        
        findViewById(R.id.finish_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.name)).setText(String.format(getString(R.string.app_version), getResources().getString(R.string.app_name), "12.0"));
        findViewById(R.id.instagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewIntent.setData(Uri.parse("https://instagram.com/example_page/"));
                // If no app can open the URI, the exception is swallowed and the click does
                // nothing.
                try {
                    startActivity(viewIntent);
                } catch (Exception e){
                }
            }
        });
        findViewById(R.id.telegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The channel name is appended as the t.me path.
                viewIntent.setData(Uri.parse("https://t.me/"+getTelegramChannel()));
                try {
                    startActivity(viewIntent);
                } catch (Exception e){
                }
            }
        });
        findViewById(R.id.gmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        findViewById(R.id.star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                // The market: scheme needs a store app installed. Otherwise the start fails
                // silently.
                goToMarket.setData(Uri.parse("market://details?id=com.jetaflow.app"));
                try {
                    startActivity(goToMarket);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
