/*
 * Checks the app's key-value store through the instance that AppContext hands out once it is
 * initialised with the test application. One test writes each supported value type plus an object,
 * then reads them all back from a separately initialised MmkvStore. The other checks the defaults
 * returned for absent keys and that remove drops one key or several.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.bratetia.yst.model.version.VersionEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.init.AppContext;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {
    private KeyValueStore store;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        store = AppContext.getInstance().getStore();
    }

    @Test
    public void valuesReadBackFromANewStore() {
        VersionEntity version = new VersionEntity();
        version.setVersion("2.1.0");
        version.setTimes(3);
        version.setMarketList(Arrays.asList("huawei", "xiaomi"));
        store.putString("name", "gaj");
        store.putInt("count", 7);
        store.putLong("time", 1234567890123L);
        store.putBoolean("flag", true);
        store.putObject("app_version_info", version);

        // A second, freshly initialised MmkvStore shows the values were kept in storage the
        // instances share, not only in the first object.
        KeyValueStore reopened = new MmkvStore();
        reopened.init(RuntimeEnvironment.getApplication());
        assertEquals("gaj", reopened.getString("name"));
        assertEquals(7, reopened.getInt("count"));
        assertEquals(1234567890123L, reopened.getLong("time"));
        assertTrue(reopened.getBoolean("flag"));
        // Objects come back by class; the list field is compared by equality, so both its order
        // and its contents must survive.
        VersionEntity read = reopened.getObject("app_version_info", VersionEntity.class);
        assertEquals("2.1.0", read.getVersion());
        assertEquals(3, read.getTimes());
        assertEquals(Arrays.asList("huawei", "xiaomi"), read.getMarketList());
    }

    @Test
    public void missingKeysGiveDefaultsAndRemoveDropsKeys() {
        // Without a default, an absent string reads as null and an absent int as 0; the
        // two-argument forms return the given default instead.
        assertNull(store.getString("absent"));
        assertEquals("def", store.getString("absent", "def"));
        assertEquals(0, store.getInt("absent"));
        assertEquals(5, store.getInt("absent", 5));
        assertNull(store.getObject("absent", VersionEntity.class));

        store.putString("a", "1");
        store.putString("b", "2");
        store.putString("c", "3");
        // remove takes one key or several at once, and both forms are used here.
        store.remove("a", "b");
        store.remove("c");
        assertFalse(store.contains("a"));
        assertFalse(store.contains("b"));
        assertFalse(store.contains("c"));
    }
}
