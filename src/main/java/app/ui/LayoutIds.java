/*
 * Names the layout resource ids that the UI kit inflates for its toast, navigation bar, tab bar
 * and dialogs. The values are assigned in a static block, so they are not constant expressions and
 * cannot be used as switch case labels.
 */
package app.ui;

/**
 * Layout ids for the toast, the navigation bar, the tab bar and its items, and the dialogs.
 */
public final class LayoutIds {
    public static final int toast;
    public static final int navigationBar;
    public static final int tabBarView;
    public static final int tabItem;
    public static final int textDialog;
    public static final int confirmDialog;
    public static final int listDialog;

    static {
        toast = R.layout.ui_toast;
        navigationBar = R.layout.ui_navigation_bar;
        tabBarView = R.layout.ui_tab_bar_view;
        tabItem = R.layout.ui_tab_item;
        textDialog = R.layout.ui_text_dialog;
        confirmDialog = R.layout.ui_confirm_dialog;
        listDialog = R.layout.ui_list_dialog;
    }
}
