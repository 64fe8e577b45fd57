/*
 * Wraps a plain Dialog pinned to the bottom of the screen, whose window holds a FrameLayout
 * container that subclasses fill lazily. The constructor builds the dialog and container through
 * initDialog. The first show() runs onBeforeShow, createContent, setContent and onContentAttached
 * in that order before showing; later calls only show the same content again. Back-key and dismiss
 * events both route into dismiss(), which subclasses may override.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.lang.ref.SoftReference;

public abstract class BasePopupDialog<V extends View> implements DialogInterface.OnKeyListener, DialogInterface.OnDismissListener {

    /**
     * Held softly so the popup does not keep the activity strongly reachable; every get() assumes
     * the activity is still present.
     */
    public SoftReference<Activity> activityRef;

    /**
     * Display width in pixels, read once from application resources at construction; setSize uses
     * it as the default width.
     */
    public int screenWidth;

    public Dialog dialog;

    public FrameLayout container;

    /**
     * Set after the first show builds the content, so createContent runs once per instance.
     */
    public boolean initialized = false;

    public BasePopupDialog(Activity activity) {
        activityRef = new SoftReference<>(activity);
        DisplayMetrics display = activityRef.get().getApplicationContext().getResources().getDisplayMetrics();
        int width = display.widthPixels;
        int height = display.heightPixels;
        screenWidth = width;

        //创建并初始化其他视图
        initDialog();
    }


    /**
     * Replaces whatever view the container held, so the container has at most one child.
     */
    public void setContent(View v) {
        //添加一自定义视图到容器
        container.removeAllViews();
        container.addView(v);
    }

    public final void dismissDialog() {
        dialog.dismiss();
    }

    public Context getContext() {
        return dialog.getContext();
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public final void initDialog() {
        container = new FrameLayout(activityRef.get());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);


        dialog = new Dialog(activityRef.get());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.setOnKeyListener(this);
        dialog.setOnDismissListener(this);
        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            // requestFeature must come before setContentView, because Android rejects feature
            // requests once content has been added.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setContentView(container);
        }
        // Full screen width with WRAP_CONTENT height.
        setSize(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public boolean handleBack() {
        dismiss();
        // Returning false does not consume the key event.
        return false;
    }


    public final void show() {
        if (initialized) {
            dialog.show();
            onShown();
        } else {
            onBeforeShow();
            V content = createContent();
            setContent(content);
            onContentAttached(content);
            initialized = true;
            dialog.show();
            onShown();
        }
    }

    public void onBeforeShow() {

    }

    public void onShown() {

    }

    public abstract V createContent();

    public void onContentAttached(V content) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismiss();
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of Back calls handleBack; the key-up passes through. Returning false
        // lets the dialog's own key handling continue.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }

    public void setSize(int width, int height) {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT and is replaced by the explicit pixel
        // width.
        if (width == -1) {
            width = screenWidth;
        }

        // Zero means "use the default": width falls back to screenWidth and height to
        // WRAP_CONTENT. For example, setSize(0, 0) on a 1080px screen gives 1080 × WRAP_CONTENT.
        if (width == 0 && height == 0) {
            width = screenWidth;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == 0) {
            width = screenWidth;
        } else if (height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Reuses the existing params object when there is one; new params are created only when
        // none exist.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }

        container.setLayoutParams(params);
    }

    public void dismiss() {
        dismissDialog();
    }
}
