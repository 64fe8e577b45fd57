/*
 * Binds the system-message screen's views into SystemMessageActivity's fields, looking each one up
 * by id in the source view through Butter Knife's required lookups, which throw if an id is
 * missing or the view has another type. The image view also gets a debounced click listener that
 * forwards to the activity's onViewClicked. unbind later nulls every bound field and detaches that
 * listener, so it may be called only once per binding.
 */
package com.jalranor.yueke.message.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

/**
 * @desc : 系统消息
 */
public class SystemMessageActivity_ViewBinding implements Unbinder {
    public SystemMessageActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity's own ivImage field has been
     * cleared.
     */
    public View ivImageView;

    public SystemMessageActivity_ViewBinding(final SystemMessageActivity target, View source) {
        this.target = target;

        target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        ivImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        // The toolbar id comes from the picture library's resource class, not from this app's R.
        target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        SystemMessageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind throw instead of nulling the fields again.
        this.target = null;

        target.rvMessage = null;
        target.ivImage = null;
        target.txtTitle = null;
        target.btnRight = null;
        target.emptyView = null;
        target.mIvEmpty = null;
        target.toolbar = null;

        ivImageView.setOnClickListener(null);
        ivImageView = null;
    }
}
