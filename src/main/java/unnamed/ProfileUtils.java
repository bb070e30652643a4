package unnamed;

/**
 * Checks on the signed-in user's profile as stored in AppPrefs.
 */
public final class ProfileUtils {

    /**
     * The file name of Instagram's default (anonymous) profile picture.
     */
    public static final String DEFAULT_PICTURE = "44884218_345707102882519_2446069589734326272_n.jpg";

    /**
     * Whether the stored "profile_pic_url" is Instagram's default picture; whenUnset is the answer
     * when no picture is stored.
     */
    public static boolean hasDefaultProfilePicture(boolean whenUnset) {
        String url = AppPrefs.getInstance().getString("profile_pic_url");
        if (url.isEmpty()) {
            return whenUnset;
        }
        return url.contains(DEFAULT_PICTURE);
    }
}
