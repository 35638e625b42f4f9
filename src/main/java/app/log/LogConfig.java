/*
 * Passed to the LogManager constructor; it declares no methods.
 */
package app.log;

public interface LogConfig {
}
