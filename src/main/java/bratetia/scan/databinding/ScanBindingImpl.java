/*
 * Binds a ScanModel to the scan layout, and the album view's visibility is the only bound
 * property. The setters record changes as bits in dirtyFlags under a lock and request a rebind.
 * executeBindings later takes and clears those bits, and when bit 0 or 1 was set it shows the
 * album view if albumEnabled is true and hides it otherwise.
 */
package bratetia.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.scan.DGZxingView;

import androidx.databinding.DataBindingComponent;

import bratetia.scan.BindingVariables;
import bratetia.scan.ScanConfig;
import bratetia.scan.ScanIds;
import bratetia.scan.ScanModel;

public class ScanBindingImpl extends ScanBindingBase {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // mapBindings fills a four-slot array; these ids put the scanner and close views in slots 2
    // and 3, and slots 0 and 1 hold the root and album views.
    sViewsWithIds.put(ScanIds.zxingViewId, 2);
    sViewsWithIds.put(ScanIds.closeViewId, 3);
  }

  // views
  public final FrameLayout rootLayout;

  public ScanBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public ScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(
        bindingComponent,
        root,
        0,
        (DGZxingView) bindings[2],
        (ImageView) bindings[1],
        (ImageView) bindings[3]);
    this.albumView.setTag(null);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The field's initial value has all bits set; invalidateAll replaces it with 0x2 and requests
    // the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This line assigns instead of ORing, so pending bits are replaced, and 0x2 alone still
      // forces a full rebind.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only the scan variable id is accepted; any other id returns false, which tells the caller
    // the variable wasn't applied.
    boolean variableSet = true;
    if (BindingVariables.scanVariable == variableId) {
      setViewModel((ScanModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(ScanModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingVariables.scanVariable);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are copied and cleared under the lock, so a change made during binding sets
      // fresh bits for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // model
    ScanModel viewModel = this.viewModel;

    int viewModelConfigAlbumEnabledViewVISIBLEViewGONE = 0;

    if ((dirtyFlags & 0x3L) != 0) {

      // read viewModel != null
      boolean viewModelJavaLangObjectNull = (viewModel) != (null);
      // read viewModel != null ? viewModel.config : null
      ScanConfig viewModelConfig = null;
      if (viewModelJavaLangObjectNull) {
        // getConfig assigns the singleton when config is null, so a non-null model always yields a
        // non-null config here.
        viewModelConfig = viewModel.getConfig();
      }
      // read (viewModel != null ? viewModel.config : null) != null
      boolean viewModelConfigJavaLangObjectNull = (viewModelConfig) != (null);
      // read viewModel != null ? (viewModel.config != null ? viewModel.config.albumEnabled : false)
      // :
      // false
      boolean viewModelConfigAlbumEnabled = false;
      if (viewModelJavaLangObjectNull) {

        if (viewModelConfigJavaLangObjectNull) {
          viewModelConfigAlbumEnabled = viewModelConfig.albumEnabled;
        }
      }
      // Bits 3 and 2 are set only in the local copy and record which branch applied: albumEnabled
      // true gives 0x8, false gives 0x4.
      if ((dirtyFlags & 0x3L) != 0) {
        if (viewModelConfigAlbumEnabled) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }

      // read (viewModel != null ? (viewModel.config != null ? viewModel.config.albumEnabled : false)
      // :
      // false) ? View.VISIBLE : View.GONE
      viewModelConfigAlbumEnabledViewVISIBLEViewGONE =
          ((viewModelConfigAlbumEnabled) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.albumView.setVisibility(viewModelConfigAlbumEnabledViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): invalidateAll
      flag 2 (0x4L): viewModel.config.albumEnabled ? View.VISIBLE : View.GONE
      flag 3 (0x8L): viewModel.config.albumEnabled ? View.VISIBLE : View.GONE
    flag mapping end*/

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The base was given a local field count of 0, and this returns false for any field change.
    return false;
  }
}
