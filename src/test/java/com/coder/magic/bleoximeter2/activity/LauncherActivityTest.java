/*
 * Checks where LauncherActivity goes after its two-second delay. With no current member it opens
 * MemberInfoActivity in type 0 and finishes; with a stored one it opens MainActivity.
 */
package com.coder.magic.bleoximeter2.activity;

import android.content.Intent;

import com.coder.magic.bleoximeter2.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LauncherActivityTest extends AppTestCase {

    @Test
    public void freshInstallOpensAddMemberAfterTwoSeconds() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // 1900 ms is just short of the delay, so nothing has started yet; another 100 ms reaches
        // 2000.
        idle(1900);
        assertNull(nextStartedActivity());
        idle(100);
        Intent next = nextStartedActivity();
        assertEquals(MemberInfoActivity.class.getName(), next.getComponent().getClassName());
        // The key ends with a space and must be matched exactly; -1 would show a missing extra.
        assertEquals(0, next.getIntExtra("intent_member_activity_type ", -1));
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void storedCurrentMemberOpensMainScreen() {
        addCurrentMember("Ann");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        idle(2000);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
