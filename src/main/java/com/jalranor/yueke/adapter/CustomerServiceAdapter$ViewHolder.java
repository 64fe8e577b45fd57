package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalranor.yueke.R;

/**
 * Holds a customer service row's title, contact text and copy button. Only its view binding fills
 * these fields.
 */
public class CustomerServiceAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
  @BindView(R.id.tv_title)    public TextView mTvTitle;
  @BindView(R.id.tv_contact)  public TextView mTvContact;
  @BindView(R.id.btn_copy)    public TextView mBtnCopy;

  /**
   * Holds the row's item view. Only this package or a subclass can call it.
   */
  protected CustomerServiceAdapter$ViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void onClick(View v) {
    // Clicks are not handled by this holder.
  }
}
