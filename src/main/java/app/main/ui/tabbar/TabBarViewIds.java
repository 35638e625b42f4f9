/*
 * Copies four view ids from the imported R class into constants in a static initializer, so each
 * is read once, on first use.
 */
package app.main.ui.tabbar;

import com.bratetia.gaj.R;

/**
 * View ids that TabItemBinding maps: the frame, the Lottie view, the text and the image.
 */
public final class TabBarViewIds {
    public static final int container;
    public static final int lottieIcon;
    public static final int titleText;
    public static final int icon;

    static {
        container = R.id.container;
        lottieIcon = R.id.lottie_icon;
        titleText = R.id.title_text;
        icon = R.id.icon;
    }
}
