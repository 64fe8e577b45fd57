package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import b4.b_2;
import b4.c_2;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.AppointmentTypeBean;

import java.util.List;

public class AppointmentTypeAdapter extends b_2<AppointmentTypeBean, c_2> {


    public AppointmentTypeAdapter(Context context, int layoutResId, List<AppointmentTypeBean> data) {
        super(layoutResId, data);
    }


    @Override
    public void a(c_2 helper, AppointmentTypeBean item) {

        ImageView ivItemIcon = helper.a(R.id.iv_item_icon);
        helper.a(R.id.tv_item_name, item.getName());

        // The url field holds an int resource id here, because it is passed straight to
        // setImageResource.
        ivItemIcon.setImageResource(item.getUrl());
    }
}
