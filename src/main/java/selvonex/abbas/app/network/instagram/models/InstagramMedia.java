/*
 * Holds one media item's data in public fields, with getters and setters that only return or
 * assign values, without checks or copies. Ints that were never set stay 0 and objects stay null,
 * so callers must check caption, image_versions2, video_versions, user and carousel_media for null
 * before use.
 */
package selvonex.abbas.app.network.instagram.models;

import java.util.List;

public class InstagramMedia {

    /**
     * Only Caption.text carries a JsonName annotation; none of the fields in this class has one.
     */
    public Caption caption;
    public String code;
    public int comment_count;
    public boolean comments_disabled;
    public Image_Versions2 image_versions2;
    public int like_count;
    public int media_type;
    public String next_max_id;
    /**
     * Both dimensions stay 0 when never set, so any ratio computed from them must guard against
     * division by zero.
     */
    public int original_height;
    public int original_width;
    /**
     * pk and code are Strings, so they must be compared with equals, not ==.
     */
    public String pk;
    public String product_type;
    /**
     * The setter stores the given list and the getter returns that same list, so changes made
     * through it show up here too.
     */
    public List<Candidates> video_versions;
    public int view_count;
    public InstagramUser user;
    /**
     * Each Media entry has only code, image_versions2, media_type, pk and video_versions, with no
     * counts, caption or user.
     */
    public List<Media> carousel_media;

    public Caption getCaption() {
        return caption;
    }

    public List<Media> getCarousel_media() {
        return carousel_media;
    }

    public String getCode() {
        return code;
    }

    public int getComment_count() {
        return comment_count;
    }

    public Image_Versions2 getImage_versions2() {
        return image_versions2;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getMedia_type() {
        return media_type;
    }

    public String getNext_max_id() {
        return next_max_id;
    }

    public int getOriginal_height() {
        return original_height;
    }

    public int getOriginal_width() {
        return original_width;
    }

    public String getPk() {
        return pk;
    }

    public String getProduct_type() {
        return product_type;
    }

    public InstagramUser getUser() {
        return user;
    }

    public List<Candidates> getVideo_versions() {
        return video_versions;
    }

    public int getView_count() {
        return view_count;
    }

    public boolean isComments_disabled() {
        return comments_disabled;
    }

    public void setCaption(Caption caption) {
        this.caption = caption;
    }

    public void setCarousel_media(List<Media> carousel_media) {
        this.carousel_media = carousel_media;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setComments_disabled(boolean comments_disabled) {
        this.comments_disabled = comments_disabled;
    }

    public void setImage_versions2(Image_Versions2 image_versions2) {
        this.image_versions2 = image_versions2;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public void setNext_max_id(String next_max_id) {
        this.next_max_id = next_max_id;
    }

    public void setOriginal_height(int original_height) {
        this.original_height = original_height;
    }

    public void setOriginal_width(int original_width) {
        this.original_width = original_width;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setUser(InstagramUser user) {
        this.user = user;
    }

    public void setVideo_versions(List<Candidates> video_versions) {
        this.video_versions = video_versions;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }
}
