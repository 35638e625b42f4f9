package app.devtools.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

/**
 * Holds the resolved views of this layout. Every field is final and declared non-null.
 */
public abstract class EditTextLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DGNavigationBar navigationBar;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * Only stores what the subclass resolved from the bindings array. The field order here need not
   * match the slot order.
   */
  public EditTextLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DGNavigationBar navigationBar, EditText firstInput, EditText secondInput, TextView titleView,
      TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationBar = navigationBar;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
