/*
 * Binds GradeBean rows into item_grade_rule, putting content in tv_content and fraction in
 * tv_value.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.GradeBean;

import java.util.List;

public class GradeRuleAdapter extends BaseQuickAdapter<GradeBean, BaseViewHolder> {
    public GradeRuleAdapter(List<GradeBean> list) {
        super(R.layout.item_grade_rule, list);
    }

    @Override
    public void convert(BaseViewHolder helper, GradeBean item) {
        // Only the first row's v_line visibility is set here; other rows keep what the layout or
        // an earlier binding gave them.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.v_line, helper.getAdapterPosition() != 0);
        }
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_value, item.getFraction());
    }
}
