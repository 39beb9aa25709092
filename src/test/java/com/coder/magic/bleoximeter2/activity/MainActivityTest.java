/*
 * Exercises MainActivity with a stored current member: tab switching between three fragments, the
 * device-unconnected dialog timed from each resume, the double back-press exit, and the share
 * event filtered by tag and type. start and select read the activity's private fields by
 * reflection after letting the main looper catch up.
 */
package com.coder.magic.bleoximeter2.activity;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.coder.magic.bleoximeter2.AppTestCase;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.fragment.MainFragment;
import com.coder.magic.bleoximeter2.util.SystemUtil;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;
import static org.junit.Assert.*;

public class MainActivityTest extends AppTestCase {

    private static ActivityController<MainActivity> start() {
        addCurrentMember("Ann");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs tasks already queued during setup, such as fragment transactions.
        idle(0);
        return c;
    }

    private static Object get(MainActivity a, String name) throws Exception {
        return field(MainActivity.class, name).get(a);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Returns the three fragment fields in tab order, read after the switch has been processed.
     */
    private static Fragment[] select(MainActivity a, int tab) throws Exception {
        a.bottomNavigationBar.selectTab(tab);
        idle(0);
        return new Fragment[]{(Fragment) get(a, "mMainFragment"), (Fragment) get(a, "mHistoryFragment"),
                (Fragment) get(a, "mMemberFragment")};
    }

    @Test
    public void tabsShowTheirFragmentMadeOnce() throws Exception {
        MainActivity a = start().get();
        assertTrue(((Fragment) get(a, "mMainFragment")).isVisible());
        Fragment[] f = select(a, 1);
        assertTrue(f[1].isVisible() && f[0].isHidden());
        f = select(a, 2);
        assertTrue(f[2].isVisible() && f[1].isHidden());
        select(a, 0);
        Fragment[] g = select(a, 1);
        // The same instance comes back, so each fragment is created once and then only shown or
        // hidden; three fragments in the manager confirms there are no duplicates.
        assertSame(f[1], g[1]);
        assertTrue(g[1].isVisible() && g[0].isHidden() && g[2].isHidden());
        assertEquals(3, a.getSupportFragmentManager().getFragments().size());
        LinearLayout tabs = (LinearLayout) field(BottomNavigationBar.class, "mTabContainer").get(a.bottomNavigationBar);
        assertEquals(a.dip2px(30), tabs.getChildAt(1)
                .findViewById(R.id.fixed_bottom_navigation_icon).getLayoutParams().height);
    }

    @Test
    public void unconnectedDialogTenSecondsAfterResume() throws Exception {
        ActivityController<MainActivity> c = start();
        Dialog d = (Dialog) get(c.get(), "deviceUnconnectedDialog");
        // The dialog appears exactly 10 s after resume: hidden at 9 s, shown at 10 s.
        idle(9000);
        assertFalse(d.isShowing());
        idle(1000);
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(d.isShowing());
        c.pause().resume();
        idle(5000);
        // Set halfway through the wait and still suppresses the dialog, so the flag is checked
        // when the 10 s elapse, not at resume.
        SystemUtil.setSharedBoolean("device is connected", true);
        idle(5000);
        assertFalse(d.isShowing());
        // The oximeter switches off: the warning shows again after the next resume.
        EventBus.getDefault().post("00:11:22:33:44:55", "register ble connect listener");
        ((BleConnectStatusListener) field(MainFragment.class, "mBleConnectStatusListener")
                .get(get(c.get(), "mMainFragment"))).onConnectStatusChanged("00:11:22:33:44:55", STATUS_DISCONNECTED);
        // After the disconnected status, the test expects the warning to return 10 s after the
        // next resume, so the stored connection state must no longer read as connected.
        c.pause().resume();
        idle(10000);
        assertTrue(d.isShowing());
        d.dismiss();
        // Closed within 10 s of a resume: no warning for the finished activity.
        c.pause().resume();
        c.get().finish();
        // Finishing and destroying within the 10 s must leave the pending warning unshown.
        c.pause().stop().destroy();
        idle(10000);
        assertFalse(d.isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity a = start().get();
        a.onBackPressed();
        assertEquals(str(R.string.press_again_to_exit), lastToast());
        assertFalse(a.isFinishing());
        // 2100 ms passes the 2000 ms window, so this press shows the toast again and starts a new
        // window; the press 1900 ms later falls inside it and exits.
        idle(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        idle(1900);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareEventIsMatchedByTagAndType() {
        start();
        // EventBus delivers only when both the tag and the parameter type match. An Integer on
        // another tag and a String on the right tag reach no subscriber, so no toast appears.
        EventBus.getDefault().post(1, "other tag");
        EventBus.getDefault().post("1", "share measure data");
        assertNull(lastToast());
        EventBus.getDefault().post(2, "share measure data");
        assertEquals(str(R.string.shared_by_email), lastToast());
    }
}
