/*
 * Guards a one-time startup hook: setInitializer stores an Initializer, and initialize(context)
 * runs it only while the static flag is false, setting the flag just before the call. The shared
 * instance comes from the nested holder class.
 */
package app.init;

import android.content.Context;

public class AppInitializer {
    public static class SingletonHolder {
        public static final AppInitializer instance = new AppInitializer();

        public static AppInitializer getInstance() {
            return instance;
        }
    }
    public static AppInitializer getInstance() {
        return SingletonHolder.getInstance();
    }
    public AppInitializer() {}

    public Initializer initializer;
    /**
     * Static, so every instance shares it; it stays false if initialize runs before an initializer
     * is set.
     */
    public static volatile boolean initialized;
    public void setInitializer(Initializer initializer) {
        this.initializer = initializer;
    }
    public void initialize(Context context) {
        if (initializer != null && !isInitialized()) {
            initialized = true;
            initializer.initialize(context);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
