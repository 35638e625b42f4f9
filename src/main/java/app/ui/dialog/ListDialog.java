/*
 * Dialog that shows a title, an optional message and a list of clickable text rows built in code.
 * The rows are either stacked (vertical) or placed side by side (horizontal). Callers pass labels
 * with matching colors, either as ints to setItems or as strings to setColoredItems, which parses
 * them first. Each row click goes through onItemClicked, which may dismiss the dialog and then
 * reports the dialog and the row index to the listener. Title and message should be set before the
 * items, because divider placement reads their text.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.list.ColorParser;
import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.StyleIds;
import app.ui.ViewIds;

public class ListDialog extends BaseDialog {

    /**
     * Receives this dialog and the zero-based index of the clicked row.
     */
    public interface OnItemClickListener {

        public void onClick(DialogInterface dialog, int which);
    }

    public TextView titleView;
    public TextView messageView;
    public LinearLayout itemContainer;

    /**
     * Checked in onItemClicked at click time, so changing it after setItems still takes effect.
     */
    public boolean dismissOnClick = true;

    public ListDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * v is not used; which is the row's position in the items array, for example 2 for the third
     * label.
     */
    private void onItemClicked(OnItemClickListener listener, int which, View v) {
        if (dismissOnClick) {
            dismiss();
        }
        if (listener != null) {
            listener.onClick(this, which);
        }
    }

    public final void initViews() {
        View dialogContainer = LayoutInflater.from(getContext()).inflate(LayoutIds.listDialog, null);
        titleView = dialogContainer.findViewById(ViewIds.title);
        messageView = dialogContainer.findViewById(ViewIds.dialogMessage);
        itemContainer = dialogContainer.findViewById(ViewIds.itemContainer);
        setContentView(dialogContainer);
        applyPaddedLayout();
    }

    /**
     * Defines whether the dialog should be 
     * dismissed when the user clicks on
     * an item
     * @param should flag that defines if the dialog should be
     * dismissed when an item is clicked
     * @return this
     */
    public ListDialog setDismissOnClick(boolean should) {
        dismissOnClick = should;
        return this;
    }

    public void setItems(CharSequence[] items, Integer[] colors, OnItemClickListener listener, int orientation) {
        // Any invalid input returns silently before removeAllViews, so the rows from an earlier
        // call stay on screen.
        if (items == null || items.length == 0) {
            return;
        }
        if (colors == null || colors.length == 0) {
            return;
        }
        if (colors.length != items.length) {
            return;
        }

        // Clearing first lets a repeated call replace the rows rather than append to them.
        itemContainer.removeAllViews();
        itemContainer.setOrientation(orientation);

        // One LayoutParams object is shared by every row, so all rows get the same size rules.
        final LinearLayout.LayoutParams llp;
        int vertical, horizontal;

        // Horizontal: the rows share one line of rowHeight, aligned to the end. Each row is as
        // wide as its text and padded only left and right.
        if(orientation == LinearLayout.HORIZONTAL) {
            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // getDimension returns pixels as a float; the cast drops the fraction, so 48.75
            // becomes 48.
            itemContainer.getLayoutParams().height = (int) getContext().getResources().getDimension(DimenIds.rowHeight);
            itemContainer.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            itemContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            vertical = 0;
            horizontal = (int) getContext().getResources().getDimension(DimenIds.rowPaddingX);
        } else {
            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemContainer.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            itemContainer.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            itemContainer.setGravity(Gravity.CENTER);

            vertical = (int) getContext().getResources().getDimension(DimenIds.listPaddingY);
            horizontal = (int) getContext().getResources().getDimension(DimenIds.listPaddingX);
        }

        // add the items into the container
        for(int i = 0; i < items.length; i++) {
            // A final copy of i is needed because the click lambda below must capture an
            // effectively final value; each row then reports its own index.
            final int index = i;
            // A divider goes above every row except the first, and above the first too when a
            // title or message has text. With a title and three rows there are three dividers;
            // with neither title nor message, two. Dividers are added only to vertical lists.
            final boolean addDivider = i != 0 || !TextUtils.isEmpty(messageView.getText()) || !TextUtils.isEmpty(titleView.getText());
            if (orientation == LinearLayout.VERTICAL && addDivider) {

                // The divider takes its look from listDividerTheme, with no default style attribute.
                View divider = new View(new ContextThemeWrapper(getContext(), StyleIds.listDividerTheme), null, 0);

                LinearLayout.LayoutParams llpd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getContext().getResources().getDimension(DimenIds.dividerHeight));
                divider.setLayoutParams(llpd);

                itemContainer.addView(divider);

            }

            TextView row = new TextView(getContext());
            row.setText(items[i]);
            row.setGravity(Gravity.CENTER);
            // The size is set in raw pixels because getDimension has already applied display
            // scaling; passing it as sp would scale it twice.
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(DimenIds.itemTextSize));
            row.setTextColor(colors[i]);
            row.setPadding(horizontal, vertical, horizontal, vertical);
            row.setLayoutParams(llp);

            // View.setForeground is available only from API 23, the first level above
            // LOLLIPOP_MR1, so older devices get rows without the pressed feedback.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                Drawable selectableItemBackground;
                TypedValue outValue = new TypedValue();

                // Resolves the theme's selectableItemBackground to a resource id, then reads the
                // drawable from that resource. recycle returns the TypedArray for reuse and must
                // come after the read.
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                // case: Android 23 up
                int[] attr = new int[]{android.R.attr.selectableItemBackground};

                TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attr);
                selectableItemBackground = typedArray.getDrawable(0);
                typedArray.recycle();
                row.setForeground(selectableItemBackground);
            }
            
            itemContainer.addView(row);

            row.setOnClickListener(v -> onItemClicked(listener, index, v));
        }
    }

    public void setColoredItems(CharSequence[] items, String[] colors, OnItemClickListener listener, int orientation) {
        if (items == null || items.length == 0) {
            return;
        }
        if (colors == null || colors.length == 0) {
            return;
        }
        if (colors.length != items.length) {
            return;
        }

        // The validation is repeated here so the parsed array has one entry per label before
        // setItems checks again.
        Integer[] colorsInt = new Integer[items.length];
        int index = 0;
        for (String color: colors) {
            // An empty or malformed string gives opaque black.
            colorsInt[index++] = ColorParser.parseColor(color, Color.BLACK);
        }

        setItems(items, colorsInt, listener, orientation);
    }

    public void setVerticalItems(CharSequence[] items, String[] colors, OnItemClickListener listener) {
        setColoredItems(items, colors, listener, LinearLayout.VERTICAL);
    }

    public void setMessage(CharSequence message) {
        // Null and empty messages hide the view instead of leaving a blank line.
        if (message != null && message.length() > 0) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    public final void setTitleRes(int titleId) {
        // As in ConfirmDialog, an id of 0 or less hides the title.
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
