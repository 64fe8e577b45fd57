/*
 * A two-option picker that inflates item_choose_gender into itself and keeps the choice in gender:
 * 0 for the male layout, 1 for the female one. The starting value comes from the first styleable
 * attribute. One click listener, shared by both layouts, maps the clicked view's id to 0 or 1 and
 * repaints through updateViews only when the value changes. updateViews needs the four avatar and
 * label fields, so the constructor looks them up before its final call.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranor.yueke.R;

import listener.OnViewClickListener;

public class ChooseGender extends LinearLayout {
    public final ImageView avatarMale;
    public final TextView labelMale;
    public final ImageView avatarFemale;
    public final TextView labelFemale;
    /**
     * Only 1 shows the female selection; 0 and any other value read from the attribute show the
     * male one.
     */
    public int gender;

    public ChooseGender(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChooseGender);
        gender = ta.getInt(0, 0);
        ta.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_choose_gender, this);
        View layoutMale = view.findViewById(R.id.layout_male);
        View layoutFemale = view.findViewById(R.id.layout_female);
        OnViewClickListener listener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Every view other than layout_male counts as female. Only the two layouts get
                // this listener, so each click maps to exactly one option.
                int gender = v.getId() == R.id.layout_male ? 0 : 1;
                // Clicking the option that is already selected returns early and skips the redraw.
                if (ChooseGender.this.gender == gender) {
                    return;
                }
                ChooseGender.this.gender = gender;
                updateViews();
            }
        };
        layoutMale.setOnClickListener(listener);
        layoutFemale.setOnClickListener(listener);
        avatarMale = layoutMale.findViewById(R.id.avatar);
        labelMale = layoutMale.findViewById(R.id.label);
        avatarFemale = layoutFemale.findViewById(R.id.avatar);
        labelFemale = layoutFemale.findViewById(R.id.label);
        labelMale.setText("男士");
        labelFemale.setText("女士");
        updateViews();
    }

    public final void updateViews() {
        // The chosen side gets its highlighted avatar and a coloured label (red for female, blue
        // for male), and the other side gets its plain avatar and a gray label.
        if(gender==1){
            avatarMale.setImageResource(R.mipmap.btn_nanhui);
            labelMale.setBackgroundResource(R.drawable.shape_choose_gender_label_gray);
            avatarFemale.setImageResource(R.mipmap.btn_nvd);
            labelFemale.setBackgroundResource(R.drawable.shape_choose_gender_label_red);
        }else {
            avatarMale.setImageResource(R.mipmap.btn_nan);
            labelMale.setBackgroundResource(R.drawable.shape_choose_gender_label_blue);
            avatarFemale.setImageResource(R.mipmap.btn_nv);
            labelFemale.setBackgroundResource(R.drawable.shape_choose_gender_label_gray);
        }
    }

}
