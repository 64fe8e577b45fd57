/*
 * Hosts a four-page singing list with a custom tab strip, a title bar and a microphone button, and
 * keeps those pages refreshed as mic state and filters change. createView inflates and binds the
 * layout once, builds the pager and its four SingVpFragment pages, and wires each page's mic
 * callback back here so the mic button follows the latest reported state. Tapping the mic button
 * either runs the permission flow and opens MicSettingActivity, or asks for confirmation and sends
 * a shutdown request. Mic status events, shutdown success, activity results and gender filter
 * changes all end in refreshAllPages.
 */
package com.jalranor.yueke.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import task.chain.TaskBuilder;

import com.google.android.material.tabs.TabLayout;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.MicSettingActivity;
import com.jalranor.yueke.activity.RankListActivity;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.NoLocationDialog;
import com.jalranor.yueke.widget.NoTitleDialogTwo;

import app.api.user.UserApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.adapter.TabPagerAdapter;
import app.util.Prefs;
import app.util.ToastHelper;

import repository.DataRepository;
import repository.Observer2;

import net.ApiCallback;

import app.ui.fragment.BaseFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import session.UserManager;

import permission.PermissionHelper;

import common.ClickUtils;
public class SingFragment extends BaseFragment  {


    @BindView(R.id.btn_left)
    public TextView mBtnLeft;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;

    public View rootView;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.btn_right)
    public TextView mBtnRight;
    @BindView(R.id.tl_city_tabLayout)
    public TabLayout tlCityTabLayout;
    @BindView(R.id.vp_city_content)
    public ViewPager vpCityContent;
    @BindView(R.id.iv_sing_mai)
    public ImageView ivSingMai;
    @BindView(R.id.tv_citiy_tab0)
    public TextView tvCitiyTab0;
    @BindView(R.id.iv_citiy_tab0)
    public ImageView ivCitiyTab0;
    @BindView(R.id.tv_citiy_tab1)
    public TextView tvCitiyTab1;
    @BindView(R.id.iv_citiy_tab1)
    public ImageView ivCitiyTab1;
    @BindView(R.id.tv_citiy_tab2)
    public TextView tvCitiyTab2;
    @BindView(R.id.iv_citiy_tab2)
    public ImageView ivCitiyTab2;
    @BindView(R.id.tv_citiy_tab3)
    public TextView tvCitiyTab3;
    @BindView(R.id.iv_citiy_tab3)
    public ImageView ivCitiyTab3;
    /**
     * Mic state last reported by a page: 1 makes a tap on the mic button start the opening flow,
     * and any other value makes it offer a shutdown. It starts at 0, so before any page reports, a
     * tap goes to the shutdown dialog.
     */
    public int micOpenFlag;
    public NoTitleDialogTwo micCloseDialog;
    /**
     * Reported together with micOpenFlag by the page callback and sent to shutdownMic; it stays 0
     * until a page reports.
     */
    public int micId;
    /**
     * Argument key whose stored string becomes the title bar text in createView.
     */
    public static String imageResourceKey = "ARG_IMAGE_RESOURCE";


    public TabPagerAdapter pagerAdapter;
    /**
     * Pages in pager order, positions 0 to 3, walked in that order by refreshAllPages; null until
     * initCityPager runs.
     */
    public List<SingVpFragment> pageFragments;
    public List<String> pageTitles;
    public NoLocationDialog permissionDialog;

    public SingFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the title string in the arguments bundle so that it survives the framework recreating
     * the fragment through the empty constructor.
     */
    public static SingFragment newInstance(String imageResourceId) {
        SingFragment fragment = new SingFragment();
        Bundle args = new Bundle();
        args.putString(imageResourceKey, imageResourceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mIsViewInitiated is set once the layout is built and mIsVisibleToUser follows the visibility
     * hint. prepareFetchData sets mIsDataInitiated when both hold. shouldReload records a mic
     * status change that arrived while the fragment was not resumed.
     */
    public boolean mIsViewInitiated = false;
    public boolean mIsDataInitiated = false;
    public boolean mIsVisibleToUser = false;
    public boolean shouldReload = false;

    /**
     * The hint may arrive before createView, in which case prepareFetchData does nothing until
     * createView calls it again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    /**
     * Kept in a field so that the same instance can be passed to unregister in onDestroy.
     */
    public Observer2<Integer> statusObserver;

    /**
     * Keeps the custom tab strip in step with the pager: every page change, from a swipe or from
     * setCurrentItem, restyles the labels through selectTab.
     */
    @Override
    public void initData() {
        vpCityContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates the adapter and attaches it and the TabLayout to the pager first, then fills titles
     * and pages and calls notifyDataSetChanged. The page list must be filled before anything calls
     * refreshAllPages.
     */
    public final void initCityPager(){
        pageFragments = new ArrayList<>();
        pageTitles = new ArrayList<>();
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), pageTitles, pageFragments);
        vpCityContent.setAdapter(pagerAdapter);
        tlCityTabLayout.setupWithViewPager(vpCityContent);

        pageTitles.add(getString(R.string.all));
        pageTitles.add(getString(R.string.active));
        pageTitles.add(getString(R.string.pupularity));
        pageTitles.add(getString(R.string.nearby));
        tlCityTabLayout.addTab(tlCityTabLayout.newTab());
        tlCityTabLayout.addTab(tlCityTabLayout.newTab());
        tlCityTabLayout.addTab(tlCityTabLayout.newTab());
        tlCityTabLayout.addTab(tlCityTabLayout.newTab());
        pageFragments.clear();

        // Pager positions 0 to 3 map to SingVpFragment arguments 1, 3, 4 and 2 in that order. For
        // example, the second tab (index 1, the active title) shows the page created with 3.
        SingVpFragment fragmentOne = SingVpFragment.newInstance(1);
        SingVpFragment fragmentThree = SingVpFragment.newInstance(3);
        SingVpFragment fragmentFour = SingVpFragment.newInstance(4);
        SingVpFragment fragmentTwo = SingVpFragment.newInstance(2);
        pageFragments.add(fragmentOne);
        pageFragments.add(fragmentThree);
        pageFragments.add(fragmentFour);
        pageFragments.add(fragmentTwo);
        pagerAdapter.notifyDataSetChanged();

        vpCityContent.setCurrentItem(0, true);
        // One listener is shared by all four pages, so whichever page reports last sets
        // micOpenFlag, micId and the mic button image.
        SingVpFragment.OnMicChangedListener onMicChangedListener = new SingVpFragment.OnMicChangedListener() {
            @Override
            public void onMicChanged(int flag, int micId) {
                micOpenFlag = flag;
                SingFragment.this.micId = micId;
                // Flag 1 shows btn_woyaokaimai and any other value shows btn_woyaoguanmai. The
                // same flag picks the branch taken in onViewClicked when the mic button is tapped.
                ivSingMai.setImageResource(micOpenFlag == 1?R.mipmap.btn_woyaokaimai:R.mipmap.btn_woyaoguanmai);
            }
        };
        fragmentOne.setCallback(onMicChangedListener);
        fragmentTwo.setCallback(onMicChangedListener);
        fragmentThree.setCallback(onMicChangedListener);
        fragmentFour.setCallback(onMicChangedListener);
    }
    /**
     * Requests both storage permissions and RECORD_AUDIO in one runtime request. If they are
     * granted, it opens MicSettingActivity with request code 1, and a result code of 1 from there
     * triggers refreshAllPages in onActivityResult. If they are denied, it shows the dialog that
     * leads to the system settings screen.
     */
    @SuppressLint("WrongConstant")
    public final void requestMicPermissions() {
        TaskBuilder permission = PermissionHelper.with(SingFragment.this).runtime().withPaths("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        permission.withCallback(granted -> {
            startActivityForResult(new Intent(baseActivity, MicSettingActivity.class),1);
            return;
        });
        permission.withErrorCallback(denied -> {
            showPermissionDialog();
            return;
        });
        permission.start();
    }

    /**
     * Sends shutdownMic for the last reported micId. On success, WeakRefreshCallback refreshes all
     * pages if the fragment is still reachable. On failure, the error message is shown as a bottom
     * toast.
     */
    public final void requestMicShutdown() {
        Disposable mShutdownMicDisposable = UserApi.getInstance().shutdownMic(micId).subscribe(new WeakRefreshCallback(this), new ApiCallback("/v2/mic/mic-shutdown") {

            @Override
            public void onError(ForestException error) {
                ToastHelper.showBottomToast(App.getInstance(), error.getMessage());
            }
        });
        // Kept in disposables, a collection declared in the base fragment, alongside its other
        // subscriptions.
        disposables.add(mShutdownMicDisposable);
    }

    /**
     * Only the value 1 from the repository's mic status does anything. If the fragment is resumed,
     * the pages refresh at once. Otherwise shouldReload is set and onResume refreshes once, so
     * several events that arrive while paused collapse into one refresh.
     */
    public final void observeMicStatus(){
        statusObserver = integer -> {
            if (integer == 1) {
                if(!isResumed()){
                    shouldReload = true;
                }else{
                    refreshAllPages();
                }
            }
        };
        DataRepository.getInstance().getMicStatus().register(statusObserver);
    }

    /**
     * The dialog is built once and reused, and the isShowing check stops a second show while it is
     * already up. Confirm opens this app's details page in system settings with request code 200,
     * and onActivityResult rechecks RECORD_AUDIO on return. Cancel dismisses the dialog and shows
     * a failure toast.
     */
    public final void showPermissionDialog() {
        if(permissionDialog ==null){
            permissionDialog = new NoLocationDialog(baseActivity);
            permissionDialog.setTitleText(getResources().getString(R.string.permiss_tips));
            permissionDialog.setConfirmText(getResources().getString(R.string.to_get_permiss));
            permissionDialog.setCancelText(getResources().getString(R.string.dialog_btn_cancel));
            permissionDialog.setListener(new NoLocationDialog.ConfirmListener() {
                @Override
                public void cancel() {
                    permissionDialog.dismiss();
                    ToastHelper.showBottomToast(App.getInstance(), getResources().getString(R.string.permiss_faile));
                }
                @Override
                public void confirm() {
                    permissionDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package-scheme URI naming this app, which is the form
                    // ACTION_APPLICATION_DETAILS_SETTINGS expects as its data.
                    Uri uri = Uri.fromParts("package", baseActivity.getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent,200);
                }
            });
        }
        if (permissionDialog.isShowing()){
            return;
        }
        permissionDialog.show();
    }

    /**
     * Calls refreshIfPending on every page in pager order. It depends on initCityPager having run,
     * because pageFragments is null before that.
     */
    public final void refreshAllPages() {
        for (int i = 0;i<pageFragments.size();i++){
            pageFragments.get(i).refreshIfPending();
        }
    }

    /**
     * Sets mIsDataInitiated to true the first time the view exists and the fragment is visible;
     * later calls leave it as it is. It only records this state.
     */
    public final void prepareFetchData() {
        if (mIsViewInitiated&&!mIsDataInitiated&&mIsVisibleToUser) {
            mIsDataInitiated = true;
        }
    }

    /**
     * Builds the view on the first call and caches it in rootView. Later calls return the cached
     * view, so binding, title, gender filter and pager setup run once per instance.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_sing, null);
            ButterKnife.bind(this, rootView);
            mIsViewInitiated = true;
            title = "";
            if (getArguments() != null) {
                title =  getArguments().getString(imageResourceKey);
            }
            mBtnLeft.setText(baseActivity.getResources().getString(R.string.rank_list));
            mTxtTitle.setText(title);
            mIvImage.setImageResource(R.mipmap.rank);
            mIvImage.setVisibility(View.VISIBLE);
            // The signed-in user's id is read from Prefs, defaulting to 0, and selects the
            // UserInfo that sets the default filter.
            long uid = Prefs.getLong2("uid", 0L);
            userInfo = UserManager.getInstance().getUserInfo(uid);
            // Gender 0 maps to filter 1 and any other gender maps to filter 0. The button label
            // follows, only_men for 0 and only_ms otherwise.
            genderFilter = userInfo.getGender()!=0?0:1;
            mBtnRight.setText(baseActivity.getResources().getString(genderFilter==0?R.string.only_men:R.string.only_ms));
            initCityPager();
            prepareFetchData();
        }
        return rootView;
    }
    public String title;
    public UserInfo userInfo ;
    /**
     * Static, so one value is shared by every SingFragment instance. Each new instance's first
     * createView resets it from the user's gender, and showUserTypeDialog sets it to -1, 0 or 1.
     */
    public static int genderFilter  = 0;
    /**
     * Receives clicks from all eight views wired in SingFragment_ViewBinding. A click is dropped
     * when ClickUtils.isFastClick reports a fast repeat for that view id. The four rl_citiy_tab
     * containers only move the pager, and the page listener from initData then restyles the tabs.
     */
    @OnClick({R.id.btn_left, R.id.iv_image, R.id.btn_right, R.id.iv_sing_mai, R.id.rl_citiy_tab0, R.id.rl_citiy_tab1, R.id.rl_citiy_tab02, R.id.rl_citiy_tab3})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_image:
            case R.id.btn_left:
                //  排行榜
                Intent intent = new Intent(baseActivity, RankListActivity.class);
                baseActivity.startActivity(intent);
                break;
            case R.id.btn_right:
                showUserTypeDialog();
                break;
            case R.id.rl_citiy_tab0:
                vpCityContent.setCurrentItem(0,true);
                break;
            case R.id.rl_citiy_tab1:
                vpCityContent.setCurrentItem(1,true);
                break;
            case R.id.rl_citiy_tab3:
                vpCityContent.setCurrentItem(3,true);
                break;
            // The third tab container, despite its id, selects page 2.
            case R.id.rl_citiy_tab02:
                vpCityContent.setCurrentItem(2,true);
                break;
            case R.id.iv_sing_mai:
                if (micOpenFlag ==1){//未开麦
                    // Runtime permission requests exist only from Android 6.0 (API 23); on older
                    // versions permissions are granted at install, so MicSettingActivity opens
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        requestMicPermissions();
                    }else{
                        startActivityForResult(new Intent(baseActivity, MicSettingActivity.class),1);
                    }
                }else{
                    // The confirm dialog is created on the first tap and reused. Confirm sends the
                    // shutdown request, and cancel runs no code of its own.
                    if (micCloseDialog==null){
                        micCloseDialog = new NoTitleDialogTwo(baseActivity);
                        micCloseDialog.setTipText(baseActivity.getResources().getString(R.string.close_mic_tips));
                        micCloseDialog.setListener(new NoTitleDialogTwo.ConfirmListener() {
                            @Override
                            public void confirm() {
                                requestMicShutdown();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                    if (micCloseDialog.isShowing()){
                        return;
                    }
                    micCloseDialog.show();
                }
            default:
                break;
        }
    }

    /**
     * Restyles the custom tab strip for the selected position. The selected label gets size 18 and
     * the title_text color, and the others get 15 and text_66. Tab 0 shows or hides its image,
     * while tabs 1 to 3 switch between _press and _nor images. Positions outside 0 to 3 change
     * nothing.
     */
    public final void selectTab(int position) {
        switch (position){
            case 0:
                tvCitiyTab0.setTextSize(18);
                tvCitiyTab1.setTextSize(15);
                tvCitiyTab2.setTextSize(15);
                tvCitiyTab3.setTextSize(15);
                tvCitiyTab0.setTextColor(getResources().getColor(R.color.title_text));
                tvCitiyTab1.setTextColor(getResources().getColor(R.color.text_66));
                tvCitiyTab2.setTextColor(getResources().getColor(R.color.text_66));
                tvCitiyTab3.setTextColor(getResources().getColor(R.color.text_66));
                ivCitiyTab0.setVisibility(View.VISIBLE);
                ivCitiyTab1.setImageResource(R.mipmap.huoyue_nor);
                ivCitiyTab2.setImageResource(R.mipmap.renqi_nor);
                ivCitiyTab3.setImageResource(R.mipmap.fujin_nor);
                break;
            case 1:
                tvCitiyTab0.setTextSize(15);
                tvCitiyTab1.setTextSize(18);
                tvCitiyTab2.setTextSize(15);
                tvCitiyTab3.setTextSize(15);
                tvCitiyTab0.setTextColor(getResources().getColor(R.color.text_66));
                tvCitiyTab1.setTextColor(getResources().getColor(R.color.title_text));
                tvCitiyTab2.setTextColor(getResources().getColor(R.color.text_66));
                tvCitiyTab3.setTextColor(getResources().getColor(R.color.text_66));
                ivCitiyTab0.setVisibility(View.GONE);
                ivCitiyTab1.setImageResource(R.mipmap.huoyue_press);
                ivCitiyTab2.setImageResource(R.mipmap.renqi_nor);
                ivCitiyTab3.setImageResource(R.mipmap.fujin_nor);
                break;
            case 2:
                tvCitiyTab0.setTextSize(15);
                tvCitiyTab1.setTextSize(15);
                tvCitiyTab2.setTextSize(18);
                tvCitiyTab3.setTextSize(15);
                tvCitiyTab0.setTextColor(getResources().getColor(R.color.text_66));
                tvCitiyTab1.setTextColor(getResources().getColor(R.color.text_66));
                tvCitiyTab2.setTextColor(getResources().getColor(R.color.title_text));
                tvCitiyTab3.setTextColor(getResources().getColor(R.color.text_66));
                ivCitiyTab0.setVisibility(View.GONE);
                ivCitiyTab1.setImageResource(R.mipmap.huoyue_nor);
                ivCitiyTab2.setImageResource(R.mipmap.renqi_press);
                ivCitiyTab3.setImageResource(R.mipmap.fujin_nor);
                break;
            case 3:
                tvCitiyTab0.setTextSize(15);
                tvCitiyTab1.setTextSize(15);
                tvCitiyTab2.setTextSize(15);
                tvCitiyTab3.setTextSize(18);
                tvCitiyTab0.setTextColor(getResources().getColor(R.color.text_66));
                tvCitiyTab1.setTextColor(getResources().getColor(R.color.text_66));
                tvCitiyTab2.setTextColor(getResources().getColor(R.color.text_66));
                tvCitiyTab3.setTextColor(getResources().getColor(R.color.title_text));
                ivCitiyTab0.setVisibility(View.GONE);
                ivCitiyTab1.setImageResource(R.mipmap.huoyue_nor);
                ivCitiyTab2.setImageResource(R.mipmap.renqi_nor);
                ivCitiyTab3.setImageResource(R.mipmap.fujin_press);
                break;
        }
    }


    /**
     * Builds a new full-width dialog anchored to the bottom on each call, and returns before
     * showing it if it has no window. Each option sets genderFilter (-1 for no_gender, 1 for
     * only_ms, 0 for only_men), then updates the right button and refreshes all pages, but only
     * when the value actually changes. Picking the current value just closes the dialog.
     */
    public final void showUserTypeDialog(){
        View dialog = View.inflate(baseActivity, R.layout.dialog_select_usertype, null);
        final Dialog select_dialog = new Dialog(baseActivity, R.style.CommonDialogTheme);
        select_dialog.setContentView(dialog);
        Window window = select_dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
        select_dialog.show();
        TextView tv_all = dialog.findViewById(R.id.dialog_usertype_all);
        TextView tv_ms = dialog.findViewById(R.id.dialog_usertype_type1);
        TextView tv_men = dialog.findViewById(R.id.dialog_usertype_type2);
        tv_all.setText(baseActivity.getResources().getString(R.string.no_gender));
        tv_ms.setText(baseActivity.getResources().getString(R.string.only_ms));
        tv_men.setText(baseActivity.getResources().getString(R.string.only_men));
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderFilter != -1){
                    genderFilter = -1;
                    mBtnRight.setText(baseActivity.getResources().getString(R.string.no_gender));
                    refreshAllPages();
                }
                select_dialog.dismiss();
            }
        });
        tv_ms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderFilter != 1){
                    genderFilter = 1;
                    mBtnRight.setText(baseActivity.getResources().getString(R.string.only_ms));
                    refreshAllPages();
                }
                select_dialog.dismiss();
            }
        });
        tv_men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderFilter != 0){
                    genderFilter = 0;
                    mBtnRight.setText(baseActivity.getResources().getString(R.string.only_men));
                    refreshAllPages();
                }
                select_dialog.dismiss();
            }
        });
    }

    /**
     * Success handler for the shutdown request. Because it is a static class holding only a weak
     * reference, a pending request does not keep the fragment reachable. If the fragment has
     * already been collected, the result is ignored.
     */
    public static class WeakRefreshCallback implements Consumer<ResultObject> {

        public WeakReference<SingFragment> fragmentRef;

        public WeakRefreshCallback(SingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            SingFragment fragment = fragmentRef.get();
            fragment.refreshAllPages();
        }
    }


    /**
     * A result code of 1 refreshes all pages whatever the request code. Request code 200 marks the
     * return from the settings screen opened by the permission dialog: if RECORD_AUDIO is now
     * granted, MicSettingActivity opens with request code 1. Only RECORD_AUDIO is checked here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1){
            refreshAllPages();
        }
        if (requestCode==200){
            if (PermissionHelper.hasPermissions(baseActivity, "android.permission.RECORD_AUDIO")){
                startActivityForResult(new Intent(baseActivity, MicSettingActivity.class),1);
            }
        }
    }

    /**
     * The mic status observer is registered here and removed in onDestroy, so it lasts for the
     * fragment instance rather than its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        observeMicStatus();
    }

    @Override
    public void onDestroy() {
        DataRepository.getInstance().getMicStatus().unregister(statusObserver);
        super.onDestroy();
    }

    /**
     * Runs the refresh deferred by the mic status observer, then clears the flag so that it
     * happens only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldReload){
            refreshAllPages();
            shouldReload = false;
        }
    }
}
