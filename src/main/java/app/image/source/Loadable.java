/*
 * Empty marker type for every shareable media payload.
 */
package app.image.source;

public interface Loadable {

}
