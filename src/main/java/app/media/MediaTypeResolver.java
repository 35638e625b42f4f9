package app.media;

import android.text.TextUtils;

import app.image.source.Loadable;

public class MediaTypeResolver {

    public Loadable media;

    public String text = "";

    /**
     * Returns bit values from 4 to 64 for the media classes. text chooses between 0 and 1 when
     * there is no media, and between 2 and 3 for an image. For example, an ImageMedia with a text
     * gives 3.
     */
    public int getMediaType() {
        if (this.media == null) {
            return TextUtils.isEmpty(this.text) ? 0 : 1;
        }

        if (this.media instanceof ImageMedia) {
            return TextUtils.isEmpty(this.text) ? 2 : 3;
        }

        if (this.media instanceof WebPageMedia) {
            return 4;
        }

        if (this.media instanceof MiniProgramMedia) {
            return 8;
        }

        if (this.media instanceof MusicMedia) {
            return 16;
        }

        if (this.media instanceof VideoMedia) {
            return 32;
        }

        if (this.media instanceof FileMedia) {
            return 64;
        }

        return 0;
    }
}
