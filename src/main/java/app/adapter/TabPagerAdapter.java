package app.adapter;

import androidx.fragment.app.Fragment;

import java.util.List;

import z0.g_2;

public class TabPagerAdapter extends z0.j_2 {

    public List<Fragment> fragments;
    public List<String> titles;

    /**
     * titles and fragments must be index-aligned; a shorter titles list throws in getPageTitle.
     */
    public TabPagerAdapter(g_2 fragmentManager, List<String> titles, List<Fragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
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
        // Every page reports POSITION_NONE, so all pages are recreated after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
