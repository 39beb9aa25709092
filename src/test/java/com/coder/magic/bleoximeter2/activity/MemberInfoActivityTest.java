/*
 * Drives MemberInfoActivity through its views: creating the first member, rejecting bad input,
 * editing an existing member, taking an avatar photo and refusing permissions. open grants the
 * permissions and registers this test on the EventBus, so onUpdate counts each "update member
 * info" post in mPosts. setBirth goes through TimeSelectDialog and returns the timestamp it should
 * produce. sheetRows reaches the rows of the latest BottomSheetDialog.
 */
package com.coder.magic.bleoximeter2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import com.coder.magic.bleoximeter2.AppTestCase;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.database.DBMember;
import com.coder.magic.bleoximeter2.util.DateUtil;
import com.coder.magic.bleoximeter2.util.SystemUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.FileOutputStream;
import java.util.Calendar;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES;
import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MemberInfoActivityTest extends AppTestCase {

    /**
     * Order matters: refusedPermissionsToast compares the requested array with this one element by
     * element, and index 1 is the denied entry.
     */
    private static final String[] PERMS = {READ_PHONE_STATE, CAMERA, WRITE_EXTERNAL_STORAGE,
            ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    /**
     * Starts at 0 for each test because JUnit builds a new test instance per test method.
     */
    private int mPosts;

    @Subscriber(tag = "update member info")
    private void onUpdate(boolean update) {
        mPosts++;
    }

    private MemberInfoActivity open(Intent intent) {
        // Granted before setup so the activity finds them already held and requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        EventBus.getDefault().register(this);
        return Robolectric.buildActivity(MemberInfoActivity.class, intent).setup().get();
    }

    private static Intent edit(long id) {
        // Type 1 with a member id opens the screen for editing; both keys end with a space and
        // must match exactly.
        return new Intent().putExtra("intent_member_activity_type ", 1).putExtra("intent_member_ID ", id);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void click(View view) {
        view.performClick();
        // Runs any tasks the click queued on the main looper.
        idle(0);
    }

    private static ViewGroup sheetRows() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_items);
    }

    private static long setBirth(MemberInfoActivity a, int y, int m, int d) {
        click(a.mTvMemberInfoBirth);
        // The date dialog is the only fragment the activity holds at this point, hence index 0.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().getFragments().get(0);
        ((DatePicker) f.getDialog().findViewById(R.id.dp_time_select)).updateDate(y, m, d);
        click(f.getDialog().findViewById(R.id.tv_time_confirm));
        Calendar c = Calendar.getInstance();
        // Builds the expected value the same way TimeSelectDialog's confirm does: local midnight
        // of the chosen day.
        c.clear();
        c.set(y, m, d);
        return c.getTimeInMillis();
    }

    @Test
    public void firstMemberBecomesCurrentAndOpensMain() {
        MemberInfoActivity a = open(new Intent());
        a.mEtMemberInfoNickname.setText("Ann");
        click(a.mTvMemberInfoGender);
        // The second row, number 2 in the sheet, selects female, which is stored as gender 1.
        click(sheetRows().getChildAt(1));
        assertEquals(str(R.string.gender_female), a.mTvMemberInfoGender.getText().toString());
        long birth = setBirth(a, 1990, 4, 6);
        click(a.mBtnMemberInfoConfirm);
        DBMember m = dao().getDBMemberDao().loadAll().get(0);
        assertEquals("Ann", m.getNickname());
        assertEquals(1, m.getGender());
        assertEquals(birth, m.getBirthTime());
        // The new row's id becomes the current member.
        assertEquals((long) m.getLocalId(), SystemUtil.getSharedLong("current member id", 0));
        assertEquals(1, mPosts);
        // Navigation is delayed 500 ms: nothing has started at 490, MainActivity has at 500.
        idle(490);
        assertNull(nextStartedActivity());
        idle(10);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void invalidInputSavesNothingAndLaterMemberCloses() {
        addMember("Bob");
        MemberInfoActivity a = open(new Intent());
        // Checks run in order (empty nickname, duplicate nickname, missing birth date), and each
        // shows its toast while saving and posting nothing.
        click(a.mBtnMemberInfoConfirm);
        assertEquals(str(R.string.please_set_nickname), lastToast());
        a.mEtMemberInfoNickname.setText("Bob");
        click(a.mBtnMemberInfoConfirm);
        assertEquals(str(R.string.nickname_repeat_info), lastToast());
        a.mEtMemberInfoNickname.setText("Cy");
        click(a.mBtnMemberInfoConfirm);
        assertEquals(str(R.string.please_set_birth), lastToast());
        assertEquals(1, dao().getDBMemberDao().count());
        assertEquals(0, mPosts);
        setBirth(a, 2001, 1, 3);
        click(a.mBtnMemberInfoConfirm);
        assertEquals(2, dao().getDBMemberDao().count());
        idle(500);
        assertTrue(a.isFinishing());
        // With another member already stored, saving closes the screen instead of opening
        // MainActivity.
        assertNull(nextStartedActivity());
    }

    @Test
    public void editKeepsOwnNicknameWritesBirthAndCloses() {
        long id = addMember("Ann");
        MemberInfoActivity a = open(edit(id));
        assertEquals("Ann", a.mEtMemberInfoNickname.getText().toString());
        assertEquals(str(R.string.gender_male), a.mTvMemberInfoGender.getText().toString());
        assertEquals(DateUtil.longToString(946684800000L, "yyyy年MM月dd日"), a.mTvMemberInfoBirth.getText().toString());
        long birth = setBirth(a, 1985, 0, 2);
        click(a.mBtnMemberInfoConfirm);
        // Keeping the member's own nickname is not reported as a duplicate.
        assertNull(lastToast());
        // Clears greenDAO's cached entities so load reads the row back from the database.
        dao().getDBMemberDao().detachAll();
        assertEquals(birth, dao().getDBMemberDao().load(id).getBirthTime());
        assertEquals(1, mPosts);
        idle(490);
        assertFalse(a.isFinishing());
        idle(10);
        // An edit closes the screen after the same 500 ms.
        assertTrue(a.isFinishing());
        MemberInfoActivity b = open(edit(id));
        // The back icon finishes the screen without saving.
        click(b.mIvLeft);
        assertTrue(b.isFinishing());
    }

    @Test
    public void cameraPhotoBecomesStoredAvatar() throws Exception {
        long id = addMember("Ann");
        MemberInfoActivity a = open(edit(id));
        click(a.mCivMemberInfoHead);
        ViewGroup rows = sheetRows();
        assertEquals(str(R.string.photograph), ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals(str(R.string.album), ((TextView) rows.getChildAt(1)).getText().toString());
        // Row 0 is the camera option. It opens the picker activity, which in turn starts the
        // camera with EXTRA_OUTPUT naming where the photo must be written.
        click(rows.getChildAt(0));
        Intent pick = nextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        PhotoPickActivity p = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup().get();
        ShadowActivity.IntentForResult req = shadowOf(p).getNextStartedActivityForResult();
        String path = ((Uri) req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // Writes a 30x20 PNG to the path the camera would use, before the result is returned as
        // RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(p).receiveResult(req.intent, Activity.RESULT_OK, null);
        // A width of 30 means the small image is shown at full resolution.
        assertEquals(30, ((BitmapDrawable) a.mCivMemberInfoHead.getDrawable()).getBitmap().getWidth());
        click(a.mBtnMemberInfoConfirm);
        dao().getDBMemberDao().detachAll();
        // Saving stores the photo's path as the avatar.
        assertEquals(path, dao().getDBMemberDao().load(id).getHeadLocalPath());
    }

    @Test
    public void refusedPermissionsToast() {
        // Built without granting, so the activity requests the five permissions at start.
        MemberInfoActivity a = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertArrayEquals(PERMS, req.intent.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES));
        // 0 means granted and -1 denied, so only the camera permission is refused, which is enough
        // for the failure toast.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0, -1, 0, 0, 0}));
        assertEquals(str(R.string.permission_request_failed), lastToast());
    }
}
