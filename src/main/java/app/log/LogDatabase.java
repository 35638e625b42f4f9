/*
 * Persistent log store: insert writes messages with a time and priority, query reads them back
 * keyed by id, and remove and trim delete rows.
 */
package app.log;

import java.util.Collection;
import java.util.Map;

/**
 * Times are epoch milliseconds.
 */
public interface LogDatabase {
    public Map<Integer, String> query(long time, int priority, int batchSize);
    public int remove(long expiredTime);
    public int trim(int maxRecords);
    public void insert(long mills, int priority, Collection<String> messages);
}
