/*
 * Setup is split across three fragment callbacks. onCreate caches the host activity and runs
 * initData. onCreateView inflates the BindingConfig layout and passes the binding to bind.
 * onViewCreated runs initView, then loadData.
 */
package app.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Common superclass for the app's fragments: initData in onCreate, the data-bound view from
 * getConfig, then initView and loadData once the view exists.
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {
    public Activity activity;
    public B binding;

    public abstract BindingConfig getConfig();

    public void initData() {
    }

    public void initView() {
    }

    public void loadData() {
    }

    /**
     * Scoped to this fragment, so the model is not shared with the host activity or sibling
     * fragments.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only here, so the field is not refreshed if the fragment later attaches to another
        // activity.
        activity = getActivity();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        BindingConfig config = getConfig();
        // The view is not attached to the container here because the fragment manager adds the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, config.layout, container, false);
        // The view's lifecycle is used so observers stop when the view is destroyed, even while
        // the fragment instance survives on the back stack.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        config.bind(binding);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before loadData so the views are configured before any data is loaded into
        // them.
        initView();
        loadData();
    }
}
