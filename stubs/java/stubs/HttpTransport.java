package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import selvonex.abbas.app.nac.Request;
import selvonex.abbas.app.nac.Response;
import unnamed.AccountManager;

/**
 * Stands in for the app's native transport (lib-2342829171325.so), which cannot be had. The
 * stand-in library stubs/native/transport.c hands Net.requestPost's two objects to send(), which
 * POSTs the request as JSON to &lt;jetaflow.server&gt;/app/&lt;method&gt; (type 0) or
 * /ig/&lt;method&gt; (any other type) and answers the callback once.
 */
public final class HttpTransport {

    private HttpTransport() {
    }

    /** Called from the native requestPost on the request's worker thread. */
    public static void send(Object request, Object callback) {
        Request req = (Request) request;
        boolean success = false;
        int status = 0;
        byte[] body = null;
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> field : req.fields.entrySet()) {
                json.put(field.getKey(), field.getValue());
            }
            if (req.params != null) {
                json.put("params", new JSONArray(Arrays.asList(req.params)));
            }
            URL url = new URL(System.getProperty("jetaflow.server") + (req.type == 0 ? "/app/" : "/ig/") + req.method);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : req.headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String userId = AccountManager.getUserId();
            if (userId != null && !userId.isEmpty()) {
                connection.setRequestProperty("X-User-Id", userId);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            body = in == null ? null : in.readAllBytes();
            success = status >= 200 && status < 300;
        } catch (Exception e) {
            success = false;
        }
        ((Response) callback).onResponse(success, status, body, null);
    }
}
