/*
 * Share payload for a web page whose address is ShareMedia.url; toString prints that url together
 * with the title and description.
 */
package app.media;

public class WebPageMedia extends ShareMedia {

    public WebPageMedia(String webpageUrl) {
        super(webpageUrl);
    }

    @Override
    public String toString() {
        return "DGWEB [media_url=" + getUrl() + ", title="
                + getTitle() + "media_url=" + getUrl() + ", des="
                + getDescription() + ", qzone_thumb=" + "]";
    }

}
