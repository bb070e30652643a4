package selvonex.abbas.app.network.instagram.models;

/**
 * One image or video size of a media item (an entry of JSON candidates or video_versions).
 */
public class Candidates {
}
