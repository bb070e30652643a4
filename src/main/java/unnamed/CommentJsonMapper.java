/*
 * Turns comments into a JSON array string, one object per comment in list order, holding id, sys
 * and the text under "comment".
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes comments in the shape the server's settings use: [{"id":1,"sys":true,"comment":"..."}].
 */
public final class CommentJsonMapper {

    public String toJson(List<CommentData> comments) {
        JSONArray array = new JSONArray();
        for (CommentData comment : comments) {
            JSONObject object = new JSONObject();
            // A null text leaves out the "comment" key, because org.json's put with a null value
            // removes the name.
            try {
                object.put("id", comment.id);
                object.put("sys", comment.sys);
                object.put("comment", comment.text);
            } catch (JSONException ignored) {
            }
            array.put(object);
        }
        return array.toString();
    }
}
