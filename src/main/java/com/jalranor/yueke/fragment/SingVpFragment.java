/*
 * Shows a paged two-column grid of users with mic details, filtered by the shared
 * SingFragment.genderFilter and this fragment's imageResource, and lets the viewer call, open a
 * profile or report a user. The view is built and initialised once in onCreateView. After that,
 * onRefresh and onLoadMore adjust page before loadData asks UserApi for that page.
 * SingResponseCallback forwards mic state to an optional listener and passes the list to
 * onListLoaded, which replaces or appends to dataList, the list the adapter displays. Reporting is
 * a chain: popup, then a fetch of the report reasons, then a selection dialog, then submitReport.
 * The static callbacks reach the fragment only through weak references.
 */
package com.jalranor.yueke.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.activity.PersonalDetailsActivity;
import com.jalranor.yueke.bean.ReportSelectBean;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.SingListBean;
import com.jalranor.yueke.bean.SingResponseBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.comment.CustomLinearLayoutManager;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.CallMicDialog;
import com.jalranor.yueke.widget.RoundAngleImageView;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.api.user.UserApi;
import app.util.Prefs;
import app.util.ScreenUtils2;
import app.util.ToastHelper;
import app.adapter.SelectAdapter;
import app.adapter.SingUserAdapter;
import app.ui.fragment.BaseFragment;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import common.ClickUtils;
import decoration2.SpacingDecoration;

import net.ApiCallback;
import callback.ResponseCallback;

import session.UserManager;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The pull-to-refresh widget calls onRefresh and onLoadMore here once initList registers this
 * fragment as its listener.
 */
public class SingVpFragment extends BaseFragment implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {
    @BindView(R.id.prl_list)
    public PullLoadMoreRecyclerView prlList;
    public RecyclerView recyclerView;
    public boolean isViewVisible = false;//view的可见、不可见标识 true:可见
    public boolean isViewInit = false; //view是否初始化，没有初始化的view，不能执行懒加载，这是非常重要的
    /**
     * Set by prepareFetchData and read by refreshIfPending.
     */
    public boolean isNeedRefresh = false; //是否需要刷新的标识
    /**
     * Read from the arguments with a default of 1, then passed both to the adapter and as the
     * third argument of getMicList.
     */
    public int imageResource;
    @BindView(R.id.ll_nodatas)
    public LinearLayout llNodatas;
    @BindView(R.id.ll_list)
    public LinearLayout llList;
    public static String ARG_IMAGE_RESOURCE = "ARG_IMAGE_RESOURCE";

    /**
     * One-based number of the page most recently requested. onRefresh resets it to 1, onLoadMore
     * increments it, and a failed load steps it back.
     */
    public int page = 1;
    /**
     * The same list instance is handed to SingUserAdapter, so it must be changed in place and
     * followed by notifyDataSetChanged.
     */
    public List<SingListBean> dataList = new ArrayList<>();
    public SingUserAdapter adapter;
    public UserInfo currentUser;
    /**
     * Overwritten from every successful mic-list response, then forwarded to callback.
     */
    public int micStatus, mid;
    /**
     * Optional; it is null-checked before use.
     */
    public OnMicChangedListener callback;
    /**
     * Glide request manager tied to this fragment, created in initList. It preloads avatars and
     * clears the avatar requests of recycled rows.
     */
    public RequestManager imageLoader;

    public PopupWindow popupWindow;
    /**
     * True while the report popup is open. The popup's dismiss listener resets it, and a second
     * tap on a report icon only dismisses the open popup.
     */
    public boolean isReporting = false;

    public void setCallback(OnMicChangedListener callback) {
        this.callback = callback;
    }


    /**
     * Stores imageResource in the argument bundle under ARG_IMAGE_RESOURCE so onCreateView can
     * read it back.
     */
    public static SingVpFragment newInstance(int imageResource) {
        SingVpFragment fragment = new SingVpFragment();
        WeakReference<SingVpFragment> weak = new WeakReference<>(fragment);
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RESOURCE, imageResource);
        weak.get().setArguments(args);
        return weak.get();

    }

    /**
     * Cached so that inflation, binding and the first load run only on the first onCreateView;
     * later calls return the same view untouched.
     */
    public View rootView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_menone, null);
            ButterKnife.bind(this, rootView);
            isViewInit = true;
            // Must be set before initList, which hands it to the adapter.
            imageResource = getArguments() != null ? getArguments().getInt(ARG_IMAGE_RESOURCE) : 1;
            // The uid saved in Prefs (0 if absent) selects the current user. Click handlers
            // compare that user's uid and gender with each row.
            long localUid = Prefs.getLong2("uid", 0L);
            currentUser = UserManager.getInstance().getUserInfo(localUid);
            prlList.setFooterViewTextColor(R.color.title_text);
            initList();
            loadData();
            // If the page is already visible when the view is created, this flags a pending
            // refresh.
            prepareFetchData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, on top of the load started in onCreateView.
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can arrive before onCreateView, while isViewInit is still false. Then nothing is
        // flagged until onCreateView calls prepareFetchData itself.
        this.isViewVisible = isVisibleToUser;
        prepareFetchData();
    }

    /**
     * Only sets the pending flag, once the view is initialised and visible; it loads nothing
     * itself.
     */
    public final void prepareFetchData() {
        if (isViewInit && !isNeedRefresh && isViewVisible) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. A failed request steps it back.
        page++;
        loadData();
    }

    /**
     * Requires prlList to be bound already and imageResource to be set.
     */
    public final void initList() {


        recyclerView = prlList.getRecyclerView();
        imageLoader = Glide.with(this);
        // Cancels the avatar load of a row leaving the screen, so a reused view cannot receive a
        // late image meant for its previous user. The cast assumes every holder is a
        // BaseViewHolder with an iv_item_usericon view.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                RoundAngleImageView view = (RoundAngleImageView) ((BaseViewHolder) holder).getView(R.id.iv_item_usericon);
                imageLoader.clear(view);
            }
        });
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.addItemDecoration(new SpacingDecoration(ScreenUtils2.dpToPx(15.0f)));

        // The refresh indicator stays on until setPullLoadMoreCompleted is called after a load.
        prlList.setRefreshing(true);
        prlList.setPushRefreshEnable(true);
        prlList.setGridLayout(2);

        prlList.setOnPullLoadMoreListener(this);

        adapter = new SingUserAdapter(baseActivity, R.layout.item_singuser, dataList, imageResource);
        prlList.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Skips the tap when dataList is empty.
                if (dataList.size() > 0) {
                    // Rows are matched to the current user by uid; tapping your own row only shows
                    // a toast.
                    if (dataList.get(i).getUserInfo().getUid() == currentUser.getUid()) {
                        ToastHelper.showBottomToast(App.getInstance(), baseActivity.getResources().getString(R.string.can_not_call_myselt));
                    } else {
                        // A mic status of 2 shows the user_on_the_line message; any other status
                        // opens the call dialog for that row.
                        if (dataList.get(i).getMicDetail().getMicStatus() == 2) {
                            ToastHelper.showBottomToast(App.getInstance(), baseActivity.getResources().getString(R.string.user_on_the_line));

                        } else {
                            new CallMicDialog(baseActivity, dataList.get(i).getUserInfo(), dataList.get(i).getMicDetail()).show();
                        }
                    }

                }
            }
        });


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // Repeat taps on the same view id that ClickUtils counts as too fast are ignored.
                if (ClickUtils.isFastClick(view.getId())) {
                    return;
                }
                if (dataList.size() > 0) {
                    switch (view.getId()) {
                        case R.id.iv_item_usericon:

                            // A profile of the viewer's own gender is refused. Which message
                            // appears depends on whether the current user's gender is 1. Only rows
                            // of a different gender reach the detail screen.
                            if (dataList.get(i).getUserInfo().getGender() == currentUser.getGender()) {
                                if (currentUser.getGender() == 1) {
                                    ToastHelper.showCenterToast(
                                            App.getInstance(), baseActivity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                                } else {
                                    ToastHelper.showCenterToast(
                                            App.getInstance(), baseActivity.getResources().getString(R.string.sorry_to_see_other_men_info));
                                }
                            } else {
                                if (baseActivity == null || dataList.get(i).getUserInfo() == null) {
                                    return;
                                }
                                // A BaseActivity host uses the openDetail helper. Any other host
                                // starts the same screen with an explicit Intent carrying the uid
                                // as an int and eventCode 0.
                                if (baseActivity instanceof BaseActivity) {
                                    PersonalDetailsActivity.openDetail((BaseActivity) baseActivity, (int) dataList.get(i).getUserInfo().getUid(),0);
                                } else {
                                    Intent intent = new Intent(baseActivity, PersonalDetailsActivity.class);
                                    intent.putExtra("uid", (int) dataList.get(i).getUserInfo().getUid());
                                    intent.putExtra("eventCode",0);
                                    baseActivity.startActivity(intent);
                                }
                            }
                            break;
                        case R.id.iv_item_report:
                            // While a popup is open, a tap on a report icon just closes it.
                            if (isReporting) {
                                popupWindow.dismiss();
                                return;
                            }
                            isReporting = true;
                            // The popup is anchored to the tapped row's report icon.
                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_report);
                            showReportPopup(imageView, dataList.get(i));
                            break;
                        default:
                            break;
                    }
                }
            }
        });


    }


    /**
     * When a refresh is pending, it empties the grid at once and then reloads page 1.
     */
    public void refreshIfPending() {
        if (isNeedRefresh) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        resetPage();
        loadData();
    }



    public final void loadData() {
        // Requests the current page using the shared gender filter and imageResource. The
        // subscription is kept in the inherited disposables.
        Disposable disposable = UserApi.getInstance().getMicList(page, SingFragment.genderFilter, imageResource)
                .subscribe(new SingResponseCallback(this),
                        new ApiCallback("/v2/mic/mic-list") {
                            @Override
                            public void onError(ForestException exception) {
                                // Page 1 never drops below 1. A failed load-more goes back one
                                // page, so the next load-more asks for the same page again: page 3
                                // fails, page becomes 2, and the next onLoadMore requests 3.
                                if (page > 1) {
                                    page--;
                                }
                                ToastHelper.showBottomToast(App.getInstance(), exception.getMessage());
                                // The loading indicator is stopped 1.5 s after the error toast. A
                                // no-argument Handler posts to the looper of the thread running
                                // this callback.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        prlList.setPullLoadMoreCompleted();
                                    }
                                }, 1500L);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Each result's avatar is warmed into Glide's cache before the grid is updated.
     */
    public void onListLoaded(List<SingListBean> results) {
        if (results.size() > 0) {
            for (SingListBean singListBean : results) {
                imageLoader.load(singListBean.getUserInfo().getAvatar()).preload();
            }
        }
        if (results.size() >= 0) {
            // Page 1 replaces the grid; any later page is appended.
            if (page == 1) {
                dataList.clear();
                dataList.addAll(results);
            } else {
                dataList.addAll(results);
            }
            adapter.notifyDataSetChanged();
            prlList.setPullLoadMoreCompleted();
            // An empty page turns off load-more. Only a later non-empty result turns it back on:
            // if page 4 comes back empty, pushing up does nothing until a refresh returns rows.
            prlList.setPushRefreshEnable(results.size() == 0 ? false : true);
            if (page == 1) {
                prlList.scrollToTop();
            }
        } else {
            prlList.setPullLoadMoreCompleted();
        }

        // The empty-state view follows the whole list, not the last page: an empty page 3 after
        // two full pages still shows the grid.
        if (dataList.size() == 0) {
            llNodatas.setVisibility(View.VISIBLE);
        } else {
            llNodatas.setVisibility(View.GONE);
        }
    }

    public final void resetPage() {
        page = 1;
    }

    /**
     * 举报
     */
    public final void showReportPopup(ImageView iv_item_report, final SingListBean bean) {
        View inflate = LinearLayout.inflate(baseActivity, R.layout.ppw_item_text, null);
        popupWindow = new PopupWindow(inflate);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        TextView tv_ppw_text = (TextView) inflate.findViewById(R.id.tv_ppw_text);
        tv_ppw_text.setText(R.string.anonymous_reporting);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(iv_item_report, -340, 0);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;

                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isReporting = false;
            }
        });

        tv_ppw_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the report reasons are fetched, and the row's bean
                // travels with the request to the selection dialog.
                popupWindow.dismiss();
                loadReportOptions(bean);
            }
        });
    }

    /**
     * Fetches the server's report reasons. ReportSelectCallback builds the dialog from them, and a
     * failure only shows a toast.
     */
    public final void loadReportOptions(SingListBean bean) {
        Disposable disposable = UserApi.getInstance().getReportList()
                .subscribe(new ReportSelectCallback(this, bean),
                        new ApiCallback("/v2/mic/report-list") {
                            @Override
                            public void onError(ForestException exception) {
                                ToastHelper.showBottomToast(App.getInstance(), exception.getMessage());
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * 举报选项对话框
     *
     * @param options 举报选项
     * @param bean    要举报的用户信息
     */
    public final void showSelectDialog(final List<String> options, final SingListBean bean) {
        View view = View.inflate(baseActivity, R.layout.dialog_select_list, null);
        final Dialog dialog = new Dialog(baseActivity, R.style.CommonDialogTheme);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);

        RecyclerView rv_dialog_list = (RecyclerView) view.findViewById(R.id.rv_dialog_list);
        SelectAdapter selectAdapter = new SelectAdapter(baseActivity, R.layout.item_select, options);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(baseActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        rv_dialog_list.setLayoutManager(layoutManager);
        rv_dialog_list.setAdapter(selectAdapter);

        selectAdapter.setOnItemSelectListener(new SelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(String str, int position) {
                // Tapping the title does nothing, and tapping cancel only closes the dialog. Any
                // other position is shifted down by one to give the reason's index in the server
                // list. For example, with [title, A, B, cancel], tapping B (position 2) submits
                // type_id 1.
                if (position == 0) {
                    return;
                }
                if (position == options.size() - 1) {
                    dialog.dismiss();
                } else {
                    submitReport(bean, position - 1);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * 提交举报
     */
    public final void submitReport(SingListBean bean, int type_id) {
        Disposable disposable = UserApi.getInstance().reportMic(bean.getMicDetail().getMid(), (int) bean.getUserInfo().getUid(), type_id, 0, 0)
                .subscribe(new ReportSuccessCallback(this),
                        new ApiCallback("/v2/mic/user-report") {
                            @Override
                            public void onError(ForestException exception) {
                                ToastHelper.showBottomToast(App.getInstance(), exception.getMessage());
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Holds the fragment weakly, so a pending request does not keep it alive; a reply arriving
     * after the fragment is collected is ignored.
     */
    public static class SingResponseCallback implements ResponseCallback<SingResponseBean> {
        public WeakReference<SingVpFragment> fragmentRef;
        private final int page;

        public SingResponseCallback(SingVpFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            // The page is captured when the request is built, so the reply can be checked against
            // the fragment's page when it arrives. For example, load-more asks for page 3, then a
            // refresh sets page to 1; the page 3 reply no longer matches and its list is dropped.
            page = fragment.page;
        }

        @Override
        public void onSuccess(SingResponseBean responseBean) {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            SingVpFragment fragment = fragmentRef.get();
            // Mic state is applied from every reply, including one whose list is dropped.
            fragment.micStatus = responseBean.getMicStatus();
            fragment.mid = responseBean.getMid();
            if (fragment.callback != null) {
                fragment.callback.onMicChanged(fragment.micStatus, fragment.mid);
            }
            // A list for a page that a refresh has since reset is dropped.
            if (fragment.page == page) {
                fragment.onListLoaded(responseBean.getList());
            }
        }
    }

    /**
     * Receives micStatus and mid after each successful mic-list response.
     */
    public interface OnMicChangedListener {
        void onMicChanged(int micStatus, int mid);
    }


    /**
     * Frames the server's reasons with a title first and cancel last, the layout showSelectDialog
     * relies on. An empty reason list opens no dialog.
     */
    public static class ReportSelectCallback implements ResponseCallback<ReportSelectBean> {
        public WeakReference<SingVpFragment> fragmentRef;
        public SingListBean bean;

        public ReportSelectCallback(SingVpFragment fragment, SingListBean selectBean) {
            this.bean = selectBean;
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(ReportSelectBean selectBean) {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            SingVpFragment fragment = fragmentRef.get();
            if (selectBean.getList().size() > 0) {
                List<String> list = new ArrayList<>();
                list.add(fragment.getResources().getString(R.string.dialog_personal_detail_more_report));
                list.addAll(selectBean.getList());
                list.add(fragment.getResources().getString(R.string.cancle));
                fragment.showSelectDialog(list, bean);
            }
        }


    }


    /**
     * Shows the success toast and ignores the content of the result.
     */
    public static class ReportSuccessCallback implements ResponseCallback<ResultObject> {
        public WeakReference<SingVpFragment> fragmentRef;

        public ReportSuccessCallback(SingVpFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(ResultObject resultObject) {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            SingVpFragment fragment = fragmentRef.get();
            ToastHelper.showBottomToast(App.getInstance(), fragment.getResources().getString(R.string.report_success_tips));
        }
    }


}
