package app.devtools.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

/**
 * Holds the navigation bar and the two switches of this layout. All are final and non-null.
 */
public abstract class SwitchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DGNavigationBar navigationBar;

  @NonNull
  public final SwitchCompat firstSwitch;

  @NonNull
  public final SwitchCompat secondSwitch;

  /**
   * Stores the views in the order passed. The subclass decides which slot feeds each one.
   */
  public SwitchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DGNavigationBar navigationBar, SwitchCompat firstSwitch, SwitchCompat secondSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationBar = navigationBar;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
  }
}
