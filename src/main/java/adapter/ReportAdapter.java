package adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.SelectBean;

import java.util.List;

/**
 * 举报原因单选列表
 * One row per reason; the selected one shows the tick. Selection lives in the SelectBeans, which
 * the screen changes before notifyDataSetChanged.
 */
public class ReportAdapter extends BaseQuickAdapter<SelectBean, BaseViewHolder> {

    public final Activity activity;

    public ReportAdapter(Activity activity, int layoutResId, List<SelectBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectBean item) {
        helper.setText(R.id.tv_content, item.getContent());
        helper.setImageResource(R.id.iv_select, item.isSelect() ? R.mipmap.btn_gou : R.mipmap.btn_circle_normal);
    }
}
