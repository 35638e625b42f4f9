/*
 * An attribute id array, with index constants 0 and 1 that address its entries.
 */
package app.ui;

public final class StyleableIds {

    public static final int loadingViewColor = 0;
    public static final int loadingViewSize = 1;

    public static final int[] loadingView = {16843173, 2130903260};
}
