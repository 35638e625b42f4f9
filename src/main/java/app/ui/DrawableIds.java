package app.ui;

/**
 * Fixed resource ids. They must equal the compiled drawable resource ids.
 */
public final class DrawableIds {
    public static final int iconBackground = 2131165293;
    public static final int toastBackground = 2131165294;
    public static final int errorBackground = 2131165295;
}
