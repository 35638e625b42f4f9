package app.devtools.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bratetia.library.uikit.navigation.DGNavigationBar;

/**
 * Holds the resolved image and text views of this layout. All are final and non-null.
 */
public abstract class ImageTextLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DGNavigationBar navigationBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Only stores the views passed in. Which slot becomes which field is decided by the subclass.
   */
  public ImageTextLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DGNavigationBar navigationBar, ImageView imageView, TextView firstText, TextView secondText,
      TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationBar = navigationBar;
    this.imageView = imageView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
