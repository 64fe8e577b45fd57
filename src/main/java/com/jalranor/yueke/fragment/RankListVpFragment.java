/*
 * One ranking page. newInstance stores the type in the arguments. createView inflates the list
 * once and keeps it, and initData reads the type back, attaches an adapter over rankList and
 * requests the leaderboard for that type. The adapter's data is replaced when the answer arrives,
 * and the subscription goes into the inherited disposables.
 */
package com.jalranor.yueke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.RankListBean;

import app.adapter.RankListAdapter;
import app.api.user.UserApi;
import app.ui.fragment.BaseFragment;

import net.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜的一页
 * type 0 lists the coins received in the past week, type 1 the coins sent (RankListActivity's
 * income_list / rich_list tabs); the rows come from /v2/mic/leaderboard-list.
 */
public class RankListVpFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public RankListAdapter adapter;
    public final List<RankListBean> rankList = new ArrayList<>();
    public int type;

    public static RankListVpFragment newInstance(int type) {
        RankListVpFragment fragment = new RankListVpFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The list is inflated only on the first call; later calls return the same view, still
        // holding its layout manager and adapter.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_rank_list, container, false);
        }
        return recyclerView;
    }

    @Override
    public void initData() {
        // With no arguments, or with no "type" key in them, the page falls back to type 0.
        type = getArguments() != null ? getArguments().getInt("type", 0) : 0;
        // The adapter gets the same type and the fragment's disposables, so it can use both
        // without asking the fragment.
        adapter = new RankListAdapter(getActivity(), R.layout.item_rank_list, rankList, disposables, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // On success the answer replaces the adapter's data. On failure ApiCallback receives the
        // error, tagged with the endpoint path.
        disposables.add(UserApi.getInstance().getLeaderboard(type)
                .subscribe(list -> adapter.setNewData(list),
                        new ApiCallback("/v2/mic/leaderboard-list")));
    }
}
