/*
 * Two-column picker driven by a map: the left wheel shows the keys, and the right wheel shows the
 * string list of the chosen key. setData and setSelectedIndex must be called before the body view
 * is built, because initWheels reads them only then. The right button looks up the selected key's
 * list again and hands the selected string to the listener.
 */
package app.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalranor.yueke.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TwoLevelPickerPopup extends WheelPickerDialog {

    /**
     * The left wheel lists keys in this map's iteration order; a LinkedHashMap keeps insertion
     * order.
     */
    public Map<String, List<String>> data;
    public WheelView primaryWheel;
    public WheelView secondaryWheel;

    public OnTwoLevelSelectListener listener;

    public TwoLevelPickerPopup(Activity activity) {
        super(activity);
    }

    public TwoLevelPickerPopup setListener(OnTwoLevelSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public TwoLevelPickerPopup setData(Map<String, List<String>> data) {
        this.data = data;
        return this;
    }

    /**
     * Starting positions for the two wheels; both are 0 by default.
     */
    public int primaryIndex = 0;
    public int secondaryIndex = 0;

    /**
     * No range check is done: primaryIndex must be a valid key position, and secondaryIndex goes
     * to the wheel as it is.
     */
    public void setSelectedIndex(int primaryIndex, int secondaryIndex) {
        this.primaryIndex = primaryIndex;
        this.secondaryIndex = secondaryIndex;
    }

    @Override
    public View createBodyView() {

        LinearLayout layout = new LinearLayout(activityRef.get());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        primaryWheel = createWheelView();
        secondaryWheel = createWheelView();

        primaryWheel.setUseWeight(true);
        secondaryWheel.setUseWeight(true);

        primaryWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        secondaryWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        initWheels();

        primaryWheel.setOnItemSelectListener((index, item) -> {
            // item is used as the map key. A key with no list leaves the right wheel unchanged;
            // otherwise the right wheel resets to its first entry.
            List<String> subList = data.get(item);
            if (subList == null)
                return;

            secondaryWheel.setItems(subList, 0);
        });

        primaryWheel.setTextSize(16);
        secondaryWheel.setTextSize(16);

        layout.addView(primaryWheel);
        layout.addView(secondaryWheel);

        return layout;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        if (listener != null) {
            // Looks up the list again from the selected key text instead of caching it. Nothing is
            // reported when the key has no list or the right index is past its end.
            if (data != null && data.get(primaryWheel.getSelectedText()) != null) {
                List<String> subList = data.get(primaryWheel.getSelectedText());

                if (subList != null && subList.size() > secondaryWheel.getSelectedIndex()) {
                    String selectedText = subList.get(secondaryWheel.getSelectedIndex());
                    listener.onSelected(selectedText);
                }
            }
        }
    }

    public final void initWheels() {

        // With null or empty data, both wheels stay empty.
        if (data == null || data.isEmpty()) {
            return;
        }

        Set<String> keySet = data.keySet();
        List<String> keyList = new ArrayList<>(keySet);

        int primaryIndex = keyList.size() / 2;

        // Both wheels start from the stored fields: the left at this.primaryIndex, and the right
        // at secondaryIndex within that key's list.
        primaryWheel.setItems(keyList, this.primaryIndex);

        List<String> subList = data.get(keyList.get(this.primaryIndex));
        secondaryWheel.setItems(subList, secondaryIndex);
    }

    public interface OnTwoLevelSelectListener {
        void onSelected(String selectedItem);
    }
}
