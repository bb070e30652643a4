/*
 * Holds a caption's text, tagged "text" through the JsonName annotation.
 */
package selvonex.abbas.app.network.instagram.models;

import unnamed.JsonName;

public class Caption {

    @JsonName("text")
    public String text;

    public String getText() {
        return text;
    }
}
