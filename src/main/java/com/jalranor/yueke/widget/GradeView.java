/*
 * Shows two badge images, wealth and sentiment, with icons chosen by level, and opens
 * GradeActivity when either is tapped. The constructor chain ends in the four-argument
 * constructor, which inflates the layout into this FrameLayout and attaches the click handlers.
 * The setters then map a level to an icon or hide the badge.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.GradeActivity;

public class GradeView extends FrameLayout {
    /**
     * Index level - 1 holds the icon for that level, so the valid levels are 1 to 5.
     */
    public int[] wealthIcons = new int[]{
            R.mipmap.wealth_1,
            R.mipmap.wealth_2,
            R.mipmap.wealth_3,
            R.mipmap.wealth_4,
            R.mipmap.wealth_5,
    };
    public int[] sentimentIcons = new int[]{
            R.mipmap.sentiment_1,
            R.mipmap.sentiment_2,
            R.mipmap.sentiment_3,
            R.mipmap.sentiment_4,
            R.mipmap.sentiment_5,
    };

    public ImageView wealthView;
    public ImageView sentimentView;

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        View view = LayoutInflater.from(context).inflate(R.layout.item_grade_view, this);
        wealthView = (ImageView) view.findViewById(R.id.iv_wealth);
        sentimentView = (ImageView) view.findViewById(R.id.iv_sentiment);

        // Wealth opens GradeActivity with 1, and sentiment opens it with 0.
        wealthView.setOnClickListener(v -> GradeActivity.start(context, 1));
        sentimentView.setOnClickListener(v -> GradeActivity.start(context, 0));
    }

    public void setSentimentLevel(int level) {
        // Levels outside 1 to the array length, such as 0 or 6, hide the badge instead of indexing
        // the array. Level 3 shows sentimentIcons[2].
        if (level > 0 && level <= sentimentIcons.length) {
            sentimentView.setVisibility(VISIBLE);
            sentimentView.setImageResource(sentimentIcons[level - 1]);
        } else {
            sentimentView.setVisibility(GONE);
        }
    }

    public void setWealthLevel(int level) {
        if (level > 0 && level <= wealthIcons.length) {
            wealthView.setVisibility(VISIBLE);
            wealthView.setImageResource(wealthIcons[level - 1]);
        } else {
            wealthView.setVisibility(GONE);
        }
    }
}
