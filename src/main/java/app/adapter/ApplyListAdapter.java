/*
 * Binds each applicant entry to a list row showing the nickname, a contact label that depends on
 * gender, the formatted creation time, the avatar and the applied image, and hides the divider on
 * the last row. Taps go one of three ways: the avatar opens the applicant's personal details page
 * with event code 8, the contact label passes the item to the registered ContactListener, and the
 * image opens a single-image preview. items holds the list passed in, and the divider check
 * compares each row's position with that list's size.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.AlbumPreviewActivity;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.activity.PersonalDetailsActivity;
import com.jalranor.yueke.bean.ApplyListResponseBean;

import java.util.ArrayList;
import java.util.List;

import listener.OnViewClickListener;
import app.ui.RoundedCorners;
import app.util.AvatarOptions;
import app.util.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ApplyListAdapter extends BaseQuickAdapter<ApplyListResponseBean, BaseViewHolder> {


    public Activity activity;
    public List<ApplyListResponseBean> items = new ArrayList<>();

    public ApplyListAdapter(Activity activity, int layoutResId, List<ApplyListResponseBean> data) {
        super(layoutResId, data);
        // items is the caller's list itself, not a copy, so the divider check sees that list's
        // current size each time a row is bound.
        this.items = data;
        this.activity = activity;
    }


    /**
     * Receives the row's bean when its contact label is tapped; if no listener is set, the tap
     * does nothing.
     */
    public interface ContactListener {
        void onContact(ApplyListResponseBean applyListResponseBean);

    }

    public ContactListener listener;

    /**
     * Returns this so the call can be chained straight after construction.
     */
    public ApplyListAdapter setListener(ContactListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void convert(BaseViewHolder helper, ApplyListResponseBean item) {
        ImageView ivItemLogo = helper.getView(R.id.iv_item_logo);
        ImageView ivItemPic = helper.getView(R.id.iv_item_pic);
        TextView tvItemUserName = helper.getView(R.id.tv_item_userName);
        TextView tvItemContact = helper.getView(R.id.tv_item_contact);
        TextView tvItemDate = helper.getView(R.id.tv_item_date);

        tvItemUserName.setText(item.getUserInfo().getNickname());
        // Gender 0 selects the "contact him" string; any other value selects "contact her".
        if (item.getUserInfo().getGender() == 0) {
            tvItemContact.setText(activity.getResources().getString(R.string.contact_him));
        } else {
            tvItemContact.setText(activity.getResources().getString(R.string.contact_her));
        }
        tvItemDate.setText(DateUtils.formatDateTime(item.getCreateTime()));

        Glide.with(activity).load(item.getUserInfo().getAvatar()).apply(AvatarOptions.getDefaultAvatarOptions()).into(ivItemLogo);
        // If the applied image fails to load, an error drawable is shown instead; the image is
        // drawn with rounded corners of radius 5.
        Glide.with(activity).load(item.getImg()).apply(RequestOptions.errorOf(R.mipmap.icon_jzsb)).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(ivItemPic);


        // Only the final row hides the divider; with 4 items, position 3 hides it and positions 0
        // to 2 show it. Both branches set visibility because rows are recycled, and a hidden
        // divider would otherwise carry over to another row.
        if (helper.getAdapterPosition() == items.size() - 1) {
            helper.getView(R.id.view_item_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_item_line).setVisibility(View.VISIBLE);
        }


        ivItemLogo.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Checks the activity and the user info before reading uid; uid is narrowed to int
                // for the details screen.
                if (activity != null && item.getUserInfo() != null) {
                    // A BaseActivity goes through openDetail; any other activity builds the intent
                    // itself with the same "uid" and "eventCode" extras.
                    if (activity instanceof BaseActivity) {
                        PersonalDetailsActivity.openDetail((BaseActivity) activity, (int) item.getUserInfo().getUid(), 8);
                    } else {
                        Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                        intent.putExtra("uid", (int) item.getUserInfo().getUid());
                        intent.putExtra("eventCode", 8);
                        activity.startActivity(intent);
                    }
                }
            }
        });

        tvItemContact.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onContact(item);
                }
            }
        });

        ivItemPic.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens the preview on the raw image value of the tapped item.
                AlbumPreviewActivity.launchSingle(activity, item.getImg());
            }
        });

    }
}
