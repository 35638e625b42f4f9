/*
 * Static conversions for UI code. Colour strings go through Color.parseColor with a fallback value
 * instead of an exception. dp values are scaled by the system display density.
 * createRoundedDrawable builds a filled shape with rounded corners.
 */
package app.cache.list;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * Colour strings ("#RRGGBB", "#AARRGGBB", names) to colour ints, and dp to pixels.
 */
public final class ColorParser {
    private ColorParser() {
    }

    public static int parseColor(String color) {
        return parseColor(color, Color.BLACK);
    }

    public static int parseColor(String color, String defaultColor) {
        // The default string is parsed first and is not guarded, so a malformed default throws
        // IllegalArgumentException even when color is valid.
        return parseColor(color, Color.parseColor(defaultColor));
    }

    /**
     * An empty or malformed colour gives defaultColor.
     */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // Trimming lets " #FF0000 " parse; any text Color.parseColor rejects falls back to the
            // default.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    /**
     * The colour's alpha as a fraction from 0 to 1.
     */
    public static float getAlpha(int color) {
        // Example: alpha 0x80 gives 128 / 255, about 0.502.
        return Color.alpha(color) / 255f;
    }

    public static int dpToPx(float dp) {
        // Uses the system density, not a Context's; at density 2.75, 10 dp is 27.5 and rounds to
        // 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int toPixels(Float dp) {
        return dp == null ? 0 : dpToPx(dp);
    }

    public static Drawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
