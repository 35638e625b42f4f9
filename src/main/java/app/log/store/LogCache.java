/*
 * Buffers CacheRecords in memory and writes them to a LogDatabase on flush. flush swaps the buffer
 * out under the lock and drops records with null or empty content. It groups the rest by priority
 * and inserts one batch per priority, stamped with the current time.
 */
package app.log.store;

import app.log.CacheRecord;
import app.log.Flushable;
import app.log.LogDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class LogCache implements Flushable {
    public List<CacheRecord> records = new ArrayList<>();
    /**
     * While this is null, flush still empties the buffer but writes nothing.
     */
    public LogDatabase database;

    /**
     * Initial capacity of each replacement list.
     */
    public int initialCapacity = 20;

    public final void writeRecords(List<CacheRecord> records) {
        if (database != null) {
            // Example: priorities 2, 1, 2 with contents a, b, c give {2:[a,c], 1:[b]}, which
            // becomes two insert calls.
            Map<Integer, List<String>> map = new HashMap<>();
            for (CacheRecord record : records) {
                String content = record.getContent();
                if (content == null || content.isEmpty()) continue;

                int priority = record.getPriority();
                List<String> result = map.get(priority);
                if (result == null) {
                    result = new ArrayList<>();
                    map.put(priority, result);
                }
                result.add(content);
            }

            for (Map.Entry<Integer, List<String>> entry : map.entrySet()) {
                database.insert(
                        System.currentTimeMillis(),
                        entry.getKey(),
                        entry.getValue()
                );
            }
        }
    }

    public final List<CacheRecord> drainRecords() {
        // Returns the old list itself and installs a fresh one, so records added after the swap go
        // into the new list; an empty buffer yields null.
        synchronized (this) {
            if (records.size() == 0)
                return null;
            List<CacheRecord> result = records;
            records = new ArrayList<>(initialCapacity);
            return result;
        }
    }

    public void setDatabase(LogDatabase database) {
        this.database = database;
    }


    @Override
    public synchronized void flush() {
        List<CacheRecord> records = drainRecords();
        if (records == null || records.isEmpty())
            return;

        writeRecords(records);
        String.format("dgLog#cache#flush size %s", records.size());
    }

    public synchronized void setExecutor(Executor executor) {}
}
