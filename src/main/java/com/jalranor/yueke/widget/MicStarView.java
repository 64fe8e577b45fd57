/*
 * Draws a five-star rating from a progress value measured against a maximum. The constructor
 * inflates the star layout into this LinearLayout, reads max and progress from the StarView
 * attributes and paints the stars once. setMax and setProgress only store values, so callers must
 * call updateStars afterwards to see the change.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalranor.yueke.R;

public class MicStarView extends LinearLayout {

    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;

    public float max;
    public float progress;

    public MicStarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.mic_view_star_rate, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        // Indexes 0 and 1 are the first two StarView attributes; unset ones fall back to a max of
        // 100 and a progress of 50.
        max = typedArray.getFloat(0, 100f);
        progress = typedArray.getFloat(1, 50f);
        typedArray.recycle();
        star1 = (ImageView) view.findViewById(R.id.star1);
        star2 = (ImageView) view.findViewById(R.id.star2);
        star3 = (ImageView) view.findViewById(R.id.star3);
        star4 = (ImageView) view.findViewById(R.id.star4);
        star5 = (ImageView) view.findViewById(R.id.star5);
        updateStars();
    }

    public final void updateStars() {
        // Truncates the share of max to a whole number. For example, progress 50 of max 100 gives
        // 2.5, then 2, which lights star3 down to star1. A result outside 0 to 5, such as from
        // progress above max, matches no case and leaves every star unlit.
        int stars = (int) (progress / max * 5);
        // Every star goes back to the layout's unlit state first, so a lower value clears the
        // stars that an earlier one lit.
        star1.setImageDrawable(null);
        star2.setImageDrawable(null);
        star3.setImageDrawable(null);
        star4.setImageDrawable(null);
        star5.setImageDrawable(null);
        // Falls through: lights the matching star and every star below it
        switch (stars) {
            case 5:
            case 4:
                star5.setImageResource(R.mipmap.btn_xing);
            case 3:
                star4.setImageResource(R.mipmap.btn_xing);
            case 2:
                star3.setImageResource(R.mipmap.btn_xing);
            case 1:
                star2.setImageResource(R.mipmap.btn_xing);
            case 0:
                star1.setImageResource(R.mipmap.btn_xing);
                break;
        }
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

}
