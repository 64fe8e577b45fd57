/*
 * Grid spacing: every item gets a 7 dp left gap, and only items from adapter position 4 onward get
 * a 6 dp top gap, so the first four items stay flush with the top.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils2;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

  /**
   * Computed once, when the class loads, from the screen density at that moment.
   */
  public static final int leftSpacing = ScreenUtils2.dpToPx(7.0F);
  public static final int topSpacing = ScreenUtils2.dpToPx(6.0F);

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int position = parent.getChildAdapterPosition(view);
    outRect.left = leftSpacing;

    // 位置 4 及之后的条目设置顶部间距
    if (position >= 4) {
      outRect.top = topSpacing;
    }
  }
}
