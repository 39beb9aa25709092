/*
 * Date picker dialog fragment whose view is built in onCreateView. Cancel only dismisses. Confirm
 * reads the picker, turns the date into a timestamp, passes it to the listener given through
 * setOnCheckListener, then dismisses.
 */
package com.coder.magic.bleoximeter2.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.coder.magic.bleoximeter2.R;

import java.util.Calendar;

/**
 * 日期选择对话框(不可选今天之后), 确定时回调所选日期0点的毫秒时间戳
 */
public class TimeSelectDialog extends DialogFragment {

    private OnCheckListener mOnCheckListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the content is shown, so it is requested
        // while building the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_time_select, container, false);
        final DatePicker datePicker = view.findViewById(R.id.dp_time_select);
        datePicker.setMaxDate(System.currentTimeMillis());
        view.findViewById(R.id.tv_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // clear zeroes every field, including hour, minutes and milliseconds, so the set
                // date yields local midnight with no leftover time of day. The month is zero-based
                // in both DatePicker and Calendar, so it passes through unchanged.
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                // The listener must be set before the confirm button is pressed.
                mOnCheckListener.onCheck(calendar.getTimeInMillis());
                dismiss();
            }
        });
        return view;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        mOnCheckListener = listener;
    }

    public interface OnCheckListener {
        void onCheck(long timeStamp);
    }
}
