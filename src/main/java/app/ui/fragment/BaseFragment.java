/*
 * Base for fragments that gives them a lazily created loading dialog and upload progress dialog,
 * an RxJava disposable container tied to the fragment's life, and two hooks. createView builds the
 * view, and initData runs once the activity is created. Disposables are created in onCreate and
 * disposed in onDestroy, so subscriptions added between the two are cut when the fragment dies.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.LoadingDialog;
import app.ui.UploadProgressDialog;

import com.jalranor.yueke.App;
import com.jalranor.yueke.activity.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {

    public UploadProgressDialog progressDialog;

    public Activity baseActivity;

    public LoadingDialog loadingDialog;

    public void showLoading(String msg) {
        // Does nothing when the fragment is detached, since the dialog needs an activity; the
        // dialog is created once and reused.
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showMessage(msg);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        if (getActivity() == null) return;
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(getActivity());
        }
        // Resets a reused dialog to zero before showing it.
        progressDialog.setFormattedProgress("", 0);
        progressDialog.show();
    }

    /**
     * disposable container
     */
    public CompositeDisposable disposables;

    /**
     * api data init
     */
    public abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after createView, so initData can use the inflated view.
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // baseActivity stays null unless the host is a BaseActivity.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            baseActivity = getActivity();
        }
    }

    /**
     * default fragment load
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    /**
     * default fragment ui createView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    /**
     * fragment ui createView
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * default fragment destroy
     */
    @Override
    public void onDestroy() {
        // dispose cancels every added subscription, and clear then empties the container.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables.clear();
        }
        super.onDestroy();
        App.getAppComponent().watch(this);
    }

    @Override
    public void onDestroyView() {
        // Only the loading dialog is dismissed with the view; the progress dialog is left as it
        // is.
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }
}
