/*
 * Binds the ImageTextLayoutBinding views by id. mapBindings fills a six-slot array from the root:
 * slot 0 is the root LinearLayout and slots 1 to 5 are the views in the id table. The array
 * constructor casts each slot into the matching base field. No variables or expressions exist, so
 * a rebind only sets and clears a dirty flag.
 */
package app.devtools.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageTextLayoutBindingImpl extends ImageTextLayoutBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.devtools.IdResourceTable.navigationBar, 1);
        // The slots do not follow field order: cookieText is 2, qrCodeView 3, messageText 4 and
        // copyButton 5.
        sViewsWithIds.put(app.devtools.IdResourceTable.firstText, 2);
        sViewsWithIds.put(app.devtools.IdResourceTable.imageView, 3);
        sViewsWithIds.put(app.devtools.IdResourceTable.thirdText, 4);
        sViewsWithIds.put(app.devtools.IdResourceTable.secondText, 5);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ImageTextLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five ids. A new id needs a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ImageTextLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the id map above. For example, copyButton is slot 5 and messageText
        // is slot 4.
        super(bindingComponent, root, 0
            , (com.bratetia.library.uikit.navigation.DGNavigationBar) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag attaches this binding to the root view after the root LinearLayout's own tag
        // is cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 means a rebind is pending. requestRebind leads to executeBindings, which
                // resets the flag to 0.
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
     * Always returns true and stores nothing, whatever the id.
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
