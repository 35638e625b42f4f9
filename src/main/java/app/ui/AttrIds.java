/*
 * Holds a fixed integer resource id for a style attribute.
 */
package app.ui;

public final class AttrIds {
    public static final int loadingViewStyle = 2130903040;
}
