/*
 * Called by LogManager.flush; LogCache implements it by writing buffered records to its database.
 */
package app.log;

public interface Flushable {
    void flush();
}
