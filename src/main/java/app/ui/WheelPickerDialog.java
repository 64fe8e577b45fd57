/*
 * Adds factory methods that build WheelView and TextView instances styled from shared public
 * fields, for subclasses to use when composing their picker body. The fields are read at build
 * time, so changes must be made before the body is created on the first show.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalranor.yueke.widget.WheelView;

public abstract class WheelPickerDialog extends TitledPickerDialog<View> {

    /**
     * Passed to setLineSpaceMultiplier.
     */
    public float lineSpacing = 2.5f;

    public int padding = -1;

    public int textSize = 16;

    /**
     * Color for unselected items; selected items and createTextView text use selectedColor.
     */
    public int normalColor = 0xff999999;

    public int selectedColor = 0xff333333;

    public int offset = 3;

    public boolean cycleDisabled = true;

    public WheelView.DividerConfig divider = new WheelView.DividerConfig();

    public WheelPickerDialog(Activity activity) {
        super(activity);
    }

    public TextView createTextView() {
        TextView textView = new TextView(activityRef.get());
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(selectedColor);
        // setTextSize(float) interprets the value in sp.
        textView.setTextSize(textSize);
        return textView;
    }

    public WheelView createWheelView() {
        // Resets the ratio to 0 on the shared divider config before each wheel receives it,
        // overriding any earlier setting.
        divider.setRatio(0f);
        WheelView wheelView = new WheelView(activityRef.get());
        wheelView.setLineSpaceMultiplier(lineSpacing);
        wheelView.setPadding(padding);
        wheelView.setTextSize(textSize);
        wheelView.setTextColor(normalColor, selectedColor);
        wheelView.setDividerConfig(divider);
        wheelView.setOffset(offset);
        wheelView.setCycleDisable(cycleDisabled);
        return wheelView;
    }
}
