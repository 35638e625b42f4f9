/*
 * Starts a file pick: with wraps the activity in a new FilePickRequest on every call.
 */
package app.modules.base.filepick;

import android.app.Activity;

/**
 * Entry to the system file chooser: {@code FilePicker.with(activity).pick(callback)}.
 */
public class FilePicker {

    public static FilePickRequest with(Activity activity) {
        return new FilePickRequest(activity);
    }
}
