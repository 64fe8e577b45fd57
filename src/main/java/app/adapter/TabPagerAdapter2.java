/*
 * Pages through a fixed list of BaseFragment instances, with titles taken from a parallel list at
 * the same position.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.ui.fragment.BaseFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter2 extends FragmentPagerAdapter {

    public List<String> titles;

    public List<BaseFragment> fragments;

    public TabPagerAdapter2(FragmentManager fm, List<String> tabTitles, List<BaseFragment> list) {
        super(fm);
        this.titles = tabTitles;
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Only fragments decides the count, so titles needs at least as many entries or
        // getPageTitle throws.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the ViewPager treat each one as removed on
        // notifyDataSetChanged and instantiate it again. The base class then reattaches an
        // existing fragment by its tag, which is keyed on the position.
        return POSITION_NONE;
    }

}
