/*
 * Startup hook that AppInitializer.initialize calls with a Context.
 */
package app.init;

import android.content.Context;

public interface Initializer {
    void initialize(Context context);
}
