/*
 * Simple dialog with a message and a footer text, inflated from one layout; each setter hides its
 * view for null or empty text and returns this for chaining.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ViewIds;

public class TextDialog extends BaseDialog {

    public TextView _messageView;
    public TextView _footerView;

    public TextDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Unlike the other dialogs it does not call applyPaddedLayout, so the window keeps the
     * settings from BaseDialog.initWindow.
     */
    public final void initViews() {
        View dialogContainer = LayoutInflater.from(getContext()).inflate(LayoutIds.textDialog, null);

        _messageView = dialogContainer.findViewById(ViewIds.textDialogMessage);
        _footerView = dialogContainer.findViewById(ViewIds.footer);
        setContentView(dialogContainer);
    }

    public TextDialog setMessage(CharSequence message) {
        
        // TextUtils.isEmpty treats null and "" alike, so setMessage(null) hides the message.
        if (TextUtils.isEmpty(message)) {
            _messageView.setVisibility(View.GONE);
        } else {
            _messageView.setText(message);
            _messageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TextDialog setFooter(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            _footerView.setVisibility(View.GONE);
        } else {
            _footerView.setText(text);
            _footerView.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
