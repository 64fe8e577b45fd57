/*
 * Offsets for a two-column grid: the first two items get a top gap, every item gets a bottom gap,
 * and the side gaps are split so that every column gap matches the outer edges.
 */
package decoration2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

  public int spacing;

  public SpacingDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    final int adapterPosition = parent.getChildAdapterPosition(view);
    if (adapterPosition == 1 || adapterPosition == 0) {
      outRect.top = spacing;
    } else {
      outRect.top = 0;
    }
    outRect.bottom = spacing;
    // Even positions take the full gap on the left and half on the right, and odd positions the
    // reverse. With spacing 20, the middle gap is 10 + 10 = 20, which matches the outer edges.
    if ((adapterPosition % 2) == 0) {
      outRect.left = spacing;
      outRect.right = spacing / 2;
    } else {
      outRect.left = spacing / 2;
      outRect.right = spacing;
    }
  }
}
