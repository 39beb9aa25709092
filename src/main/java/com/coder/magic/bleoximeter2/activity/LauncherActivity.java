/*
 * Splash screen that reads the saved current member id and loads every member ordered by LocalId.
 * After a two-second delay it opens MainActivity when the id is positive and at least one member
 * exists; otherwise it opens MemberInfoActivity with a type extra of 0. In both cases it then
 * finishes itself.
 */
package com.coder.magic.bleoximeter2.activity;

import android.content.Intent;
import android.os.Handler;

import com.coder.magic.bleoximeter2.BleOximeterApplication;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.base.BaseActivity;
import com.coder.magic.bleoximeter2.database.DBMemberDao;
import com.coder.magic.bleoximeter2.util.SystemUtil;

import java.util.List;

public class LauncherActivity extends BaseActivity {
  private long mCurrentMemberId;
  

  @Override
  protected void initialView() {
    super.initialView();
    ImmersionBar(R.color.white, true);
    // 0 is the default when no member has been saved, which sends the user to member setup.
    mCurrentMemberId = SystemUtil.getSharedLong("current member id", 0L);
    // The query runs synchronously before the delay is posted, and only its size is used.
    final List<?> dbMembers = BleOximeterApplication.getInstances().getDaoSession().getDBMemberDao().queryBuilder().orderAsc(DBMemberDao.Properties.LocalId).list();
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mCurrentMemberId > 0 && dbMembers.size() > 0) {
          readyGoThenKill(MainActivity.class);
        } else {
          Intent intent = new Intent(LauncherActivity.this, MemberInfoActivity.class);
          intent.putExtra("intent_member_activity_type ", 0);
          startActivity(intent);
        }
        finish();
      }
    }, 2000);

  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_launcher;
  }
}
