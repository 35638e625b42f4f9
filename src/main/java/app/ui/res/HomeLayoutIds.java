/*
 * Holds fixed int ids for two layouts, assigned once in a static block.
 */
package app.ui.res;

/** Layout resource ids. */
public final class HomeLayoutIds {
    public static final int mainTestLayout;
    public static final int homeTabLayout;

    static {
        homeTabLayout = 2131427378;
        mainTestLayout = 2131427379;
    }
}
