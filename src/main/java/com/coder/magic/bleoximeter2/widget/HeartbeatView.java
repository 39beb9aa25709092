/*
 * Scrolling line chart. setData appends samples and trims the oldest, and onDraw rescales the kept
 * samples between their current minimum and maximum on every redraw. Samples are spaced mStep
 * pixels apart from the left edge, so the newest point sits furthest right.
 */
package com.coder.magic.bleoximeter2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 心跳波形图: 新数据追加在右侧, 只保留视图宽度能容纳的最新点, 按当前最小/最大值缩放到视图高度
 */
public class HeartbeatView extends View {

    // 宽度未知(未布局)时最多保留的点数
    private static final int MAX_POINTS_NO_WIDTH = 500;
    private final List<Integer> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Horizontal pixels between samples, at least 1, which keeps the point limit in setData from
     * dividing by zero.
     */
    private int mStep;

    public HeartbeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStep = Math.max(1, GeneralUtil.dip2px(context, 2));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(GeneralUtil.dip2px(context, 1.5f));
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setData(int[] data) {
        for (int value : data) {
            mData.add(value);
        }
        // Example: a 1080 px wide view with a 6 px step keeps 181 points, spanning x = 0 to 1080.
        int maxPoints = getWidth() > 0 ? getWidth() / mStep + 1 : MAX_POINTS_NO_WIDTH;
        while (mData.size() > maxPoints) {
            // Removes from the front, dropping the oldest samples first.
            mData.remove(0);
        }
        invalidate();
    }

    public void clear() {
        mData.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A path needs at least two points to draw a line.
        if (mData.size() < 2) {
            return;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int value : mData) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        // Inset by the stroke width at top and bottom so the line is not clipped at the extremes.
        float padding = mPaint.getStrokeWidth();
        float height = getHeight() - padding * 2;
        mPath.reset();
        for (int i = 0; i < mData.size(); i++) {
            // Example: height 100, padding 1.5, min 0, max 200. Value 200 maps to y 1.5, value 100
            // to 50 and value 0 to 98.5. Equal min and max draw a flat line in the middle, which
            // also avoids dividing by zero.
            float y = max == min ? getHeight() / 2f : padding + height * (max - mData.get(i)) / (max - min);
            if (i == 0) {
                mPath.moveTo(0, y);
            } else {
                mPath.lineTo(i * mStep, y);
            }
        }
        canvas.drawPath(mPath, mPaint);
    }
}
