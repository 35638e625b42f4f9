/*
 * An immutable value for what one pick produced: the constructor sets all four fields once, and
 * the getters only read them.
 */
package app.modules.base.filepick;

import android.net.Uri;

/**
 * A file chosen in the system file chooser: its uri, display name, local path and size.
 */
public class PickedFile {
    private final Uri uri;
    private final String name;
    private final String path;
    private final long size;

    public PickedFile(Uri uri, String name, String path, long size) {
        this.uri = uri;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        // Leaves out the uri, so two files that differ only by uri print the same.
        return "PickedFile{name='" + name + "', path='" + path + "', size=" + size + '}';
    }
}
