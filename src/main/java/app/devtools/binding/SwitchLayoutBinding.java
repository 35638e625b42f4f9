/*
 * Abstract data-binding type for a layout with a navigation bar and two SwitchCompat toggles. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * stores the views, which SwitchLayoutBindingImpl supplies.
 */
package app.devtools.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

public abstract class SwitchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DGNavigationBar navigationBar;

  @NonNull
  public final SwitchCompat vConsoleSwitch;

  @NonNull
  public final SwitchCompat erudaSwitch;

  public SwitchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DGNavigationBar navigationBar, SwitchCompat vConsoleSwitch, SwitchCompat erudaSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationBar = navigationBar;
    this.vConsoleSwitch = vConsoleSwitch;
    this.erudaSwitch = erudaSwitch;
  }
}
