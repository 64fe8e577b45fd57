/*
 * Gives every RecyclerView item a bottom gap of spacing pixels; the other sides are not set here.
 */
package decoration2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

  public int spacing;

  public BottomSpacingDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.bottom = spacing;
  }
}
