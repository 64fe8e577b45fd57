/*
 * Full-screen dialog that shows a four-column grid of eight appointment types and passes the
 * tapped one to an OnTypeSelectedListener. The constructor first inflates and binds the layout in
 * setupViews, then builds the list and adapter in setupRecyclerView, which uses the bound
 * RecyclerView. show() shifts the window up by a dimension resource and applies ImmersionBar
 * status-bar styling; dismiss() releases that styling. setOnTypeSelectedListener has to be called
 * before the user taps an item, because the click handler calls the listener directly.
 */
package com.jalranor.yueke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.AppointmentTypeBean;

import app.adapter.AppointmentTypeAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PublishAppointmentDialog extends Dialog {
    /**
     * Host activity, used for resources, the adapter, the ImmersionBar calls and the finishing
     * check in dismiss.
     */
    public Activity activity;
    public OnTypeSelectedListener listener;
    public View contentView;
    @BindView(R.id.rcv_dialog_list)
    public RecyclerView rcvDialogList;
    @BindView(R.id.iv_dialog_cancel)
    public ImageView ivDialogCancel;

    /**
     * Filled by createAppointmentTypes; the adapter shows this same list, so click positions index
     * straight into it.
     */
    public List<AppointmentTypeBean> appointmentTypes;
    public AppointmentTypeAdapter adapter;

    public PublishAppointmentDialog(Activity activity) {
        super(activity, R.style.AppTheme);
        this.activity = activity;
        // Order matters: setupViews binds rcvDialogList, which setupRecyclerView then uses;
        // reversed, that field would still be null.
        setupViews();
        setupRecyclerView();
    }

    public final void setupRecyclerView() {
        // Runs before the adapter is built, so the adapter receives the filled list.
        createAppointmentTypes();
        adapter = new AppointmentTypeAdapter(activity, R.layout.item_appoinment_type, appointmentTypes);
        // Four columns, so the eight types fill exactly two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        rcvDialogList.setLayoutManager(layoutManager);
        rcvDialogList.setAdapter(adapter);
        rcvDialogList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is the adapter position over appointmentTypes, so position 0 gives
                // type 1 and position 7 gives type 8.
                AppointmentTypeBean bean = appointmentTypes.get(position);
                listener.onTypeSelected(bean);
            }
        });
    }

    @Override
    public void dismiss() {
        // Dismisses only while the activity is alive and the dialog is showing, since the dialog's
        // window may already be gone once the activity is finishing.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
        // ImmersionBar state is released even when no dismiss happened, pairing with the
        // ImmersionBar.with call in show.
        if (activity != null) {
            ImmersionBar.destroy(activity, this);
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams lp = window.getAttributes();
        // The dimension is in pixels, truncated to int and negated. With the default centred
        // gravity this moves the dialog up; for example, a 20px offset gives lp.y = -20. The
        // attributes object is edited in place before super.show() adds the window.
        int toWardValue = (int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        lp.y = -toWardValue;
        super.show();
        // Applied after super.show() so that the dialog window exists. It keeps the keyboard
        // hidden, makes the status bar white with dark icons and leaves the navigation bar
        // unhandled.
        ImmersionBar.with(activity, this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
    }

    /**
     * Fixed list of eight entries. Each pairs a mipmap icon (stored through setUrl) with a
     * localized name and a type code from 1 to 8 that follows list order.
     */
    public final void createAppointmentTypes() {
        appointmentTypes = new ArrayList<>();
        AppointmentTypeBean typeBean1 = new AppointmentTypeBean();
        typeBean1.setUrl(R.mipmap.btn_kdy);
        typeBean1.setName(activity.getResources().getString(R.string.appointment_type_1));
        typeBean1.setType(1);
        appointmentTypes.add(typeBean1);

        AppointmentTypeBean typeBean2 = new AppointmentTypeBean();
        typeBean2.setUrl(R.mipmap.btn_qcg);
        typeBean2.setName(activity.getResources().getString(R.string.appointment_type_2));
        typeBean2.setType(2);
        appointmentTypes.add(typeBean2);

        AppointmentTypeBean typeBean3 = new AppointmentTypeBean();
        typeBean3.setUrl(R.mipmap.btn_cchh);
        typeBean3.setName(activity.getResources().getString(R.string.appointment_type_3));
        typeBean3.setType(3);
        appointmentTypes.add(typeBean3);

        AppointmentTypeBean typeBean4 = new AppointmentTypeBean();
        typeBean4.setUrl(R.mipmap.btn_ly);
        typeBean4.setName(activity.getResources().getString(R.string.appointment_type_4));
        typeBean4.setType(4);
        appointmentTypes.add(typeBean4);

        AppointmentTypeBean typeBean5 = new AppointmentTypeBean();
        typeBean5.setUrl(R.mipmap.btn_ypjh);
        typeBean5.setName(activity.getResources().getString(R.string.appointment_type_5));
        typeBean5.setType(5);
        appointmentTypes.add(typeBean5);

        AppointmentTypeBean typeBean6 = new AppointmentTypeBean();
        typeBean6.setUrl(R.mipmap.btn_wyx);
        typeBean6.setName(activity.getResources().getString(R.string.appointment_type_6));
        typeBean6.setType(6);
        appointmentTypes.add(typeBean6);

        AppointmentTypeBean typeBean7 = new AppointmentTypeBean();
        typeBean7.setUrl(R.mipmap.btn_yd);
        typeBean7.setName(activity.getResources().getString(R.string.appointment_type_7));
        typeBean7.setType(7);
        appointmentTypes.add(typeBean7);

        AppointmentTypeBean typeBean8 = new AppointmentTypeBean();
        typeBean8.setUrl(R.mipmap.btn_qita);
        typeBean8.setName(activity.getResources().getString(R.string.appointment_type_8));
        typeBean8.setType(8);
        appointmentTypes.add(typeBean8);
    }

    public final void setupViews() {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_publish_appointment, null);
        }
        ButterKnife.bind(this, contentView);
        // Touches outside do not close the dialog; the cancel icon is the on-screen way out.
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Set after setContentView so the dialog window spans the whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ivDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the ImmersionBar cleanup runs too.
                dismiss();
            }
        });
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the tapped AppointmentTypeBean; it fires on every tap, including
     * repeated taps on the same item.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(AppointmentTypeBean type);
    }
}
