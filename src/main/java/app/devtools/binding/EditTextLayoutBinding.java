/*
 * Abstract data-binding type for a layout with a navigation bar, two text inputs and two text
 * views. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding and keeps each view in a non-null final field, which EditTextLayoutBindingImpl
 * fills.
 */
package app.devtools.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

public abstract class EditTextLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DGNavigationBar navigationBar;

  @NonNull
  public final EditText keyInput;

  @NonNull
  public final EditText secretInput;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final TextView saveButton;

  public EditTextLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DGNavigationBar navigationBar, EditText keyInput, EditText secretInput, TextView resetButton,
      TextView saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationBar = navigationBar;
    this.keyInput = keyInput;
    this.secretInput = secretInput;
    this.resetButton = resetButton;
    this.saveButton = saveButton;
  }
}
