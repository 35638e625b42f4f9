/*
 * Names the dimension resource ids for the list dialog's rows, paddings, divider and item text,
 * and for the tab bar's minimum height. The values are assigned in a static block, so they are not
 * constant expressions and cannot be used as switch labels.
 */
package app.ui;

/**
 * Dimension ids for the list dialog's rows and the tab bar's height.
 */
public final class DimenIds {
    public static final int rowHeight;
    public static final int rowPaddingX;
    public static final int listPaddingX;
    public static final int listPaddingY;
    public static final int dividerHeight;
    public static final int itemTextSize;
    public static final int tabBarMinHeight;

    static {
        rowHeight = R.dimen.ui_list_row_height;
        rowPaddingX = R.dimen.ui_list_row_padding_x;
        listPaddingX = R.dimen.ui_list_padding_x;
        listPaddingY = R.dimen.ui_list_padding_y;
        dividerHeight = R.dimen.ui_list_divider_height;
        itemTextSize = R.dimen.ui_list_item_text_size;
        tabBarMinHeight = R.dimen.ui_tab_bar_min_height;
    }
}
