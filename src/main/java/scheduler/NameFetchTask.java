package scheduler;

import java.util.ArrayList;
import java.util.List;

import fetch.FetchRequest;

/**
 * One pending system permission dialog, run by TaskScheduler. When the user has answered, the
 * listener re-reads the permission state.
 */
public class NameFetchTask {

    /** Told when the dialog has been answered. */
    public interface Listener {
        void loadNames();
    }

    private final FetchRequest request;
    private int priority;
    private List<String> names = new ArrayList<>();
    private Listener listener;

    public NameFetchTask(FetchRequest request) {
        this.request = request;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    int getPriority() {
        return priority;
    }

    public void setNames(List<String> names) {
        this.names = names == null ? new ArrayList<String>() : names;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Asks for the permissions; {@code onFinished} runs after the listener has been told.
     */
    void run(final Runnable onFinished) {
        request.requestPermissions(names.toArray(new String[0]), new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.loadNames();
                    }
                } finally {
                    onFinished.run();
                }
            }
        });
    }
}
