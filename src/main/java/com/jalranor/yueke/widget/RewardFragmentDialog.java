/*
 * DialogFragment holding bound view fields for a reward dialog: two clickable text views, a title
 * RelativeLayout, a ViewPager and a LinearLayout. Its binder fills these fields and routes clicks
 * on the reward and present texts to onViewClicked.
 */
package com.jalranor.yueke.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalranor.yueke.R;

import androidx.fragment.app.DialogFragment;

@SuppressLint("ValidFragment")
public class RewardFragmentDialog extends DialogFragment {
    @BindView(R.id.tv_dialog_reward)
    public TextView tvDialogReward;
    @BindView(R.id.tv_dialog_citycoins)
    public TextView tvDialogCitycoins;
    @BindView(R.id.rl_dialog_title)
    public RelativeLayout rlDialogTitle;
    @BindView(R.id.vp_dialog_content)
    public ViewPager vpDialogContent;
    @BindView(R.id.tv_dialog_present)
    public TextView tvDialogPresent;
    @BindView(R.id.ll_dialog_point)
    public LinearLayout llDialogPoint;

    /**
     * No-argument constructor, which the fragment framework needs in order to recreate the
     * fragment after a configuration change or process restart.
     */
    public RewardFragmentDialog() {

    }

    @OnClick({R.id.tv_dialog_reward, R.id.tv_dialog_present})
    public void onViewClicked(View view) {
        throw null;
    }
}
