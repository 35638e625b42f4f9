/*
 * Concrete binding for a layout with a LinearLayout root and one mapped button view. The short
 * constructor resolves the views with mapBindings and passes the resulting array to the long one.
 * The long constructor casts the slots, tags the root and marks the binding dirty. With no
 * variables or observable fields, a rebind only resets dirtyFlags to zero.
 */
package app.ui.home.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import app.ui.res.HomeViewIds;

public class ButtonBinding extends AbstractButtonBinding {

    /**
     * Starts at -1 and is set to 1 by the constructor's invalidateAll. Nonzero means a rebind is
     * pending; zero means the binding is up to date.
     */
    public long dirtyFlags = -1;

    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    public final LinearLayout root;
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray sViewsWithIds;
    static {
        includedLayouts = null;

        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the array from mapBindings() receives this view. Slot 0 is the root.
        sViewsWithIds.put(HomeViewIds.homeIcon, 1);
    }

    public ButtonBinding(DataBindingComponent bindingComponent, View view) {
        // The count 2 sizes the array: slot 0 for the root and slot 1 for the mapped view.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2,includedLayouts, sViewsWithIds));
    }

    public ButtonBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (Button) bindings[1]);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        // Marks the binding dirty and requests a rebind, so one executeBindings pass follows
        // construction.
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
