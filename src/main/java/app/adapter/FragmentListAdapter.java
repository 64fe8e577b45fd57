/*
 * Pages a fixed set of lazily loading fragments by position. The constructor copies the given list
 * into the adapter's own items, so later changes to the caller's list do not show up here.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.fragment.LazyLoadFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentListAdapter<T extends LazyLoadFragment> extends FragmentPagerAdapter {

    public List<T> items = new ArrayList<>();

    public FragmentListAdapter(FragmentManager fragmentManager, List<T> items) {
        super(fragmentManager);
        // addAll copies the elements; passing a null list throws here.
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }
}
