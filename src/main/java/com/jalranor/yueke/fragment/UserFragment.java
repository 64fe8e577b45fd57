/*
 * createView inflates the layout once, sets this fragment as the click listener of every entry row
 * and the header, and builds a four-column album grid with drag reordering. onResume reloads the
 * user centre each time, and showUserCenter fills the header, row contents and album, rebroadcasts
 * the answer and may show the one-time risk warning. onClick opens the matching screen, passing
 * values from the last loaded UserCenter. A drag only marks albumOrderChanged, and clearView sends
 * the new order once the drag ends. Each request is added to the inherited disposables.
 */
package com.jalranor.yueke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.AgentActivity;
import com.jalranor.yueke.activity.AlbumPreviewActivity;
import com.jalranor.yueke.activity.AlbumSetActivity;
import com.jalranor.yueke.activity.BindInviteCodeActivity;
import com.jalranor.yueke.activity.BlacklistActivity;
import com.jalranor.yueke.activity.EditInfoActivity;
import com.jalranor.yueke.activity.FavoriteActivity;
import com.jalranor.yueke.activity.InviteFriendActivity;
import com.jalranor.yueke.activity.InviteFriendsActivity;
import com.jalranor.yueke.activity.MemberCenterActivity;
import com.jalranor.yueke.activity.MyAppointmentActivity;
import com.jalranor.yueke.activity.PrivacyActivity;
import com.jalranor.yueke.activity.SettingActivity;
import com.jalranor.yueke.activity.VerifyActivity;
import com.jalranor.yueke.activity.VisitorActivity;
import com.jalranor.yueke.activity.WalletActivity;
import com.jalranor.yueke.adapter.MyAlbumAdapter;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.UserCenter;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.UserCenterItem;

import app.api.user.UserApi;
import app.ui.ItemSpacingDecoration;
import app.ui.fragment.BaseFragment;
import app.util.AvatarOptions;
import app.util.UrlUtils;
import io.reactivex.disposables.Disposable;
import net.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 我的：个人中心（/v2/user/center），相册，以及钱包、会员、认证、设置等页面的入口。
 * Each load is broadcast as com.jalranor.yueke.UserCenter (extra userCenter) for
 * PersonalDetailsActivity.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * newInstance stores the title under this key; nothing in this class reads it back.
     */
    public static final String ARG_IMAGE_RESOURCE = "ARG_IMAGE_RESOURCE";
    public static final String ACTION_USER_CENTER = "com.jalranor.yueke.UserCenter";
    /**
     * Request code used when a tapped photo opens the album preview.
     */
    public static final int REQUEST_ALBUM = 20;
    /**
     * Set by LoginActivity; the next loaded personal centre shows the safety warning once.
     */
    public static AtomicBoolean riskWarningPending = new AtomicBoolean(false);

    /**
     * The entry rows (labels are in the layout).
     */
    public static final int[] ROWS = {
            R.id.item_wallet,
            R.id.item_member,
            R.id.item_verify,
            R.id.item_my_appointment,
            R.id.item_favorite,
            R.id.item_visitor,
            R.id.item_blacklist,
            R.id.item_privacy,
            R.id.item_invite_friend,
            R.id.item_invite_friends,
            R.id.item_bind_invite_code,
            R.id.item_agent,
            R.id.item_album_set,
            R.id.item_edit_info,
            R.id.item_invitation_code,
            R.id.item_setting,
    };

    /**
     * Cached root view; once it is non-null, createView skips the whole setup, so listeners and
     * the grid are set up only once.
     */
    public View rootView;
    public ImageView mIvAvatar;
    public TextView mTvNickname;
    public TextView mTvInfo;
    public TextView mTvVip;
    public TextView mTvFire;
    public TextView mTvAlbumEmpty;
    public RecyclerView mRvAlbum;
    public UserCenterItem mItemWallet;
    public UserCenterItem mItemVerify;
    public UserCenterItem mItemVisitor;
    public MyAlbumAdapter albumAdapter;
    /**
     * Null until the first successful load; onClick then falls back to gender 0 and an empty
     * avatar.
     */
    public UserCenter userCenter;
    /**
     * Created on the first warning and reused for later ones.
     */
    public MainDialog riskDialog;
    /**
     * Set while a drag reorders the album; the new order is sent when the drag ends.
     */
    public boolean albumOrderChanged;

    public static UserFragment newInstance(String title) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_RESOURCE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Running the setup only once matters: addItemDecoration on a second pass would add a
        // second spacing decoration, and the touch helper would be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user, container, false);
            mIvAvatar = rootView.findViewById(R.id.iv_user_avatar);
            mTvNickname = rootView.findViewById(R.id.tv_user_nickname);
            mTvInfo = rootView.findViewById(R.id.tv_user_info);
            mTvVip = rootView.findViewById(R.id.tv_user_vip);
            mTvFire = rootView.findViewById(R.id.tv_user_fire);
            mTvAlbumEmpty = rootView.findViewById(R.id.tv_user_album_empty);
            mRvAlbum = rootView.findViewById(R.id.rv_user_album);
            // Each id in ROWS must exist in fragment_user, otherwise findViewById returns null and
            // setOnClickListener throws.
            for (int row : ROWS) {
                rootView.findViewById(row).setOnClickListener(this);
            }
            mItemWallet = rootView.findViewById(R.id.item_wallet);
            mItemVerify = rootView.findViewById(R.id.item_verify);
            mItemVisitor = rootView.findViewById(R.id.item_visitor);
            rootView.findViewById(R.id.ll_user_head).setOnClickListener(this);
            mTvFire.setOnClickListener(this);
            initAlbum();
        }
        return rootView;
    }

    public final void initAlbum() {
        // Four photos per row; nested scrolling is off so the grid scrolls with the page rather
        // than on its own.
        mRvAlbum.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvAlbum.setNestedScrollingEnabled(false);
        mRvAlbum.addItemDecoration(new ItemSpacingDecoration());
        albumAdapter = new MyAlbumAdapter(getContext(), new MyAlbumAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoClick(ArrayList<PhotoInfo> photos, int current) {
                // A negative index means there is no photo to open, so the preview starts only for
                // current >= 0.
                if (current >= 0) {
                    AlbumPreviewActivity.launchFromUser(UserFragment.this, REQUEST_ALBUM, photos, current);
                }
            }

            @Override
            public void onPhotosChanged(List<PhotoInfo> photos) {
                // Only a mark: sending the order waits for clearView, so one request goes out per
                // drag rather than one per step.
                albumOrderChanged = true;
            }
        }, 1);
        mRvAlbum.setAdapter(albumAdapter);
        // Long press drags a photo to a new place.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag is allowed in all four directions and the swipe flags are 0, so onSwiped
                // never has anything to do.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returns the adapter's own answer, so the adapter decides whether a move from one
                // adapter position to another took place.
                return albumAdapter.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // clearView runs when the dragged item is released, which is the point where the
                // final order is known.
                super.clearView(recyclerView, viewHolder);
                if (albumOrderChanged) {
                    // The flag is reset before sending, so a later drag that moves nothing does
                    // not resend the same order.
                    albumOrderChanged = false;
                    sortAlbum();
                }
            }
        }).attachToRecyclerView(mRvAlbum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so changes made on the opened screens show up.
        loadUserCenter();
    }

    public final void loadUserCenter() {
        // The answer goes to showUserCenter; errors go to ApiCallback tagged with the endpoint
        // path.
        Disposable disposable = UserApi.getInstance().getUserCenter()
                .subscribe(this::showUserCenter, new ApiCallback("/v2/user/center"));
        disposables.add(disposable);
    }

    public final void showUserCenter(UserCenter center) {
        // The answer can arrive after the fragment has left its activity; nothing is drawn or
        // broadcast then, and userCenter keeps the previous answer.
        if (center == null || getActivity() == null || rootView == null) {
            return;
        }
        userCenter = center;
        UserInfo userInfo = center.getUserInfo();
        if (userInfo != null) {
            Glide.with(this).load(UrlUtils.toAbsoluteUrl(userInfo.getAvatar()))
                    .apply(AvatarOptions.getDefaultAvatarOptions()).into(mIvAvatar);
            mTvNickname.setText(userInfo.getNickname());
            // Only the parts that are present are joined: age 25, two cities and an empty
            // profession give "25岁 · city1 · city2", and nothing present gives empty text.
            List<String> info = new ArrayList<>();
            if (userInfo.getAge() > 0) {
                info.add(userInfo.getAge() + "岁");
            }
            if (userInfo.getMeetCityList() != null) {
                for (UserInfo.MeetCityListBean city : userInfo.getMeetCityList()) {
                    info.add(city.getCityName());
                }
            }
            if (!TextUtils.isEmpty(userInfo.getProfession())) {
                info.add(userInfo.getProfession());
            }
            mTvInfo.setText(TextUtils.join(" · ", info));
            // The expiry text shows only when isVip is 1 and the text is non-empty; any other case
            // shows the open-VIP prompt.
            mTvVip.setText(userInfo.getIsVip() == 1 && !TextUtils.isEmpty(userInfo.getVipExpiredText())
                    ? userInfo.getVipExpiredText() : getString(R.string.user_center_open_vip));
            // Two decimals: a wallet of 12.5 shows as "12.50". Locale.CHINESE keeps the point as
            // the decimal separator.
            mItemWallet.setContent(String.format(Locale.CHINESE, "%.2f", userInfo.getWallet()));
            // Only verifyStatus 1 counts as verified; any other value shows the unverified text.
            mItemVerify.setContent(getString(userInfo.getVerifyStatus() == 1
                    ? R.string.user_center_verified : R.string.user_center_unverified));
        }
        // The visitor string resource is a format string, filled with the history look count.
        mItemVisitor.setContent(String.format(Locale.CHINESE, getString(R.string.user_center_visitor_count), center.getHistoryLookNum()));
        // The burnt-photo label appears only for a positive count; tapping it calls clearFireLook.
        if (center.getFirePhotoLookNum() > 0) {
            mTvFire.setText(String.format(Locale.CHINESE, getString(R.string.user_center_fire_look), center.getFirePhotoLookNum()));
            mTvFire.setVisibility(View.VISIBLE);
        } else {
            mTvFire.setVisibility(View.GONE);
        }
        // A null list becomes an empty one, so the adapter always gets a list and the empty-album
        // label shows.
        List<PhotoInfo> photos = center.getPhotoList() != null ? center.getPhotoList() : new ArrayList<>();
        albumAdapter.setData(photos);
        mTvAlbumEmpty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);

        Intent intent = new Intent(ACTION_USER_CENTER);
        // setPackage restricts delivery to receivers in this app's own package.
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("userCenter", center);
        getActivity().sendBroadcast(intent);

        // compareAndSet reads the flag and clears it in one step, so although onResume reloads on
        // every return, the warning shows only once each time the flag is set.
        if (riskWarningPending.compareAndSet(true, false)) {
            showRiskWarning();
        }
    }

    public final void showRiskWarning() {
        if (riskDialog == null) {
            riskDialog = new MainDialog(getActivity());
            riskDialog.setTitleText(getString(R.string.user_center_risk_title));
            riskDialog.setMessage(getString(R.string.user_center_risk_content));
        }
        // The isShowing check keeps a reused dialog from being shown a second time while it is
        // still open.
        if (!riskDialog.isShowing()) {
            riskDialog.show();
        }
    }

    /**
     * The album order is sent as a JSON array of photo ids.
     */
    public final void sortAlbum() {
        // The ids are taken in the adapter's current, dragged order: photos 7, 3, 9 are sent as
        // "[7,3,9]".
        List<Long> ids = new ArrayList<>();
        for (PhotoInfo photo : albumAdapter.getPhotoList()) {
            ids.add(photo.getPhotoId());
        }
        // A success needs no handling; a failure goes to ApiCallback, and the order on screen is
        // not rolled back.
        Disposable disposable = UserApi.getInstance().sortPhotos(new Gson().toJson(ids))
                .subscribe(result -> {
                }, new ApiCallback("/v2/user/photo-sort"));
        disposables.add(disposable);
    }

    /**
     * Lets others see the burnt photos again.
     */
    public final void clearFireLook() {
        // On success the centre is reloaded, and showUserCenter hides the label when the look
        // count comes back as 0.
        Disposable disposable = UserApi.getInstance().clearFireLook()
                .subscribe(result -> loadUserCenter(), new ApiCallback("/v2/user/clear-fire-look"));
        disposables.add(disposable);
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after the fragment has left its activity are ignored, since every
        // branch needs the activity.
        if (getActivity() == null) {
            return;
        }
        // Null before the first successful load; the branches that use it fall back to defaults.
        UserInfo userInfo = userCenter != null ? userCenter.getUserInfo() : null;
        Intent intent;
        switch (view.getId()) {
            // The only branch that makes a request instead of opening a screen, so it returns
            // before startActivity.
            case R.id.tv_user_fire:
                clearFireLook();
                return;
            case R.id.ll_user_head:
            case R.id.item_edit_info:
                intent = new Intent(getActivity(), EditInfoActivity.class);
                // Gender 0 is sent when no profile has loaded yet.
                intent.putExtra("gender", userInfo != null ? userInfo.getGender() : 0);
                break;
            case R.id.item_wallet:
                intent = new Intent(getActivity(), WalletActivity.class);
                // The wallet, member and verify screens all receive eventCode 1.
                intent.putExtra("eventCode", 1);
                break;
            case R.id.item_member:
                intent = new Intent(getActivity(), MemberCenterActivity.class);
                intent.putExtra("eventCode", 1);
                break;
            case R.id.item_verify:
                intent = new Intent(getActivity(), VerifyActivity.class);
                intent.putExtra("eventCode", 1);
                break;
            case R.id.item_my_appointment:
                intent = new Intent(getActivity(), MyAppointmentActivity.class);
                break;
            case R.id.item_favorite:
                intent = new Intent(getActivity(), FavoriteActivity.class);
                break;
            case R.id.item_visitor:
                intent = new Intent(getActivity(), VisitorActivity.class);
                break;
            case R.id.item_blacklist:
                intent = new Intent(getActivity(), BlacklistActivity.class);
                break;
            case R.id.item_privacy:
                intent = new Intent(getActivity(), PrivacyActivity.class);
                break;
            case R.id.item_invite_friend:
                intent = new Intent(getActivity(), InviteFriendActivity.class);
                // An empty avatar string is sent when no profile has loaded yet.
                intent.putExtra("avatar", userInfo != null ? userInfo.getAvatar() : "");
                break;
            case R.id.item_invite_friends:
                intent = new Intent(getActivity(), InviteFriendsActivity.class);
                break;
            case R.id.item_bind_invite_code:
                intent = new Intent(getActivity(), BindInviteCodeActivity.class);
                break;
            case R.id.item_agent:
                intent = new Intent(getActivity(), AgentActivity.class);
                break;
            case R.id.item_album_set:
                intent = new Intent(getActivity(), AlbumSetActivity.class);
                // Sends the adapter's current list, including any order a drag has given it.
                intent.putParcelableArrayListExtra("photoInfos", albumAdapter.getPhotoList());
                break;
            case R.id.item_invitation_code:
                // A Kotlin screen: named here, since the Java sources are compiled without it.
                intent = new Intent().setClassName(getActivity(), "com.jalranor.yueke.activity.InvitationCodeActivity");
                break;
            case R.id.item_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            // An id not handled above starts nothing.
            default:
                return;
        }
        // Every branch that breaks out of the switch leaves a built intent, so this single call
        // serves all of them.
        startActivity(intent);
    }
}
