/*
 * Builds a TrackerHolder from a TrackerBuilder whose tracker defaults to a new
 * ActivityTrackerImpl; the holder keeps that tracker reference and returns it from getTracker.
 */
package app.activity;

public class TrackerHolder {
    public ActivityTracker tracker;

    public TrackerHolder(TrackerBuilder builder) {
        TrackerBuilder.isEnabled(builder);
        this.tracker = TrackerBuilder.getBuilderTracker(builder);
    }

    public ActivityTracker getTracker() {
        return this.tracker;
    }

    public static class TrackerBuilder {
        public boolean enabled;
        /**
         * Each builder creates its own ActivityTrackerImpl, so holders built from different
         * builders track activities separately.
         */
        public ActivityTracker tracker = new ActivityTrackerImpl();

        public TrackerBuilder() {
        }

        public static boolean isEnabled(TrackerBuilder builder) {
            return builder.enabled;
        }

        public static ActivityTracker getBuilderTracker(TrackerBuilder builder) {
            return builder.tracker;
        }

        public TrackerHolder build() {
            return new TrackerHolder(this);
        }
    }
}
