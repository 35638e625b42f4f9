package bratetia.scan.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.bratetia.library.scan.DGZxingView;

import bratetia.scan.ScanModel;

public abstract class ScanBindingBase extends ViewDataBinding {
  public final DGZxingView zxingView;
  public final ImageView torchView;
  public final ImageView albumView;
  public ScanModel viewModel;

  public ScanBindingBase(
      Object bindingComponent,
      View root,
      int localFieldCount,
      DGZxingView dgzxingView,
      ImageView imageView,
      ImageView imageView2) {
    super(bindingComponent, root, localFieldCount);
    this.zxingView = dgzxingView;
    this.torchView = imageView;
    this.albumView = imageView2;
  }
}
