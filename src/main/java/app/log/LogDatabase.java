package app.log;

import java.util.Collection;
import java.util.Map;

/**
 * In SqliteStatStore, state is the priority column and times are epoch milliseconds.
 */
public interface LogDatabase {
    public Map<Integer, String> query(long time, int state, int batchSize);
    public int remove(long expiredTime);
    public int trim(int maxRecords);
    public void insert(long mills, int state, Collection<String> messages);
}
