/*
 * Shows the users who gave likes, passed in through the intent extra "give_list", as a vertical
 * list, and lets the viewer open a liker's detail page. onCreate binds the views and then runs
 * initView, which sets the header, reads the list and the current user's info, and calls
 * setupRecyclerView to attach the adapter and click handler. The click handler reads both giveList
 * and info, so both are set before the list is built. The back arrow finishes the activity.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.adapter.LikeListAdapter2;
import app.util.Prefs;
import app.util.ToastHelper;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.LikeListBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.comment.CustomLinearLayoutManager;

import java.util.ArrayList;

import session.UserManager;

/**
 * 点赞列表
 */
public class GiveListActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.txt_title)
    public TextView txtTitle;
    @BindView(R.id.rl_give_list)
    public RecyclerView rlGiveList;
    public LikeListAdapter2 adapter; // RecyclerView 适配器
    /**
     * The same list instance is handed to the adapter and indexed by the click handler, so clicked
     * position i maps directly to giveList.get(i).
     */
    public ArrayList<LikeListBean> giveList; // 点赞列表
    public UserInfo info; // 用户信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_givelist);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // 执行主要操作
        initView();
    }

    public final void initView() {
        ivImage.setImageResource(R.mipmap.arrow_left_no_padding); // 设置返回图标
        txtTitle.setText("点赞"); // 设置标题
        // 获取传递过来的点赞列表
        giveList = getIntent().getParcelableArrayListExtra("give_list");
        // Falls back to 0 when no id is stored; the resulting info supplies the viewer's gender
        // for the click check below.
        long uid = Prefs.getLong2("uid", 0L); // 获取用户ID
        info = UserManager.getInstance().getUserInfo(uid); // 根据用户ID获取用户信息

        setupRecyclerView(); // 设置数据

    }

    /**
     * 设置RecyclerView及其点击事件
     */
    public final void setupRecyclerView() {
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        rlGiveList.setLayoutManager(linearLayoutManager);
        // Each entry of giveList is rendered with the item_give_list layout.
        adapter = new LikeListAdapter2(this, R.layout.item_give_list, giveList);
        rlGiveList.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // 只能查看异性用户的详情，同性用户只给出提示
                if (giveList.get(i).getGender() == info.getGender()) {
                    // When the genders match, the viewer's gender picks the notice: value 1 gets
                    // one string resource, every other value gets the other.
                    if (info.getGender() == 1) {
                        ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_ms_info));
                    } else {
                        ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_men_info));
                    }
                } else {
                    // Different genders open the liker's detail page by uid; the trailing 7 is
                    // passed through unchanged.
                    PersonalDetailsActivity.openDetail(GiveListActivity.this, giveList.get(i).getUid(), 7);
                }
            }
        });
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        finish();
    }
}
