/*
 * Holds a user's profile data in private fields that can only be reached through getters and
 * setters, which return and assign values unchanged.
 */
package selvonex.abbas.app.network.instagram.models;

public class InstagramUser {

    private String biography;
    /**
     * The counts are ints that stay 0 when never set, so a 0 cannot be told apart from a missing
     * value.
     */
    private int follower_count;
    private int following_count;
    private String full_name;
    /**
     * A boxed Boolean, so getIs_private returns null until a value is set, and unboxing it into a
     * boolean without a check throws NullPointerException.
     */
    private Boolean is_private;
    private int media_count;
    private String pk;
    private String profile_pic_url;
    private String username;

    public String getBiography() {
        return biography;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public String getFull_name() {
        return full_name;
    }

    public Boolean getIs_private() {
        return is_private;
    }

    public int getMedia_count() {
        return media_count;
    }

    public String getPk() {
        return pk;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public String getUsername() {
        return username;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setIs_private(Boolean is_private) {
        this.is_private = is_private;
    }

    public void setMedia_count(int media_count) {
        this.media_count = media_count;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
