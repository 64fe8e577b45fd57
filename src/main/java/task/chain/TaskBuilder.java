package task.chain;

import java.util.List;

import callback.Callback;

/**
 * 数据任务链的构建者
 */
public interface TaskBuilder {

    /**
     * Returns the builder itself so setters can be chained before start.
     */
    TaskBuilder withPaths(String... paths);

    TaskBuilder withCallback(Callback<List<String>> callback);

    TaskBuilder withErrorCallback(Callback<List<String>> callback);

    /**
     * Begins the chain; set paths first, as implementations read them here.
     */
    void start();
}
