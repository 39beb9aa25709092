/*
 * Wires MainFragment's view fields to the views in its inflated layout and forwards clicks on the
 * member-info row to the fragment's onViewClicked. The constructor looks up each required view by
 * id and assigns it to the fragment. unbind later nulls those same fields and detaches the click
 * listener, and it may be called only once per binding.
 */
package com.coder.magic.bleoximeter2.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.widget.HeartbeatView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Keeps the member-info row so unbind can remove the click listener installed on it; it is
   * cleared along with the other references.
   */
  private View viewMemberInfo;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.mTvMainBluetoothState = Utils.findRequiredViewAsType(source, R.id.tv_main_bluetooth_state, "field 'mTvMainBluetoothState'", TextView.class);
    target.mCivMainHead = Utils.findRequiredViewAsType(source, R.id.civ_main_head, "field 'mCivMainHead'", CircleImageView.class);
    target.mHeartBeatView = Utils.findRequiredViewAsType(source, R.id.heart_beat_view, "field 'mHeartBeatView'", HeartbeatView.class);
    target.mTvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTvMainTitle'", TextView.class);
    target.mTvSPO2 = Utils.findRequiredViewAsType(source, R.id.tv_SPO2, "field 'mTvSPO2'", TextView.class);
    target.mTvPR = Utils.findRequiredViewAsType(source, R.id.tv_PR, "field 'mTvPR'", TextView.class);
    target.mTvPI = Utils.findRequiredViewAsType(source, R.id.tv_PI, "field 'mTvPI'", TextView.class);
    target.tvMainNickname = Utils.findRequiredViewAsType(source, R.id.tv_main_nickname, "field 'tvMainNickname'", TextView.class);
    target.rlSpo2 = Utils.findRequiredViewAsType(source, R.id.rl_spo2, "field 'rlSpo2'", RelativeLayout.class);
    target.rlPr = Utils.findRequiredViewAsType(source, R.id.rl_pr, "field 'rlPr'", RelativeLayout.class);
    target.rlPi = Utils.findRequiredViewAsType(source, R.id.rl_pi, "field 'rlPi'", RelativeLayout.class);
    // The row is fetched untyped first so the same View both fills llMainMemberInfo and receives
    // the listener; the description string names both uses for the error raised when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.ll_main_memberInfo, "field 'llMainMemberInfo' and method 'onViewClicked'");
    target.llMainMemberInfo = Utils.castView(view, R.id.ll_main_memberInfo, "field 'llMainMemberInfo'", LinearLayout.class);
    viewMemberInfo = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before handing the click to the
    // fragment's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Clearing target before anything else turns a second unbind into an IllegalStateException
    // rather than a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMainBluetoothState = null;
    target.mCivMainHead = null;
    target.mHeartBeatView = null;
    target.mTvMainTitle = null;
    target.mTvSPO2 = null;
    target.mTvPR = null;
    target.mTvPI = null;
    target.tvMainNickname = null;
    target.rlSpo2 = null;
    target.rlPr = null;
    target.rlPi = null;
    target.llMainMemberInfo = null;

    viewMemberInfo.setOnClickListener(null);
    viewMemberInfo = null;
  }
}
