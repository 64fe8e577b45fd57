/*
 * Binds selectable user rows into item_hello: a label made of age and sometimes the first tag, the
 * nickname, an avatar loaded through Glide as a bitmap, and a check icon driven by isSelect. It
 * reads CityFragment's static tabMode at bind time, so a mode change shows only after rows are
 * rebound.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.UsersBean;
import com.jalranor.yueke.fragment.CityFragment;

import java.util.List;

import app.util.AvatarOptions;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class HelloAdapter extends BaseQuickAdapter<UsersBean.UserInfoBean, BaseViewHolder> {
    public HelloAdapter() {
        super(R.layout.item_hello);
    }

    @Override
    public void convert(BaseViewHolder helper, UsersBean.UserInfoBean item) {
        List<String> tags = item.getTag();
        String info = "";
        if (item.getAge() > 0) {
            info += item.getAge() + "岁";
        }
        // With tabMode 1, age 25 and tags ["x", "y"], the label is "25岁丨x". With no tags, or in
        // any other mode, it is the age alone, which may be empty.
        if (CityFragment.tabMode == 1) {
            if (tags != null && !tags.isEmpty()) {
                info += "丨" + tags.get(0);
                helper.setText(R.id.tv_label, info);
            } else {
                helper.setText(R.id.tv_label, info);
            }
        } else {
            helper.setText(R.id.tv_label, info);
        }

        helper.setText(R.id.tv_name, StringUtils.removeNewlines(item.getNickname()));
        // mContext comes from the base adapter once it is attached to a RecyclerView.
        RequestBuilder<Bitmap> request = Glide.with(mContext).asBitmap();
        request.load(item.getAvatar());
        request.apply(AvatarOptions.getDefaultAvatarOptions()).into((ImageView) helper.getView(R.id.iv_icon));
        // The icon follows the bean's select flag, so toggling must update the item and rebind the
        // row.
        helper.setImageResource(R.id.iv_select, item.isSelect() ? R.mipmap.btn_gou : R.mipmap.icon_hello_unselect);
    }
}
