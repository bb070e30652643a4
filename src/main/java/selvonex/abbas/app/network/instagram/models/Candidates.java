package selvonex.abbas.app.network.instagram.models;

/**
 * One image or video size: its address and dimensions.
 */
public class Candidates {

    public String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
