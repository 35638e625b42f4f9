package app.bridge;

/**
 * Layout ids of the web page activity and of its web page fragment.
 */
public final class LayoutResIds {
    public static final int itemLayoutId;
    public static final int layoutId;

    static {
        layoutId = R.layout.web_activity_yst_web;
        itemLayoutId = R.layout.web_fragment_yst_web;
    }
}
