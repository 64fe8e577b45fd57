/*
 * A single-stage list task: withPaths stores the names, and start normalizes them and runs
 * fetchNames through an AsyncLoader under a static SharedExecutor common to every instance. Its
 * onResult delivers a non-empty result and passes the original names to fallback when the result
 * is empty.
 */
package task.chain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import async.AsyncLoader;
import executor.SharedExecutor;
import executor.TaskExecutor;
import fetch.FetchRequest;

public class ListFetchTask extends ListTask {

    public FetchRequest request;
    public static final TaskExecutor sharedExecutor = new SharedExecutor();
    public List<String> names;

    public ListFetchTask(FetchRequest request) {
        super(request);
        this.request = request;
    }

    @Override
    public TaskBuilder withPaths(String... paths) {
        this.names = new ArrayList<String>();
        this.names.addAll(Arrays.asList(paths));
        return this;
    }

    @Override
    public void start() {
        // Uses the names from withPaths, so withPaths comes first.
        names = normalizeNames(names);
        AsyncLoader<List<String>> loader = new AsyncLoader<List<String>>(request.getContext()) {
            @Override
            public List<String> doInBackground(Void... params) {
                // The static accessors let this anonymous loader read the enclosing task's
                // executor, request and names.
                return fetchNames(getExecutor(), getRequest(ListFetchTask.this), getNames(ListFetchTask.this));
            }

            @Override
            public void onResult(List<String> paths) {
                if (paths.isEmpty()) {
                    ListFetchTask.this.fallback(getNames(ListFetchTask.this));
                } else {
                    ListFetchTask.this.deliver(paths);
                }
            }
        };
        loader.execute();
    }

    /* accessors */
    public static TaskExecutor getExecutor() {
        return sharedExecutor;
    }

    /* accessors */
    public static List<String> getNames(ListFetchTask task) {
        return task.names;
    }

    /* accessors */
    public static FetchRequest getRequest(ListFetchTask task) {
        return task.request;
    }
}
