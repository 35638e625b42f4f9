package app.devtools;

/**
 * Four consecutive compile-time id constants. Callers get the values inlined.
 */
public final class IdResources {

    public static final int firstId = 2131427373;

    public static final int secondId = 2131427374;

    public static final int thirdId = 2131427375;

    public static final int fourthId = 2131427376;

}
