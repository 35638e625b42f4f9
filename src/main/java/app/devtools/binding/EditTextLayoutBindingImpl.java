/*
 * Builds the EditTextLayoutBinding views from the inflated root. mapBindings fills a six-slot
 * array by the id table: slot 0 is the root LinearLayout and slots 1 to 5 are the tagged views.
 * The array constructor casts each slot into its base field. With no variables, the only binding
 * state is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.devtools.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class EditTextLayoutBindingImpl extends EditTextLayoutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id names differ from field names: firstInput fills keyInput, secondInput fills
        // secretInput, titleView fills resetButton and subtitleView fills saveButton.
        sViewsWithIds.put(app.devtools.IdResourceTable.navigationBar, 1);
        sViewsWithIds.put(app.devtools.IdResourceTable.firstInput, 2);
        sViewsWithIds.put(app.devtools.IdResourceTable.secondInput, 3);
        sViewsWithIds.put(app.devtools.IdResourceTable.titleView, 4);
        sViewsWithIds.put(app.devtools.IdResourceTable.subtitleView, 5);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public EditTextLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids. The size must track the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public EditTextLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.bratetia.library.uikit.navigation.DGNavigationBar) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding before the first rebind is requested.
        setRootTag(root);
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
     * Accepts any variable id by returning true, and keeps nothing.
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
