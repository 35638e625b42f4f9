package app.ui.dialog;

import com.bratetia.library.uikit.fragmentdialog.DGDialogConfig;

import androidx.fragment.app.DialogFragment;

/**
 * index is the button's position in the configured array. By the time onClick runs, the dialog is
 * already dismissing.
 */
public interface ButtonClickListener {
    /**
     * Called when a dialog button is clicked.
     */
    void onClick(int index, DGDialogConfig.Button button, DialogFragment dialog);
}
