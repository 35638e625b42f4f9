/*
 * Creates non-daemon threads with a fixed priority. Each name gives the factory's number, the
 * thread's number within that factory and its number across all factories, for example
 * poolId:2-threadId:3-totalCount:7.
 */
package app.thread.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义线程池工厂类
 */
@SuppressWarnings("all")
public final class NamedThreadFactory implements ThreadFactory {

    // 自增原子值
    public static final AtomicInteger poolCount = new AtomicInteger(1);
    public static final AtomicInteger totalCount = new AtomicInteger(1);
    public final int priority;
    public final ThreadGroup group;
    public final AtomicInteger threadCount;
    public final String namePrefix;


    public NamedThreadFactory() {
        this(Thread.NORM_PRIORITY);
    }

    public NamedThreadFactory(int priority) {
        threadCount = new AtomicInteger(1);
        SecurityManager securityManager = System.getSecurityManager();
        group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // Each factory takes the next pool number, so the first is poolId:1 and every pool built
        // by ThreadPools gets its own number.
        namePrefix = "poolId:" + poolCount.getAndIncrement();
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(group, runnable, namePrefix + "-threadId:" + threadCount.getAndIncrement() + "-totalCount:" + totalCount.getAndIncrement(), 0L);
        // A new thread inherits daemon status from the thread creating it, so that status is reset
        // here.
        if (thread.isDaemon())
            thread.setDaemon(false);
        thread.setPriority(priority);
        return thread;
    }

}
