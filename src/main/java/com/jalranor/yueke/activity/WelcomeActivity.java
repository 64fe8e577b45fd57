/*
 * Shows a three-page swipeable intro in which each page pairs an image with a title and a content
 * string, while a highlight bar slides over a row of indicator bars as the pager scrolls. The
 * start button appears only on the last page. Tapping it fetches a global index from the server,
 * then picks the next screen from the stored token and uid, the local user profile and the
 * gesture-lock state, and writes that choice as a number onto the returned bean.
 * WelcomeNextPageCallback opens that screen after a short delay and finishes this activity, and
 * any request error sends the user to login instead.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.GlobalBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;

import app.util.CacheHelper;
import app.util.GestureLockManager;
import app.util.Prefs;
import app.util.ScreenUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import net.ApiCallback;

import session.UserManager;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.button)
    public Button mButton;
    @BindView(R.id.in_ll)
    public LinearLayout mIn_ll;
    @BindView(R.id.iv_light_dots)
    public View mLight_dots;

    /**
     * Pixel distance between the left edges of two neighbouring indicator bars; it stays 0 until
     * the first layout pass measures it in initIndicatorDots.
     */
    public int dotSpacing;
    /**
     * The pager's page count and the number of indicator bars both come from this array's length,
     * so the title and content string arrays must hold at least this many entries.
     */
    public int[] welcomeImages = {R.mipmap.welcome_one, R.mipmap.welcome_two, R.mipmap.welcome_three};
    public String[] titles;
    public String[] contents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        // Binding has to come before any use of the bound view fields below.
        ButterKnife.bind(this);

        titles = getResources().getStringArray(R.array.welcome_title);
        contents = getResources().getStringArray(R.array.welcome_content);

        mViewPager.setAdapter(new GuidePagerAdapter());

        // The indicator bars and the layout listener are set up before the page listener that
        // reads dotSpacing on every scroll.
        initIndicatorDots();

        initPagerListeners();
    }

    public final void initPagerListeners() {
        // 设置页面切换的监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the highlight by whole pages plus the scrolled fraction. For example, with
                // dotSpacing 40 px, position 1 and offset 0.5, the left margin becomes 60 px.
                float dotOffset = dotSpacing * (position + positionOffset);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mLight_dots.getLayoutParams();
                rlp.leftMargin = (int) dotOffset;
                mLight_dots.setLayoutParams(rlp);
            }

            @Override
            public void onPageSelected(int position) {
                // Only the last index (2 with three images) shows the start button; INVISIBLE
                // rather than GONE keeps the button's space in the layout.
                mButton.setVisibility(position == welcomeImages.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 设置开始按钮点击监听
        mButton.setOnClickListener(view -> {
            // Disabled before the request so repeated taps cannot start a second index load; both
            // the success and error paths end by finishing the activity.
            mButton.setEnabled(false);
            loadGlobalIndex();
        });
    }

    // 加载启动首页接口，并且跳转到下个页面
    public void loadGlobalIndex() {
        showLoading("");
        // defaultIfEmpty makes sure doOnNext and the success consumer still run, with a fresh
        // GlobalBean, when the API completes without emitting. The routing decision is stored on
        // the bean as nextPage: 0 login, 1 main screen, 2 gesture lock, 3 profile completion.
        Disposable disposable = UserApi.getInstance().getGlobalIndex()
                .defaultIfEmpty(new GlobalBean())
                .doOnNext(bean -> {
                    // 验证用户是否登录
                    String token = Prefs.getString2("token");
                    long uid = Prefs.getLong2("uid", 0L);
                    // A missing token or a uid of 0 or below counts as logged out, so no local
                    // profile lookup happens.
                    if (TextUtils.isEmpty(token) || uid <= 0) {
                        // 用户未登录
                        bean.setNextPage(0);
                        return;
                    } else {
                        // 获取用户本地信息
                        UserInfo userInfo = UserManager.getInstance().getUserInfo(uid);
                        // A uid with no locally stored profile is treated like a logged-out user,
                        // and an isComplete of 0 routes to profile completion instead of the lock
                        // check.
                        if (userInfo == null) {
                            // 若用户信息是空，跳转登录页
                            bean.setNextPage(0);
                            return;
                        } else if (userInfo.getIsComplete() == 0) {
                            // 用户填写信息未完成，跳转信息补充页
                            bean.setNextPage(3);
                            return;
                        }
                    }
                    // 用户已经登陆&填写信息，通过手势锁管理类，验证手势密码是否开启
                    GestureLockManager gestureLockManager = new GestureLockManager();
                    // Reached only by a logged-in user with a complete profile; an enabled gesture
                    // lock takes priority over going straight to the main screen.
                    if (gestureLockManager.isGestureSet()) {
                        // 跳转手势密码页
                        bean.setNextPage(2);
                    } else {
                        // 跳转首页
                        bean.setNextPage(1);
                    }
                })
                .subscribe(new WelcomeNextPageCallback(this),
                        new ApiCallback("/v2/global/index") {
                            @Override
                            public void onError(ForestException e) {
                                // Any request failure dismisses the loading indicator and falls
                                // back to login, whatever the stored login state is.
                                dismissLoading();
                                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                                finish();
                            }
                        });
        disposables.add(disposable);
        // Activation is reported as soon as the index request is subscribed, independent of its
        // result, and sends the cache size measured for this activity.
        UserApi.getInstance().reportActivation(CacheHelper.getCacheSize(this));
    }

    // 建立引导图的小圆点
    public final void initIndicatorDots() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils2.dpToPx(35.0F), ScreenUtils2.dpToPx(4.0F));
        // Adds one 35 by 4 dp bar per image to the indicator row; every bar is given the single
        // params instance created above.
        for (int i = 0; i < welcomeImages.length; i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.shape_welcome_normal_line);
            view.setLayoutParams(params);
            if (i != welcomeImages.length - 1) {
                params.setMargins(0, 0, ScreenUtils2.dpToPx(5.0F), 0);
            }
            mIn_ll.addView(view);
        }
        mLight_dots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 设置小圆点的布局改变监听
            @Override
            public void onGlobalLayout() {
                // Spacing is taken from the real laid-out positions of the first two bars (for
                // example, left edges at 0 and 40 px give 40), so it equals bar width plus gap and
                // needs at least two images. The listener then removes itself, so this measurement
                // runs only once.
                dotSpacing = mIn_ll.getChildAt(1).getLeft() - mIn_ll.getChildAt(0).getLeft();
                mLight_dots.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // 继承PagerAdapter，实现引导页图片，文字的显示
    public class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return welcomeImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its inflated view, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates a fresh page for each position, fills it from the three arrays at the same
            // index, adds it to the container and returns the view as the key that
            // isViewFromObject and destroyItem receive.
            View view = View.inflate(WelcomeActivity.this, R.layout.item_welcom, null);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_icon.setImageResource(welcomeImages[position]);
            tv_title.setText(titles[position]);
            tv_content.setText(contents[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Static and holding the activity weakly, so the delayed navigation task does not keep a
     * finished activity reachable.
     */
    public static class WelcomeNextPageCallback implements Consumer<GlobalBean> {
        public WeakReference<WelcomeActivity> activityRef;

        public WelcomeNextPageCallback(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(GlobalBean result) {
            // new Handler() binds to the looper of the thread calling accept. If the activity has
            // been collected, is finishing or is destroyed within the 500 ms, nothing happens.
            new Handler().postDelayed(() -> {
                if (activityRef != null && activityRef.get() != null) {
                    WelcomeActivity activity = activityRef.get();
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    activity.dismissLoading();

                    // A nextPage value matching no case starts nothing, but the activity is still
                    // finished below.
                    switch (result.getNextPage()) {
                        case 0:
                            // 跳转登录页
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            break;
                        case 1:
                            // 跳转首页
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            break;
                        case 2://手势密码
                            Intent lockIntent = new Intent(activity, AppLockActivity.class);
                            lockIntent.putExtra("from", "SplashActivity");
                            activity.startActivity(lockIntent);
                            break;
                        case 3:
                            // 跳转用户信息补充页
                            long uid = Prefs.getLong2("uid", 0L);
                            UserInfo userInfo = UserManager.getInstance().getUserInfo(uid);
                            if (userInfo != null && TextUtils.isEmpty(userInfo.getNickname())) {
                                // 用户未填写昵称
                                activity.startActivity(new Intent(activity, PerfectInfoActivity.class));
                            } else {
                                Intent labelIntent = new Intent(activity, LabelActivity.class);
                                if (userInfo != null) {
                                    labelIntent.putExtra("gender", userInfo.getGender());
                                }
                                activity.startActivity(labelIntent);
                            }
                            break;
                    }
                    activity.finish();
                }
            }, 500);
        }
    }
}
