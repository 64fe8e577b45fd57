package com.jalranor.yueke.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalranor.yueke.R;

import base.BaseFragment;

/**
 * Only declares the reward list binding. No layout is inflated or bound here.
 */
public class DialogRewardFragment extends BaseFragment {
    @BindView(R.id.rcv_dialog_reward_list)
    public RecyclerView rcvDialogRewardList;
}
