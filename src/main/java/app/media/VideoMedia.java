/*
 * Video share that holds three url strings in public mutable fields; each getter returns its field
 * as it is.
 */
package app.media;

public class VideoMedia extends ShareMedia {
    public String flashUrl;

    public String videoUrl;

    public String videoLowBandUrl;

    public String getFlashUrl() {
        return this.flashUrl;
    }

    public String getVideoLowBandUrl() {
        return this.videoLowBandUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * The url argument is not stored, so getUrl() returns the empty default.
     */
    public VideoMedia(String url, String flashUrl, String videoUrl, String videoLowBandUrl) {
        // The superclass is built through its no-argument constructor; only the three video urls
        // are set here.
        this.flashUrl = flashUrl;
        this.videoUrl = videoUrl;
        this.videoLowBandUrl = videoLowBandUrl;
    }
}
