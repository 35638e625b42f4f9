/*
 * Abstract data binding base whose constructor passes only the component, root and field count to
 * ViewDataBinding.
 */
package app.ui.home.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractButtonBinding extends ViewDataBinding {

    public AbstractButtonBinding(Object bindingComponent, View root, int localFieldCount, Button button) {
        super(bindingComponent, root, localFieldCount);
    }
}
