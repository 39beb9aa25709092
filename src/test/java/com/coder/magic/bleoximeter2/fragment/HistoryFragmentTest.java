/*
 * Checks the history screen against readings inserted straight into the database: chart points for
 * the day, week and month ranges, the no-data state, redraws on EventBus tags, and the screenshot
 * and spreadsheet exports. Each test seeds members and readings first; history then builds the
 * main activity and switches to the history tab, so the fragment loads what is already stored.
 * Charts are compared as text built by points from the x-axis formatter. Expected labels come from
 * fmt with the same date patterns, so results hold in any time zone.
 */
package com.coder.magic.bleoximeter2.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.coder.magic.bleoximeter2.AppTestCase;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.activity.MainActivity;
import com.coder.magic.bleoximeter2.database.DBSpo;
import com.coder.magic.bleoximeter2.util.SystemUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.*;

public class HistoryFragmentTest extends AppTestCase {
    /**
     * Seconds in a day; every reading time here is in epoch seconds.
     */
    private static final long DAY = 86400;

    private static HistoryFragment history() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) a.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        idle(0);
        // The history fragment is second in the manager's list, after the home fragment.
        return (HistoryFragment) a.getSupportFragmentManager().getFragments().get(1);
    }

    private static void spo(long member, long time, int spO2, int pr) {
        // Every reading stores the name "n" and PI 1.5, which the spreadsheet rows check.
        dao().getDBSpoDao().insert(new DBSpo(null, member, "n", time, spO2, pr, 0, 1.5));
    }

    private static String fmt(String pattern, long seconds) {
        // Multiplies by 1000 because times are seconds while SimpleDateFormat formats
        // milliseconds, in the default time zone.
        return new SimpleDateFormat(pattern).format(seconds * 1000);
    }

    private static String points(LineChart c) {
        StringBuilder b = new StringBuilder();
        // Appends label=value for each point of the first data set, e.g. "00:00:02=98 ",
        // truncating y to int.
        for (Entry e : ((LineDataSet) c.getData().getDataSetByIndex(0)).getValues()) {
            b.append(c.getXAxis().getValueFormatter().getFormattedValue(e.getX(), c.getXAxis()))
                    .append('=').append((int) e.getY()).append(' ');
        }
        return b.toString();
    }

    private static String row(Sheet sheet, int r) {
        StringBuilder b = new StringBuilder(sheet.getCell(0, r).getContents());
        // Columns 0 to 4, matching the five header cells time, memberName, SpO2, PR and PI.
        for (int c = 1; c < 5; c++) {
            b.append(' ').append(sheet.getCell(c, r).getContents());
        }
        return b.toString();
    }

    /** Today's 00:00 in seconds; waits out the minutes around midnight so days stay fixed. */
    private static long midnight() throws InterruptedException {
        Calendar c = Calendar.getInstance();
        int s = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        // Within 5 s after midnight or the last 120 s before it (86400 - 86280), the test sleeps
        // 130 s so today's date cannot change between computing m and drawing the charts.
        if (s < 5 || s > 86280) {
            Thread.sleep(130000);
            c = Calendar.getInstance();
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Integer division drops the milliseconds, which were never cleared.
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void rangesGroupTheCurrentMembersReadings() throws Exception {
        long m = midnight(), now = System.currentTimeMillis() / 1000;
        long ann = addCurrentMember("Ann");
        // old sits one minute inside the seven days before now, d3 at noon three days ago, d20 at
        // midnight twenty days ago.
        long old = now - 7 * DAY + 60, d3 = m - 3 * DAY + 43200, d20 = m - 20 * DAY;
        // The 40-day reading lies outside every range, m + 3 carries SpO2 0, and Bob's reading
        // belongs to another member; none of them may appear.
        spo(ann, m - 40 * DAY, 50, 50);
        spo(ann, d20, 92, 62);
        spo(ann, old, 91, 60);
        spo(ann, d3, 93, 65);
        spo(ann, m - 1, 95, 70);
        spo(ann, m + 1, 97, 80);
        spo(ann, m + 2, 98, 81);
        spo(ann, m + 3, 0, 99);
        spo(addMember("Bob"), m + 1, 60, 60);
        HistoryFragment h = history();
        String day = "MM月dd日";
        assertTrue(h.rbDay.isChecked());
        // Day view shows yesterday's last reading and today's first two; the third point is
        // labelled by time, not date.
        assertEquals(fmt(day, m - 1) + "=95 " + fmt(day, m) + "=97 00:00:02=98 ", points(h.lcHistoryDataSpo2));
        assertEquals(fmt(day, m - 1) + "=70 " + fmt(day, m) + "=80 00:00:02=81 ", points(h.lcHistoryDataPR));
        // week: readings 7 days back share today's weekday label
        h.rbWeek.performClick();
        String w = "EEEE";
        // Today's weekday point averages old with today's valid readings: SpO2 (91 + 97 + 98) / 3
        // = 95.33 shown as 95, PR (60 + 80 + 81) / 3 = 73.67 shown as 73; the PR 99 of the
        // zero-SpO2 reading is left out.
        assertEquals(fmt(w, now) + "=95 " + fmt(w, d3) + "=93 " + fmt(w, m - 1) + "=95 ", points(h.lcHistoryDataSpo2));
        assertEquals(fmt(w, now) + "=73 " + fmt(w, d3) + "=65 " + fmt(w, m - 1) + "=70 ", points(h.lcHistoryDataPR));
        h.rbMonth.performClick();
        // Month view has one point per reading day, with 97 and 80 for today; the m + 2 reading
        // adds no point and the 40-day reading is left out.
        assertEquals(fmt(day, d20) + "=92 " + fmt(day, old) + "=91 " + fmt(day, d3) + "=93 "
                + fmt(day, m - 1) + "=95 " + fmt(day, m) + "=97 ", points(h.lcHistoryDataSpo2));
        assertEquals(fmt(day, d20) + "=62 " + fmt(day, old) + "=60 " + fmt(day, d3) + "=65 "
                + fmt(day, m - 1) + "=70 " + fmt(day, m) + "=80 ", points(h.lcHistoryDataPR));
    }

    @Test
    public void noDataTextThenRedrawsOnSavedReadingAndMemberSwitch() {
        long now = System.currentTimeMillis() / 1000;
        long ann = addCurrentMember("Ann"), bob = addMember("Bob");
        // While Ann is current only Bob has data, so the no-data text shows.
        spo(bob, now - 60, 96, 75);
        HistoryFragment h = history();
        assertEquals(View.VISIBLE, h.tvNoDataInfo.getVisibility());
        assertEquals(View.GONE, h.llHistoryContent.getVisibility());
        spo(ann, now, 97, 80);
        // The tag ends in a space and must match exactly.
        EventBus.getDefault().post(true, "update data ");
        idle(0);
        assertEquals(View.GONE, h.tvNoDataInfo.getVisibility());
        assertEquals(View.VISIBLE, h.llHistoryContent.getVisibility());
        assertEquals(fmt("MM月dd日", now) + "=97 ", points(h.lcHistoryDataSpo2));
        // Switching the shared current member id and posting the member tag redraws both the
        // nickname and the charts for Bob.
        SystemUtil.setSharedLong("current member id", bob);
        EventBus.getDefault().post(true, "update member info");
        idle(0);
        assertEquals("Bob", h.tvMainNickname.getText().toString());
        assertEquals(fmt("MM月dd日", now - 60) + "=75 ", points(h.lcHistoryDataPR));
    }

    @Test
    public void screenshotIsSavedToTheCameraFolder() {
        addCurrentMember("Ann");
        // Created up front; the test expects exactly one file there afterwards.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        HistoryFragment h = history();
        h.tvExportData.performClick();
        Dialog export = ShadowDialog.getLatestDialog();
        assertTrue(export.isShowing());
        export.findViewById(R.id.tv_export_screenshot).performClick();
        idle(0);
        assertFalse(export.isShowing());
        File[] shots = camera.listFiles();
        // One non-empty JPEG, the dialog dismissed and the success toast.
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);
        assertEquals(h.getString(R.string.screenshot_success), lastToast());
    }

    @Test
    public void shareWritesAllReadingsToXlsAndMailsIt() throws Exception {
        // Storage is mounted and stats for the external files directory are registered before
        // exporting.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long now = System.currentTimeMillis() / 1000;
        long ann = addCurrentMember("Ann");
        // The zero-valued reading still appears in the sheet although the charts drop it; Bob's
        // reading is left out, giving a header plus two rows.
        spo(ann, 1000000000L, 0, 0);
        spo(ann, now, 97, 80);
        spo(addMember("Bob"), now, 90, 70);
        HistoryFragment h = history();
        ShadowStatFs.registerStats(h.getActivity().getExternalFilesDir(null), 1000, 1000, 1000);
        h.tvExportData.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_export_share).performClick();
        // Named after the current member and written to the external storage root.
        File xls = new File(Environment.getExternalStorageDirectory(), "Ann-血氧数据.xls");
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        assertEquals(3, sheet.getRows());
        String t = "yyyy-MM-dd HH:mm:ss";
        assertEquals("time memberName SpO2 PR PI", row(sheet, 0));
        assertEquals(fmt(t, 1000000000L) + " n 0 0 1.5", row(sheet, 1));
        assertEquals(fmt(t, now) + " n 97 80 1.5", row(sheet, 2));

        Dialog mail = ShadowDialog.getLatestDialog();
        assertNotNull(mail.findViewById(R.id.et_email_send_email_address));
        View confirm = mail.findViewById(R.id.btn_email_send_dialog_confirm);
        String wrong = h.getString(R.string.wrong_email_format);
        // An empty address and one without a domain both give the format toast and start nothing;
        // the reset clears the first toast so the second assertion must see a new one.
        confirm.performClick();
        assertEquals(wrong, lastToast());
        ShadowToast.reset();
        EditText address = mail.findViewById(R.id.et_email_send_email_address);
        address.setText("abc@");
        confirm.performClick();
        assertEquals(wrong, lastToast());
        assertNull(nextStartedActivity());
        address.setText("ann@mail.com");
        confirm.performClick();
        // A valid address starts a chooser around a send intent carrying the spreadsheet as stream
        // and the address as recipient.
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(xls), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(new String[]{"ann@mail.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
