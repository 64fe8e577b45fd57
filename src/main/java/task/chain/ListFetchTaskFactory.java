/*
 * Implements Syncable.TaskFactory by returning a new ListFetchTask for each request.
 */
package task.chain;

import fetch.FetchRequest;

public class ListFetchTaskFactory implements Syncable.TaskFactory {

    @Override
    public TaskBuilder create(FetchRequest request) {
        return new ListFetchTask(request);
    }
}
