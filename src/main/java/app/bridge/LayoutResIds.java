package app.bridge;

/**
 * Layout ids of the web page activity and of its web page fragment.
 */
public final class LayoutResIds {
    public static final int fragmentLayoutId;
    public static final int activityLayoutId;

    static {
        activityLayoutId = R.layout.web_activity_yst_web;
        fragmentLayoutId = R.layout.web_fragment_yst_web;
    }
}
