package listener;

import com.jalranor.yueke.widget.LockPatternView;

import java.util.List;

/**
 * Pattern listener for the lock view that passes on only finished patterns; the other events
 * are ignored.
 */
public class PatternListener implements LockPatternView.OnPatternListener {

    /** Receives a finished pattern. */
    public interface OnDetected {
        void onDetected(List<LockPatternView.Cell> pattern);
    }

    private final LockPatternView view;
    private OnDetected onDetected;

    public PatternListener(LockPatternView view) {
        this.view = view;
    }

    /**
     * Sets what a finished pattern is handed to.
     */
    public void onPatternDetected(OnDetected onDetected) {
        this.onDetected = onDetected;
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (onDetected != null && view != null) {
            onDetected.onDetected(pattern);
        }
    }
}
