/*
 * Binds the view fields of HistoryFragment to the views with matching ids inside a given root
 * view, and clears those fields again on unbind. The constructor looks up every id with
 * Utils.findRequiredViewAsType, which fails with an exception when a view is absent or of another
 * type. unbind nulls the same fields once, and any later call throws.
 */
package com.coder.magic.bleoximeter2.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coder.magic.bleoximeter2.R;
import com.github.mikephil.charting.charts.LineChart;

import de.hdodenhof.circleimageview.CircleImageView;

public class HistoryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment so unbind can reach it; null means the bindings were already cleared.
   */
  private HistoryFragment target;

  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message if this id cannot be found or has
    // the wrong type.
    target.mCivMainHead = Utils.findRequiredViewAsType(source, R.id.civ_main_head, "field 'mCivMainHead'", CircleImageView.class);
    target.mTvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTvMainTitle'", TextView.class);
    target.mTvMainBluetoothState = Utils.findRequiredViewAsType(source, R.id.tv_main_bluetooth_state, "field 'mTvMainBluetoothState'", TextView.class);
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
    target.rbWeek = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rbWeek'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
    target.rgTimeType = Utils.findRequiredViewAsType(source, R.id.rg_time_type, "field 'rgTimeType'", RadioGroup.class);
    target.tvExportData = Utils.findRequiredViewAsType(source, R.id.tv_export_data, "field 'tvExportData'", TextView.class);
    target.tvNoDataInfo = Utils.findRequiredViewAsType(source, R.id.tv_no_data_info, "field 'tvNoDataInfo'", TextView.class);
    target.tvMainNickname = Utils.findRequiredViewAsType(source, R.id.tv_main_nickname, "field 'tvMainNickname'", TextView.class);
    target.llMainMemberInfo = Utils.findRequiredViewAsType(source, R.id.ll_main_memberInfo, "field 'llMainMemberInfo'", LinearLayout.class);
    target.lcHistoryDataSpo2 = Utils.findRequiredViewAsType(source, R.id.lc_history_data_Spo2, "field 'lcHistoryDataSpo2'", LineChart.class);
    target.lcHistoryDataPR = Utils.findRequiredViewAsType(source, R.id.lc_history_data_PR, "field 'lcHistoryDataPR'", LineChart.class);
    target.llHistoryContent = Utils.findRequiredViewAsType(source, R.id.ll_history_content, "field 'llHistoryContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so the state check above catches any later call even though
    // the fields are nulled afterwards.
    this.target = null;

    target.mCivMainHead = null;
    target.mTvMainTitle = null;
    target.mTvMainBluetoothState = null;
    target.rbDay = null;
    target.rbWeek = null;
    target.rbMonth = null;
    target.rgTimeType = null;
    target.tvExportData = null;
    target.tvNoDataInfo = null;
    target.tvMainNickname = null;
    target.llMainMemberInfo = null;
    target.lcHistoryDataSpo2 = null;
    target.lcHistoryDataPR = null;
    target.llHistoryContent = null;
  }
}
