package task.chain;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import callback.Callback;
import executor.TaskExecutor;
import fetch.FetchRequest;
import permission.RequestContext;

/**
 * Shared part of the permission requests: the callbacks and the steps the requests are built of.
 */
public abstract class ListTask implements TaskBuilder {

    private Callback<List<String>> callback;
    private Callback<List<String>> errorCallback;

    public ListTask(FetchRequest source) {
    }

    @Override
    public TaskBuilder withCallback(Callback<List<String>> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public TaskBuilder withErrorCallback(Callback<List<String>> callback) {
        this.errorCallback = callback;
        return this;
    }

    /**
     * Runs after the system dialog has been answered; the runtime request re-reads the state
     * here.
     */
    public void loadNames() {
    }

    /**
     * The names without empty entries and repeats, in their first order; null gives an empty list.
     */
    protected List<String> normalizeNames(List<String> names) {
        List<String> result = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                if (!TextUtils.isEmpty(name) && !result.contains(name)) {
                    result.add(name);
                }
            }
        }
        return result;
    }

    /**
     * The names the executor picks, in order.
     */
    protected List<String> fetchNames(TaskExecutor executor, FetchRequest request, List<String> names) {
        List<String> result = new ArrayList<>();
        Context context = request.getContext();
        for (String name : names) {
            if (executor.matches(context, name)) {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * The names the user has denied before, for which an explanation is due.
     */
    protected List<String> queryLocal(FetchRequest request, List<String> names) {
        List<String> result = new ArrayList<>();
        for (String name : names) {
            if (request.isShowRationale(name)) {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * Explains why the names are needed, then goes on with the request. The app gives no
     * explanation of its own, so the request goes on at once.
     */
    protected void loadRemote(List<String> names, RequestContext executor) {
        executor.execute();
    }

    /**
     * Some names are still denied after the request: hands them to the error callback.
     */
    protected void deliver(List<String> names) {
        if (errorCallback != null) {
            errorCallback.onAction(names);
        }
    }

    /**
     * Nothing is denied: hands all the requested names to the callback.
     */
    protected void fallback(List<String> names) {
        if (callback != null) {
            callback.onAction(names);
        }
    }
}
