/*
 * Builds the three kinds of pool that AppExecutors caches, each with its own NamedThreadFactory
 * and a RejectionHandler. It also provides an Executor that posts to the Android main looper. Only
 * the serial pool's handler throws on rejection; the cached and scheduled pools drop rejected
 * tasks.
 */
package app.thread.pool;

import android.os.Handler;
import android.os.Looper;

import app.thread.RejectionHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description: 线程池配置
 */

public final class ThreadPools {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps cpuCount - 1 to the range 2 to 4: one core gives 2, four cores give 3 and eight cores
     * give 4.
     */
    public static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));

    /**
     * 立即执行线程池调用API：execute(Runnable) 、submit(Runnable);
     * 优点 当任务大于服务线程时 吞吐能力强 -> 多线程并发执行
     * 缺点 当任务激增时 服务线程急剧增大 带来大量上下文切换、负载不均衡、硬件资源不足等各种问题
     * 当前线程池适合IO密集型任务
     */
    public synchronized static ThreadPoolExecutor newCachedThreadPool() {
        // With no core threads and a SynchronousQueue, each task goes straight to an idle thread
        // or to a new one, and idle threads end after 60 seconds.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(),
                new NamedThreadFactory(), new RejectionHandler(false));
    }

    /**
     * 周期调度线程池 调用API：schedule(Runnable,...)、scheduleAtFixedRate(Runnable,...)、 scheduleWithFixedDelay(Runnable, ...)
     */
    public static ScheduledThreadPoolExecutor newScheduledPool() {
        return new ScheduledThreadPoolExecutor(corePoolSize, new NamedThreadFactory(), new RejectionHandler(false));
    }

    /**
     * 单线程池 调用API：execute(Runnable) 、submit(Runnable);
     * 优点 所有任务都按序执行
     * 当前线程池适合精确短时控制任务
     */
    public static ThreadPoolExecutor newSerialPool() {
        // One thread and an unbounded queue keep tasks in strict first-in first-out order.
        // Rejection then happens only after shutdown, and there this handler throws.
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new NamedThreadFactory(), new RejectionHandler(true));
    }

    public static final class MainThreadExecutor implements Executor {
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable command) {
            mainHandler.post(command);
        }

        public final void postDelayed(Runnable task, long delay) {
            mainHandler.postDelayed(task, delay);
        }
    }
}
