/*
 * Concrete binding for one tab bar item layout with a FrameLayout root. The short constructor maps
 * the four tagged views into a five-slot array with mapBindings. The long constructor casts each
 * slot to its view type, hands the views to the base class, keeps slot 0 as root and marks the
 * binding dirty. It has no variables or observable fields, so it only tracks dirtyFlags.
 */
package app.ui.tabbar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.tabbar.DGLottieAnimationView;

import androidx.databinding.DataBindingComponent;

import app.main.ui.tabbar.TabBarViewIds;

public class TabItemBinding extends AbstractTabItemBinding {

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
        // Each value is the slot this view gets in the array built by mapBindings(). Slot 0 is the root, so
        // mapped views start at 1.
        sViewsWithIds.put(TabBarViewIds.container, 1);
        sViewsWithIds.put(TabBarViewIds.lottieIcon, 2);
        sViewsWithIds.put(TabBarViewIds.titleText, 3);
        sViewsWithIds.put(TabBarViewIds.icon, 4);
    }

    public TabItemBinding(DataBindingComponent bindingComponent, View view) {
        // Five slots: the root plus the four views registered in sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5,includedLayouts, sViewsWithIds));
    }

    public TabItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Argument order differs from slot order: container is slot 1, icon slot 4, lottieIcon
        // slot 2 and titleText slot 3, matching the ids registered above.
        super(bindingComponent, view, 0, (FrameLayout) bindings[1], (ImageView) bindings[4], (DGLottieAnimationView) bindings[2], (TextView) bindings[3]);
        this.dirtyFlags = -1L;
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        // Changes dirtyFlags from -1 to 1 and requests a rebind, so one executeBindings pass
        // follows construction.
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

    // No observable fields.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
