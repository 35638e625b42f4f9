/*
 * Concrete binding for the frame layout, with no bindable variables. Construction maps the root
 * view, sets its tags and marks the binding dirty, and executeBindings only clears the flag.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class FrameBinding extends BaseFrameBinding {

  public static final ViewDataBinding.IncludedLayouts includedLayouts;
  public static final SparseIntArray viewsWithIds;

  /**
   * All bits are set, so the binding reads as dirty until invalidateAll narrows the flags.
   */
  public long dirtyFlags = -1L;

  public FrameBinding(DataBindingComponent bindingComponent, View root) {
    // Requests one binding slot with no included layouts and no id table; the second constructor
    // takes slot 0 as the frame.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds));
  }

  public FrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[0]);
    this.frameLayout.setTag(null);
    setRootTag(root);
    // Runs last, so the rebind is requested only after the frame is assigned.
    invalidateAll();
  }

  static {
    includedLayouts = null;
    viewsWithIds = null;
  }


  @Override
  public void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so executing only marks the binding clean.
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is accepted and ignored.
    return true;
  }

  /**
   * Only bit 0x1 is marked dirty, written under the same lock that executeBindings and hasPendingBindings use.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observable fields, so a change never triggers a rebind.
    return false;
  }
}
