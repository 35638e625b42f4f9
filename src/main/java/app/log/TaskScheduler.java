/*
 * Runs periodic flush, upload and cleanup work for each registered Schedulable on one Handler.
 * init must run first to create the static instance; without a Looper it creates a HandlerThread
 * of its own. register then builds three tasks and posts each after its delay. Each task checks
 * that its Schedulable is still in entries, does its work and reposts itself, so delays are read
 * again from the Schedulable on every cycle.
 */
package app.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.util.LogUtils;

import java.util.Hashtable;
import java.util.Map;

public class TaskScheduler {
    public static TaskScheduler instance;
    /**
     * Hashtable keyed by Schedulable; each task stops reposting once its Schedulable is no longer
     * here.
     */
    public final Map<Schedulable, ScheduledTasks> entries = new Hashtable(2);
    public Handler handler;
    public HandlerThread thread;

    /**
     * Wraps doWork so an Exception is logged instead of reaching the Handler's thread.
     */
    public static abstract class Task implements Runnable {
        public abstract void doWork();
        public void run() {
            try {
                doWork();
            } catch (Exception e) {
                LogUtils.logError(e, "线程运行出错");
            }

        }
    }

    public TaskScheduler(Context context, Looper looper) {
        // Without a Looper the scheduler starts a dedicated HandlerThread; getLooper waits until
        // that thread's looper exists.
        if (looper == null) {
            this.thread = new HandlerThread(TaskScheduler.class.getName());
            this.thread.start();
            looper = this.thread.getLooper();
        }

        this.handler = new Handler(looper);
    }

    public static int getUploadDelayFor(Schedulable schedulable) {
        return getUploadDelay(schedulable);
    }

    public static boolean isRegistered(Schedulable schedulable) {
        return hasEntry(schedulable);
    }

    public static int getFlushDelayFor(Schedulable schedulable) {
        return getFlushDelay(schedulable);
    }

    /**
     * Interval with a 30000 ms floor: a Schedulable returning 5000 gets 30000, one returning 60000
     * keeps 60000, and null gets 30000.
     */
    public static int getUploadDelay(Schedulable schedulable) {
        if (schedulable == null) {
            return 30000;
        } else {
            int itv = schedulable.getUploadInterval();
            if (itv < 30000) {
                itv = 30000;
            }

            return itv;
        }
    }

    /**
     * Same clamp with a 10000 ms floor, so 2000 becomes 10000.
     */
    public static int getFlushDelay(Schedulable schedulable) {
        if (schedulable == null) {
            return 10000;
        } else {
            int itv = schedulable.getFlushInterval();
            if (itv < 10000) {
                itv = 10000;
            }

            return itv;
        }
    }

    /**
     * Same clamp with a 120000 ms floor, two minutes.
     */
    public static int getCleanupDelay(Schedulable schedulable) {
        if (schedulable == null) {
            return 120000;
        } else {
            int itv = schedulable.getCleanupInterval();
            if (itv < 120000) {
                itv = 120000;
            }

            return itv;
        }
    }

    /**
     * Reads the static instance, so init must have run or this throws NullPointerException.
     */
    public static synchronized boolean hasEntry(Schedulable schedulable) {
        return instance.entries.containsKey(schedulable);
    }

    public static void postTask(Runnable task, long delay) {
        rescheduleTask(task, delay);
    }

    /**
     * Removing earlier posts of the same Runnable first leaves exactly one pending copy after this
     * call.
     */
    public static synchronized void rescheduleTask(Runnable task, long delay) {
        instance.handler.removeCallbacks(task);
        instance.handler.postDelayed(task, delay);
    }

    /**
     * A null or already registered Schedulable is logged and ignored. Otherwise the three tasks
     * are built, stored and first posted after their clamped delays, so the first flush runs no
     * sooner than 10 s.
     */
    public static synchronized void register(final Schedulable schedulable) {
        if (schedulable == null) {
            LogUtils.logError(null, "参数错误！");
        } else if (instance.entries.get(schedulable) != null) {
            LogUtils.logError(null, "重复注册相同对象！");
        } else {
            Task flushTask = new Task() {
                public void doWork() {
                    if (!TaskScheduler.isRegistered(schedulable)) {
                        return;
                    }

                    schedulable.flush();
                    // Reposting with a freshly read delay lets a changed interval take effect on
                    // the next cycle.
                    TaskScheduler.postTask(this, TaskScheduler.getFlushDelayFor(schedulable));
                }
            };
            Task uploadTask = new Task() {
                public void doWork() {
                    if (!TaskScheduler.isRegistered(schedulable)) {
                        return;
                    }
                    // Upload ticks pass state 2 and cleanup ticks pass state 1; the Schedulable
                    // decides what each state does.
                    schedulable.setState(2);
                    TaskScheduler.postTask(this, TaskScheduler.getUploadDelayFor(schedulable));
                }
            };
            Task cleanupTask = new Task() {
                public void doWork() {
                    if (!TaskScheduler.isRegistered(schedulable)) {
                        return;
                    }
                    schedulable.setState(1);
                    TaskScheduler.postTask(this, TaskScheduler.getCleanupDelayFor(schedulable));
                }
            };
            ScheduledTasks schedulableTask = new ScheduledTasks(flushTask, uploadTask, cleanupTask);
            // Stored before posting so that the first run of each task finds its Schedulable
            // registered.
            instance.entries.put(schedulable, schedulableTask);
            instance.handler.postDelayed(flushTask, getFlushDelay(schedulable));
            instance.handler.postDelayed(uploadTask, getUploadDelay(schedulable));
            instance.handler.postDelayed(cleanupTask, getCleanupDelay(schedulable));
        }
    }

    public static int getCleanupDelayFor(Schedulable schedulable) {
        return getCleanupDelay(schedulable);
    }

    public static void init(Context context) {
        init(context, null);
    }

    /**
     * Only the first init creates the instance; later calls are ignored, even when they pass
     * another Looper.
     */
    public static synchronized void init(Context context, Looper looper) {
        if (instance == null) {
            instance = new TaskScheduler(context, looper);
        }
    }

    public static class ScheduledTasks {
        public ScheduledTasks(Task flushTask, Task uploadTask, Task cleanupTask) {
        }
    }
}
