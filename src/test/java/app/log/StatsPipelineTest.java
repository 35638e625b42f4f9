/*
 * Tests the stat-record pipeline. SqliteStatStore's insert, query, trim and remove run against a
 * real SQLite database. One TaskScheduler run flushes an EventReporter's in-memory cache into
 * storage, and the next hands stored records to the configured sender. Each store test closes
 * store.database when done. record() builds a CacheRecord whose only behaviour is returning its
 * content.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import app.core.AppConfig;
import app.core.EventReporter;
import app.init.AppContext;
import app.log.store.LogCache;
import app.log.store.SqliteStatStore;

@RunWith(RobolectricTestRunner.class)
public class StatsPipelineTest {

    private static CacheRecord record(String content) {
        return new CacheRecord() {
            @Override
            public String getContent() {
                return content;
            }
        };
    }

    @Test
    public void storedRecordsReadBackEqualAndAreStoredEncrypted() {
        SqliteStatStore store = new SqliteStatStore(RuntimeEnvironment.getApplication());
        // insert takes a timestamp, a priority and a list of contents. query(before, priority,
        // limit) returns ids mapped to contents for that priority with timestamps strictly below
        // before. At 2000 both records at 1000 match, at 1000 none do, and the priority 3 row
        // never appears.
        store.insert(1000L, 2, Arrays.asList("{\"event\":\"open\"}", "{\"event\":\"tab\"}"));
        store.insert(1000L, 3, Collections.singletonList("other priority"));

        Map<Integer, String> read = store.query(2000L, 2, 10);
        assertEquals(2, read.size());
        assertTrue(read.containsValue("{\"event\":\"open\"}"));
        assertTrue(read.containsValue("{\"event\":\"tab\"}"));
        assertTrue(store.query(1000L, 2, 10).isEmpty());
        // The raw blob is read to show that the data column does not hold the plain bytes of the
        // JSON text.
        try (Cursor cursor = store.database.rawQuery("select data from stat", null)) {
            cursor.moveToFirst();
            assertFalse(Arrays.equals("{\"event\":\"open\"}".getBytes(), cursor.getBlob(0)));
        }
        store.database.close();
    }

    @Test
    public void trimKeepsTheNewestAndRemoveDropsExpiredRecords() {
        SqliteStatStore store = new SqliteStatStore(RuntimeEnvironment.getApplication());
        store.insert(1000L, 2, Arrays.asList("a", "b", "c"));
        store.insert(5000L, 2, Collections.singletonList("d"));

        // trim(3) keeps the three newest of the four rows and returns 1, the count deleted ("a").
        // Sorting the id map by key gives insertion order b, c, d, and a limit of -1 returns every
        // row.
        assertEquals(1, store.trim(3));
        assertEquals(Arrays.asList("b", "c", "d"), new ArrayList<>(new TreeMap<>(store.query(9000L, 2, -1)).values()));
        // remove(2000) deletes the rows stamped before 2000, which are b and c at 1000, and
        // returns 2.
        assertEquals(2, store.remove(2000L));
        assertEquals(Collections.singletonList("d"), new ArrayList<>(store.query(9000L, 2, -1).values()));
        store.database.close();
    }

    @Test
    public void schedulerCycleFlushesTheCacheAndHandsRecordsToTheUploader() throws InterruptedException {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        List<String> uploaded = new ArrayList<>();
        AppConfig.Builder builder = new AppConfig.Builder(RuntimeEnvironment.getApplication());
        // The sender only collects the records it is given and never invokes its callback.
        builder.sender = (records, callback) -> uploaded.addAll(records);
        EventReporter reporter = new EventReporter(RuntimeEnvironment.getApplication(), builder.build());
        ((LogCache) builder.eventCache).records.add(record("{\"event\":\"launch\"}"));
        ((LogCache) builder.eventCache).records.add(record(""));

        // The static instance is cleared so init builds a new scheduler on the main looper for
        // this test.
        TaskScheduler.instance = null;
        TaskScheduler.init(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        TaskScheduler.register(reporter);
        // The first 10 seconds of looper time flush the cache into storage: the cache empties and
        // nothing is uploaded yet.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(uploaded.isEmpty());
        assertTrue(((LogCache) builder.eventCache).records.isEmpty());
        // Uploads take records inserted strictly before the wall-clock time of the upload.
        Thread.sleep(5);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // Only the launch record reaches the sender; the record with empty content is not
        // uploaded.
        assertEquals(Collections.singletonList("{\"event\":\"launch\"}"), uploaded);
    }
}
