/*
 * Holds one item's code, pk, type, image versions and video versions, with plain getters and
 * setters. InstagramMedia keeps a list of these in carousel_media.
 */
package selvonex.abbas.app.network.instagram.models;

import java.util.List;

public class Media {

    public String code;
    public Image_Versions2 image_versions2;
    public int media_type;
    public String pk;
    /**
     * Null until set; getVideo_versions returns the stored list itself, not a copy.
     */
    public List<Candidates> video_versions;

    public String getCode() {
        return code;
    }

    public Image_Versions2 getImage_versions2() {
        return image_versions2;
    }

    public int getMedia_type() {
        return media_type;
    }

    public String getPk() {
        return pk;
    }

    public List<Candidates> getVideo_versions() {
        return video_versions;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImage_versions2(Image_Versions2 image_versions2) {
        this.image_versions2 = image_versions2;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setVideo_versions(List<Candidates> video_versions) {
        this.video_versions = video_versions;
    }
}
