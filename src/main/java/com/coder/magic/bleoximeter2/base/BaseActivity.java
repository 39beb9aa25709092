/*
 * Base for the app's screens. onCreate sets the layout from getLayoutRes, binds ButterKnife views,
 * registers on the default EventBus, then runs loadData, initialView and initialEvent in that
 * order, so the hooks can use bound views and receive events. onDestroy undoes the bus
 * registration. onBackPressed implements the optional press-twice exit through mExitDeadline. The
 * other helpers wrap status bar tinting, navigation, toasts and resource lookups.
 */
package com.coder.magic.bleoximeter2.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.coder.magic.bleoximeter2.R;

import org.simple.eventbus.EventBus;

/**
 * Activity基类: 布局、ButterKnife、EventBus及 loadData -> initialView -> initialEvent
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Simple class name of the concrete subclass, for log tags.
     */
    protected String TAG = getClass().getSimpleName();
    // 为true时需在2秒内连按两次返回键才退出
    protected boolean mDoubleClick2Exit;
    /**
     * Uptime in ms until which a second back press exits; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitDeadline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        // Binding must come after setContentView, because ButterKnife looks up views in the
        // inflated layout.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        loadData();
        initialView();
        initialEvent();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches an activity being torn down;
        // this pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int getLayoutRes();

    protected void loadData() {
    }

    protected void initialView() {
    }

    protected void initialEvent() {
    }

    @Override
    public void onBackPressed() {
        // Uptime rather than wall-clock time, so changing the device clock cannot shorten or
        // stretch the window. Example: a press at 5000 ms sets the deadline to 7000. A press at
        // 6500 exits, while a press at 7100 shows the toast again and moves the deadline to 9100.
        long now = SystemClock.uptimeMillis();
        if (mDoubleClick2Exit && now > mExitDeadline) {
            Toast.makeText(this, getStr(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
            mExitDeadline = now + 2000;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 状态栏颜色, darkIcons为true时状态栏图标为深色
     */
    protected void ImmersionBar(int colorRes, boolean darkIcons) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResourceColor(colorRes));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Existing flags are read first and only the light-status-bar bit is set or cleared,
            // so other system UI flags survive.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void readyGoThenKill(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        // finish after startActivity removes this screen from the back stack, so back does not
        // return to it.
        finish();
    }

    protected void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected String getStr(int resId) {
        return getResources().getString(resId);
    }

    protected int getResourceColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    protected boolean isStrNull(String str) {
        // Whitespace-only strings count as empty, e.g. "  " returns true.
        return str == null || str.trim().length() == 0;
    }
}
