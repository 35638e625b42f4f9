/*
 * Decides what a pool does with a task it cannot accept. It builds a message naming the task and
 * the pool, and throws it as a RejectedExecutionException when throwOnReject is set. Otherwise the
 * task is dropped and the caller gets no exception.
 */
package app.thread;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Description: 线程池拒绝接收任务 处理器
 */

public class RejectionHandler implements RejectedExecutionHandler {
    public final boolean throwOnReject;

    public RejectionHandler(boolean throwOnReject) {
        this.throwOnReject = throwOnReject;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        String msg = "线程池任务" + "Task " + r.toString() +
                " rejected from " +
                executor.toString();
        if (throwOnReject) {
            throw new RejectedExecutionException(msg);
        }
    }
}
