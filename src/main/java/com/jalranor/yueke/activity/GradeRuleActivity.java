/*
 * Lists the scoring rules for one grade type, chosen by the "type" extra that start puts in.
 * onCreate picks a title and two parallel string arrays, builds one GradeBean per rule pairing
 * content with fraction, and hands the list to GradeRuleAdapter. The back image returns through
 * onBackPressed.
 */
package com.jalranor.yueke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.GradeBean;

import app.adapter.GradeRuleAdapter;

import java.util.ArrayList;
import java.util.List;

public class GradeRuleActivity extends BaseActivity {

  @BindView(R.id.txt_title)
  public TextView mTxtTitle;

  @BindView(R.id.recyclerView)
  public RecyclerView mRecyclerView;

  public String[] contents;
  public String[] fractions;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_grade_rule);
    ButterKnife.bind(this);

    // A missing extra defaults to 1, which shows the grow-up rules; every other value shows the
    // wealth rules.
    int type = getIntent().getIntExtra("type", 1);
    if (type == 1) {
      mTxtTitle.setText(R.string.grade_rule_title_grow_up);
      contents = getResources().getStringArray(R.array.sentiment_rule_content);
      fractions = getResources().getStringArray(R.array.sentiment_rule_fraction);
    } else {
      mTxtTitle.setText(R.string.grade_rule_title_wealth);
      contents = getResources().getStringArray(R.array.wealth_rule_content);
      fractions = getResources().getStringArray(R.array.wealth_rule_fraction);
    }

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    List<GradeBean> gradeBeanList = new ArrayList<>();
    // The loop runs over contents, so fractions must have at least as many entries; entry i of
    // each array forms row i.
    for (int i = 0; i < contents.length; i++) {
      GradeBean gradeBean = new GradeBean();
      gradeBean.setContent(contents[i]);
      gradeBean.setFraction(fractions[i]);

      gradeBeanList.add(gradeBean);
    }

    mRecyclerView.setAdapter(new GradeRuleAdapter(gradeBeanList));

  }

  public static void start(Context context, int position) {
    Intent intent = new Intent(context, GradeRuleActivity.class);
    intent.putExtra("type", position);
    context.startActivity(intent);
  }

  @OnClick(R.id.iv_image)
  public void onViewClicked() {
    onBackPressed();
  }
}
