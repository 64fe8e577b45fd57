/*
 * Pages a caller-supplied list of fragments with a matching list of titles. Both lists are held by
 * reference, so the titles must cover every fragment position.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public List<? extends Fragment> fragments;
    public List<String> titles;

    public TabPagerAdapter(FragmentManager fragmentManager, List<String> titles, List<? extends Fragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages instead of an exception.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
