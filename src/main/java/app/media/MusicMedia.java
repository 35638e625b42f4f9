/*
 * Share payload for music: it holds a music URL, a data URL, low-band variants of both, and a
 * video URL, each read back through its getter.
 */
package app.media;

public class MusicMedia extends ShareMedia {

    public String musicUrl;

    public String musicDataUrl;

    public String videoUrl;

    public String musicLowBandUrl;

    public String musicLowBandDataUrl;

    public String getMusicDataUrl() {
        return this.musicDataUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getMusicLowBandDataUrl() {
        return this.musicLowBandDataUrl;
    }

    public String getMusicLowBandUrl() {
        return this.musicLowBandUrl;
    }

    public String getMusicUrl() {
        return this.musicUrl;
    }

    /**
     * Every URL stays null and ShareMedia.url stays "".
     */
    public MusicMedia() {
    }

    /**
     * The first argument fills musicUrl, not ShareMedia.url, so hasUrl stays false.
     */
    public MusicMedia(String url, String musicDataUrl, String musicLowBandUrl, String musicLowBandDataUrl, String videoUrl) {
        this.musicUrl = url;
        this.musicDataUrl = musicDataUrl;
        this.musicLowBandUrl = musicLowBandUrl;
        this.musicLowBandDataUrl = musicLowBandDataUrl;
        this.videoUrl = videoUrl;
    }

}
