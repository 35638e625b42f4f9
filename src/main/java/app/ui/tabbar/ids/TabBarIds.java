/*
 * Holds a single fixed layout id, assigned in a static block.
 */
package app.ui.tabbar.ids;

/** Layout resource ids. */
public final class TabBarIds {
    public static final int launcherLayout;

    static {
        launcherLayout = 2131427377;
    }
}
