/*
 * Shows a read-only rating with five star images from the view_star_rate_mic_list layout. The
 * constructor saves the images the layout assigns, once. Each valid setRate first puts those
 * images back and then sets icon_xing on stars 1 up to the rate. The constructor applies the
 * StarView attribute at index 2 if it is present.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalranor.yueke.R;

/**
 * 评分组件 - 麦上列表专用
 */
public class StarViewMicList extends LinearLayout {

    public final ImageView star5Image;
    public final ImageView star4Image;
    public final ImageView star3Image;
    public final ImageView star2Image;
    public final ImageView star1Image;

    /**
     * Holds the layout images of star1 to star5, in that order. They must be captured before any
     * setRate, or a star changed in the constructor would be saved as its unlit image.
     */
    private final Drawable[] unlitDrawables;

    public StarViewMicList(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_star_rate_mic_list, this);

        star1Image = view.findViewById(R.id.star1);
        star2Image = view.findViewById(R.id.star2);
        star3Image = view.findViewById(R.id.star3);
        star4Image = view.findViewById(R.id.star4);
        star5Image = view.findViewById(R.id.star5);
        unlitDrawables = new Drawable[]{star1Image.getDrawable(), star2Image.getDrawable(),
                star3Image.getDrawable(), star4Image.getDrawable(), star5Image.getDrawable()};

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        if (typedArray.hasValue(2)) {
            setRate(typedArray.getInt(2, 0));
        }
        typedArray.recycle();
    }

    /**
     * Restores the images from the layout on all stars, then lights every star up to the rate.
     * Values outside 1 to 5 change nothing.
     */
    public void setRate(int rate) {
        // Resetting only for valid rates means 0 or 6 leaves the current stars as they are. For
        // rate 3, the switch enters at case 3 and sets stars 3, 2 and 1, while stars 4 and 5 keep
        // their layout images.
        if (rate >= 1 && rate <= 5) {
            resetStars();
        }
        // Falls through so that every star up to the rate is lit
        switch (rate) {
            case 5:
                star5Image.setImageResource(R.mipmap.icon_xing);
            case 4:
                star4Image.setImageResource(R.mipmap.icon_xing);
            case 3:
                star3Image.setImageResource(R.mipmap.icon_xing);
            case 2:
                star2Image.setImageResource(R.mipmap.icon_xing);
            case 1:
                star1Image.setImageResource(R.mipmap.icon_xing);
            default:
                break;
        }
    }

    private void resetStars() {
        star1Image.setImageDrawable(unlitDrawables[0]);
        star2Image.setImageDrawable(unlitDrawables[1]);
        star3Image.setImageDrawable(unlitDrawables[2]);
        star4Image.setImageDrawable(unlitDrawables[3]);
        star5Image.setImageDrawable(unlitDrawables[4]);
    }


}
