/*
 * Holds four drawable resource ids, copied from R once at class initialization so other code can
 * read them as constants.
 */
package app.bridge;

public final class DrawableResIds {
    public static final int backIconId;
    public static final int closeIconId;
    public static final int moreIconId;
    public static final int shareIconId;

    static {
        backIconId = R.drawable.ic_back_btn_selector;
        closeIconId = R.drawable.ic_navigation_bar_back;
        moreIconId = R.drawable.ic_h5_menu_more_selector;
        shareIconId = R.drawable.ic_navigation_bar_share;
    }
}
