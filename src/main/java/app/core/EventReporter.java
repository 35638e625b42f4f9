/*
 * Adapts a LogManager to TaskScheduler's Schedulable callbacks. It supplies fixed flush, upload
 * and cleanup periods and forwards flush and state changes to the LogManager. The LogManager is
 * given the shared serial pool as its executor. A LogCache cache is also handed that pool and the
 * store.
 */
package app.core;

import android.content.Context;

import app.log.Flushable;
import app.log.LogDatabase;
import app.log.LogManager;
import app.log.Schedulable;
import app.log.store.LogCache;
import app.thread.AppExecutors;

import java.util.concurrent.Executor;

public class EventReporter implements Schedulable {
    public final LogManager dispatcher;
    public final Executor executor;

    public EventReporter(Context context, AppConfig appConfig) {
        executor = AppExecutors.getSerialPool();
        Flushable cache = appConfig.getEventCache();
        LogDatabase database = appConfig.getEventStore();
        // Only a LogCache gets the executor and database wired in; other Flushable types are
        // passed to LogManager unchanged.
        if (cache instanceof LogCache) {
            ((LogCache) cache).setExecutor(executor);
            ((LogCache) cache).setDatabase(database);
        }
        dispatcher = new LogManager(cache, database, appConfig.getSender(), null);
        dispatcher.setExecutor(executor);
        // Queues the removal of expired entries on the serial pool right away, so it runs on that
        // pool's thread and not during construction.
        dispatchPending();
    }

    @Override
    public int getFlushInterval() {
        return 10 * 1000;
    }

    @Override
    public void setState(int state) {
        dispatcher.upload(state);
    }

    @Override
    public int getUploadInterval() {
        return 30 * 1000;
    }

    @Override
    public int getCleanupInterval() {
        return 120 * 1000;
    }

    public void dispatchPending() {
        executor.execute(dispatcher::removeExpired);
    }

    @Override
    public void flush() {
        dispatcher.flush();
    }
}
