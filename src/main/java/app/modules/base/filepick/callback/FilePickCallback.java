/*
 * Receives the outcome of a pick: the picked file, an error text, or a cancel.
 */
package app.modules.base.filepick.callback;

import app.modules.base.filepick.PickedFile;

/**
 * Result of one pick: exactly one of the three is called.
 */
public interface FilePickCallback {

    void onPicked(PickedFile pickedFile);

    void onError(String description);

    void onCancel();
}
