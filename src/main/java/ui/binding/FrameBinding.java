package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import d.l.d_2;

public class FrameBinding extends BaseFrameBinding {

  public static final ViewDataBinding.e_2 includedLayouts;
  public static final SparseIntArray viewsWithIds;

  /**
   * All bits are set, so the binding reads as dirty until initialize narrows the flags.
   */
  public long dirtyFlags = -1L;

  public FrameBinding(d_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.r(bindingComponent, root, 1, includedLayouts, viewsWithIds));
  }

  public FrameBinding(d_2 bindingComponent, View root, Object[] bindings) {
    // Slot 0 of the bindings array must be the root FrameLayout, or the cast throws.
    super(bindingComponent, root, 0, (FrameLayout) bindings[0]);
    this.frameLayout.setTag(null);
    w(root);
    initialize();
  }

  static {
    includedLayouts = null;
    viewsWithIds = null;
  }


  @Override
  public void h() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean o() {
    synchronized(this) {
      if(dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  /**
   * No variable is bound here, yet every id is reported as handled.
   */
  @Override
  public boolean x(int variableId, Object variable) {
    return true;
  }

  /**
   * Only bit 0x1 is marked dirty, written under the same lock that h and o use.
   */
  public void initialize() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    u();
  }
}
