/*
 * Shows a report screen. It reads plazaId and uid from the launching intent and fills a
 * single-choice list with report reasons fetched through UserApi, and the user can add free text.
 * The rows are SelectBean objects shared by selectList, ReportAdapter and the item click handler.
 * selectedPosition tracks the chosen row and starts at 0, so the first loaded reason is
 * preselected. Tapping btn_right calls submitReport, which sends the chosen index with the
 * description. Both network calls put their Disposable into the inherited disposables container.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.SelectBean;
import com.jalranor.yueke.comment.CustomLinearLayoutManager;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;

import java.util.ArrayList;
import java.util.List;

import adapter.ReportAdapter;

import app.util.ToastHelper;

import net.ApiCallback;

import io.reactivex.functions.Consumer;

/**
 * @Description 举报页面
 */
public class ReportActivity extends BaseActivity {

    /**
     * Bound by the raw id 2131296685, the same id that onViewClicked switches on, so the two must
     * stay in step.
     */
    @BindView(2131296685)
    public ImageView ivImage;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.txt_title)
    public TextView txtTitle;
    @BindView(R.id.btn_right)
    public TextView btnRight;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.et_input_message)
    public EditText etInputMessage;
    /**
     * Both ids default to 0 when the intent lacks the extra and are passed unchanged to
     * reportRadio.
     */
    public int plazaId;
    public int uid;

    /**
     * Backing list for ReportAdapter. Rows are appended only in loadReportList, and the click
     * handler rewrites their flags, so at most one row is flagged selected.
     */
    public List<SelectBean> selectList = new ArrayList<>();
    public ReportAdapter adapter;

    /**
     * Index into selectList of the chosen reason; submitReport sends this number, not the reason
     * text.
     */
    public int selectedPosition = 0 ;
    @Override
    public void initStatusBar() {
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus,
        // even though the page has a message field.
        ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .keyboardEnable(true)
                        .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                        .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                        .statusBarDarkFont(true)
                        .navigationBarEnable(false).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        // Binding must come right after setContentView and before the field accesses below, since
        // every bound view is null until then.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        toolbar.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        plazaId = getIntent().getIntExtra("plazaId", 0);
        uid = getIntent().getIntExtra("uid", 0);
        txtTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_black_333333));
        btnRight.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_black_333333));
        txtTitle.setText(R.string.report_appoitment);
        btnRight.setText(R.string.submit);
        ivImage.setImageResource(R.mipmap.arrow_left);
        // initRecyclerView must run before loadReportList, because the load callback calls
        // adapter.notifyDataSetChanged and adapter is created there.
        initRecyclerView();
        loadReportList();
    }

    public final void loadReportList(){
        // Each returned string becomes a SelectBean, and only the one at selectedPosition is
        // flagged. For example, three reasons with selectedPosition 0 give the flags [true, false,
        // false].
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().getReportListByType(1)
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> bean) throws Exception {
                        for (int i = 0 ; i < bean.size() ; i++){
                            SelectBean selectBean = new SelectBean();
                            if (i == selectedPosition){
                                selectBean.setSelect(true);
                            }else {
                                selectBean.setSelect(false);
                            }
                            selectBean.setContent(bean.get(i));
                            selectList.add(selectBean);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new ApiCallback("/v2/report/report-list") {
                    // With no reasons to choose from, the error is toasted and the page closes.
                    @Override
                    public void onError(ForestException e) {
                        super.onError(e);
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                        finish();
                    }
                });
        disposables.add(disposable);
    }

    public final void submitReport(){
        // Surrounding whitespace is trimmed; an empty description is still sent.
        String description = etInputMessage.getText().toString().trim();
        // Success toasts a confirmation and closes the page; failure only toasts the error
        // message, leaving the page open for another try.
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().reportRadio(uid, selectedPosition, description, plazaId)
                .subscribe(new Consumer<ResultObject>() {
                    @Override
                    public void accept(ResultObject bean) throws Exception {
                        ToastHelper.showToastRes(App.getInstance(),R.string.report_success_tips);
                        finish();
                    }

                }, new ApiCallback("/v2/report/radio-report") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                    }
                });

        disposables.add(disposable);
    }

    public final void initRecyclerView() {

        adapter = new ReportAdapter(this, R.layout.item_report, selectList);
        // The cast below works only because layoutManager was just created as a
        // CustomLinearLayoutManager.
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((CustomLinearLayoutManager) layoutManager).setScrollEnabled(true);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);

        // Tapping an unselected row clears every flag, flags the tapped row and records its index;
        // tapping the selected row does nothing. Example: [true, false, false], tap position 2,
        // gives [false, false, true] and selectedPosition 2.
        rvList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                if (!selectList.get(position).isSelect()) {
                    selectedPosition = position;
                    for (SelectBean selectBean : selectList) {
                        selectBean.setSelect(false);
                    }
                    selectList.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The image at 2131296685, which shows the left arrow, closes the page; btn_right submits the
     * report.
     */
    @OnClick({2131296685, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296685:
                finish();
                break;
            case R.id.btn_right:
                submitReport();
                break;
            default:
                break;
        }
    }
}
