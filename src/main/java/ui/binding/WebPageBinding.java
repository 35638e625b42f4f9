/*
 * Abstract binding for the web page layout, holding the navigation bar, the progress bar and the
 * web view as final fields.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.DGProgressBar;
import com.bratetia.library.uikit.navigation.DGNavigationBar;
import com.bratetia.yst.webcontainer.ui.webview.X5BridgeWebView;

public abstract class WebPageBinding extends ViewDataBinding {
  public final DGNavigationBar navigationBar;
  public final DGProgressBar progressBar;
  public final X5BridgeWebView webView;

  /**
   * localFieldCount is passed to ViewDataBinding unchanged, and the three views are fixed once
   * they are set.
   */
  public WebPageBinding(Object bindingComponent, View rootView, int localFieldCount, DGNavigationBar navigationBar, DGProgressBar progressBar, X5BridgeWebView webView) {
    super(bindingComponent, rootView, localFieldCount);
    this.navigationBar = navigationBar;
    this.progressBar = progressBar;
    this.webView = webView;
  }
}
