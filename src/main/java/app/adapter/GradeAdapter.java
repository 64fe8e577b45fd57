/*
 * Fills each item_grade row from a GradeBean: the icon resource id, then the content and fraction
 * texts.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.GradeBean;

import java.util.List;

public class GradeAdapter extends BaseQuickAdapter<GradeBean, BaseViewHolder> {
    public GradeAdapter(List<GradeBean> list) {
        super(R.layout.item_grade, list);
    }

    @Override
    public void convert(BaseViewHolder helper, GradeBean item) {
        helper.setImageResource(R.id.iv_icon, item.getIcon());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_fraction, item.getFraction());
    }
}
