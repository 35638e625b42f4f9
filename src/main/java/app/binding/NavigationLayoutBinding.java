/*
 * Data binding for a layout whose root LinearLayout holds a navigation bar and a content frame.
 * The static id map tells mapBindings where each view goes in a three-slot array: the root at 0,
 * the bar at 1 and the frame at 2. The second constructor unpacks that array. No variables are
 * bound, so the dirty flag is the only state: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.navigation.map.ViewIds;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

public class NavigationLayoutBinding extends BaseNavigationBinding
{
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout rootLayout;
    /**
     * Bit mask of pending work; the constructor's invalidateAll call replaces the initial value
     * with 1.
     */
    public long mDirtyFlags = -1L;
    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.navigationBar, 1);
        sViewsWithIds.put(ViewIds.contentLayout, 2);
    }
    public NavigationLayoutBinding(DataBindingComponent _bindingComponent, View _root)
    {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }
    public NavigationLayoutBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings)
    {
        super(_bindingComponent, _root, 0, (DGNavigationBar) bindings[1], (FrameLayout) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }
    @Override
    public void executeBindings()
    {
        synchronized (this)
        {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        // Accepts any id and value and reports it as handled without storing anything.
        return true;
    }
    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }
}
