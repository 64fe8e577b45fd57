// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.emoji.EmoticonPickerView: a grid of emoji (plus a backspace
// key) and, with stickers on, one tab per sticker set found by StickerManager.
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EmoticonPickerView extends LinearLayout {
    public static final String DELETE_KEY = "/DEL";

    private boolean withSticker;
    private IEmoticonSelectedListener listener;
    private GridView grid;

    public EmoticonPickerView(Context context) {
        super(context);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWithSticker(boolean withSticker) {
        this.withSticker = withSticker;
    }

    /** Builds the picker on first use and shows the emoji page; picks go to listener. */
    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (grid == null) {
            build();
        }
        showEmoji();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void build() {
        setOrientation(VERTICAL);
        grid = new GridView(getContext());
        grid.setGravity(Gravity.CENTER);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(190)));
        List<String> categories = withSticker ? StickerManager.getInstance().getCategoryNames() : null;
        if (categories == null || categories.isEmpty()) {
            return;
        }
        LinearLayout tabs = new LinearLayout(getContext());
        tabs.addView(tab(MoonUtil.emoji(0), v -> showEmoji()));
        for (final String category : categories) {
            tabs.addView(tab(category, v -> showStickers(category)));
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(tabs);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
    }

    private TextView tab(String text, OnClickListener click) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(12), 0, dp(12), 0);
        t.setOnClickListener(click);
        t.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return t;
    }

    private void showEmoji() {
        final int count = MoonUtil.count();
        grid.setNumColumns(7);
        grid.setAdapter(new Cells(count + 1) {
            @Override
            View make(int position) {
                TextView t = new TextView(getContext());
                // U+232B erase to the left
                t.setText(position < count ? MoonUtil.emoji(position) : "\u232B");
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                t.setGravity(Gravity.CENTER);
                t.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
                return t;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onEmojiSelected(position < count ? MoonUtil.emoji(position) : DELETE_KEY);
            }
        });
    }

    private void showStickers(final String category) {
        final List<String> names = StickerManager.getInstance().getStickers(category);
        grid.setNumColumns(4);
        grid.setAdapter(new Cells(names.size()) {
            @Override
            View make(int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(72)));
                try {
                    InputStream in = getContext().getAssets().open(StickerManager.getInstance().getStickerPath(category, names.get(position)));
                    image.setImageBitmap(BitmapFactory.decodeStream(in));
                    in.close();
                } catch (IOException e) {
                    // unreadable sticker: an empty cell
                }
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onStickerSelected(category, names.get(position));
            }
        });
    }

    private abstract static class Cells extends BaseAdapter {
        private final int count;

        Cells(int count) {
            this.count = count;
        }

        abstract View make(int position);

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return make(position);
        }
    }
}
