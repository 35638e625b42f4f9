package app.devtools;

/**
 * Holds one compile-time int constant, so its value is inlined into callers.
 */
public final class IntResource {

    public static final int resourceId = 2131100017;

}
