/*
 * Hands out process-wide executors that are created on first request and then reused: a scheduled
 * pool, an unbounded cached pool, a one-thread serial pool and a main-thread executor. The getters
 * are synchronized on the class, so concurrent first calls still create only one instance of each.
 * The helpers route work to these executors. Immediate background tasks go to the cached pool and
 * delayed background tasks to the scheduled pool. Immediate or delayed UI work goes to the main
 * looper.
 */
package app.thread;

import app.thread.pool.ThreadPools;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutors {
    public static ScheduledThreadPoolExecutor scheduledPool;
    public static ThreadPoolExecutor serialPool;
    public static ThreadPoolExecutor cachedPool;
    public static ThreadPools.MainThreadExecutor mainExecutor;

    /**
     * 周期调度时间线程池
     *
     * @return 线程池
     */
    public synchronized static ScheduledThreadPoolExecutor getScheduledPool() {
        if (scheduledPool == null) {
            scheduledPool = ThreadPools.newScheduledPool();
        }
        return scheduledPool;
    }


    /**
     * 获取缓存线程池任务执行器
     */
    public synchronized static ThreadPoolExecutor getCachedPool() {
        if (cachedPool == null) {
            cachedPool = ThreadPools.newCachedThreadPool();
        }
        return cachedPool;
    }


    /**
     * 获取主线程执行器
     */
    public synchronized static ThreadPools.MainThreadExecutor getMainExecutor() {
        if (mainExecutor == null) {
            mainExecutor = new ThreadPools.MainThreadExecutor();
        }
        return mainExecutor;
    }

    /**
     * 立即执行任务
     */
    public static void executeCached(Runnable task) {
        // submit wraps the task in a Future that is discarded here, so any exception the task
        // throws is captured in that Future and not reported.
        getCachedPool().submit(task);
    }

    /**
     * 获取单线程串行任务执行器
     */
    public synchronized static ThreadPoolExecutor getSerialPool() {
        if (serialPool == null) {
            serialPool = ThreadPools.newSerialPool();
        }
        return serialPool;
    }

    /**
     * 主线程延时执行任务
     *
     * @param delayed 延时 毫秒
     */
    public static void postMainDelayed(long delayed, Runnable task) {
        getMainExecutor().postDelayed(task, delayed);
    }

    /**
     * Same as the other postMainDelayed; only the argument order differs.
     */
    public static void postMainDelayed(Runnable task, long delayed) {
        getMainExecutor().postDelayed(task, delayed);
    }

    public static void postMain(Runnable runnable) {
        getMainExecutor().execute(runnable);
    }

    public static ScheduledFuture<?> scheduleDelayed(long delayed, Runnable task) {
        // The delay is in milliseconds, and the returned future can cancel the task before it
        // runs.
        return getScheduledPool().schedule(task, delayed, TimeUnit.MILLISECONDS);
    }

}
