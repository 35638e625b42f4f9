/*
 * Base for buffered log entries; LogCache groups records by priority, which defaults to 2.
 */
package app.log;

import java.util.HashSet;

public abstract class CacheRecord {
    static {
        new HashSet<>(2);
    }

    public int getPriority() {
        return 2;
    }
    public abstract String getContent();
}
