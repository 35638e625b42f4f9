/*
 * Immutable description of a page's layout and of at most one binding variable; bind applies that
 * variable to an inflated binding.
 */
package app.core.ui;

import androidx.databinding.ViewDataBinding;

/**
 * The layout a page binds, and the one variable (if any) set on its binding.
 */
public class BindingConfig {
    public final int layout;
    public final int variableId;
    public final Object variable;

    public BindingConfig(int layout) {
        this(layout, 0, null);
    }

    public BindingConfig(int layout, int variableId, Object variable) {
        this.layout = layout;
        this.variableId = variableId;
        this.variable = variable;
    }

    void bind(ViewDataBinding binding) {
        // A null variable skips setVariable, so the id 0 from the one-argument constructor is
        // never passed.
        if (variable != null) {
            binding.setVariable(variableId, variable);
        }
    }
}
