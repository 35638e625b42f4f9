/*
 * Checks that DataCacheStore keeps local and session values per key, project and uid, plus
 * project-free "open" values, and that a separate DataCacheStore reads the same data. Each test
 * therefore writes through one store and reads through a fresh one. setUp points AppRuntime at the
 * Robolectric application, drops the previous cache database manager and makes the current uid
 * come from the uid field. Clears are queued on AppExecutors.cachedPool, so a test must call
 * drainPool before it checks their effect. tearDown closes the global, local and session databases
 * of the manager the runtime holds at the end.
 */
package storage.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.bridge.AppRuntime;
import app.thread.AppExecutors;

@RunWith(RobolectricTestRunner.class)
public class DataCacheStoreTest {
    /**
     * Read by the authProvider lambda on every call, so assigning it in the middle of a test
     * changes the current user for every store that asks afterwards.
     */
    private String uid = "u1";
    private DataCacheStore store;

    @Before
    public void setUp() {
        AppRuntime runtime = AppRuntime.getInstance();
        runtime.appContext = RuntimeEnvironment.getApplication();
        // Nulled so this test does not reuse the previous test's manager, whose databases tearDown
        // has already closed.
        runtime.cacheDatabaseManager = null;
        // The lambda reads the field each time rather than a copy, which is what lets a later
        // assignment to uid switch users.
        runtime.authProvider = () -> uid;
        // One worker and an unbounded queue, so queued clears run one at a time in the order they
        // were submitted.
        AppExecutors.cachedPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        store = new DataCacheStore();
    }

    @After
    public void tearDown() {
        CacheDatabaseManager manager = AppRuntime.getInstance().getCacheDatabaseManager();
        manager.getGlobalDatabase().close();
        manager.getLocalDatabase().close();
        manager.getSessionDatabase().close();
    }

    /** Runs the clears the store hands to the cached pool, then gives it a fresh pool. */
    private void drainPool() throws InterruptedException {
        AppExecutors.cachedPool.shutdown();
        AppExecutors.cachedPool.awaitTermination(10, TimeUnit.SECONDS);
        // A shut-down executor rejects new tasks, so later clears need this replacement.
        AppExecutors.cachedPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    @Test
    public void valuesReadBackPerUidAndLocalDataSurvivesANewStore() {
        // An empty uid means the current user (u1 from authProvider), while "u2" names another
        // user explicitly; values come back exactly as given, quotes included.
        store.setLocalData("token", "\"a\"", "p1", "", null);
        store.setLocalData("token", "\"b\"", "p1", "u2", null);
        store.setSessionData("step", "3", "p1", null);
        store.setOpenLocalData("theme", "dark");
        store.setOpenSessionData("tab", "home");
        assertEquals("3", store.getSessionData("step", "p1", ""));
        assertEquals("home", store.getOpenSessionData("tab"));

        DataCacheStore fresh = new DataCacheStore();
        assertEquals("\"a\"", fresh.getLocalData("token", "p1", "", ""));
        assertEquals("\"b\"", fresh.getLocalData("token", "p1", "u2", ""));
        assertEquals("dark", fresh.getOpenLocalData("theme"));
        // After the switch to u3, an empty uid resolves to u3, for which nothing was stored, so
        // the new store returns null.
        uid = "u3";
        assertNull(new DataCacheStore().getLocalData("token", "p1", "", ""));
    }

    @Test
    public void scopeLimitsWhichProjectsSeeAValue() {
        // The last argument is a JSON array of the project ids allowed to read the value; on
        // reads, the fourth argument names the project that wrote it.
        store.setLocalData("k", "v", "p1", "", "[\"p1\",\"p2\"]");
        store.setSessionData("s", "w", "p1", "[\"p1\"]");
        store.setLocalData("n", "x", "p1", "", "[1001]");
        DataCacheStore fresh = new DataCacheStore();
        assertEquals("v", fresh.getLocalData("k", "p2", "", "p1"));
        // p3 is not in the scope list, so the read gives null even though the key and the writing
        // project match.
        assertNull(fresh.getLocalData("k", "p3", "", "p1"));
        // The session scope lists only p1, so p2 is refused, while p1 reading its own value with
        // an empty owner succeeds.
        assertNull(fresh.getSessionData("s", "p2", "p1"));
        assertEquals("w", fresh.getSessionData("s", "p1", ""));
        // A numeric scope entry, 1001, matches the project id string "1001".
        assertEquals("x", fresh.getLocalData("n", "1001", "", "p1"));
    }

    @Test
    public void clearCallsRemoveWhatTheyName() throws InterruptedException {
        store.setLocalData("a", "1", "h1", "", null);
        store.setLocalData("b", "2", "h2", "", null);
        store.setLocalData("a", "3", "h1", "u2", null);
        store.setSessionData("s", "4", "h1", null);
        store.setOpenLocalData("g", "5");
        store.setOpenSessionData("g", "6");

        // All three clears run before the pool is drained, so the asserts below check only their
        // combined effect. u1's h1 local value, h1's session value and the open session value go;
        // u2's h1 value, h2's value and the open local value remain.
        store.clearSession("h1");
        store.refresh();
        store.reload();
        drainPool();
        DataCacheStore fresh = new DataCacheStore();
        assertNull(fresh.getLocalData("a", "h1", "", ""));
        assertEquals("3", fresh.getLocalData("a", "h1", "u2", ""));
        assertEquals("2", fresh.getLocalData("b", "h2", "", ""));
        assertNull(fresh.getSessionData("s", "h1", ""));
        assertNull(fresh.getOpenSessionData("g"));
        assertEquals("5", fresh.getOpenLocalData("g"));

        // clearAll also removes what the earlier clears kept, including another user's value and
        // another project's value.
        store.clearAll();
        drainPool();
        assertNull(new DataCacheStore().getLocalData("a", "h1", "u2", ""));
        assertNull(new DataCacheStore().getLocalData("b", "h2", "", ""));
    }
}
