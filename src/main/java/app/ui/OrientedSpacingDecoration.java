/*
 * Spacing for a linear list. In vertical lists each item gets left, right and bottom gaps; in
 * horizontal lists each gets top, right and bottom gaps.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OrientedSpacingDecoration extends RecyclerView.ItemDecoration {

  public int spacing;
  public int orientation;

  public OrientedSpacingDecoration(int spacing, int orientation) {
    this.spacing = spacing;
    this.orientation = orientation;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    if (orientation == RecyclerView.VERTICAL) {
      outRect.left = spacing;
      outRect.right = spacing;
      outRect.bottom = spacing;
      // Only the first item also gets the leading gap, so the gap between two neighbours is
      // spacing once rather than twice.
      if (parent.getChildAdapterPosition(view) == 0)
        outRect.top = spacing;
    } else {
      outRect.top = spacing;
      outRect.right = spacing;
      outRect.bottom = spacing;
      if (parent.getChildAdapterPosition(view) == 0)
        outRect.left = spacing;
    }
  }
}
