/*
 * Base binding for the scan layout: it holds the scanner, album and close views that the subclass
 * passes in, plus the ScanModel whose config controls album visibility in ScanBindingImpl.
 */
package bratetia.scan.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.scan.DGZxingView;

import bratetia.scan.ScanModel;

public abstract class ScanBindingBase extends ViewDataBinding {
  public final DGZxingView zxingView;
  public final ImageView albumView;
  public final ImageView closeView;
  public ScanModel viewModel;

  public ScanBindingBase(
      Object bindingComponent,
      View root,
      int localFieldCount,
      DGZxingView zxingView,
      ImageView albumView,
      ImageView closeView) {
    super(bindingComponent, root, localFieldCount);
    this.zxingView = zxingView;
    this.albumView = albumView;
    this.closeView = closeView;
  }
}
