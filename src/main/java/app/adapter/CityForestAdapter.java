/*
 * Binds user cards in a list with two row layouts: view type 0 uses item_city_man_list and type 1
 * uses item_city_woman_list, and the library picks the layout from each bean's item type. convert
 * fills in the avatar, nickname, info line, verify badge, distance, online state and favourite
 * heart. The view type decides whether the row shows levels or tags. bindTags builds the type-1
 * info text using the adapter's one Random, so the tags picked can change each time a row is
 * rebound. Taps on the heart go to the adapter's child-click listener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.CityForestListBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.widget.GradeView;
import com.jalranor.yueke.widget.RoundAngleImageView;

import app.ui.RoundedCornersCrop;
import app.util.AvatarOptions;
import app.util.ScreenUtils2;
import app.util.StringUtils;

import java.util.List;
import java.util.Random;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class CityForestAdapter extends BaseMultiItemQuickAdapter<CityForestListBean,
        BaseViewHolder> {

    public Context context;
    /**
     * One instance serves every row, so rebinding the same row can pick different tag indices.
     */
    public Random random = new Random();

    public CityForestAdapter(Context context, List<CityForestListBean> list) {
        super(list);
        // convert tests for ids 0 and 1 with getItemViewType; a bean reporting any other type has
        // no layout registered here.
        addItemType(0, R.layout.item_city_man_list);
        addItemType(1, R.layout.item_city_woman_list);
        this.context = context;
        mData = list;
    }

    @Override
    public void convert(BaseViewHolder helper, CityForestListBean item) {
        ImageView iv_item_usericon = helper.getView(R.id.iv_item_usericon);
        ImageView iv_item_collect = helper.getView(R.id.iv_item_collect);
        ImageView iv_item_verify = helper.getView(R.id.iv_item_verify);
        TextView tv_item_username = helper.getView(R.id.tv_item_username);
        TextView tv_item_info = helper.getView(R.id.tv_item_info);
        TextView tv_item_state = helper.getView(R.id.tv_item_state);
        TextView tv_item_location = helper.getView(R.id.tv_item_location);
        // Routes taps on the heart to the adapter's OnItemChildClickListener; whoever sets that
        // listener handles the favourite change.
        helper.addOnClickListener(new int[]{R.id.iv_item_collect});

        UserInfo userInfo = item.getUserInfo();
        String url = userInfo.getAvatar();
        iv_item_usericon.setTag(R.id.iv_item_usericon, url);
        if (context != null && url == iv_item_usericon.getTag(R.id.iv_item_usericon)) {
            // Clears the recycled view's old drawable so the previous row's avatar does not show
            // while Glide loads.
            iv_item_usericon.setImageDrawable(null);
            Glide.with(context).load(userInfo.getAvatar()).apply
                    (AvatarOptions.getDefaultAvatarOptions()).apply(RequestOptions.bitmapTransform(new RoundedCornersCrop
                    (5.0f, true, true, false, false))).into(iv_item_usericon);
        }
        tv_item_username.setText(StringUtils.removeNewlines(userInfo.getNickname()));

        // The age part appears only for a positive age, e.g. age 23 gives "23岁". Age 0 leaves an
        // empty string, which bindTags still appends to.
        String info = "";
        if (userInfo.getAge() > 0) {
            info += userInfo.getAge() + "岁";
        }
        if (helper.getItemViewType() == 0) {
            tv_item_info.setText(info);

            // Type-0 rows drive the badge from getIsVip; type-1 rows below use getVerifyStatus for
            // the same view.
            iv_item_verify.setVisibility(userInfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);

            GradeView gradeView = helper.getView(R.id.gradeView);
            gradeView.setSentimentLevel(userInfo.getGrowthLevel());
            gradeView.setWealthLevel(userInfo.getWealthLevel());
        } else {
            bindTags(tv_item_info, info, userInfo.getTag());

            if (userInfo.getVerifyStatus() == 0) {
                iv_item_verify.setVisibility(View.GONE);
            } else {
                iv_item_verify.setVisibility(View.VISIBLE);
            }
            RoundAngleImageView roundImageView = (RoundAngleImageView) iv_item_usericon;
            // The cast requires iv_item_usericon in item_city_woman_list to be a
            // RoundAngleImageView, otherwise it throws ClassCastException. Both top corners are
            // then rounded by 12dp.
            roundImageView.setTopLeftRadius(ScreenUtils2.dpToPx(12.0f)).setTopRightRadius(ScreenUtils2.dpToPx(12.0f));
        }
        // getHomeInfo is read three times with no null check, so every item must carry one.
        tv_item_location.setText(item.getHomeInfo().getDistance());
        tv_item_state.setVisibility(item.getHomeInfo().getOnlineStatus() == 1 ? View.VISIBLE : View.GONE);
        // Only favourite status 1 shows the filled heart; any other value shows the empty one.
        if (item.getHomeInfo().getFavoriteStatus() == 1) {
            iv_item_collect.setImageResource(R.mipmap.btn_aixin_pre);
        } else {
            iv_item_collect.setImageResource(R.mipmap.btn_aixin_nor);
        }

    }

    /**
     * Appends tags to info, each after " · ". A null or empty list leaves info as it is. One or
     * two tags are all appended in order, e.g. "23岁" with [a, b] gives "23岁 · a · b". More than
     * two gets exactly two distinct random picks.
     */
    public final void bindTags(TextView tv_item_info, String info, List<String> myTag) {
        if (myTag == null || myTag.isEmpty()) {
            tv_item_info.setText(info);
        } else {
            if (myTag.size() > 2) {
                // pick two different random tags
                int usedId1 = random.nextInt(myTag.size());
                int usedId2;
                // Draws the second index again until it differs from the first. With more than two
                // tags this ends as soon as any other index comes up.
                while (usedId1 == (usedId2 = random.nextInt(myTag.size()))) {
                }
                info += " · " + myTag.get(usedId1) + " · " + myTag.get(usedId2);
            } else {
                for (String tag : myTag) {
                    info += " · " + tag;
                }
            }
            tv_item_info.setText(info);
        }
    }

}
