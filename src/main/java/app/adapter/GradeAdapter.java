package app.adapter;

import b4.BaseQuickAdapter;
import b4.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.GradeBean;

import java.util.List;

/**
 * Fills each item_grade row with one GradeBean's icon, content and fraction.
 */
public class GradeAdapter extends BaseQuickAdapter<GradeBean, BaseViewHolder> {
    public GradeAdapter(List<GradeBean> list) {
        super(R.layout.item_grade, list);
    }

    @Override
    public void convert(BaseViewHolder helper, GradeBean item) {
        helper.a(R.id.iv_icon, item.getIcon());
        helper.a(R.id.tv_content, item.getContent());
        helper.a(R.id.tv_fraction, item.getFraction());
    }
}
