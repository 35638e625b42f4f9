package app.pool;

/**
 * Tracks whether a pooled object has been released. ResettingPool sets it in release() and clears
 * it in acquire().
 */
public abstract class StateVerifier {
	
    public abstract void setRecycled(boolean recycled);

    public abstract void throwIfRecycled();

    public static StateVerifier newInstance() {
        return new DefaultStateVerifier();
    }

    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * Volatile, so a release on one thread is seen by throwIfRecycled on another.
         */
        public volatile boolean isReleased;

        public DefaultStateVerifier() {
        }

        @Override
        public void setRecycled(boolean isRecycled) {
            isReleased = isRecycled;
        }

        @Override
        public void throwIfRecycled() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
