/*
 * Abstract data binding base for a single tab bar item. It exposes the item's container, static
 * icon, Lottie animation icon and title text as final fields, which the subclass supplies from the
 * views it resolves.
 */
package app.ui.tabbar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.tabbar.DGLottieAnimationView;

public abstract class AbstractTabItemBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final ImageView icon;
    public final DGLottieAnimationView lottieIcon;
    public final TextView titleText;

    public AbstractTabItemBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container, ImageView icon, DGLottieAnimationView lottieIcon, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.icon = icon;
        this.lottieIcon = lottieIcon;
        this.titleText = titleText;
    }
}
