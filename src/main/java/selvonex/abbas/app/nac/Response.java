/*
 * Callback that receives a success flag, status code, content bytes and extra bytes.
 */
package selvonex.abbas.app.nac;

public interface Response {
    void onResponse(boolean success, int status, byte[] content, byte[] extra);
}
