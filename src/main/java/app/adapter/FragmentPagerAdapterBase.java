/*
 * Keeps a pager's fragments in a FragmentManager through one transaction shared across a batch of
 * calls. startUpdate checks that the container has an id. instantiateItem and detachItem open the
 * transaction on first use and queue attach, add or detach. finishUpdate commits it at once and
 * clears it. Fragments are tagged by container id and item id, so one already in the manager is
 * reattached, not rebuilt. Saving and restoring state do nothing.
 */
package app.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class FragmentPagerAdapterBase extends PagerAdapterBase {
    public final FragmentManager fragmentManager;
    public FragmentTransaction transaction = null;
    public Fragment currentPrimary = null;

    public FragmentPagerAdapterBase(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable p, ClassLoader classLoader) {
    }

    public void startUpdate(ViewGroup container) {
        // -1 is View.NO_ID; the container id is part of every fragment tag, so a container without
        // one cannot be used.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    public void detachItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The item id is the position unless getItemId is overridden. The tag, and so the fragment
        // reused, follows it: container 100 and position 2 give "android:switcher:100:2".
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        // Any page other than currentPrimary starts with its menu and user-visible hint turned
        // off.
        if (fragment != currentPrimary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    public long getItemId(int position) {
        return position;
    }

    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits synchronously, so queued fragments are in place when finishUpdate returns,
            // and does not throw after state is saved. Nulling the field lets the next batch open
            // a fresh transaction.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

}
