/*
 * Names the view ids that the share sheet looks up. The sheet container uses Material's own
 * design_bottom_sheet id. The private constructor makes the class a pure constant holder.
 */
package app.share.ui;

import com.bratetia.gaj.R;

/**
 * View ids of the share sheet: Material's bottom sheet, the dialog, the rows and each item.
 */
public final class ShareViewIds {
    public static final int bottomSheet = R.id.design_bottom_sheet;
    public static final int contentContainer = R.id.share_content_container;
    public static final int cancelButton = R.id.share_cancel;
    public static final int topList = R.id.share_top_list;
    public static final int bottomList = R.id.share_bottom_list;
    public static final int divider = R.id.share_divider;
    public static final int itemIcon = R.id.share_item_icon;
    public static final int itemTitle = R.id.share_item_title;

    private ShareViewIds() {
    }
}
