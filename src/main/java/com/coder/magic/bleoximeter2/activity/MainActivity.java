/*
 * Main screen with three tab fragments (home, history, members) in a FrameLayout above a bottom
 * navigation bar. Each fragment is created on first selection and afterwards only hidden or shown,
 * so it keeps its state while the activity lives. initialEvent depends on initialView, because
 * btnOk only exists once createBleStateDialog has run. Each resume schedules a ten-second check of
 * the saved connection flag that may pop a not-connected dialog, and onStop cancels it. Two
 * EventBus tags trigger either a screenshot saved to storage or an email toast.
 */
package com.coder.magic.bleoximeter2.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.base.BaseActivity;
import com.coder.magic.bleoximeter2.fragment.HistoryFragment;
import com.coder.magic.bleoximeter2.fragment.MainFragment;
import com.coder.magic.bleoximeter2.fragment.MemberFragment;
import com.coder.magic.bleoximeter2.util.DateUtil;
import com.coder.magic.bleoximeter2.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

  /**
   * ButterKnife assigns these fields from MainActivity_ViewBinding, so they must not be private.
   */
  @BindView(R.id.fragment_content)
  FrameLayout mFragmentContent;
  @BindView(R.id.bottom_navigation_bar)
  BottomNavigationBar bottomNavigationBar;
  /**
   * Each fragment stays null until its tab is first opened; a non-null reference means it has
   * already been added to fragment_content.
   */
  private MainFragment mMainFragment;
  private HistoryFragment mHistoryFragment;
  private MemberFragment mMemberFragment;
  private boolean isDeviceConnected;
  private TextView btnOk;
  private Dialog deviceUnconnectedDialog;
  /**
   * Created in initialView; onStop clears every message and runnable queued on it.
   */
  private Handler mHandler;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_main;
  }

  @Override
  protected void initialView() {
    super.initialView();
    mDoubleClick2Exit = true;
    mHandler = new Handler();
    initBottomNavigationBar();
    // Uses bottomSpace 8, iconSize 30 and textSize 12; it runs after initialise() so the tab views
    // it restyles already exist.
    setBottomNavigationItem(bottomNavigationBar, 8, 30, 12);
    // The tab listener is attached later, in initialEvent, so the first tab's fragment is added
    // here directly.
    initFragments();
    createBleStateDialog();
  }

  @Override
  protected void initialEvent() {
    super.initialEvent();

    bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
      @Override
      public void onTabSelected(int position) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        // Hiding every existing fragment first leaves only the chosen one visible after commit.
        hideFragment(ft);
        // Positions follow the order the items were added: 0 home, 1 history, 2 members. Any other
        // position only hides everything.
        switch (position) {
          case 0:
            if (mMainFragment == null){
              mMainFragment = new MainFragment();
              ft.add(R.id.fragment_content,mMainFragment);
            }else {
              ft.show(mMainFragment);
            }
            break;
          case 1:
            if (mHistoryFragment == null){
              mHistoryFragment = new HistoryFragment();
              ft.add(R.id.fragment_content,mHistoryFragment);
            }else {
              ft.show(mHistoryFragment);
            }
            break;
          case 2:
            if (mMemberFragment == null){
              mMemberFragment = new MemberFragment();
              ft.add(R.id.fragment_content,mMemberFragment);
            }else {
              ft.show(mMemberFragment);
            }
            break;
        }

        ft.commit();
      }

      @Override
      public void onTabUnselected(int position) {

      }

      @Override
      public void onTabReselected(int position) {

      }
    });

    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        deviceUnconnectedDialog.dismiss();
      }
    });
  }

  /**
   * 初始化底部菜单BottomNavigationBar
   */
  private void initBottomNavigationBar() {
    //模式：固定模式
    bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
    //背景风格：静态风格
    bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

    // setActiveColor and setInActiveColor take color strings in #AARRGGBB form.
    bottomNavigationBar.setActiveColor("#FF1FCAA2") //选中颜色
            .setInActiveColor("#FF737373") //未选中颜色
            .setBarBackgroundColor(R.color.white); //背景色

    bottomNavigationBar
            .addItem(new BottomNavigationItem(R.mipmap.home_gray, R.string.app_name))
            .addItem(new BottomNavigationItem(R.mipmap.history_gray, R.string.history_record))
            .addItem(new BottomNavigationItem(R.mipmap.me_gray, R.string.member_manager))
            .setFirstSelectedPosition(0)
            .initialise();
  }

  /**
   *    初始化主页Fragment
   */
  private void initFragments() {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    if (mMainFragment == null){
      mMainFragment = new MainFragment();
      ft.add(R.id.fragment_content,mMainFragment);
    }else {
      ft.show(mMainFragment);
    }
    ft.commit();
  }

  /**
   * The null checks skip tabs never opened, since only fragments already added can be hidden.
   */
  private void hideFragment(FragmentTransaction ft){
    if (mMainFragment != null){
      ft.hide(mMainFragment);
    }

    if (mHistoryFragment != null){
      ft.hide(mHistoryFragment);
    }

    if (mMemberFragment != null){
      ft.hide(mMemberFragment);
    }
  }

  private void createBleStateDialog() {
    View contentView = View.inflate(this, R.layout.layout_dialog_ble_unconnected, null);
    btnOk = contentView.findViewById(R.id.tv_dialog_ok);
    deviceUnconnectedDialog = new Dialog(this);
    deviceUnconnectedDialog.setContentView(contentView);

    // The window is 75% of screen width and, with center gravity, shifted up by an eighth of
    // screen height. On a 1080x1920 screen that gives width 810 px and y = -240.
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    int widthPixels = metrics.widthPixels;
    int heightPixels = metrics.heightPixels;

    Window dialogWindow = deviceUnconnectedDialog.getWindow();
    // A transparent window background lets the inflated layout's own background show instead of
    // the default dialog frame.
    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    WindowManager.LayoutParams params = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    params.width = (int) (widthPixels * 0.75d);
    params.y = -heightPixels / 8;
    dialogWindow.setAttributes(params);

    // Touches outside do not close the dialog; btnOk dismisses it.
    deviceUnconnectedDialog.setCanceledOnTouchOutside(false);
  }
  
  private void showBleStateDialog() {
    if (deviceUnconnectedDialog == null) {
      createBleStateDialog();
      
    } else {
      deviceUnconnectedDialog.show();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Ten seconds after each resume, the not-connected dialog appears if the flag, read when the
    // check runs, is false.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        isDeviceConnected = SystemUtil.getSharedBoolean("device is connected", false);
        if (!isDeviceConnected) {
          showBleStateDialog();
        }
      }
    }, 10*1000);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Cancels the pending connection check so the dialog is not shown while stopped; the next
    // onResume schedules a new one.
    mHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Runs on the main thread for events posted with this tag; it only logs.
   */
  @Subscriber(mode = ThreadMode.MAIN, tag = "update member info")
  private void updateMemberInfo(boolean isUpdate) {
    Log.e(TAG, "updateMemberInfoInMainFragment");
  }

  @Subscriber(mode = ThreadMode.MAIN, tag = "share measure data")
  private void shareData(int shareMode) {
    // 1 saves a screenshot, 2 only shows a toast, and any other value does nothing.
    if (shareMode == 1) {
      shotScreen();
    } else if (shareMode == 2){
      showLongToast(getString(R.string.shared_by_email));
    }
  }

  private void shotScreen() {
    // Captures the whole window's decor view through its drawing cache.
    View contentView = getWindow().getDecorView();
    contentView.setDrawingCacheEnabled(true);
    contentView.buildDrawingCache();
    Bitmap bitmap = Bitmap.createBitmap(contentView.getDrawingCache());
    if (bitmap != null) {
      try {
        // Saves under DCIM/Camera on external storage, named by DateUtil.getYMDHMS2 of the current
        // time plus .jpg.
        String fileDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        String fileName = fileDir + File.separator + DateUtil.getYMDHMS2(System.currentTimeMillis()) + ".jpg";
        File file = new File(fileName);
        FileOutputStream fos = new FileOutputStream(file);
        try {
          // Quality 100 is the highest JPEG setting; the finally block closes the stream even when
          // compress or flush throws.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.flush();
        } finally {
          fos.close();
        }
        showLongToast(getString(R.string.screenshot_success));
      } catch (Exception e) {
        Log.e(TAG, "shotScreen: " + e);
        showLongToast(getString(R.string.shot_screen_failed));
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the @BindView fields through MainActivity_ViewBinding.
    ButterKnife.bind(this);
  }

  /**
   *  设置首页Item图标大小、内边距及文字大小
   * @param bottomNavigationBar
   * @param bottomSpace
   * @param iconSize
   * @param textSize
   */
  private void setBottomNavigationItem(BottomNavigationBar bottomNavigationBar,
                                       int bottomSpace, int iconSize,
                                       int textSize) {
    // Reflection reads the library's private mTabContainer field, the LinearLayout holding one
    // view per tab, and restyles each tab. If no field has that name nothing changes, and an
    // access failure is only printed.
    Field[] fields = bottomNavigationBar.getClass().getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      field.setAccessible(true);
      if (field.getName().equals("mTabContainer")) {
        try {
          // For each tab, the container is 56 dp tall with 12 dp side padding. The title is
          // textSize sp with bottom padding of 20 - textSize - bottomSpace/2 dp, and the icon is
          // iconSize dp square at bottom center with a bottomSpace/2 margin. With 8, 30 and 12
          // that gives title padding 20 - 12 - 4 = 4 dp and a 30 dp icon with a 4 dp margin.
          for (int j = 0; j < ((LinearLayout) field.get(bottomNavigationBar)).getChildCount(); j++) {
            View view = ((LinearLayout) field.get(bottomNavigationBar)).getChildAt(j);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    dip2px(56));
            FrameLayout fl_container = view
                    .findViewById(R.id.fixed_bottom_navigation_container);
            fl_container.setLayoutParams(params);
            fl_container.setPadding(dip2px(12), dip2px(0), dip2px(12),   dip2px(0));
            TextView tv = view.findViewById(R.id.fixed_bottom_navigation_title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
            tv.setIncludeFontPadding(false);
            tv.setPadding(0,0,0,dip2px(20 - textSize - bottomSpace / 2));
            ImageView iv =view.findViewById(R.id.fixed_bottom_navigation_icon);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                    dip2px(iconSize), dip2px(iconSize));
            params2.setMargins(0, 0, 0, bottomSpace / 2);
            params2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            iv.setLayoutParams(params2);
          }
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * dp转换成px
   */
  public int dip2px(float dpValue) {
    // Adding 0.5 before truncation rounds to the nearest pixel: 30 dp at density 2.625 is 78.75,
    // plus 0.5 gives 79.25, which truncates to 79.
    final float scale = getApplication().getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  private void initBottomBar() {

  }
}
