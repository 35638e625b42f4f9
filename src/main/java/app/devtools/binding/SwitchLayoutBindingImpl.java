/*
 * Maps the switch layout's views by id into SwitchLayoutBinding. mapBindings fills a four-slot
 * array from the root: slot 0 is the root LinearLayout and slots 1 to 3 are the ids in the table.
 * The array constructor casts those slots into the base fields. The binding has no variables, so a
 * rebind only sets and clears the dirty flag.
 */
package app.devtools.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SwitchLayoutBindingImpl extends SwitchLayoutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.devtools.IdResourceTable.navigationBar, 1);
        // The slots do not follow field order: erudaSwitch is slot 2 and vConsoleSwitch is slot 3.
        sViewsWithIds.put(app.devtools.IdResourceTable.secondSwitch, 2);
        sViewsWithIds.put(app.devtools.IdResourceTable.firstSwitch, 3);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public SwitchLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids. The count must grow with the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public SwitchLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // vConsoleSwitch takes slot 3 and erudaSwitch slot 2, matching the id map above. Change both
        // places together.
        super(bindingComponent, root, 0
            , (com.bratetia.library.uikit.navigation.DGNavigationBar) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The dirty flag becomes 1, and the first rebind is requested before the constructor
        // returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every variable id without keeping the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
