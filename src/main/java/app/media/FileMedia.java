/*
 * Adds nothing to ShareMedia; the constructor hands its argument to the superclass.
 */
package app.media;

/**
 * File share: the url is the local path of the file. MediaTypeResolver maps it to 64.
 */
public class FileMedia extends ShareMedia {

    public FileMedia(String url) {
        super(url);
    }

}
