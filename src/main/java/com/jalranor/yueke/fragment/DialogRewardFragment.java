/*
 * Builds its view in createView, where ButterKnife fills the reward RecyclerView field; initData
 * is empty, so nothing here sets an adapter on that list.
 */
package com.jalranor.yueke.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import butterknife.BindView;

import com.jalranor.yueke.R;

import app.ui.fragment.BaseFragment;
/**
 * The reward list page: inflates fragment_dialog_reward and binds its list; it loads no data.
 */
public class DialogRewardFragment extends BaseFragment {
    @BindView(R.id.rcv_dialog_reward_list)
    public RecyclerView rcvDialogRewardList;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dialog_reward, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
    }
}
