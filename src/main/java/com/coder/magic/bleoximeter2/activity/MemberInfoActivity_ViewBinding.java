/*
 * Wires MemberInfoActivity to its layout. It finds each view by id, stores it in the activity's
 * field and routes the clicks of five views to the activity's onViewClicked. It keeps its own
 * references to the clickable views so unbind can detach their listeners and clear every field it
 * set.
 */
package com.coder.magic.bleoximeter2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coder.magic.bleoximeter2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  private MemberInfoActivity target;

  private View viewIvLeft;

  private View viewBtnMemberInfoConfirm;

  private View viewTvMemberInfoGender;

  private View viewTvMemberInfoBirth;

  private View viewCivMemberInfoHead;

  /**
   * With only the activity given, views are looked up under its window's decor view.
   */
  public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    viewIvLeft = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click, which limits
    // double presses of confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The title and nickname box are bound without click handling.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.civ_member_info_head, "field 'mCivMemberInfoHead' and method 'onViewClicked'");
    target.mCivMemberInfoHead = Utils.castView(view, R.id.civ_member_info_head, "field 'mCivMemberInfoHead'", CircleImageView.class);
    viewCivMemberInfoHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mEtMemberInfoNickname = Utils.findRequiredViewAsType(source, R.id.et_member_info_nickname, "field 'mEtMemberInfoNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_member_info_gender, "field 'mTvMemberInfoGender' and method 'onViewClicked'");
    target.mTvMemberInfoGender = Utils.castView(view, R.id.tv_member_info_gender, "field 'mTvMemberInfoGender'", TextView.class);
    viewTvMemberInfoGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member_info_birth, "field 'mTvMemberInfoBirth' and method 'onViewClicked'");
    target.mTvMemberInfoBirth = Utils.castView(view, R.id.tv_member_info_birth, "field 'mTvMemberInfoBirth'", TextView.class);
    viewTvMemberInfoBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_member_info_confirm, "field 'mBtnMemberInfoConfirm' and method 'onViewClicked'");
    target.mBtnMemberInfoConfirm = Utils.castView(view, R.id.btn_member_info_confirm, "field 'mBtnMemberInfoConfirm'", Button.class);
    viewBtnMemberInfoConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MemberInfoActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mCivMemberInfoHead = null;
    target.mEtMemberInfoNickname = null;
    target.mTvMemberInfoGender = null;
    target.mTvMemberInfoBirth = null;
    target.mBtnMemberInfoConfirm = null;

    // Listeners are detached so the views no longer call back into the activity.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewCivMemberInfoHead.setOnClickListener(null);
    viewCivMemberInfoHead = null;
    viewTvMemberInfoGender.setOnClickListener(null);
    viewTvMemberInfoGender = null;
    viewTvMemberInfoBirth.setOnClickListener(null);
    viewTvMemberInfoBirth = null;
    viewBtnMemberInfoConfirm.setOnClickListener(null);
    viewBtnMemberInfoConfirm = null;
  }
}
