/*
 * Runs BackgroundTask work on a fixed pool of five threads and posts its hooks to a Handler on the
 * main Looper, creating both on first use and sharing them statically. execute posts onPreExecute
 * to the main thread, submits doInBackground to the pool, then posts onResult with the result.
 * Because onPreExecute is queued rather than run at once, it can run after doInBackground has
 * started. DialogBackgroundTask shows its dialog before the work and dismisses it when the result
 * arrives.
 */
package app.share.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.bitmap.util.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareThreads {

    public static Handler mainHandler;

    public static ExecutorService executor;

    public abstract static class BackgroundTask<Result> {
        public Runnable task;

        /**
         * Each call builds a new Runnable and submits it again, so calling twice runs
         * doInBackground twice.
         */
        public final BackgroundTask<Result> execute() {

            task = () -> runAndPostResult();

            runOnMainThread(this::onPreExecute);
            executeInBackground(task);
            return this;
        }

        /**
         * The result is captured in the lambda and handed to onResult on the main thread; an
         * exception from doInBackground stops it before anything is posted.
         */
        private void runAndPostResult() {
            Result result = doInBackground();
            runOnMainThread(() -> deliverResult(result));
        }

        private void deliverResult(Result result) {
            onResult(result);
        }

        public void onPreExecute() {
        }

        public abstract Result doInBackground();

        public void onResult(Result result) {
        }
    }

    /**
     * The constructor leaves dialog null, so BitmapUtils only receives a dialog that was assigned
     * before execute.
     */
    public abstract static class DialogBackgroundTask<T> extends BackgroundTask<T> {
        public Dialog dialog = null;

        public DialogBackgroundTask(Context context) {
        }

        @Override
        public void onResult(T t) {
            super.onResult(t);
            BitmapUtils.dismissDialog(dialog);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            BitmapUtils.showDialog(dialog);
        }
    }

    /**
     * The pool is created on the first submission and reused by every later task.
     */
    public static void executeInBackground(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(5);
        }
        executor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
