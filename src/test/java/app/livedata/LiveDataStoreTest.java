/*
 * Tests two things about the livedata package. An observer on LiveDataStore receives only values
 * set after it subscribes, never a value that was already there. NetworkLiveData publishes a
 * network loss reported from a non-main thread. Owner is a lifecycle the test moves by hand, so it
 * controls when the observer becomes active.
 */
package app.livedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.init.AppContext;
import app.util.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class LiveDataStoreTest {

    /**
     * The lifecycle changes state only when the test calls setCurrentState on registry.
     */
    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);


        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void observerGetsOnlyEventsPostedAfterItSubscribes() {
        // "before" is set while no one observes, and the same key is looked up again below, so
        // both lookups must return the same LiveData for the later setValue calls to reach the
        // observer.
        MutableLiveData<Object> event = LiveDataStore.getInstance().getLiveData("event_test");
        event.setValue("before");
        List<Object> received = new ArrayList<>();
        Observer<Object> observer = received::add;

        // Pages observe in onCreate, before they are started.
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        LiveDataStore.getInstance().getLiveData("event_test").observe(owner, observer);
        // The observer becomes active at RESUMED, which is when an ordinary LiveData would replay
        // "before"; the size check of one shows it does not.
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        event.setValue("after");
        // After removal the observer misses "removed", so only "after" is recorded.
        event.removeObserver(observer);
        event.setValue("removed");

        assertEquals(1, received.size());
        assertEquals("after", received.get(0));
    }

    @Test
    public void networkLossFromTheSystemCallbackThreadIsPublished() throws InterruptedException {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        NetworkLiveData network = new NetworkLiveData(RuntimeEnvironment.getApplication());
        // onLost runs on a plain thread, the way system callbacks arrive. The value is checked
        // only after the main looper is idled; after a loss it has no outNetIp and its type
        // matches NetworkUtils' current name.
        Thread callbackThread = new Thread(() -> network.networkCallback.onLost(null));
        callbackThread.start();
        callbackThread.join();
        ShadowLooper.idleMainLooper();
        assertNull(network.getValue().outNetIp);
        assertEquals(NetworkUtils.getNetworkTypeName(), network.getValue().networkType);
    }
}
