package selvonex.abbas.app.nac;

import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AccountManager;

/**
 * One request: the method it calls, its fields and its headers. Type 0 goes to the app's server,
 * any other type is an Instagram request made for an account.
 */
public class Request {

    public static final String POST = "post";
    public static final String FETCH_METHOD = "setting";
    public static final String ORDER_SETTING = "setting";
    public static final String CONTENT = "content";
    public static final String METHOD_DATA = "content";
    public static final String STORY = "story";
    public static final String ACCOUNT_UPDATE = "account_update";
    public static final String MEDIA_INFO = "media_info";
    public static final String AUTO_ORDER_PACKAGES = "auto_order";
    public static final String METHOD_REFERRAL = "referral";

    public String method;

    public int type;

    public String[] params;

    public Map<String, String> headers = new HashMap<>();

    // addParam, addField and put all fill this map; the transport sends it as the body.
    public final Map<String, Object> fields = new LinkedHashMap<>();

    /** Starts an app-server request for the current account. */
    public void prepare() {
        type = 0;
        fields.put("user_id", AccountManager.getUserId());
    }

    public void sign() {
        prepare();
    }

    /** Makes this an Instagram request made for the given account. */
    public void setAccount(Bundle account) {
        type = 1;
        fields.put("user_id", account.getString("user_id"));
    }

    public void put(String name, Object value) {
        fields.put(name, value);
    }

    public void addParam(String name, String value) {
        fields.put(name, value);
    }

    public void addField(String name, String value) {
        fields.put(name, value);
    }

    public boolean has(String name) {
        return fields.containsKey(name);
    }

    public String get(String name, String fallback) {
        Object value = fields.get(name);
        return value == null ? fallback : String.valueOf(value);
    }

    public void set(String name, String value) {
        fields.put(name, value);
    }

    public Request build() {
        return this;
    }
}
