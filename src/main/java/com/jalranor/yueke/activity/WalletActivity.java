/*
 * Hosts two WalletFragment pages in a ViewPager linked to a TabLayout, plus two custom tab rows
 * kept in step with the pager. onCreate binds the views, builds the pages and titles in initView
 * and then adds the page listener that restyles the rows. Tapping a row selects its page, and
 * selecting a page restyles the rows through updateTabStyle. When onAlipayBound receives an
 * account and name, bindAlipay sends them to the server and, on success, passes them to every
 * fragment in the fragments list.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.fragment.WalletFragment;

import app.adapter.TabPagerAdapter;
import app.api.user.UserApi;
import app.util.ToastHelper;

import net.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity implements WalletFragment.AlipayCallback {

    @BindView(R.id.iv_back)
    public ImageView mIvImage;
    @BindView(R.id.tv_title)
    public TextView mTxtTitle;
    @BindView(R.id.tabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.vp_wallet)
    public ViewPager mVpWallet;
    @BindView(R.id.ll_money)
    public LinearLayout mLlMoney;
    @BindView(R.id.tv_money)
    public TextView mTvMoney;
    @BindView(R.id.iv_money)
    public ImageView mIvMoney;
    @BindView(R.id.ll_currency)
    public LinearLayout mLlCurrency;
    @BindView(R.id.tv_currency)
    public TextView mTvCurrency;
    @BindView(R.id.iv_currency)
    public ImageView mIvCurrency;

    /**
     * Index 0 is built with newInstance(true) and index 1 with newInstance(false); this order must
     * match the tab titles and the row clicks, which select pages 0 and 1.
     */
    public List<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        getIntent().getIntExtra("eventCode", 1);
        initView();
        // Added after initView, so the setCurrentItem(0) call made there does not reach
        // updateTabStyle.
        setupPageListener();
    }


    @OnClick({R.id.iv_back, R.id.ll_money, R.id.ll_currency})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_money:
                // The page change reaches onPageSelected, which restyles both rows.
                mVpWallet.setCurrentItem(0, true);
                break;
            case R.id.ll_currency:
                mVpWallet.setCurrentItem(1, true);
                break;
        }
    }

    public final void initView() {
        List<String> tabTitles = new ArrayList<>();
        List<Integer> tabIcons = new ArrayList<>();
        tabTitles.add("现金");
        tabTitles.add("约克币");
        tabIcons.add(R.mipmap.tab_money);
        tabIcons.add(R.mipmap.tab_currency);

        fragments = new ArrayList<>();
        fragments.add(WalletFragment.newInstance(true));
        fragments.add(WalletFragment.newInstance(false));
        // Titles and fragments are parallel lists, so the title at each index labels the fragment
        // at the same index.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        mVpWallet.setAdapter(adapter);
        mVpWallet.setCurrentItem(0);
        // Called after the adapter is set, so the TabLayout builds its tabs from the adapter's
        // pages.
        mTabLayout.setupWithViewPager(mVpWallet);

        mTxtTitle.setText("钱包");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
    }

    public final void setupPageListener() {
        mVpWallet.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Position 0 styles the first row as selected; every other position styles the second. The
     * selected row gets white text, its select icon and the purple background, the other gets grey
     * text, its plain icon and no background.
     */
    public final void updateTabStyle(int pos) {
        if (pos == 0) {
            mTvMoney.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            mIvMoney.setImageResource(R.mipmap.tab_money_select);
            mTvCurrency.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_8F94A2));
            mIvCurrency.setImageResource(R.mipmap.tab_currency);
            mLlMoney.setBackgroundResource(R.drawable.shape_purple_tab_bg);
            mLlCurrency.setBackground(null);
        } else {
            mTvCurrency.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            mIvCurrency.setImageResource(R.mipmap.tab_currency_select);
            mTvMoney.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_8F94A2));
            mIvMoney.setImageResource(R.mipmap.tab_money);
            mLlCurrency.setBackgroundResource(R.drawable.shape_purple_tab_bg);
            mLlMoney.setBackground(null);
        }
    }

    @Override
    public void onAlipayBound(Bundle bundle) {
        // Returns without a request while the pages do not exist yet, since a success would have
        // no fragments to update.
        if (fragments == null) {
            return;
        }
        // Reads the "account" and "name" entries of the bundle.
        bindAlipay(bundle.getString("account"), bundle.getString("name"));
    }


    public final void bindAlipay(String account, String name) {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .bindAlipayAccount(account, name)
                .subscribe(new BindAlipayCallback(this, account, name), new ApiCallback("/v2/user/alipay-account") {
                    @Override
                    public void onError(ForestException e) {
                        // A fixed failure message is shown in place of the server's error text.
                        ToastHelper.showBottomToast(App.getInstance(), "绑定支付宝帐号失败");
                    }
                });
        disposables.add(disposable);
    }

    public static class BindAlipayCallback implements io.reactivex.functions.Consumer<ResultObject> {
        /**
         * Held weakly, so a reply after the activity is gone does nothing.
         */
        public WeakReference<WalletActivity> activityRef;
        public String account;
        public String name;

        public BindAlipayCallback(WalletActivity activity, String account, String name) {
            this.activityRef = new WeakReference<>(activity);
            this.account = account;
            this.name = name;
        }

        @Override
        public void accept(ResultObject result) {
            if (activityRef == null || null == activityRef.get()) {
                return;
            }
            WalletActivity activity = activityRef.get();
            // The cast through List<?> relies on initView putting only WalletFragment instances
            // into the list.
            List<WalletFragment> fragments = (List<WalletFragment>) (List<?>) activity.getFragments();
            for (WalletFragment fragment : fragments) {
                // Both pages get the same account and name.
                fragment.setAlipayAccount(this.account, this.name);
            }

            String tipsStr = "绑定支付宝帐号成功";
            ToastHelper.showBottomToast(App.getInstance(), tipsStr);
        }
    }

    private List<Fragment> getFragments() {
        return fragments;
    }
}
