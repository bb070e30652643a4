package selvonex.abbas.app;

import com.jetaflow.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.ResponseListener;

/**
 * Server answer to the FAQ request: {"faq2": "<JSON array of {title, content}>"}. The array text is
 * cached in SettingsActivity.faqData and shown by the fragment.
 */
public final class FaqResponseCallback implements ResponseListener {
    public final ReferralActivity.FaqFragment fragment;

    public FaqResponseCallback(ReferralActivity.FaqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        try {
            String faq = new JSONObject(body).getString("faq2");
            SettingsActivity.faqData = faq;
            fragment.populateFaq(faq);
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.faqLoading = false;
        }
    }

    @Override
    public void onError(String message) {
        fragment.faqLoading = false;
        BaseActivity.showToast(ApplicationLoader.appContext.getString(R.string.error_connect_server));
    }
}
