/*
 * Sets up process-wide services once at startup: it stores itself in a static field, hands its
 * context to SystemUtil and DeviceUtils, and opens the greenDAO database into a single DaoSession.
 * It then configures GalleryFinal with camera, edit, crop, rotate, square crop and preview
 * enabled, backed by UILImageLoader. Other code reaches the session through
 * getInstances().getDaoSession(), which returns null until onCreate has run.
 */
package com.coder.magic.bleoximeter2;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.coder.magic.bleoximeter2.cons.Constant;
import com.coder.magic.bleoximeter2.database.DaoMaster;
import com.coder.magic.bleoximeter2.database.DaoSession;
import com.coder.magic.bleoximeter2.util.DeviceUtils;
import com.coder.magic.bleoximeter2.util.SystemUtil;
import com.coder.magic.bleoximeter2.widget.UILImageLoader;

public class BleOximeterApplication extends Application {
  
  /**
   * Assigned in onCreate and returned by getInstances, so it is null before the application is
   * created.
   */
  public static BleOximeterApplication instance;
  private DaoSession mDaoSession;
  
  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    SystemUtil.setContext(this);
    DeviceUtils.setContext(this);
    initGreenDao();
    ThemeConfig theme = new ThemeConfig.Builder().build();
    FunctionConfig functionConfig = new FunctionConfig.Builder()
            .setEnableCamera(true)//是否开启拍照功能
            .setEnableEdit(true)//是否开启编辑功能
            .setEnableCrop(true)//是否开启裁剪功能
            .setEnableRotate(true)//是否开启旋转功能
            .setCropSquare(true)//是否开启剪切
            .setEnablePreview(true)//是否开启预览功能
            .build();
    UILImageLoader imageLoader = new UILImageLoader();
    CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
            .setFunctionConfig(functionConfig)
            .build();
    GalleryFinal.init(coreConfig);
    
    // Install an empty VM policy (no checks enabled)
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
  }
  
  private void initGreenDao() {
    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, Constant.DB_NAME);
    // Opens or creates the database file named Constant.DB_NAME synchronously on the main thread;
    // the session built from it is shared by every caller of getDaoSession.
    SQLiteDatabase db = helper.getWritableDatabase();
    DaoMaster daoMaster = new DaoMaster(db);
    mDaoSession = daoMaster.newSession();
  }
  
  public DaoSession getDaoSession() {
    return mDaoSession;
  }
  
  public static BleOximeterApplication getInstances() {
    return instance;
  }
  
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
    // before any other app code uses them.
    MultiDex.install(this);
  }
}
