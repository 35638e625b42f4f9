/*
 * Holds a fixed style resource id that ListDialog uses for its dividers.
 */
package app.ui;

public final class StyleIds {
    public static final int listDividerTheme = 2131755211;
}
