/*
 * Callbacks for a list item moving from one position to another, which return a boolean, and for
 * the item at a position changing.
 */
package app.adapter;

public interface OnItemEventListener {
    public boolean onItemMoved(int fromPosition, int toPosition);

    public void onItemChanged(int position);
}
