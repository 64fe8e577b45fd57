/*
 * Labelled row with a value text and a trailing arrow icon, set up from SelectItemView XML
 * attributes. The constructor reads the styleable array once. Index 5 chooses between two row
 * layouts (the edit-info one by default) before inflation, and the other indices then style the
 * label, value and arrow in that layout. Setters let code change the label, value, value colour
 * and arrow image later.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranor.yueke.R;

public class SelectItemView extends FrameLayout {

    public TextView labelView;
    public TextView valueView;
    public final ImageView arrowView;

    public SelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectItemView);
        boolean isEditInfoLayout = true;
        // The layout choice has to be read before inflating. The tv_label, tv_value and iv_arrow
        // ids looked up below must exist in whichever layout is chosen.
        if (typedArray.hasValue(5)) {
            isEditInfoLayout = typedArray.getBoolean(5,true);
        }
        // Inflating with this as root attaches the row and returns this view, so the lookups
        // search the new children.
        View view = LayoutInflater.from(context).inflate(
                isEditInfoLayout?R.layout.item_edit_info_tags:R.layout.item_personal_detail_tags, this);
        labelView = view.findViewById(R.id.tv_label);
        valueView = view.findViewById(R.id.tv_value);
        arrowView = view.findViewById(R.id.iv_arrow);
        if (typedArray.hasValue(6)) {
            String label = typedArray.getString(6);
            labelView.setText(label);
        }
        if (typedArray.hasValue(3)) {
            String hint = typedArray.getString(3);
            valueView.setHint(hint);
        }
        // Each style attribute is applied only if it is set in XML; otherwise the inflated
        // layout's own value stays.
        if(typedArray.hasValue(7)){
            int color = typedArray.getColor(7, Color.parseColor("#191919"));
            labelView.setTextColor(color);

        }
        if(typedArray.hasValue(4)){
            int color = typedArray.getColor(4, Color.parseColor("#989898"));
            valueView.setHintTextColor(color);

        }
        if(typedArray.hasValue(2)){
            int color = typedArray.getColor(2, Color.parseColor("#5A499C"));
            valueView.setTextColor(color);

        }
        if(typedArray.hasValue(1)){
            int rightResource = typedArray.getResourceId(1,R.mipmap.arrow_right_gray);
            arrowView.setImageResource(rightResource);
        }
        if(typedArray.hasValue(0)){
            // False hides the arrow with GONE, so it takes up no space.
            arrowView.setVisibility(typedArray.getBoolean(0,true)? VISIBLE:GONE);
        }

        // 回收TypedArray对象
        typedArray.recycle();
    }

    public String getText() {
        return valueView.getText().toString();
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setRightResource(int resource){
        arrowView.setImageResource(resource);
    }

    public void setText(String text) {
        // Null or empty text is ignored, so this cannot clear a value already shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        valueView.setText(text);
    }

    public void setTextColor(int color){
        valueView.setTextColor(color);
    }
}
