/*
 * Hands out a new zero-length byte array on every call.
 */
package app.bitmap.util;

public final class EmptyByteArray {
    public static byte[] get() {
        return new byte[0];
    }
}
