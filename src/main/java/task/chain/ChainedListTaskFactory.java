/*
 * Implements Syncable.TaskFactory by returning a new ChainedListTask for each request.
 */
package task.chain;

import fetch.FetchRequest;

public class ChainedListTaskFactory implements Syncable.TaskFactory {

    @Override
    public TaskBuilder create(FetchRequest request) {
        return new ChainedListTask(request);
    }
}
