/*
 * Confirmation dialog with a title, a message and up to two buttons, inflated from one layout and
 * shown with BaseDialog's padded full-width window. Each setter hides its view when given empty
 * text, so unused parts take no space. A button click first dismisses the dialog when
 * dismissOnClick is set, then calls the caller's listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.ColorIds;
import app.ui.LayoutIds;
import app.ui.ViewIds;

public class ConfirmDialog extends BaseDialog {

    public TextView titleView;
    public TextView messageView;
    public TextView positiveButton;
    public TextView negativeButton;

    /**
     * Read at click time rather than when a button is set, so setDismissOnClick works whether it
     * is called before or after the button setters.
     */
    public boolean dismissOnClick = true;

    public ConfirmDialog(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        View dialogContainer = LayoutInflater.from(getContext()).inflate(LayoutIds.confirmDialog, null);
        titleView = dialogContainer.findViewById(ViewIds.title);
        messageView = dialogContainer.findViewById(ViewIds.dialogMessage);
        positiveButton = dialogContainer.findViewById(ViewIds.positiveButton);
        negativeButton = dialogContainer.findViewById(ViewIds.negativeButton);

        setContentView(dialogContainer);
        applyPaddedLayout();
    }

    /**
     * Defines whether the dialog should be 
     * dismissed when the user clicks on
     * one of its buttons
     * @param should flag that defines if the dialog should be
     * dismissed when a button is clicked
     * @return this
     */
    public ConfirmDialog setDismissOnClick(boolean should) {
        dismissOnClick = should;
        return this;
    }

    public void setPositiveButton(CharSequence title, View.OnClickListener listener) {
        positiveButton.setText(title);
        // An empty or null title hides the button, but the text and listener are still set; for
        // example, setPositiveButton("", l) leaves a GONE button.
        positiveButton.setVisibility(TextUtils.isEmpty(title)? View.GONE : View.VISIBLE);
        positiveButton.setTextColor(
            ContextCompat.getColor(getContext(),
                ColorIds.positiveColor));
        // Dismiss runs before the listener. A null listener makes the click a plain dismiss, or do
        // nothing when dismissOnClick is false.
        positiveButton.setOnClickListener(view -> {
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }

    public void setMessage(CharSequence message) {
        // Null and empty messages both hide the view, leaving any earlier text in place but
        // invisible.
        if (message != null && message.length() > 0) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    public void setNegativeButton(CharSequence title, View.OnClickListener listener) {
        negativeButton.setText(title);
        negativeButton.setVisibility(TextUtils.isEmpty(title)? View.GONE : View.VISIBLE);
        negativeButton.setTextColor(
            ContextCompat.getColor(getContext(),
                ColorIds.negativeColor));
        negativeButton.setOnClickListener(view -> {
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }

    public final void setTitleRes(int titleId) {
        // Resource ids are positive, so 0 or a negative id hides the title instead of looking up a
        // resource.
        if (titleId > 0) {
            titleView.setText(titleId);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitleRes(titleId);
    }

    public final void setTitleText(CharSequence title) {
        if (title != null && title.length() > 0) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }
}
