package app.ui.res;

/** Layout resource ids. */
public final class HomeLayoutIds {
    /**
     * The static-block assignment keeps these from being inlined as constants elsewhere.
     */
    public static final int homePageLayout;
    public static final int homeTabLayout;

    static {
        homeTabLayout = 2131427378;
        homePageLayout = 2131427379;
    }
}
