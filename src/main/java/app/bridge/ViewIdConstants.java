package app.bridge;

public class ViewIdConstants {
    /**
     * Binding variable id of the page's view model, assigned once in the static initializer.
     */
    public static final int VIEW_MODEL_VARIABLE_ID;

    static {
        VIEW_MODEL_VARIABLE_ID = 1;
    }
}
