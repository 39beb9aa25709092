/*
 * Shared helpers for the Robolectric tests: reflection access to private fields, database inserts
 * of members, main-looper time control, and queries of toasts and started activities.
 * clearProcessState runs after each test so the next one starts without subscribers or a client
 * left over from the previous one.
 */
package com.coder.magic.bleoximeter2;

import android.content.Intent;
import android.os.Looper;

import com.coder.magic.bleoximeter2.ble.BleClientManager;
import com.coder.magic.bleoximeter2.database.DBMember;
import com.coder.magic.bleoximeter2.database.DaoSession;
import com.coder.magic.bleoximeter2.util.SystemUtil;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the real application, database and event bus under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The app's singletons outlive a Robolectric test: clear them as a new process would. */
    @After
    public void clearProcessState() throws Exception {
        ((List<?>) field(EventBus.class, "mSubscribers").get(EventBus.getDefault())).clear();
        // A static field, so null is passed as the instance argument.
        field(BleClientManager.class, "mClient").set(null, null);
    }

    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only fields declared by that exact class, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static DaoSession dao() {
        return BleOximeterApplication.getInstances().getDaoSession();
    }

    public static long addMember(String nickname) {
        // A null id lets the database assign it, and insert returns the new row id; the member
        // gets gender 0 and an empty avatar path.
        return dao().getDBMemberDao().insert(new DBMember(null, nickname, 0, 946684800000L, ""));
    }

    public static long addCurrentMember(String nickname) {
        long id = addMember(nickname);
        // LauncherActivity opens the main screen when this key is stored, as LauncherActivityTest
        // checks.
        SystemUtil.setSharedLong("current member id", id);
        return id;
    }

    public static void idle(long millis) {
        // Advances the main looper clock by millis and runs every task due by then; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent nextStartedActivity() {
        // Each call takes the intent off Robolectric's queue, so a second call returns the next
        // one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
