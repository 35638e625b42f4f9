/*
 * Constant keys for outside services, inlined at compile time into the code that reads them.
 */
package app.core;

/**
 * Keys of the outside services the app queries.
 */
public final class AppKeys {
    /**
     * The app's id at the fir-style distribution service, queried for test builds' versions.
     */
    public static final String FIR_APP_ID = "YOUR_FIR_APP_ID";

    private AppKeys() {
    }
}
