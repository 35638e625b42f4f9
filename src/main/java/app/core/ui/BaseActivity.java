/*
 * Subclasses supply a BindingConfig whose layout is set as the content view and whose bind hook
 * receives the new binding. onCreate fixes the order: initData runs before the view exists, and
 * initView runs only after the binding is created and bound.
 */
package app.core.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Common superclass for the app's activities: runs initData, then sets the data-bound content view
 * that getConfig names, then initView.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity {
    public B binding;
    public Bundle savedInstanceState;

    public abstract BindingConfig getConfig();

    public void initData() {
    }

    public void initView() {
    }

    /**
     * Scoped to this activity, so repeated calls with the same class return the same instance
     * while the activity's store lives.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initData so subclass hooks can read it; it is null on a fresh start.
        this.savedInstanceState = savedInstanceState;
        initData();
        BindingConfig config = getConfig();
        binding = DataBindingUtil.setContentView(this, config.layout);
        // Lets bound expressions observe LiveData and refresh the views.
        binding.setLifecycleOwner(this);
        config.bind(binding);
        initView();
    }
}
