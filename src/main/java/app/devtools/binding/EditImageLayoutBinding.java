/*
 * Abstract data-binding type for a layout with a navigation bar, a text input, an image and a text
 * view. It passes the binding component, root and local field count to ViewDataBinding, then
 * stores each view in a non-null final field. EditImageLayoutBindingImpl supplies the views,
 * already cast.
 */
package app.devtools.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

public abstract class EditImageLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DGNavigationBar navigationBar;

  @NonNull
  public final EditText cookieInput;

  @NonNull
  public final ImageView scanButton;

  @NonNull
  public final TextView saveButton;

  public EditImageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DGNavigationBar navigationBar, EditText cookieInput, ImageView scanButton, TextView saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationBar = navigationBar;
    this.cookieInput = cookieInput;
    this.scanButton = scanButton;
    this.saveButton = saveButton;
  }
}
