/*
 * Shows a read-only rating as five star images from the view_star_rate layout. The constructor
 * inflates that layout into this view and looks up the five images by id. If the StarView
 * attribute at index 2 is set, the constructor passes it to setRate. setRate is public, so callers
 * can redraw the rating at any time. Each call picks an image for every star, so the result never
 * depends on what was shown before.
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

/**
 * 评分组件
 */
public class StarView extends LinearLayout {

    /**
     * The fields run from star5 down to star1, and star1 is the first to take icon_xing as the
     * rate rises.
     */
    public final ImageView star5Image;
    public final ImageView star4Image;
    public final ImageView star3Image;
    public final ImageView star2Image;
    public final ImageView star1Image;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_star_rate, this);

        star1Image = view.findViewById(R.id.star1);
        star2Image = view.findViewById(R.id.star2);
        star3Image = view.findViewById(R.id.star3);
        star4Image = view.findViewById(R.id.star4);
        star5Image = view.findViewById(R.id.star5);

        // The lookups above must run first, since setRate writes to all five image fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        if (typedArray.hasValue(2)) {
            setRate(typedArray.getInt(2, 0));
        }
        typedArray.recycle();
    }

    /**
     * For a rate n from 1 to 5, stars 1 to n get icon_xing and the rest get icon_xinghui. For rate
     * 3, stars 1, 2 and 3 show icon_xing, and stars 4 and 5 show icon_xinghui.
     */
    public void setRate(int rate) {
        switch (rate) {
            case 1:
                star5Image.setImageResource(R.mipmap.icon_xinghui);
                star4Image.setImageResource(R.mipmap.icon_xinghui);
                star3Image.setImageResource(R.mipmap.icon_xinghui);
                star2Image.setImageResource(R.mipmap.icon_xinghui);
                star1Image.setImageResource(R.mipmap.icon_xing);
                break;
            case 2:
                star5Image.setImageResource(R.mipmap.icon_xinghui);
                star4Image.setImageResource(R.mipmap.icon_xinghui);
                star3Image.setImageResource(R.mipmap.icon_xinghui);
                star2Image.setImageResource(R.mipmap.icon_xing);
                star1Image.setImageResource(R.mipmap.icon_xing);
                break;
            case 3:
                star5Image.setImageResource(R.mipmap.icon_xinghui);
                star4Image.setImageResource(R.mipmap.icon_xinghui);
                star3Image.setImageResource(R.mipmap.icon_xing);
                star2Image.setImageResource(R.mipmap.icon_xing);
                star1Image.setImageResource(R.mipmap.icon_xing);
                break;
            case 4:
                star5Image.setImageResource(R.mipmap.icon_xinghui);
                star4Image.setImageResource(R.mipmap.icon_xing);
                star3Image.setImageResource(R.mipmap.icon_xing);
                star2Image.setImageResource(R.mipmap.icon_xing);
                star1Image.setImageResource(R.mipmap.icon_xing);
                break;
            case 5:
                star5Image.setImageResource(R.mipmap.icon_xing);
                star4Image.setImageResource(R.mipmap.icon_xing);
                star3Image.setImageResource(R.mipmap.icon_xing);
                star2Image.setImageResource(R.mipmap.icon_xing);
                star1Image.setImageResource(R.mipmap.icon_xing);
                break;
            // Any other value, such as 0, a negative number or 6, sets icon_xinghui on all five
            // stars.
            default:
                star5Image.setImageResource(R.mipmap.icon_xinghui);
                star4Image.setImageResource(R.mipmap.icon_xinghui);
                star3Image.setImageResource(R.mipmap.icon_xinghui);
                star2Image.setImageResource(R.mipmap.icon_xinghui);
                star1Image.setImageResource(R.mipmap.icon_xinghui);
        }
    }


}
