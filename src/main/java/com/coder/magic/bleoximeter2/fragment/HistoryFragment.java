/*
 * Shows the current member's stored oximeter readings for the last 1, 7 or 30 days as two line
 * charts, SpO2 and pulse rate, and exports that member's readings. A refresh runs getTime, then
 * getMeasureData, then getLineData, then setChartViewDisplay. The time window feeds the greenDAO
 * query, the query result fills timeList and the two entry lists, and the charts read those shared
 * lists. The radio group and two EventBus subscribers start refreshes. Export either posts a
 * screenshot event or writes an .xls sheet with jxl and then opens an email dialog whose confirm
 * button fires an ACTION_SEND chooser.
 */
package com.coder.magic.bleoximeter2.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.coder.magic.bleoximeter2.BleOximeterApplication;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.base.BaseFragment;
import com.coder.magic.bleoximeter2.database.DBMember;
import com.coder.magic.bleoximeter2.database.DBMemberDao;
import com.coder.magic.bleoximeter2.database.DBSpo;
import com.coder.magic.bleoximeter2.database.DBSpoDao;
import com.coder.magic.bleoximeter2.util.BitMapTools;
import com.coder.magic.bleoximeter2.util.DateUtil;
import com.coder.magic.bleoximeter2.util.GeneralUtil;
import com.coder.magic.bleoximeter2.util.SystemUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class HistoryFragment extends BaseFragment {

    @BindView(R.id.tv_main_title)
    TextView mTvMainTitle;
    @BindView(R.id.tv_main_bluetooth_state)
    TextView mTvMainBluetoothState;
    @BindView(R.id.civ_main_head)
    CircleImageView mCivMainHead;
    @BindView(R.id.tv_main_nickname)
    TextView tvMainNickname;
    @BindView(R.id.ll_main_memberInfo)
    LinearLayout llMainMemberInfo;
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.rb_week)
    RadioButton rbWeek;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.rg_time_type)
    RadioGroup rgTimeType;
    @BindView(R.id.tv_export_data)
    TextView tvExportData;
    @BindView(R.id.tv_no_data_info)
    TextView tvNoDataInfo;
    @BindView(R.id.ll_history_content)
    LinearLayout llHistoryContent;
    @BindView(R.id.lc_history_data_Spo2)
    LineChart lcHistoryDataSpo2;
    @BindView(R.id.lc_history_data_PR)
    LineChart lcHistoryDataPR;
    /**
     * Query window bounds in epoch seconds, set only by getTime; stored record times are compared
     * against them directly and multiplied by 1000 only for date formatting.
     */
    private long startTime;
    private long endTime;
    private DBSpoDao dbSpoDao;
    /**
     * Readings of the current member inside the window, ordered by ascending time; every chart
     * list is derived from it, so it must be reloaded before getLineData runs.
     */
    private List<DBSpo> mMeasureList;
    private DBMemberDao memberDao;
    /**
     * member data in sp
     */
    private long currentMemberId;
    /**
     * X-axis labels; index i labels the entry whose x is i in both lineDataSpO2 and lineDataPR,
     * which are always filled together and so have equal sizes.
     */
    private List<String> timeList;
    private List<Entry> lineDataSpO2;
    private List<Entry> lineDataPR;
    /**
     * Set by onChartScale to show or hide point circles and values through toggle.
     */
    private boolean scaleEnable = true;
    /**
     * export to email
     */
    private Dialog mShareDataDialog;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private EditText mEtEmailAddress;
    private EditText mEtEmailSubject;
    private EditText mEtEmailContent;
    /**
     * Null until the address field is edited, which makes sendEmail reject the send; subject and
     * content start empty, so fields never typed in are sent as empty strings.
     */
    private String emailAddress;
    private String emailSubject = "";
    private String emailContent = "";
    /**
     * export dialog
     */
    private Dialog mExportDialog;
    private TextView mTvScreenshot;
    private TextView mTvShare;
    private List<DBMember> mLocalMemberList;
    private DBMember currentMember;
    Unbinder unbinder;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come after the base class inflates the view; the Unbinder is kept so
        // onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void initialView(View view) {
        super.initialView(view);
        mTvMainTitle.setText(R.string.history_record);
        mTvMainBluetoothState.setVisibility(View.GONE);

        // The export dialog's text views are created here because initialEvent attaches click
        // listeners to mTvScreenshot and mTvShare.
        createExportDialog();

        // Both DAOs come from the application's shared greenDAO session and must be set before any
        // query below.
        memberDao = BleOximeterApplication.getInstances().getDaoSession().getDBMemberDao();
        dbSpoDao = BleOximeterApplication.getInstances().getDaoSession().getDBSpoDao();
        // Starts with a one-day window, matching the day branch getLineData takes when the day
        // button is checked or nothing is checked.
        getTime(1);
        // Must run before getMeasureData, because it loads currentMemberId, which the query
        // filters on.
        getMemberInfo();
        getMeasureData(startTime, endTime);
        getLineData();
        //设置图表的显示，比如颜色等等
        setChartViewDisplay();

        //init email dialog
        initShareDataDialog();
    }

    /**
     * Builds the bottom export sheet once: 90% of the screen width, lifted 15 dp above the bottom
     * edge, on a transparent background so the layout's own shape shows. Touching outside does not
     * close it; the two actions dismiss it.
     */
    private void createExportDialog() {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_export_data, null);
        mTvScreenshot = dialogView.findViewById(R.id.tv_export_screenshot);
        mTvShare = dialogView.findViewById(R.id.tv_export_share);
        mExportDialog = new Dialog(getActivity());
        mExportDialog.setContentView(dialogView);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Window dialogWindow = mExportDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Example: on a 1080-pixel-wide screen the dialog is (int)(0.9 * 1080) = 972 pixels wide.
        lp.width = (int) (0.9 * screenWidth);
        lp.y = GeneralUtil.dip2px(getActivity(), 15);
        dialogWindow.setAttributes(lp);
        mExportDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Rebuilds the dialog only if it was never created, then shows it.
     */
    private void showExportDialog() {
        if (mExportDialog == null) {
            createExportDialog();
            mExportDialog.show();
        } else {
            mExportDialog.show();
        }
    }

    /**
     * Resets the three shared lists in place, then fills them for whichever time button is
     * checked; an unknown or missing selection falls back to per-reading daily data.
     */
    private void getLineData() {
        //1.1 数据处理，准备数据
        if (timeList == null) {
            timeList = new ArrayList<>();
        } else {
            timeList.clear();
        }
        if (lineDataSpO2 == null) {
            lineDataSpO2 = new ArrayList<>();
        } else {
            lineDataSpO2.clear();
        }
        if (lineDataPR == null) {
            lineDataPR = new ArrayList<>();
        } else {
            lineDataPR.clear();
        }
        int radioButtonId = rgTimeType.getCheckedRadioButtonId();
        switch (radioButtonId) {
            case R.id.rb_day:
                getSingleDayLineData();
                break;
            case R.id.rb_week:
                getWeekLineData();
                break;
            case R.id.rb_month:
                getMonthLineData();
                break;
            default:
                getSingleDayLineData();
                break;
        }
    }

    /**
     * Builds one point per calendar day: averages SpO2 and PR over all readings whose
     * month-and-day label is the same. Labels are first collected whenever they differ from the
     * previous reading's label, then globally de-duplicated, so the x index is the order in which
     * each day first appears.
     */
    private void getMonthLineData() {
        List<String> tempTimeList = new ArrayList<>();
        for (int i = 0; i < mMeasureList.size(); i++) {
            if (i == 0) {
                // Stored times are in seconds; multiplying by 1000 gives the millisecond value
                // DateUtil is passed.
                tempTimeList.add(DateUtil.getMonthAndDay(mMeasureList.get(i).getTime() * 1000));
            } else {
                String preTime = DateUtil.getMonthAndDay(mMeasureList.get(i - 1).getTime() * 1000);
                String curTime = DateUtil.getMonthAndDay(mMeasureList.get(i).getTime() * 1000);
                if (!curTime.equals(preTime)) {
                    tempTimeList.add(DateUtil.getMonthAndDay(mMeasureList.get(i).getTime() * 1000));
                }
            }
        }

        //去重时间日期(注意保证顺序)
        timeList = removeDuplicate(tempTimeList);
        for (int i = 0; i < timeList.size(); i++) {
            String time1 = timeList.get(i);
            int Spo2sum = 0;
            int PRSum = 0;
            int cnt = 0;
            // Rescans every reading for each label, so the cost grows with labels times readings.
            for (int j = 0; j < mMeasureList.size(); j++) {
                String time2 = DateUtil.getMonthAndDay(mMeasureList.get(j).getTime() * 1000);
                if (time1.equals(time2)) {
                    Spo2sum += mMeasureList.get(j).getSpO2();
                    PRSum += mMeasureList.get(j).getPR();
                    cnt++;
                }
            }
            //获取当前日期的平均Spo2和PR
            int avgSpo2 = Spo2sum / cnt;
            int avgPR = PRSum / cnt;
            lineDataSpO2.add(new Entry(i, avgSpo2));
            lineDataPR.add(new Entry(i, avgPR));
        }
    }

    /**
     * Same averaging as getMonthLineData, but readings are grouped by DateUtil.getWeek labels
     * instead of month-and-day labels.
     */
    private void getWeekLineData() {
        List<String> tempTimeList = new ArrayList<>();
        for (int i = 0; i < mMeasureList.size(); i++) {
            if (i == 0) {
                tempTimeList.add(DateUtil.getWeek(mMeasureList.get(i).getTime() * 1000));
            } else {
                String preTime = DateUtil.getWeek(mMeasureList.get(i - 1).getTime() * 1000);
                String curTime = DateUtil.getWeek(mMeasureList.get(i).getTime() * 1000);
                if (!curTime.equals(preTime)) {
                    tempTimeList.add(DateUtil.getWeek(mMeasureList.get(i).getTime() * 1000));
                }
            }
        }

        //去重时间日期(注意保证顺序)
        timeList = removeDuplicate(tempTimeList);
        for (int i = 0; i < timeList.size(); i++) {
            String time1 = timeList.get(i);
            int Spo2sum = 0;
            int PRSum = 0;
            int cnt = 0;
            for (int j = 0; j < mMeasureList.size(); j++) {
                String time2 = DateUtil.getWeek(mMeasureList.get(j).getTime() * 1000);
                if (time1.equals(time2)) {
                    Spo2sum += mMeasureList.get(j).getSpO2();
                    PRSum += mMeasureList.get(j).getPR();
                    cnt++;
                }
            }
            //获取当前日期的平均Spo2和PR
            int avgSpo2 = Spo2sum / cnt;
            int avgPR = PRSum / cnt;
            lineDataSpO2.add(new Entry(i, avgSpo2));
            lineDataPR.add(new Entry(i, avgPR));
        }
    }

    /**
     * Plots every reading as its own point with no averaging. The first reading and the first
     * reading of each new day get a month-and-day label; later readings of the same day get an
     * hour:minute:second label. For example, three readings on one day followed by one on the next
     * give day, time, time, day.
     */
    private void getSingleDayLineData() {
        for (int i = 0; i < mMeasureList.size(); i++) {
            if (i == 0) {
                timeList.add(DateUtil.getMonthAndDay(mMeasureList.get(i).getTime() * 1000));
            } else {
                String preTime = DateUtil.getMonthAndDay(mMeasureList.get(i - 1).getTime() * 1000);
                String curTime = DateUtil.getMonthAndDay(mMeasureList.get(i).getTime() * 1000);
                if (curTime.equals(preTime)) {
                    timeList.add(DateUtil.getHourAndMinAndSecond(mMeasureList.get(i).getTime() * 1000));
                }else{
                    timeList.add(DateUtil.getMonthAndDay(mMeasureList.get(i).getTime() * 1000));
                }
            }
            lineDataSpO2.add(new Entry(i, mMeasureList.get(i).getSpO2()));
            lineDataPR.add(new Entry(i, mMeasureList.get(i).getPR()));
        }
    }

    // 去掉String日期中重复的日期
    public List<String> removeDuplicate(List<String> list) {
        Set s = new LinkedHashSet<>();
        s.addAll(list);
        list.clear();
        list.addAll(s);
        return list;
    }

    /**
     * Loads the current member's readings with time inside the window and nonzero SpO2, oldest
     * first; zero-SpO2 rows are left out of the charts, though getExcelData still exports them.
     */
    private void getMeasureData(long startTime, long endTime) {
        if (mMeasureList != null) {
            // Clears the previous list object before the reference is replaced by the new query
            // result.
            mMeasureList.clear();
        }
        mMeasureList = dbSpoDao.queryBuilder()
                .where(
                        DBSpoDao.Properties.MemberId.eq(currentMemberId),
                        DBSpoDao.Properties.Time.between(startTime, endTime),
                        DBSpoDao.Properties.SpO2.notEq(0)
                )
                .orderAsc(DBSpoDao.Properties.Time)
                .list();
        Log.e(TAG, "mMeasureList--" + mMeasureList.size());
    }

    /**
     * Reads the selected member id from shared preferences (0 when unset), loads that member row
     * and the full member list ordered by local id, then shows the avatar and nickname. The code
     * below dereferences currentMember, so a member row with that id has to exist.
     */
    private void getMemberInfo() {
        currentMemberId = SystemUtil.getSharedLong("current member id", 0);
        currentMember = memberDao
                .queryBuilder()
                .where(DBMemberDao.Properties.LocalId.eq(currentMemberId))
                .unique();
        if (mLocalMemberList == null) {
            mLocalMemberList = new ArrayList<>();
        } else {
            mLocalMemberList.clear();
        }
        mLocalMemberList = memberDao.queryBuilder().orderAsc(DBMemberDao.Properties.LocalId).list();
        //显示当前用户信息
        Bitmap bitmap = BitMapTools.compressBitmapBySize(currentMember.getHeadLocalPath(), 200, 200);
        if (bitmap != null) {
            mCivMainHead.setImageBitmap(bitmap);
        } else {
            mCivMainHead.setImageResource(R.mipmap.head_default);
        }
        tvMainNickname.setText(currentMember.getNickname());
    }

    @Override
    protected void initialEvent() {
        super.initialEvent();
        // Each time choice runs the full refresh chain with a window of 1, 7 or 30 days ending
        // now.
        rgTimeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_day:
                        getTime(1);
                        getMeasureData(startTime, endTime);
                        getLineData();
                        setChartViewDisplay();
                        break;
                    case R.id.rb_week:
                        getTime(7);
                        getMeasureData(startTime, endTime);
                        getLineData();
                        setChartViewDisplay();
                        break;
                    case R.id.rb_month:
                        getTime(30);
                        getMeasureData(startTime, endTime);
                        getLineData();
                        setChartViewDisplay();
                        break;
                    default:
                        break;
                }
            }
        });
        tvExportData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExportDialog();
            }
        });
        mTvScreenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExportDialog();
                // Sends an int payload on the "share measure data" tag; whatever subscribes to
                // that tag performs the screenshot share.
                EventBus.getDefault().post(1, "share measure data");
            }
        });
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExportDialog();
                // The sheet is written before the email dialog opens. Export errors are only
                // printed, and the dialog opens only when the sheet was written.
                try {
                    if (getExcelData()) {
                        showShareDataDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * dismiss export Dialog
     */
    private void dismissExportDialog() {
        if (mExportDialog != null && mExportDialog.isShowing()) {
            mExportDialog.dismiss();
        }
    }

    /**
     * Window ends at the current time in seconds and starts days * 86400 seconds earlier; for days
     * = 7 the start is 604800 seconds before now. With 30 days the product 2,592,000 still fits in
     * an int.
     */
    public void getTime(int days) {
        endTime = System.currentTimeMillis() / 1000;
        startTime = System.currentTimeMillis() / 1000 - days * 24 * 3600;
    }

    /**
     * Either shows the no-data text and hides the charts, or shows and rebuilds both charts from
     * the lists that getLineData filled.
     */
    private void setChartViewDisplay() {
        if (mMeasureList == null || mMeasureList.size() == 0) {
            tvNoDataInfo.setVisibility(View.VISIBLE);
            llHistoryContent.setVisibility(View.GONE);
        } else {
            tvNoDataInfo.setVisibility(View.GONE);
            llHistoryContent.setVisibility(View.VISIBLE);
            setBasicLineChartSet(lcHistoryDataSpo2, "Spo2", lineDataSpO2);
            setBasicLineChartSet(lcHistoryDataPR, "PR", lineDataPR);
        }
    }

    /**
     * Rebuilds one chart from scratch. clear() drops the old data, descriptions and the legend are
     * turned off, touch is disabled, the axes are styled, and the entry list is wrapped in a
     * single LineDataSet. The name "Spo2" selects the hidden x axis, the 0 to 100 y range and the
     * blue line; any other name gets a visible x axis, 0 to 250 and orange.
     */
    private void setBasicLineChartSet(final LineChart lineChart, final String lineChartName,
                                      List<Entry> lineData) {
        lineChart.clear();

        Description description = new Description();
        description.setText(lineChartName);
        description.setTextColor(getResources().getColor(R.color.gray));
        description.setTextAlign(Paint.Align.CENTER);
        description.setTextSize(14);
        description.setPosition(150, 90);
        lineChart.setDescription(description);

        // The description configured above is stored on the chart but not drawn, because it is
        // disabled here.
        lineChart.getDescription().setEnabled(false);
        //设置没有图表数据时显示的文字
        lineChart.setNoDataText(lineChartName + getString(R.string.line_chart_no_data_info));
        lineChart.setNoDataTextColor(Color.GREEN);
        //是否在显示玩表格后给表格背景加上背景色
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setFitsSystemWindows(true);
        //是否可以触摸图表
        lineChart.setTouchEnabled(false);
        //是否可以拖动图表的
        lineChart.setDragEnabled(true);

        //是否可以缩放图表的
        lineChart.setScaleEnabled(false);
        //是否可以进行x轴缩放
        lineChart.setScaleXEnabled(false);
        //是否可以进行y轴缩放
        lineChart.setScaleYEnabled(false);
        //是否可以通过双指手势进行缩放
        lineChart.setPinchZoom(false);

        //能否通过双击手势来进行缩放
        lineChart.setDoubleTapToZoomEnabled(false);

        //拖动时是否高亮
        lineChart.setHighlightPerDragEnabled(true);

        //拖动减速
        lineChart.setDragDecelerationEnabled(true);
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        // Overrides the highlight-per-drag true set a few lines earlier.
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setAutoScaleMinMaxEnabled(true);

        lineChart.setTouchEnabled(false);
        //设置可以拖动x和y轴
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);

        // 设置图表对应的Legend
        Legend l = lineChart.getLegend();
        l.setEnabled(false);
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        l.setTextSize(10);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(10);
        l.setWordWrapEnabled(true);
        l.setFormLineWidth(10);

        lineChart.animateX(500);
        // Gesture callbacks only act when the chart has at least 7 entries: a gesture start lets
        // the x scale grow without limit, and onChartScale then adjusts point display based on the
        // resulting zoom.
        lineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (lineChart.getData() != null && lineChart.getData().getEntryCount() >= 7) {
                    lineChart.getViewPortHandler().setMinMaxScaleX(1f, Float.MAX_VALUE);
                }
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                float scaleX1 = lineChart.getScaleX();
                int entryCount = lineChart.getData().getEntryCount();
                // Both thresholds grow with entry count. For 10 entries, maxScale = 0.955 + 0.83 =
                // 1.785 and maxSpaceScale = 0.682 + 1.84545 = 2.52745. Below 1.785 circles and
                // values are hidden; from 1.785 up to 2.527 they are shown; at 2.527 or more the
                // maximum x scale is pinned to the current scale.
                double maxScale = 0.955 + 0.083 * entryCount;
                double maxSpaceScale = 0.682 + 0.184545 * entryCount;
                if (entryCount >= 7) {
                    if (scaleX1 < maxScale) {
                        scaleEnable = false;
                        toggle(lineChart, scaleEnable);
                    } else {
                        if (scaleX1 < maxSpaceScale) {
                            scaleEnable = true;
                            toggle(lineChart, scaleEnable);
                        } else {
                            lineChart.getViewPortHandler().setMaximumScaleX(scaleX1);
                        }
                    }
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

        });

        // With an empty list the chart is only redrawn, so it shows the no-data text set above.
        if (lineData.size() == 0) {
            lineChart.invalidate();
            Log.e(TAG, lineChart + "无数据");
        } else {
            Log.e(TAG, lineChart + "有数据");

            XAxis xAxis = lineChart.getXAxis();
            // The SpO2 chart hides its x axis, so only the PR chart shows the time labels from
            // timeList.
            if (lineChartName.equals("Spo2")) {
                xAxis.setEnabled(false);
            } else {
                xAxis.setEnabled(true);
            }
            //设置x轴的显示位置
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            //隐藏x 轴 竖线
            xAxis.setDrawGridLines(false);
            //绘制x轴
            xAxis.setDrawAxisLine(true);
            //设置X轴轴线宽度
            xAxis.setAxisLineWidth(0.5f);
            //设置X轴轴线颜色
            xAxis.setAxisLineColor(Color.TRANSPARENT);
            xAxis.setTextColor(Color.WHITE);
            xAxis.setTextSize(9);

            //设置x轴的虚线样式
            xAxis.enableAxisLineDashedLine(10f, 10f, 0f);

            xAxis.setAxisMinimum(0f);
            //设置x轴坐标间隔数
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Maps an axis value to its label by integer index; negative or out-of-range
                    // values get an empty label. Because of the bounds check, the modulo never
                    // changes the index.
                    if (value >= 0 && (int) (value) < timeList.size() && timeList.size() > 0) {
                        return timeList.get((int) value % timeList.size());
                    }
                    return "";
                }
            });


            //禁用右边的y轴
            YAxis axisRight = lineChart.getAxisRight();
            axisRight.setEnabled(false);

            //获取左边的轴线
            YAxis axisLeft = lineChart.getAxisLeft();
            axisLeft.setEnabled(true);
            //覆盖分割线的配置
            axisLeft.enableGridDashedLine(0f, 0f, 0f);
            axisLeft.setDrawZeroLine(false);
            //轴线的颜色
            axisLeft.setAxisLineColor(Color.TRANSPARENT);

            //y轴labels文字颜色
            axisLeft.setTextColor(Color.WHITE);
            //不画每个y轴的label直接与轴线的分割线
            axisLeft.setDrawGridLines(false);

            if (lineChartName.equals("Spo2")) {
                // A granularity equal to the full 0 to 100 range keeps the y labels to the two
                // ends of the axis.
                axisLeft.setGranularity(100f);
                axisLeft.setLabelCount(100, false);
                axisLeft.setAxisMinimum(0f);
                axisLeft.setAxisMaximum(100f);
            } else {
                // Same end-only labeling for pulse rate on a fixed 0 to 250 scale.
                axisLeft.setGranularity(250f);
                axisLeft.setLabelCount(250, false);
                axisLeft.setAxisMinimum(0f);
                axisLeft.setAxisMaximum(250f);
            }

            axisLeft.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return String.valueOf((int) value);
                }
            });


            // Reuses an existing data set by replacing its values and notifying the chart;
            // otherwise it builds and styles a new one.
            if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
                //有数据，更新线
                LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                set1.setValues(lineData);   // set the new data (values)

                // update data and let the chart know
                lineChart.getData().notifyDataChanged();
                lineChart.notifyDataSetChanged();

            } else {
                //没有数据，设置线
                LineDataSet set1;
                set1 = new LineDataSet(lineData, "");  // create a DataSet (list of Entry values)
                //设置线的宽度
                set1.setLineWidth(1.5f);
                //设置定值的大小
                set1.setCircleRadius(5f);
                //是否画圆点
                set1.setDrawCircles(true);
                if (lineChartName.equals("Spo2")) {
                    //设置线的颜色
                    set1.setColor(Color.parseColor("#FF4A90E2"));
                    //设置定值的颜色
                    set1.setCircleColor(Color.parseColor("#FF4A90E2"));
                    set1.setCircleColorHole(Color.parseColor("#FF4A90E2"));
                } else {
                    //设置线的颜色
                    set1.setColor(Color.parseColor("#FFF5A623"));
                    //设置定值的颜色
                    set1.setCircleColor(Color.parseColor("#FFF5A623"));
                    set1.setCircleColorHole(Color.parseColor("#FFF5A623"));
                }


                //启用虚线高亮
                set1.enableDashedHighlightLine(10f, 5f, 0f);

                set1.setHighlightLineWidth(1);
                set1.setHighlightEnabled(true);
                set1.setHighLightColor(Color.TRANSPARENT);

                //设置数值文字大小
                set1.setValueTextSize(10);

                //是否填充颜色
                set1.setDrawFilled(false);
                set1.setValueTextColor(Color.WHITE);
                //是否在线上面写valuse,即每个值
                set1.setDrawValues(false);
                final DecimalFormat mFormat;
                mFormat = new DecimalFormat("0");
                set1.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return mFormat.format(value);
                    }
                });

                //设置填充线下面的东西
                if (Utils.getSDKInt() >= 18) {
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.dialog_shape_bg);
                    set1.setFillDrawable(drawable);
                } else {
                    set1.setFillColor(Color.BLACK);

                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets

                //创建一个数据集的数据对象
                LineData data = new LineData(dataSets);

                lineChart.setData(data);
                lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                    }

                    @Override
                    public void onNothingSelected() {
                    }
                });

                // Applied after setData, so at most 7 x units are visible at once and more points
                // scroll horizontally.
                lineChart.setVisibleXRangeMaximum(7);
                // 刷新数据
                lineChart.invalidate();
                // Both entry lists are always the same size, so checking the SpO2 list also works
                // for the PR chart; with more than 7 points the view scrolls to the newest one.
                if (lineDataSpO2.size() > 7) {
                    lineChart.moveViewToX(lineDataSpO2.get(lineDataSpO2.size() - 1).getX());
                }
            }
        }
    }

    /**
     * Shows or hides point circles and value labels on every data set of the chart, forces linear
     * mode, then redraws. It returns early when the chart or its data-set list is null.
     */
    private void toggle(LineChart lineChart, boolean b) {
        if (lineChart == null) {
            return;
        }
        List<ILineDataSet> lineDataSets = lineChart.getData().getDataSets();
        if (lineDataSets == null) {
            return;
        }
        for (ILineDataSet temp : lineDataSets) {
            LineDataSet lineDataSet = (LineDataSet) temp;
            lineDataSet.setDrawCircles(b);
            lineDataSet.setDrawValues(b);
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            Log.e(TAG, "---mode---" + lineDataSet.getMode().name());
        }
        lineChart.invalidate();
    }

    /**
     * Runs on the main thread for the "update member info" tag. It reloads the member, then
     * re-queries using the last stored window without moving it forward to the current time.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "update member info")
    private void updateMemberInfo(boolean flag) {
        Log.e(TAG, "updateMemberInfoInHistoryFragment");
        getMemberInfo();
        getMeasureData(startTime, endTime);
        getLineData();
        setChartViewDisplay();
    }

    /**
     * The tag is matched exactly as written, trailing space included. It recomputes a window that
     * ends now for the checked span, so readings stored since the last query are included.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "update data ")
    private void updateData(boolean flag) {
        Log.e(TAG, "updateData");
        int radioButtonId = rgTimeType.getCheckedRadioButtonId();
        switch (radioButtonId) {
            case R.id.rb_day:
                getTime(1);
                break;
            case R.id.rb_week:
                getTime(7);
                break;
            case R.id.rb_month:
                getTime(30);
                break;
            default:
                getTime(1);
                break;
        }
        getMeasureData(startTime, endTime);
        getLineData();
        setChartViewDisplay();
    }

    /**
     * init share data(email) dialog
     */
    private void initShareDataDialog() {
        mShareDataDialog = new Dialog(getActivity(), R.style.dialogStyle);
        View dialogView = View.inflate(getActivity(), R.layout.layout_email_send_dialog, null);
        mShareDataDialog.setContentView(dialogView);
        mTvCancel = dialogView.findViewById(R.id.btn_email_send_dialog_cancel);
        mTvConfirm = dialogView.findViewById(R.id.btn_email_send_dialog_confirm);
        mEtEmailAddress = dialogView.findViewById(R.id.et_email_send_email_address);
        mEtEmailSubject = dialogView.findViewById(R.id.et_email_send_email_subject);
        mEtEmailContent = dialogView.findViewById(R.id.et_email_send_email_content);
        Window window = mShareDataDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setGravity(Gravity.BOTTOM);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the dialog; the typed values stay in the fields and in the
                // cached strings for the next show.
                mShareDataDialog.dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送邮件
                sendEmail(emailAddress, emailSubject, emailContent);
            }
        });
        mEtEmailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                emailAddress = s.toString();
            }
        });
        mEtEmailSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                emailSubject = s.toString();
            }
        });
        mEtEmailContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                emailContent = s.toString();
            }
        });
    }

    /**
     * Relies on initShareDataDialog having run in initialView.
     */
    private void showShareDataDialog() {
        mShareDataDialog.show();
    }

    /**
     * Writes every reading of the current member, with no time window and no SpO2 filter, to an
     * .xls file in the external storage root. Row 0 holds the five headers and reading i goes to
     * row i + 1. It returns false after a toast when storage is not mounted or has under 1,000,000
     * bytes free; write and I/O errors propagate to the caller.
     */
    private boolean getExcelData() throws IOException, WriteException {
        //新建excel表格流文件
        File dir;
        List<DBSpo> measuredResult = dbSpoDao
                .queryBuilder()
                .where(DBSpoDao.Properties.MemberId.eq(currentMemberId))
                .orderAsc(DBSpoDao.Properties.Time)
                .list();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || getAvailableStorage(getActivity()) < 1000 * 1000) {
            Toast.makeText(getActivity(), R.string.Insufficient_memory, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            dir = Environment.getExternalStorageDirectory();
        }
        File file = new File(dir, currentMember.getNickname() + getString(R.string.blood_oxygen) + ".xls");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The stream is handed to jxl; the file is only complete after write() and close() below.
        WritableWorkbook wwb = Workbook.createWorkbook(new FileOutputStream(file));
        //新建excel表格数据表
        WritableSheet sheet = wwb.createSheet("MeasureData", 0);
        //设置单元格样式
        String[] headers = {"time", "memberName", "SpO2", "PR", "PI"};
        for (int i = 0; i < headers.length; i++) {
            sheet.addCell(new Label(i, 0, headers[i], getHeaderFormat()));
        }
        for (int i = 0; i < measuredResult.size(); i++) {
            DBSpo dbSpo = measuredResult.get(i);
            // Times are formatted from milliseconds; numbers are stored as text labels, so
            // spreadsheet cells hold strings rather than numeric values.
            Label time = new Label(0, i + 1, "" + DateUtil.getYMDHMS(dbSpo.getTime() * 1000));
            Label memberName = new Label(1, i + 1, "" + dbSpo.getMemberName());
            Label SpO2 = new Label(2, i + 1, dbSpo.getSpO2() + "");
            Label PR = new Label(3, i + 1, dbSpo.getPR() + "");
            Label PI = new Label(4, i + 1, dbSpo.getPI() + "");
            sheet.addCell(time);
            sheet.addCell(memberName);
            sheet.addCell(SpO2);
            sheet.addCell(PR);
            sheet.addCell(PI);
        }
        wwb.write();
        wwb.close();
        return true;
    }

    /**
     * 获取应用外部存储目录的可用空间大小
     */
    private long getAvailableStorage(Context context) {
        // Free bytes = block size * available blocks, measured on the volume holding the app's
        // external files directory; for example, 4096-byte blocks * 300 free blocks = 1,228,800
        // bytes.
        String filePath = context.getExternalFilesDir(null).getPath();
        StatFs statFs = new StatFs(filePath);
        return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
    }

    /**
     * Builds the bold 10-point Times header style: blue text, centered both ways, thin black
     * border on all sides, white fill. A failing setter is only printed, so a partly styled format
     * can still be returned.
     */
    private WritableCellFormat getHeaderFormat() {
        WritableFont font = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD);
        //设置字体颜色
        try {
            font.setColour(Colour.BLUE);
        } catch (WriteException e) {
            e.printStackTrace();
        }
        //将字体添加到cellFormat中
        WritableCellFormat cellFormat = new WritableCellFormat(font);
        try {
            //设置单元格的内容水平方向的对齐方式
            cellFormat.setAlignment(Alignment.CENTRE);
            //设置单元格的内容垂直方向的对齐方式
            cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
            //设置背景颜色
            cellFormat.setBackground(Colour.WHITE);
        } catch (WriteException e) {
            e.printStackTrace();
        }

        return cellFormat;
    }

    /**
     * Rejects a null or malformed address with a toast; otherwise builds an ACTION_SEND intent
     * with the address, subject, body and an octet-stream file attachment, and lets the user
     * choose the sending app.
     */
    private void sendEmail(String emailAddress, String emailSubject, String emailContent) {
        if (emailAddress == null || !GeneralUtil.isEmail(emailAddress)) {
            Toast.makeText(getActivity(), R.string.wrong_email_format, Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent(Intent.ACTION_SEND);
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + currentMember.getNickname() + "-血氧数据.xls");
            data.setType("application/octet-stream");
            data.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
            data.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            data.putExtra(Intent.EXTRA_TEXT, emailContent);
            data.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(data, getString(R.string.select_email_delivery_app)));
        }
    }
}
