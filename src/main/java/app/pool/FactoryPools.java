package app.pool;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
	/**
	 * Shared by every type T, because its reset ignores the object it is given.
	 */
	public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
		@Override
		public void reset(Object object) {
			// Do nothing.
		}
	};

	/**
	 * Objects come back with no reset beyond the recycled flag that ResettingPool sets on Poolable
	 * instances.
	 */
	public static <T extends Poolable> Pools.Pool<T> createPool(Pools.Pool<T> pool,
	                                                               Factory<T> factory) {
		return createPoolWithResetter(pool, factory, FactoryPools.<T>getNoOpResetter());
	}

	public static <T> Pools.Pool<T> createPoolWithResetter(Pools.Pool<T> pool,
	                                                          Factory<T> factory, Resetter<T> resetter) {
		return new ResettingPool<T>(pool, factory, resetter);
	}

	/**
	 * The unchecked cast cannot fail at run time because NO_OP_RESETTER never reads its argument.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Resetter<T> getNoOpResetter() {
		return (Resetter<T>) NO_OP_RESETTER;
	}

	public static <T extends Poolable> Pools.Pool<T> createBoundedPool(int maxPoolSize,
	                                                                      Factory<T> factory) {
		return createPool(new Pools.SynchronizedPool<T>(maxPoolSize), factory);
	}

	/**
	 * Same as createListPool with a maxPoolSize of 20.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T> Pools.Pool<List<T>> createDefaultListPool() {
		return createListPool(20);
	}

	@SuppressWarnings({"unchecked"})
	public static <T> Pools.Pool<List<T>> createListPool(int maxPoolSize) {
		return createPoolWithResetter(new Pools.SynchronizedPool<List<T>>(maxPoolSize),
				new Factory<List<T>>() {
					@Override
					public List<T> create() {
						return new ArrayList<>();
					}
				},
				new Resetter<List<T>>() {
					@Override
					public void reset(List<T> object) {
						// Lists are cleared on release, so every list handed out by acquire() starts
						// empty.
						object.clear();
					}
				});
	}

	/**
	 * A Factory interface for creating new objects for a pool.
	 */
	public interface Factory<T> {
		T create();
	}

	/**
	 * An interface for resetting and reusing objects.
	 * <p>
	 * <p> Implement this interface to reset and return objects to a pool for
	 * reuse later.
	 *
	 * @param <T> The type of object to be reset.
	 */
	public interface Resetter<T> {
		/**
		 * Reset the given object before returning it to a pool.
		 */
		void reset(final T object);
	}

	/**
	 * An interface that defines methods for pool objects.
	 */
	public interface Poolable {
		/**
		 * Returns the {@link StateVerifier} to verify state of the pool object.
		 */
		StateVerifier getStateVerifier();
	}

	/**
	 * Wraps another pool. acquire() falls back to the factory, and release() resets the object before handing
	 * it back.
	 */
	public static final class ResettingPool<T> implements Pools.Pool<T> {
		public final Factory<T> factory;
		public final Resetter<T> resetter;
		public final Pools.Pool<T> pool;

		public ResettingPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
			this.pool = pool;
			this.factory = factory;
			this.resetter = resetter;
		}

		@Override
		public T acquire() {
			T result = pool.acquire();
			// A null from the wrapped pool means a fresh object is built by the factory.
			if (result == null) {
				result = factory.create();
			}
			// Marks the object live, so throwIfRecycled passes while the caller holds it.
			if (result instanceof Poolable) {
				((Poolable) result).getStateVerifier().setRecycled(false);
			}
			return result;
		}

		@Override
		public boolean release(T instance) {
			if (instance instanceof Poolable) {
				((Poolable) instance).getStateVerifier().setRecycled(true);
			}
			// The flag is set and the object reset before pool.release is called, so both happen even
			// when pool.release returns false.
			resetter.reset(instance);
			return pool.release(instance);
		}
	}

}
