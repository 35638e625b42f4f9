package app.ui.home.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.DGScrollViewPager;
import com.bratetia.library.uikit.tabbar.DGTabBarView;

/**
 * Exposes the home layout's tab bar and pager. HomeBinding supplies them from slots 2 and 1.
 */
public abstract class AbstractHomeBinding extends ViewDataBinding {
    public final DGTabBarView tabBar;
    public final DGScrollViewPager viewPager;

    public AbstractHomeBinding(Object obj, View view, int i, DGTabBarView dGTabBarView, DGScrollViewPager dGScrollViewPager) {
        super(obj, view, i);
        this.tabBar = dGTabBarView;
        this.viewPager = dGScrollViewPager;
    }
}
