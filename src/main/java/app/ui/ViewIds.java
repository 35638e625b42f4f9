/*
 * Collects the view ids that the UI kit's toast, navigation bar, tab bar and dialogs look up, each
 * assigned once in a static block. Two of them come from the generic R.id.icon and R.id.title, so
 * any layout that uses those ids matches. Because they are set in a static block, none is a
 * constant expression usable in a switch.
 */
package app.ui;

/**
 * View ids looked up in the UI kit's layouts.
 */
public final class ViewIds {
    public static final int icon;
    public static final int toastMessage;
    public static final int leftTitle;
    public static final int leftIcon;
    public static final int centerTitle;
    public static final int centerTitleContainer;
    public static final int rightIcon;
    public static final int leftItemsContainer;
    public static final int rightItemsContainer;
    public static final int barBody;
    public static final int shadowView;
    public static final int backgroundView;
    public static final int tabBarMenuView;
    public static final int title;
    public static final int dialogMessage;
    public static final int positiveButton;
    public static final int negativeButton;
    public static final int itemContainer;
    /**
     * The text dialog has its own message and footer ids, separate from the dialogMessage id of
     * the confirm dialog.
     */
    public static final int textDialogMessage;
    public static final int footer;
    public static final int redPoint;
    public static final int redTip;

    static {
        icon = R.id.icon;
        toastMessage = R.id.ui_toast_message;
        leftTitle = R.id.ui_nav_left_title;
        leftIcon = R.id.ui_nav_left_icon;
        centerTitle = R.id.ui_nav_center_title;
        centerTitleContainer = R.id.ui_nav_center_title_container;
        rightIcon = R.id.ui_nav_right_icon;
        leftItemsContainer = R.id.ui_nav_left_items;
        rightItemsContainer = R.id.ui_nav_right_items;
        barBody = R.id.ui_nav_bottom_line;
        shadowView = R.id.ui_tab_bar_shadow;
        backgroundView = R.id.ui_tab_bar_background;
        tabBarMenuView = R.id.ui_tab_bar_menu;
        title = R.id.title;
        dialogMessage = R.id.ui_dialog_message;
        positiveButton = R.id.ui_dialog_positive;
        negativeButton = R.id.ui_dialog_negative;
        itemContainer = R.id.ui_dialog_items;
        textDialogMessage = R.id.ui_text_dialog_message;
        footer = R.id.ui_text_dialog_footer;
        // The tab item has two badge views, a red point and a red tip, each with its own id.
        redPoint = R.id.ui_tab_red_point;
        redTip = R.id.ui_tab_red_tip;
    }
}
