/*
 * Builder-style request that writes the storage dir and the callback into PickerManager's shared
 * state, then starts the chooser Activity.
 */
package app.modules.base.filepick;

import android.app.Activity;
import android.content.Intent;

import com.bratetia.library.media.MedialCallBackActivity;

import app.modules.base.filepick.callback.FilePickCallback;

/**
 * One pick: where the chosen file is copied, and the start.
 */
public class FilePickRequest {
    private final Activity activity;
    private String storageDir;

    public FilePickRequest(Activity activity) {
        this.activity = activity;
    }

    public FilePickRequest setStorageDir(String storageDir) {
        this.storageDir = storageDir;
        return this;
    }

    /**
     * Hands the request to PickerManager and opens MedialCallBackActivity, which answers the
     * callback once the chooser returns.
     */
    public void pick(FilePickCallback callback) {
        // Both values are written on every pick. An unset dir stores null, and a second pick
        // started before the first returns replaces the first pick's callback.
        PickerManager.getInstance().cacheDir = storageDir;
        PickerManager.callback = callback;
        activity.startActivity(new Intent(activity, MedialCallBackActivity.class));
    }
}
