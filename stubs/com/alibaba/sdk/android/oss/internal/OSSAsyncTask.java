// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss.internal.OSSAsyncTask): a
// running async request that can be cancelled or waited for.
package com.alibaba.sdk.android.oss.internal;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class OSSAsyncTask<T> {

    private final Future<T> future;

    public OSSAsyncTask(Future<T> future) {
        this.future = future;
    }

    /** Stops the request; its callback then gets onFailure with a cancelled ClientException. */
    public void cancel() {
        future.cancel(true);
    }

    public boolean isCanceled() {
        return future.isCancelled();
    }

    public boolean isCompleted() {
        return future.isDone();
    }

    public void waitUntilFinished() {
        try {
            future.get();
        } catch (Exception ignored) {
            // finished, one way or the other
        }
    }

    public T getResult() throws ClientException, ServiceException {
        try {
            return future.get();
        } catch (CancellationException e) {
            throw new ClientException("task canceled", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ClientException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof ClientException) {
                throw (ClientException) cause;
            }
            if (cause instanceof ServiceException) {
                throw (ServiceException) cause;
            }
            throw new ClientException(cause);
        }
    }
}
