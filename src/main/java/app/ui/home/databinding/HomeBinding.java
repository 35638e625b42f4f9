/*
 * Concrete binding for the home layout, with a FrameLayout root, a view pager and a tab bar. The
 * short constructor maps the views with mapBindings and passes the array on. The long constructor
 * casts slot 2 to the tab bar and slot 1 to the pager for the base class, keeps slot 0 as root and
 * marks the binding dirty. There are no variables or observable fields, so executeBindings only
 * clears dirtyFlags.
 */
package app.ui.home.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.DGScrollViewPager;
import com.bratetia.library.uikit.tabbar.DGTabBarView;

import androidx.databinding.DataBindingComponent;

import app.ui.res.HomeViewIds;

public class HomeBinding extends AbstractHomeBinding {

    public long dirtyFlags;

    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    public final FrameLayout root;
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray sViewsWithIds;
    static {
        includedLayouts = null;

        sViewsWithIds = new SparseIntArray();
        // Values are array slots from mapBindings(): 1 becomes the pager and 2 the tab bar. Slot 0 is the
        // root.
        sViewsWithIds.put(HomeViewIds.homeBackground, 1);
        sViewsWithIds.put(HomeViewIds.homeIconSelected, 2);
    }

    public HomeBinding(DataBindingComponent bindingComponent, View view) {
        // Array size 3 covers the root plus the two mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3,includedLayouts, sViewsWithIds));
    }

    public HomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (DGTabBarView) bindings[2], (DGScrollViewPager) bindings[1]);
        // Set to -1 before invalidateAll, which then sets it to 1, so hasPendingBindings reports
        // true until the first executeBindings.
        this.dirtyFlags = -1L;
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    // Nothing to bind; only clears the dirty flags.
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
