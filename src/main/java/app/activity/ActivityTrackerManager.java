/*
 * Holds one process-wide manager that is bound to a TrackerHolder on the first init call. Later
 * init calls are ignored, and getTracker returns null until that first call.
 */
package app.activity;

import android.content.Context;

public class ActivityTrackerManager {
    public boolean initialized = false;
    public static ActivityTrackerManager instance;
    public TrackerHolder tracker;

    public ActivityTrackerManager() {
    }

    public static ActivityTrackerManager getInstance() {
        if (instance == null) {
            synchronized (ActivityTrackerManager.class) {
                if (instance == null) {
                    instance = new ActivityTrackerManager();
                }
            }
        }

        return instance;
    }

    public ActivityTracker getTracker() {
        return this.tracker != null ? this.tracker.getTracker() : null;
    }

    public void init(Context context, TrackerHolder holder) {
        // The flag is set before the tracker's own init runs, so a repeated call never
        // re-initializes or swaps the holder.
        if (!this.initialized) {
            this.initialized = true;
            this.tracker = holder;
            holder.getTracker().init(context);
        }
    }
}
