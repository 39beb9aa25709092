/*
 * Binds MemberFragment's title text and member list to views in its layout by id, failing if
 * either is missing. unbind nulls both fields and may run only once, throwing
 * IllegalStateException on a repeat call.
 */
package com.coder.magic.bleoximeter2.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coder.magic.bleoximeter2.R;

public class MemberFragment_ViewBinding implements Unbinder {
  private MemberFragment target;

  public MemberFragment_ViewBinding(MemberFragment target, View source) {
    this.target = target;

    target.mTvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTvMainTitle'", TextView.class);
    target.mRvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'mRvMember'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMainTitle = null;
    target.mRvMember = null;
  }
}
