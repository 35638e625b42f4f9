/*
 * Holds the state shared between a pick's request and its result: one static callback plus fields
 * on a single instance, kept until something overwrites them.
 */
package app.modules.base.filepick;

import app.modules.base.filepick.callback.FilePickCallback;

/**
 * What the pending pick asked for, read by MedialCallBackActivity: the callback, the mime type
 * given to the chooser and the folder the chosen file is copied into (none: no copy).
 */
public class PickerManager {
    private static final PickerManager INSTANCE = new PickerManager();

    public static FilePickCallback callback;

    public String mimeType = "*/*";
    public String cacheDir;

    public static PickerManager getInstance() {
        return INSTANCE;
    }
}
