/*
 * Runs doInBackground on one shared single-thread executor, so loaders across the process queue
 * behind each other. It then posts the result to the main looper of the given context for
 * onResult.
 */
package async;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread and hands its result to onResult on the main thread.
 */
public abstract class AsyncLoader<T> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Handler mainHandler;

    public AsyncLoader(Context context) {
        this.mainHandler = new Handler(context.getMainLooper());
    }

    public abstract T doInBackground(Void... params);

    public abstract void onResult(T result);

    public void execute() {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, the task ends and onResult is not called.
                final T result = doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        });
    }
}
