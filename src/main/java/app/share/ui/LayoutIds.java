/*
 * Maps the dialog, sheet container and item layout resources to constants used by the view
 * classes.
 */
package app.share.ui;

import com.bratetia.gaj.R;

public final class LayoutIds{

public static final int dialogLayout = R.layout.share_dialog;
public static final int itemLayout = R.layout.share_item;
public static final int containerLayout = R.layout.share_sheet;
}
