/*
 * Bottom menu built in chained calls. The constructor only stores the Context and cancel listener;
 * builder inflates the layout and creates the Dialog; addSheetItem appends one clickable row per
 * call; show displays it. builder must run before setCancelable, setCanceledOnTouchOutside,
 * addSheetItem or show, since those use the Dialog and row container it creates. Tapping a row
 * passes its number to that row's listener and dismisses. Tapping cancel dismisses and then calls
 * the cancel listener.
 */
package com.coder.magic.bleoximeter2.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.util.GeneralUtil;

/**
 * 底部弹出的选择菜单, 条目按添加顺序从1编号, 底部为取消
 */
public class BottomSheetDialog {

    private Context mContext;
    private OnCancelListener mOnCancelListener;
    private Dialog mDialog;
    private LinearLayout mLlSheetItems;

    public BottomSheetDialog(Context context, OnCancelListener listener) {
        mContext = context;
        mOnCancelListener = listener;
    }

    public BottomSheetDialog builder() {
        // Inflated with no parent; the full width comes from the window attributes set below
        // rather than from the layout's root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_sheet, null);
        mLlSheetItems = view.findViewById(R.id.ll_sheet_items);
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The listener passed to the constructor is called without a null check, so it
                // must be supplied.
                mOnCancelListener.onCancel();
            }
        });
        mDialog = new Dialog(mContext, R.style.dialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Bottom gravity plus MATCH_PARENT width pins the dialog across the bottom edge of the
        // screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return this;
    }

    public BottomSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public BottomSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BottomSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Captured when the row is added, before addView, so each row keeps its own number; the
        // third row added to an empty container gets 3.
        final int which = mLlSheetItems.getChildCount() + 1;
        TextView textView = new TextView(mContext);
        textView.setText(strItem);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(mContext, color.mColorRes));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                GeneralUtil.dip2px(mContext, 48)));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener runs before the dialog closes.
                listener.onClick(which);
                mDialog.dismiss();
            }
        });
        mLlSheetItems.addView(textView);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public enum SheetItemColor {
        /**
         * Each constant carries a color resource id, which addSheetItem resolves for the row text.
         */
        Blue(R.color.colorSheetBlue);

        private final int mColorRes;

        SheetItemColor(int colorRes) {
            mColorRes = colorRes;
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
