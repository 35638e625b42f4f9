package androidx.databinding;

/**
 * The component interface that data binding's compiler would generate; the app has no binding
 * adapters of its own, so it declares nothing.
 */
public interface DataBindingComponent {
}
