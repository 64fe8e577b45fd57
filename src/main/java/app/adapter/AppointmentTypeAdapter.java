/*
 * Fills each appointment-type row with the type's name and icon; only the layout and the data
 * reach the base adapter, and the context argument is not stored.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.AppointmentTypeBean;

import java.util.List;

public class AppointmentTypeAdapter extends BaseQuickAdapter<AppointmentTypeBean, BaseViewHolder> {


    public AppointmentTypeAdapter(Context context, int layoutResId, List<AppointmentTypeBean> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(BaseViewHolder helper, AppointmentTypeBean item) {

        ImageView ivItemIcon = helper.getView(R.id.iv_item_icon);
        helper.setText(R.id.tv_item_name, item.getName());

        // getUrl returns a drawable resource id here, because its value is passed to
        // setImageResource.
        ivItemIcon.setImageResource(item.getUrl());
    }
}
