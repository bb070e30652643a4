package unnamed;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

import selvonex.abbas.app.nac.Net;

/**
 * The server's answer to HomeFragment.sendSecrets. On success the flag under the hash of the
 * secrets array is set, so the same secrets are not sent again. An error leaves it unset.
 */
public final class SecretsUpdateListener implements ResponseListener {
    public final JSONArray secrets;

    public SecretsUpdateListener(HomeFragment fragment, JSONArray secrets, String secretA, String secretB) {
        this.secrets = secrets;
    }

    @Override
    public void onSuccess(String body) {
        AppPrefs.getInstance().putBoolean(Net.sha256Hex(secrets.toString().getBytes(StandardCharsets.UTF_8)), true);
    }
}
