/*
 * Base for the app's dialogs. It sets up a window with no title and a transparent background, and
 * offers a padded full-width layout for subclasses to apply after setting content. It also guards
 * show and dismiss against an owning Activity that is finishing or destroyed.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.cache.list.ScreenUtils;

public class BaseDialog extends Dialog {
    public WindowManager.LayoutParams layoutParams;

    public BaseDialog(Context context) {
        super(context);
        initWindow(context);
    }

    /**
     * Runs from the constructor, so requestWindowFeature comes before any subclass's
     * setContentView, as the platform requires.
     */
    public final void initWindow(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets the inflated layout's own background define the dialog's
        // shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getWindow();
        layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
        }
    }

    /**
     * Pads the decor view on each side by 30 dp, converted by ScreenUtils.dipToPx. The
     * MATCH_PARENT width therefore still leaves a margin, and the WRAP_CONTENT height fits the
     * content.
     */
    public void applyPaddedLayout() {
        int padding = ScreenUtils.dipToPx(getContext(), 30);
        Window window = getWindow();
        window.getDecorView().setPadding(padding, padding, padding, padding);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {

        Context ctx = getContext();
        if (ctx == null)
            return;

        // With an Activity context that is finishing or destroyed, dismiss is skipped; otherwise
        // only a dialog that is showing gets dismissed.
        if (getContext() instanceof Activity) {
            Activity a = (Activity) getContext();
            if (a.isDestroyed() || a.isFinishing()) {
                return;
            }
        }

        if (isShowing())
            super.dismiss();
    }

    @Override
    public void show() {
        if (getContext() == null)
            return;

        // For an Activity context, show is skipped when the Activity is finishing or destroyed or
        // the dialog is already showing; other contexts always reach super.show.
        boolean shouldShow = true;
        if (getContext() != null && getContext() instanceof Activity) {
            Activity a = (Activity) getContext();
            if (a.isDestroyed() || a.isFinishing()) {
                shouldShow = false;
            } else if (isShowing()) {
                shouldShow = false;
            }
        }

        if (shouldShow)
            super.show();
    }
}
