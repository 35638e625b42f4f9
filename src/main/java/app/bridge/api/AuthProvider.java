/*
 * Interface that hands callers a token string through one getter.
 */
package app.bridge.api;

public interface AuthProvider {

    String getToken();
}
