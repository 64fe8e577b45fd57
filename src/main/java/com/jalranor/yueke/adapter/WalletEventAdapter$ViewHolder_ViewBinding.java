/*
 * Binds the four views of a wallet row's view holder from its inflated item view, and clears them
 * again. The constructor looks up each view by resource id, casts it to the expected widget type
 * and writes it into the holder's public fields. unbind may run only once per binding.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class WalletEventAdapter$ViewHolder_ViewBinding implements Unbinder {
    public WalletEventAdapter.ViewHolder target;

    public WalletEventAdapter$ViewHolder_ViewBinding(WalletEventAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted field name is used only in that error message.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
        target.mTvEvent = Utils.findRequiredViewAsType(source, R.id.tv_event, "field 'mTvEvent'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    }

    @Override
    public void unbind() {
        WalletEventAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a second unbind finds null and throws instead of silently
        // doing nothing.
        this.target = null;

        target.mAvatar = null;
        target.mTvEvent = null;
        target.mTvTime = null;
        target.mTvMoney = null;
    }
}
