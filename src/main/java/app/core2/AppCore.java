package app.core2;

import com.bratetia.yst.model.config.AppConfigEntity;

import app.init.AppContext;

/**
 * The app's core state: the app config in use.
 */
public class AppCore {
    private static final AppCore INSTANCE = new AppCore();

    public AppConfigEntity appConfig;

    public static AppCore getInstance() {
        return INSTANCE;
    }

    public void setAppConfig(AppConfigEntity appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * The config last set, else the cached one, else an empty config; never null.
     */
    public AppConfigEntity getAppConfig() {
        if (appConfig == null) {
            appConfig = AppContext.getInstance().getTracker().getObject("app_global_config", AppConfigEntity.class);
        }
        return appConfig != null ? appConfig : new AppConfigEntity();
    }
}
