/*
 * Abstract data-binding base for a layout with a navigation bar; a generated subclass passes the
 * bar view found in the inflated hierarchy, and it is exposed as a final field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

public abstract class BaseNavigationBinding extends ViewDataBinding
{
    public final DGNavigationBar navigationBar;
    public BaseNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount, DGNavigationBar navigationBar, FrameLayout contentLayout)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigationBar = navigationBar;
    }
}
