/*
 * Fixed drawable resource ids for the toast icon: default, message and error.
 */
package app.ui;

public final class DrawableIds {
    public static final int defaultIcon = 2131165293;
    public static final int messageIcon = 2131165294;
    public static final int errorIcon = 2131165295;
}
