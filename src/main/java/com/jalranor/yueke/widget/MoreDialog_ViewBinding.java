/*
 * Connects a MoreDialog's mBlack field and its three clickable rows to onViewClicked, and detaches
 * them on unbind. Each row gets a ButterKnife DebouncingOnClickListener, so a rapid second tap is
 * dropped rather than delivered twice. The three views are kept in fields because unbind must
 * remove their click listeners as well as null the dialog's field.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class MoreDialog_ViewBinding implements Unbinder {
  public MoreDialog target;

  public View blackView;

  public View anonymousReportView;

  public View cancelView;

  public MoreDialog_ViewBinding(final MoreDialog target, View source) {
    this.target = target;

    View black = Utils.findRequiredView(source, R.id.black, "field 'mBlack' and method 'onViewClicked'");
    // The black row is both a bound field and a click source, so it is found once and then cast; a
    // view that is not a TextView fails with the field name.
    target.mBlack = Utils.castView(black, R.id.black, "field 'mBlack'", TextView.class);
    blackView = black;
    black.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View anonymous = Utils.findRequiredView(source, R.id.anonymous_report, "method 'onViewClicked'");
    anonymousReportView = anonymous;
    anonymous.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View cancel = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = cancel;
    cancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // detached.
    this.target = null;

    target.mBlack = null;

    blackView.setOnClickListener(null);
    blackView = null;
    anonymousReportView.setOnClickListener(null);
    anonymousReportView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
