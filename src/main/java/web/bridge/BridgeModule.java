/*
 * Marker type with no members, implemented by bridge handler classes.
 */
package web.bridge;

public interface BridgeModule {
}
