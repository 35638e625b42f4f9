/*
 * Holds what the event-reporting code is built from: a log store, an event cache, an uploader, a
 * channel string and an install id. Builder fills every field with a default when it is
 * constructed, and callers may overwrite its public fields. build() then copies those values into
 * the final fields of a new AppConfig through Builder's static accessors. ChannelManager.init
 * reads the channel and install id from the config, and EventReporter reads the cache, store and
 * sender.
 */
package app.core;

import android.content.Context;

import app.init.AppContext;
import app.log.Flushable;
import app.log.LogDatabase;
import app.log.Uploader;
import app.log.store.LogCache;
import app.log.store.NoOpUploader;
import app.log.store.SqliteStatStore;
import app.util.PackageUtils;

import java.util.UUID;

/**
 * App基础配置信息 传递到接口组件
 */

public final class AppConfig {
    public final LogDatabase eventStore;
    public final Flushable eventCache;
    public final Uploader sender;
    public final String channel;
    public final String installId;

    /**
     * Copies the builder's values once, so changing the builder afterwards does not alter a config
     * that was already built.
     */
    public AppConfig(Builder builder) {
        this.sender = Builder.getSender(builder);
        this.channel = Builder.getChannel(builder);
        String deviceId = Builder.getDeviceId(builder);
        this.installId = Builder.getInstallId(builder);
        eventCache = Builder.getEventCache(builder);
        eventStore = Builder.getEventStore(builder);
    }


    public Flushable getEventCache() {
        return eventCache;
    }

    public LogDatabase getEventStore() {
        return eventStore;
    }

    public Uploader getSender() {
        return sender;
    }

    public String getChannel() {
        return channel;
    }

    public String getInstallId() {
        return installId;
    }

    public static class Builder {
        public LogDatabase eventStore;
        public Flushable eventCache;
        public String channel;
        public String deviceId;
        public String installId;
        public Uploader sender;

        /**
         * Defaults are a NoOpUploader, a SqliteStatStore, a new LogCache and a random UUID install
         * id. The channel comes from PackageUtils.getMetaData under the key DG_APP_CHANNEL, read
         * through AppContext's application rather than the context passed in.
         */
        public Builder(Context context) {
            sender = new NoOpUploader();
            eventStore = new SqliteStatStore(context);
            eventCache = new LogCache();
            channel = PackageUtils.getMetaData(AppContext.getInstance().getApplication(), "DG_APP_CHANNEL");
            // A new random id is made for every builder, and nothing here persists it, so it is
            // stable only as long as the same config is reused.
            installId = UUID.randomUUID().toString();
        }


        public static String getChannel(Builder builder) {
            return builder.channel;
        }

        public static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }

        public static String getInstallId(Builder builder) {
            return builder.installId;
        }

        public static Flushable getEventCache(Builder builder) {
            return builder.eventCache;
        }

        public static LogDatabase getEventStore(Builder builder) {
            return builder.eventStore;
        }

        public static Uploader getSender(Builder builder) {
            return builder.sender;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }

    }
}
