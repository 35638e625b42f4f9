/*
 * Exposes the confirm string resource id, copied from R at class load.
 */
package app.bridge;

public final class StringResIds {
    public static final int stringId;

    static {
        stringId = R.string.confirm;
    }
}
