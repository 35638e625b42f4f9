/*
 * Concrete web page binding that maps the layout's root and three views with ids into slots,
 * assigns them to the typed fields and marks itself dirty. The bindings carry no data into the
 * views: executeBindings only clears the dirty flag.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.DGProgressBar;
import com.bratetia.library.uikit.navigation.DGNavigationBar;
import com.bratetia.yst.webcontainer.ui.webview.X5BridgeWebView;

import com.bratetia.gaj.R;
import app.bridge.ViewIdConstants;
import app.web.page.PageManager;
import androidx.databinding.DataBindingComponent;

public class WebPageBindingImpl extends WebPageBinding {
  public static final ViewDataBinding.IncludedLayouts includedLayouts;
  public static final SparseIntArray viewsWithIds;

  public final RelativeLayout rootLayout;
  public long dirtyFlags = -1L;

  public WebPageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Requests four slots: slot 0 for the root layout, and slots 1 to 3 from the viewsWithIds
    // table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
  }

  public WebPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // These slot indices must match the table in the static block (1 web view, 2 navigation bar, 3
    // progress bar); a mismatch fails with a ClassCastException.
    super(bindingComponent, root, 0, (DGNavigationBar) bindings[2], (DGProgressBar) bindings[3], (X5BridgeWebView) bindings[1]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last, after all the views are assigned.
    invalidateAll();
  }

  static {
    includedLayouts = null;
    // Maps a view id to its slot index; for example, the view with R.id.navigationBar lands in
    // bindings[2].
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.webView, 1);
    viewsWithIds.put(R.id.navigationBar, 2);
    viewsWithIds.put(R.id.progressBar, 3);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clears the pending state without binding anything.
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
    boolean res = true;

    // Only ViewIdConstants.VIEW_MODEL_VARIABLE_ID is accepted, and its value must be a PageManager
    // or the cast throws; any other id returns false.
    if (ViewIdConstants.VIEW_MODEL_VARIABLE_ID == variableId) {
      setPageModel((PageManager) variable);
    } else {
      res = false;
    }

    return res;
  }

  public void setPageModel(PageManager model) {

  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets bit 0x2, so hasPendingBindings reports true until the next executeBindings.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field change ever triggers a rebind.
    return false;
  }
}
