/*
 * Three view ids kept as literal integers, assigned once in the static block instead of being read
 * from R.
 */
package app.ui.res;

/** View ids. */
public final class HomeViewIds {
    /**
     * HomeBinding and ButtonBinding use these as view ids in sViewsWithIds.
     */
    public static final int homeBackground;
    public static final int homeIcon;
    public static final int homeIconSelected;

    static {
        homeIcon = 2131230808;
        homeIconSelected = 2131231123;
        homeBackground = 2131231228;
    }
}
