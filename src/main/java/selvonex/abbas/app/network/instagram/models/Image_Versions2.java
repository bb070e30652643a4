package selvonex.abbas.app.network.instagram.models;

/**
 * The image sizes of a media item (JSON image_versions2).
 */
public class Image_Versions2 {
}
