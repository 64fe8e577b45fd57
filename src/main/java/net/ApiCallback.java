package net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.jalranor.yueke.App;
import com.jalranor.yueke.exception.ForestException;

import java.io.IOException;
import java.lang.ref.WeakReference;

import app.util.ToastHelper;
import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * Error half of an API subscription. Whatever reaches it (a server ret other than 0, a network
 * or parse failure) arrives at onError as a ForestException; by default its message is toasted.
 */
public class ApiCallback implements Consumer<Throwable> {

    /** Code of a failure that produced no server result. */
    public static final int NETWORK_ERROR = -1;

    public final String apiPath;
    public WeakReference<Activity> activityRef;

    public ApiCallback(String apiPath) {
        this.apiPath = apiPath;
    }

    public ApiCallback(Activity activity, String apiPath) {
        this(apiPath);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void accept(Throwable throwable) {
        ForestException error;
        if (throwable instanceof ForestException) {
            error = (ForestException) throwable;
        } else {
            String msg;
            if (throwable instanceof HttpException) {
                msg = "服务器异常(" + ((HttpException) throwable).code() + ")";
            } else if (throwable instanceof IOException) {
                msg = "网络异常，请检查网络后重试";
            } else {
                msg = throwable == null ? null : throwable.getMessage();
            }
            error = new ForestException(NETWORK_ERROR, msg);
            error.initCause(throwable);
        }
        Log.w("ApiCallback", apiPath + " failed: " + error.getErrorCode() + " " + error.getMessage(), throwable);
        onError(error);
    }

    /**
     * The hook callers override; call super.onError(e) to keep the toast.
     */
    public void onError(ForestException e) {
        String msg = e.getMessage();
        if (!TextUtils.isEmpty(msg) && App.getInstance() != null) {
            ToastHelper.showBottomToast(App.getInstance(), msg);
        }
    }
}
