package app.media;

/**
 * Plain URL share. MediaTypeResolver maps it to 64.
 */
public class UrlMedia extends ShareMedia {

    public UrlMedia(String url) {
        super(url);
    }

}
