/*
 * Finds the layout's views by id and hands them to EditImageLayoutBinding. mapBindings walks the
 * root and fills an array: slot 0 is the root LinearLayout, and slots 1 to 4 come from the id
 * table. The array constructor casts those slots into the base fields. The binding has no
 * variables or expressions, so a rebind only sets and clears the dirty flag.
 */
package app.devtools.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class EditImageLayoutBindingImpl extends EditImageLayoutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.devtools.IdResourceTable.navigationBar, 1);
        sViewsWithIds.put(app.devtools.IdResourceTable.editText, 2);
        // The editImageView id fills the scanButton field, and the subtitleView id fills saveButton.
        sViewsWithIds.put(app.devtools.IdResourceTable.editImageView, 3);
        sViewsWithIds.put(app.devtools.IdResourceTable.subtitleView, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public EditImageLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is the root slot plus the four ids above. It must grow whenever an id is
        // added to the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public EditImageLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.bratetia.library.uikit.navigation.DGNavigationBar) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 1 marks a rebind as pending. requestRebind leads to executeBindings,
                // which resets the flag to 0.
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
     * Returns true for any variable id and stores nothing.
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
