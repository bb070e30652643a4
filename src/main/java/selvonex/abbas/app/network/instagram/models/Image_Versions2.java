package selvonex.abbas.app.network.instagram.models;

import java.util.List;

/**
 * The image sizes of a media item (JSON image_versions2).
 */
public class Image_Versions2 {

    public List<Candidates> candidates;

    public List<Candidates> getCandidates() {
        return candidates;
    }
}
