/*
 * Invite-friends screen that only inflates its layout and loads no data; the Companion's
 * newInstance builds it with no arguments.
 */
package app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalranor.yueke.R;

import java.util.HashMap;

/**
 * <pre>
 *     desc   : 邀请好友
 * </pre>
 */
public final class InviteFriendFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    public InviteFriendFragment(){}

    @Override
    public void initData() {
    }

    @Override
    public View createView(LayoutInflater inflater,
                                      ViewGroup container) {
        // The view is inflated once and kept in rootView, so a recreated view reuses the first
        // one; a null inflater yields null.
        if (this.rootView == null) {
            this.rootView = inflater != null ? inflater.inflate(R.layout.fragment_invite_friend, container, false) : null;
        }

        return this.rootView;
    }

    public View rootView;
    public HashMap viewCache;

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Empties viewCache when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Companion {
        public final InviteFriendFragment newInstance() {
            return new InviteFriendFragment();
        }

        public Companion() {
        }
    }
}
