package listener;

/**
 * A tag was toggled in LabelView.
 */
public interface OnLabelSelectListener {

    void onSelect(boolean selected, String label);
}
