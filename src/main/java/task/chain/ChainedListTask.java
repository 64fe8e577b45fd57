/*
 * Runs a chain of lookups for the requested names. start normalizes the names from withPaths and
 * runs fetchNames under the static filter executor; an empty result goes to loadNames, which runs
 * fetchNames again under the fallback executor and then delivers the result or falls back. A
 * non-empty result is kept in missingNames and checked with queryLocal: any available names go to
 * loadRemote, otherwise execute schedules a NameFetchTask that reports back to this object as its
 * listener.
 */
package task.chain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import async.AsyncLoader;
import permission.RequestContext;
import executor.FallbackExecutor;
import executor.FilterExecutor;
import executor.TaskExecutor;
import fetch.FetchRequest;
import scheduler.NameFetchTask;
import scheduler.TaskScheduler;

public class ChainedListTask extends ListTask implements RequestContext, NameFetchTask.Listener {

    public FetchRequest request;
    /**
     * Static, so one filter executor and one fallback executor serve every instance.
     */
    public static final TaskExecutor filterExecutor = new FilterExecutor();
    public static final TaskExecutor fallbackExecutor = new FallbackExecutor();
    public List<String> missingNames;
    public List<String> names;

    public ChainedListTask(FetchRequest request) {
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
        // Reads names set by withPaths, so withPaths must run before start.
        names = normalizeNames(names);
        missingNames = fetchNames(filterExecutor, getRequest(this), getNames(this));
        if (missingNames.size() > 0) {
            List<String> availableNames = queryLocal(request, missingNames);
            if (availableNames.size() > 0) {
                loadRemote(availableNames, this);
            } else {
                execute();
            }
        } else {
            loadNames();
        }
    }

    @Override
    public void execute() {
        NameFetchTask fetcher = new NameFetchTask(request);
        fetcher.setPriority(2);
        // The fetcher gets the list returned by the filter pass in start, so execute relies on
        // start having run.
        fetcher.setNames(missingNames);
        fetcher.setListener(this);
        TaskScheduler.get().schedule(fetcher);
    }

    @Override
    public void loadNames() {
        AsyncLoader<List<String>> loader = new AsyncLoader<List<String>>(request.getContext()) {
            @Override
            public List<String> doInBackground(Void... params) {
                return fetchNames(getFallbackExecutor(), getRequest(ChainedListTask.this), getNames(ChainedListTask.this));
            }

            @Override
            public void onResult(List<String> paths) {
                // An empty result hands the original names to fallback instead of delivering
                // nothing.
                if (paths.isEmpty()) {
                    ChainedListTask.this.fallback(getNames(ChainedListTask.this));
                } else {
                    ChainedListTask.this.deliver(paths);
                }
            }
        };
        loader.execute();
    }

    /* accessors */
    public static TaskExecutor getFallbackExecutor() {
        return fallbackExecutor;
    }

    /* accessors */
    public static List<String> getNames(ChainedListTask task) {
        return task.names;
    }

    /* accessors */
    public static FetchRequest getRequest(ChainedListTask task) {
        return task.request;
    }
}
