/*
 * Fixed color resource ids that the confirm dialog's buttons use.
 */
package app.ui;

public final class ColorIds {
    public static final int positiveColor = 2131034325;
    public static final int negativeColor = 2131034326;
}
