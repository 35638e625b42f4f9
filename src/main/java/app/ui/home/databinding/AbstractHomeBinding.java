/*
 * Abstract data binding base for the home layout. It exposes the tab bar and scrolling view pager
 * as final fields, set once from the views the subclass resolves.
 */
package app.ui.home.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.DGScrollViewPager;
import com.bratetia.library.uikit.tabbar.DGTabBarView;

public abstract class AbstractHomeBinding extends ViewDataBinding {
    public final DGTabBarView tabBar;
    public final DGScrollViewPager viewPager;

    public AbstractHomeBinding(Object bindingComponent, View root, int localFieldCount, DGTabBarView tabBar, DGScrollViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.tabBar = tabBar;
        this.viewPager = viewPager;
    }
}
