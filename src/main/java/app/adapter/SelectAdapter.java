/*
 * Binds each option string to its row and, on a tap, reports the option and its position to a
 * listener that can be set or replaced after construction.
 */
package app.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalranor.yueke.R;

import java.util.List;

/**
 * 底部选项列表
 * One row per option text (tv_content); a tap reports the option and its position.
 */
public class SelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public interface OnItemSelectListener {
        void onItemSelect(String item, int position);
    }

    public final Activity activity;
    public OnItemSelectListener listener;

    public SelectAdapter(Activity activity, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
        // A new click listener is set on each bind. The position is read when the row is tapped
        // and checked against the current data, so a stale or removed row reports nothing.
        helper.itemView.setOnClickListener(v -> {
            int position = helper.getAdapterPosition();
            if (listener != null && position >= 0 && position < getData().size()) {
                listener.onItemSelect(getData().get(position), position);
            }
        });
    }
}
