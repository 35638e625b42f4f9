package app.bridge;

/**
 * Layout ids for the more list fragment and for each share menu item row.
 */
public final class LayoutResIds {
    public static final int itemLayoutId;
    public static final int layoutId;

    static {
        layoutId = R.layout.fragment_more_list;
        itemLayoutId = R.layout.item_share_menu;
    }
}
