package app.bridge;

public class ViewIdConstants {
    /**
     * Constant view id, assigned once in the static initializer.
     */
    public static final int CLICK_VIEW_ID;

    static {
        CLICK_VIEW_ID = 1;
    }
}
