/*
 * Shows one of two grade tables, chosen by the type argument. Type 1 uses the sentiment icons and
 * string arrays; any other value uses the wealth ones plus wealth-specific header texts and label
 * background. createView inflates, binds and caches the layout, and initData needs that binding
 * and the arguments set by newInstance. Rows are built index by index from the icon, content and
 * fraction arrays, and a footer links to the grade rules for the same type.
 */
package com.jalranor.yueke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.adapter.GradeAdapter;
import app.ui.TopSpacingDecoration;

import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.GradeRuleActivity;
import com.jalranor.yueke.bean.GradeBean;

import app.ui.fragment.BaseFragment;
import java.util.ArrayList;
import java.util.List;

public class GradeFragment extends BaseFragment {

    @BindView(R.id.tv_label)
    public TextView mTvLabel;
    @BindView(R.id.tv_grade)
    public TextView mTvGrade;
    @BindView(R.id.tv_privilege)
    public TextView mTvPrivilege;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    public View rootView;
    /**
     * Read from the arguments in initData, defaulting to 1, and passed on to GradeRuleActivity
     * from the footer.
     */
    public int type;
    public int[] iconIds;
    public String[] contents;
    public String[] fractions;

    @Override
    public void initData() {
        // getArguments() is not null-checked, so the fragment must be created through newInstance
        // or be given arguments some other way.
        type = getArguments().getInt("type", 1);
        if (type == 1) {
            iconIds = new int[]{R.mipmap.sentiment_1, R.mipmap.sentiment_2, R.mipmap.sentiment_3, R.mipmap.sentiment_4,
                    R.mipmap.sentiment_5};
            contents = getResources().getStringArray(R.array.sentiment_content);
            fractions = getResources().getStringArray(R.array.sentiment_fraction);


        } else {
            iconIds = new int[]{R.mipmap.wealth_1, R.mipmap.wealth_2, R.mipmap.wealth_3, R.mipmap.wealth_4, R.mipmap.wealth_5};
            contents = getResources().getStringArray(R.array.wealth_content);
            fractions = getResources().getStringArray(R.array.wealth_fraction);
            mTvGrade.setText(R.string.grade_wealth);
            mTvPrivilege.setText(R.string.grade_noble);
            mTvLabel.setText(R.string.grade_wealth_hint);
            mTvLabel.setBackgroundResource(R.mipmap.icon_wealth_bg);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        List<GradeBean> beans = new ArrayList<>();
        // The five icons set the row count, so both string arrays need at least five entries or
        // the lookups throw ArrayIndexOutOfBoundsException; any extra entries are ignored.
        for (int i = 0; i < iconIds.length; ++i) {
            GradeBean bean = new GradeBean();
            bean.setIcon(iconIds[i]);
            bean.setContent(contents[i]);
            bean.setFraction(fractions[i]);
            beans.add(bean);
        }
        BaseQuickAdapter<GradeBean, BaseViewHolder> baseQuickAdapter = new GradeAdapter(beans);
        mRecyclerView.setAdapter(baseQuickAdapter);
        mRecyclerView.addItemDecoration(new TopSpacingDecoration());
        View footerView = LayoutInflater.from(baseActivity).inflate(R.layout.footer_grade, null);
        footerView.findViewById(R.id.tv_rule).setOnClickListener(v -> GradeRuleActivity.start(baseActivity, type));
        baseQuickAdapter.addFooterView(footerView);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Reuses the first inflated view, so inflation and binding happen once per fragment
        // instance.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_grade, null);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    public static GradeFragment newInstance(int type) {

        final GradeFragment fragment = new GradeFragment();

        final Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        fragment.setArguments(arguments);

        return fragment;
    }
}
