/*
 * Abstract data-binding type for a layout with a navigation bar, a QR image and three text views.
 * The constructor passes the binding component, root and local field count to ViewDataBinding and
 * stores each view in a non-null final field. ImageTextLayoutBindingImpl provides those views,
 * cast from its mapped slots.
 */
package app.devtools.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

public abstract class ImageTextLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DGNavigationBar navigationBar;

  @NonNull
  public final ImageView qrCodeView;

  @NonNull
  public final TextView cookieText;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView messageText;

  public ImageTextLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DGNavigationBar navigationBar, ImageView qrCodeView, TextView cookieText, TextView copyButton,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationBar = navigationBar;
    this.qrCodeView = qrCodeView;
    this.cookieText = cookieText;
    this.copyButton = copyButton;
    this.messageText = messageText;
  }
}
