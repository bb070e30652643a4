/*
 * Shows a text page loaded from the server. The "title" extra becomes the heading. The "from"
 * extra is sent as the request's "title" parameter and is also used as the JSON key whose value is
 * rendered as HTML. A failed request or a bad response shows the connection error text instead,
 * and the progress view is hidden on either path.
 */
package selvonex.abbas.app;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jetaflow.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

import unnamed.BaseActivity;
import unnamed.ResponseListener;

public class ContentActivity extends BaseActivity {

    /**
     * Written only by the response callbacks, which set either the page HTML or the error text.
     */
    public TextView contentView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.content_activity);
        findViewById(R.id.finish_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ContentActivity.this.finish();
            }
        });
        TextView textView = findViewById(R.id.title);
        this.contentView = findViewById(R.id.content);
        textView.setText(getIntent().getStringExtra("title"));
        Net.RequestBuilder builder = new Net.RequestBuilder(this);
        Request request = new Request();
        request.method = Request.CONTENT;
        request.prepare();
        request.addParam("title", getIntent().getStringExtra("from"));
        builder.net.request = request;
        builder.dispatch(new ResponseListener() {
            @Override
            public final void onError(String str) {
                contentView.setText(getString(R.string.error_connect_server));
                // The spinner is hidden on error too, so the error text is not left under a
                // loading view.
                findViewById(R.id.progress).setVisibility(View.GONE);
            }

            @Override
            public final void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // A missing key throws, and the content view shows the connection error.
                    contentView.setText(Html.fromHtml(jsonObject.getString(getIntent().getStringExtra("from"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                    contentView.setText(getString(R.string.error_connect_server));
                }
                // Runs after both a successful parse and a parse failure.
                findViewById(R.id.progress).setVisibility(View.GONE);
            }
        });
    }
}
