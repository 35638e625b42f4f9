package app.ui;

/**
 * Fixed resource id. It must equal the compiled style resource id.
 */
public final class StyleIds {
    public static final int dialogTheme = 2131755211;
}
