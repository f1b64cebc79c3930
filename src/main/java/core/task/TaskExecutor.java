/*
 * Runs Task objects in two steps: doInBackground on a thread of a shared cached pool, then
 * onPostExecute with its result, posted to a Handler on the main looper.
 */
package core.task;

import android.os.Handler;
import android.os.Looper;

import core.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's doInBackground on a worker thread, then its onPostExecute on the main thread.
 */
public class TaskExecutor {
    public static final TaskExecutor instance = new TaskExecutor();

    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    // If doInBackground throws, the error is logged and onPostExecute still runs,
                    // with null.
                    result = task.doInBackground();
                } catch (Exception e) {
                    Logger.logError(e);
                }
                final Object taskResult = result;
                // Posting to the main looper lets onPostExecute touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(taskResult);
                    }
                });
            }
        });
    }

    public abstract static class Task {
        public abstract Object doInBackground();

        /**
         * Does nothing by default, so a task may override only doInBackground.
         */
        public void onPostExecute(Object result) {
        }
    }
}
