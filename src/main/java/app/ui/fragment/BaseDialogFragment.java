/*
 * Base for dialog fragments that share a theme, inflation from getLayoutId, ButterKnife binding
 * and optional immersive bars. Once the view exists it binds views, applies the immersion bar when
 * enabled, then runs the initViews, initData and lazyLoad hooks in that order. onStart makes
 * outside taps cancel the dialog and keeps the dialog's window in a field. On teardown it hides
 * the soft keyboard and releases the binding.
 */
package app.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.R;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    /** rootView */
    public View rootView;

    public Unbinder unbinder;

    public Window window;

    /** fragment 依赖的 Activity */
    public Activity mActivity;

    /** 初始化沉浸式 */
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .init();
    }

    /**
     * 将 Context 强转为 Activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, because any other Context makes this cast throw and later
        // methods read mActivity.
        mActivity = (Activity) context;
    }

    /**
     * Sets the shared dialog theme before the dialog is built, which is when setStyle takes
     * effect.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 = STYLE_NORMAL
        setStyle(0, R.style.DialogFragment);
    }

    /** 加载LayoutId */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when onViewCreated never ran and no binding was made.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard of whichever view holds focus in the host activity, so input opened
        // in the dialog does not stay up after it closes.
        View view = mActivity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        // window stays null until the first onStart and holds the dialog's window from then on.
        window = dialog.getWindow();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so the hooks below can use bound fields.
        unbinder = ButterKnife.bind(this, view);
        if (isImmersionEnabled()) {
            initImmersionBar();
        }
        initViews();
        initData();
        lazyLoad();
    }

    /** 是否支持沉浸式 */
    public boolean isImmersionEnabled() {
        // Subclasses return false to skip the immersion bar.
        return true;
    }

    /** 获取LayoutId */
    public abstract int getLayoutId();

    /** 懒加载 */
    public void lazyLoad() {
    }

    /** 初始化控件 */
    public void initViews() {
    }

    /** 初始化数据 */
    public void initData() {
    }
}
