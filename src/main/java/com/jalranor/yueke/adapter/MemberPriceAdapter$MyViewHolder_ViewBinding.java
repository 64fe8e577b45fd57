/*
 * Looks up the title, original price, member price and recommend views and the price container of
 * a membership price row, and stores them on the holder by resource id. unbind nulls all five
 * fields.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class MemberPriceAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public MemberPriceAdapter.MyViewHolder target;

  public MemberPriceAdapter$MyViewHolder_ViewBinding(MemberPriceAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvMemberPrice = Utils.findRequiredViewAsType(source, R.id.tv_member_price, "field 'tvMemberPrice'", TextView.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MemberPriceAdapter.MyViewHolder target = this.target;
    // Only one unbind is allowed; after target is cleared any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvOriginalPrice = null;
    target.tvMemberPrice = null;
    target.tvRecommend = null;
    target.llPrice = null;
  }
}
