/*
 * Single-column wheel picker over a list of any type, built on WheelPickerDialog. setItems stores
 * the list and builds one display label per item through toLabel; createBodyView builds a wheel,
 * with an optional title text beside it, and feeds it those labels. Scrolling updates
 * selectedIndex and notifies the select listener, and the right button reports that index and its
 * item to the confirm listener. The title, fixed width and starting index are read only when
 * createBodyView runs, so they must be set before it.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtils2;

public class GenericWheelPopup<T> extends WheelPickerDialog {

    public interface OnItemConfirmListener<T> {
        void onItemConfirmed(int selectedIndex, T item);
    }

    public interface OnItemSelectListener<T> {
        void onItemSelected(int selectedIndex, T item);
    }

    /**
     * Items in wheel order; labels holds toLabel of each item at the same index, so a wheel index
     * maps straight back to an item.
     */
    public List<T> items = new ArrayList<>();
    public List<String> labels = new ArrayList<>();
    public WheelView wheel;

    public int selectedIndex = 0;

    public String title = "";

    public OnItemConfirmListener<T> confirmListener;
    public OnItemSelectListener<T> itemSelectListener;

    /**
     * Wheel width in dp. The sentinel -99 leaves the width chosen in createBodyView untouched.
     */
    public int fixedWidth = -99;

    public GenericWheelPopup(Activity activity, List<T> items) {
        super(activity);
        setItems(items);
    }

    /**
     * Null or empty input is ignored and the previous list is kept. The selection resets to 0 when
     * it would fall past the new end, so index 5 with a 3-item list becomes 0. Labels are rebuilt
     * in full and pushed to the wheel only once createBodyView has made it.
     */
    public void setItems(List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;
        if (selectedIndex >= this.items.size()) {
            selectedIndex = 0;
        }
        this.labels.clear();
        for (T item : this.items) {
            this.labels.add(toLabel(item));
        }

        if (wheel != null) {
            wheel.setItems(this.labels, selectedIndex);
        }
    }

    @Override
    public View createBodyView() {
        // Fails fast on an empty list, because the wheel and getSelectedItem both need at least
        // one item.
        if (items.size() == 0)
            throw new IllegalArgumentException("Items can't be empty");

        LinearLayout layout = new LinearLayout(activityRef.get());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        wheel = createWheelView();
        layout.addView(wheel);
        // Without a title the wheel takes the full screen width; with one it wraps its content and
        // the title text sits to its right.
        if (TextUtils.isEmpty(title)) {
            wheel.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            wheel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleText = createTextView();
            titleText.setText(title);
            layout.addView(titleText);
        }

        wheel.setItems(labels, selectedIndex);
        // Keeps selectedIndex in step with scrolling, so onRightClick and getSelectedItem report
        // what the wheel shows.
        wheel.setOnItemSelectListener((index, item) -> {
            selectedIndex = index;
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(selectedIndex, items.get(index));
            }
        });
        // Replaces the width set above, converting fixedWidth from dp to pixels.
        if (fixedWidth != -99) {
            ViewGroup.LayoutParams lp = wheel.getLayoutParams();
            lp.width = ScreenUtils2.dpToPx(fixedWidth);
            wheel.setLayoutParams(lp);
        }
        getWindow().setWindowAnimations(R.style.main_menu_anim_style);
        return layout;
    }


    @Override
    public void onRightClick() {
        if (confirmListener != null) {
            confirmListener.onItemConfirmed(selectedIndex, getSelectedItem());
        }
    }


    /**
     * Reads from items, not from the wheel, and relies on selectedIndex staying inside the list,
     * which setItems and setSelectedIndex enforce.
     */
    public T getSelectedItem() {
        return this.items.get(selectedIndex);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Out-of-range indexes are dropped silently. The wheel moves to the new index only on its next
     * setItems call.
     */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            this.selectedIndex = index;
        }
    }

    public void setConfirmListener(OnItemConfirmListener<T> confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Floats and doubles get two decimals, so 3.14159 becomes "3.14" and 2.0 becomes "2.00". Every
     * other type uses toString, which means a null item throws here.
     */
    public final String toLabel(T item) {
        if (item instanceof Float || item instanceof Double) {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(item);
        } else {
            return item.toString();
        }
    }
}
