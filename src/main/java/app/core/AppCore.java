/*
 * Process-wide singleton that holds the Application, the current app config and two version
 * updaters. init must run before cancelUpdateWorkers, which uses the stored Application.
 * getAppConfig falls back to the copy cached in AppContext's store.
 */
package app.core;

import android.app.Application;

import androidx.work.WorkManager;

import com.bratetia.yst.model.config.AppConfigEntity;

import app.init.AppContext;
import app.version.update.AppVersionUpdater;
import app.version.update.FirVersionUpdater;

/**
 * The app's core state: the app config in use, and the version updaters with the workers they
 * schedule.
 */
public class AppCore {
    private static final AppCore INSTANCE = new AppCore();

    public AppConfigEntity appConfig;
    public Application application;
    public AppVersionUpdater versionUpdater;
    public FirVersionUpdater firVersionUpdater;

    public static AppCore getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        versionUpdater = new AppVersionUpdater(application);
        firVersionUpdater = new FirVersionUpdater(application);
    }

    /**
     * Cancels the update workers the updaters schedule.
     */
    public void cancelUpdateWorkers() {
        WorkManager workManager = WorkManager.getInstance(application);
        // Each name must match the unique-work name used when that work was enqueued; cancelling a
        // name with nothing queued does nothing.
        workManager.cancelUniqueWork("app_config_worker");
        workManager.cancelUniqueWork("app_version_worker");
        workManager.cancelUniqueWork("fir_version_worker");
    }

    public void setAppConfig(AppConfigEntity appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * The config last set, else the cached one, else an empty config; never null.
     */
    public AppConfigEntity getAppConfig() {
        if (appConfig == null) {
            // A config found in the store is kept in the field, so the store is read only until
            // one is found.
            appConfig = AppContext.getInstance().getStore().getObject("app_global_config", AppConfigEntity.class);
        }
        // When the store has no config, a new empty entity is returned but not kept. Edits to it
        // are lost, and each call reads the store again.
        return appConfig != null ? appConfig : new AppConfigEntity();
    }
}
