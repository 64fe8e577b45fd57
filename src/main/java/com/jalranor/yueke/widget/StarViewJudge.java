/*
 * Lets the user pick a rating from 1 to 5 by tapping one of five star images from the
 * mic_view_star_rate layout. The constructor reads a starting value from the StarView attributes,
 * draws it, and then attaches one shared click handler to all five stars. A tap on star n redraws
 * the row so stars 1 to n show icon_xing, stores n as progress, and reports n to the
 * OnSelectListener if one is set. getProgress returns the last stored value, whether it came from
 * the attribute, a tap or setProgress.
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

import listener.OnViewClickListener;

/**
 * 用户 - 评分组件
 */
public class StarViewJudge extends LinearLayout {

    public final ImageView star5Image;
    public final ImageView star4Image;
    public final ImageView star3Image;
    public final ImageView star2Image;
    public final ImageView star1Image;
    /**
     * The current rating as a float. Taps store whole numbers 1 to 5, while the attribute or
     * setProgress may store any value.
     */
    public float progress;

    public StarViewJudge(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.mic_view_star_rate, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        typedArray.getFloat(0, 5);
        // The attribute at index 1 defaults to 5, so a view without it starts with all stars at
        // icon_xing.
        progress = typedArray.getFloat(1, 5);
        typedArray.recycle();

        star1Image = view.findViewById(R.id.star1);
        star2Image = view.findViewById(R.id.star2);
        star3Image = view.findViewById(R.id.star3);
        star4Image = view.findViewById(R.id.star4);
        star5Image = view.findViewById(R.id.star5);
        // This must run after the five lookups, because setRate writes to every image. The cast
        // drops the fraction, so 3.7 draws three stars, and progress is then overwritten with 3.
        setRate((int) progress);
        bindClickListeners();
    }

    /**
     * One listener serves all five images and tells them apart by view id. Each branch redraws
     * before notifying, so the listener sees the new images already set. Ids other than the five
     * stars match no case and do nothing.
     */
    public final void bindClickListeners() {
        OnViewClickListener listener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                switch (v.getId()){
                    case R.id.star1:
                        setRate(1);
                        if (selectListener != null) selectListener.onSelect(1);
                        break;
                    case R.id.star2:
                        setRate(2);
                        if (selectListener != null) selectListener.onSelect(2);
                        break;
                    case R.id.star3:
                        setRate(3);
                        if (selectListener != null) selectListener.onSelect(3);
                        break;
                    case R.id.star4:
                        setRate(4);
                        if (selectListener != null) selectListener.onSelect(4);
                        break;
                    case R.id.star5:
                        setRate(5);
                        if (selectListener != null) selectListener.onSelect(5);
                        break;
                }
            }
        };
        star1Image.setOnClickListener(listener);
        star2Image.setOnClickListener(listener);
        star3Image.setOnClickListener(listener);
        star4Image.setOnClickListener(listener);
        star5Image.setOnClickListener(listener);
    }
    /**
     * Stores rate as progress before drawing, even for values outside 1 to 5. Those values match
     * no case, so the images keep what they showed before. For example, when the attribute gives
     * 0, the layout's own images stay.
     */
    private void setRate(int rate) {
        setProgress(rate);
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
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Stays null until set, and clicks then redraw without any callback.
     */
    public OnSelectListener selectListener;

    public void setOnSelectListener(OnSelectListener listener){
        this.selectListener = listener;
    }

    public interface OnSelectListener{
        void onSelect(int rate);
    }

    /**
     * Only stores the value and does not redraw the star images. getProgress and the display can
     * therefore differ until the next tap.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

}
