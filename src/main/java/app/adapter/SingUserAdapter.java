/*
 * Binds one user card per list entry, taking the user, mic and home details from the entry. It
 * tolerates any of the three being null, giving empty text, a placeholder avatar or no voice. The
 * list type given at construction affects only the status line.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.HomeInfo;
import com.jalranor.yueke.bean.MicDetail;
import com.jalranor.yueke.bean.SingListBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.widget.RoundAngleImageView;
import com.jalranor.yueke.widget.VoicePlayView;

import java.util.List;

/**
 * 连麦用户网格
 * Avatar, nickname, price per minute, the voice intro and a status line: "通话中" while the user is on a call (mic
 * status 2), otherwise the distance on the nearby list (list type 2). The avatar and the report
 * mark are child clicks.
 */
public class SingUserAdapter extends BaseQuickAdapter<SingListBean, BaseViewHolder> {

    /**
     * The listType value that lets the status line show distance.
     */
    public static final int LIST_NEARBY = 2;

    public final Activity activity;
    public final int listType;

    public SingUserAdapter(Activity activity, int layoutResId, List<SingListBean> data, int listType) {
        super(layoutResId, data);
        this.activity = activity;
        this.listType = listType;
    }

    @Override
    protected void convert(BaseViewHolder helper, SingListBean item) {
        UserInfo user = item.getUserInfo();
        MicDetail mic = item.getMicDetail();
        HomeInfo home = item.getHomeInfo();
        RoundAngleImageView avatar = helper.getView(R.id.iv_item_usericon);
        // With no user the URL is null, and Glide shows the placeholder.
        Glide.with(activity).load(user == null ? null : user.getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).into(avatar);
        helper.setText(R.id.tv_item_username, user == null ? "" : user.getNickname());
        // The price text is the mic price followed by the per-minute suffix string; it is empty
        // when there is no mic or no price.
        helper.setText(R.id.tv_item_price, mic == null || TextUtils.isEmpty(mic.getMicPrice()) ? ""
                : mic.getMicPrice() + activity.getString(R.string.personal_detail_mic_pay));
        String status = "";
        // Call state wins over distance: a user with mic status 2 shows the call text even on the
        // nearby list.
        if (mic != null && mic.getMicStatus() == 2) {
            status = "通话中";
        } else if (listType == LIST_NEARBY && home != null && !TextUtils.isEmpty(home.getDistance())) {
            status = home.getDistance();
        }
        helper.setText(R.id.tv_item_status, status);
        // the host's recorded intro, played by a tap
        VoicePlayView voice = helper.getView(R.id.vpv_item_voice);
        // The voice URL is the mic's host joined directly to the voice path, with no separator
        // added; a missing path gives a null voice.
        voice.setVoice(mic == null || TextUtils.isEmpty(mic.getVoicePath()) ? null : mic.getHost() + mic.getVoicePath());
        // The duration string is parsed as a whole number; an empty string gives 0.
        voice.setTime(mic == null || TextUtils.isEmpty(mic.getVoiceDuration()) ? 0 : Integer.parseInt(mic.getVoiceDuration()));
        // Registers both views for the base adapter's child-click callback, so the screen can tell
        // avatar taps from report taps by view id.
        helper.addOnClickListener(R.id.iv_item_usericon, R.id.iv_item_report);
    }
}
