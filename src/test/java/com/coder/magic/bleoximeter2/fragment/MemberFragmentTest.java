/*
 * Checks the member list tab: row colors for the current member, deleting through the confirm
 * dialog, moving the current member when it is deleted, refusing to delete the last member, and
 * the edit and add entries into the member editor. openMembers builds the main activity and
 * switches to the member tab. row forces a fresh layout of the RecyclerView on each call so view
 * holders exist after the adapter changes. Results are read back from the shared current member
 * id, the database counts and the home fragment's views.
 */
package com.coder.magic.bleoximeter2.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.coder.magic.bleoximeter2.AppTestCase;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.activity.MainActivity;
import com.coder.magic.bleoximeter2.activity.MemberInfoActivity;
import com.coder.magic.bleoximeter2.util.SystemUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class MemberFragmentTest extends AppTestCase {
    private FragmentManager mFm;
    private RecyclerView mRv;

    private void openMembers() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) a.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        idle(0);
        mFm = a.getSupportFragmentManager();
        // The member fragment is second in the manager's list, after the home fragment.
        mRv = ((MemberFragment) mFm.getFragments().get(1)).mRvMember;
    }

    private View row(int position, int id) {
        // Unspecified measure specs followed by a fixed layout rebuild the view holders after
        // every data change.
        mRv.measure(0, 0);
        mRv.layout(0, 0, 1080, 1920);
        return mRv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String name(int position) {
        TextView name = (TextView) row(position, R.id.tv_item_name);
        // Appends the text color as eight hex digits, e.g. "Ann FF1FCAA2" for the current member
        // and FF000000 for the others.
        return name.getText() + String.format(" %08X", name.getCurrentTextColor());
    }

    private static long current() {
        return SystemUtil.getSharedLong("current member id", 0);
    }

    /** Taps a row's delete icon and answers the dialog; returns the dialog's text. */
    private String delete(int position, int answer) {
        row(position, R.id.iv_item_delete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(answer).performClick();
        idle(0);
        assertFalse(d.isShowing());
        // The text is read after dismissal, from the same dialog's views.
        return ((TextView) d.findViewById(R.id.tv_dialog_delete_info)).getText().toString();
    }

    @Test
    public void listsMembersAndDeletingTheCurrentOneRefreshesEverywhere() {
        addCurrentMember("Ann");
        long bob = addMember("Bob");
        openMembers();
        // Two members plus the add footer.
        assertEquals(3, mRv.getAdapter().getItemCount());
        assertEquals("Ann FF1FCAA2", name(0));
        assertEquals("Bob FF000000", name(1));
        assertEquals(View.VISIBLE, row(0, R.id.iv_item_delete).getVisibility());
        // Answering no leaves both members in the database.
        assertTrue(delete(0, R.id.tv_dialog_no).contains("Ann"));
        assertEquals(2, dao().getDBMemberDao().count());
        delete(0, R.id.tv_dialog_yes);
        assertEquals(1, dao().getDBMemberDao().count());
        assertEquals(bob, current());
        assertEquals(2, mRv.getAdapter().getItemCount());
        assertEquals("Bob FF1FCAA2", name(0));
        // With one member left, its delete icon is not visible.
        assertNotEquals(View.VISIBLE, row(0, R.id.iv_item_delete).getVisibility());
        // The home fragment's nickname is refreshed by the same deletion.
        TextView home = mFm.getFragments().get(0).getView().findViewById(R.id.tv_main_nickname);
        assertEquals("Bob", home.getText().toString());
    }

    @Test
    public void deleteMovesCurrentToFirstOtherAndKeepsTheLastMember() {
        long ann = addMember("Ann"), bob = addCurrentMember("Bob");
        addMember("Cy");
        openMembers();
        // Deleting the current Bob at position 1 makes Ann, the first remaining member, current.
        assertTrue(delete(1, R.id.tv_dialog_yes).contains("Bob"));
        assertEquals(ann, current());
        assertEquals("Ann FF1FCAA2 Cy FF000000", name(0) + " " + name(1));
        delete(1, R.id.tv_dialog_yes);
        assertEquals(ann, current());
        // The last member still gets a dialog, but confirming only shows a toast and keeps the
        // member.
        delete(0, R.id.tv_dialog_yes);
        assertEquals(mRv.getContext().getString(R.string.can_not_delete_member), lastToast());
        assertEquals(1, dao().getDBMemberDao().count());
    }

    @Test
    public void headOpensEditAndFooterOpensAdd() {
        addCurrentMember("Ann");
        long bob = addMember("Bob");
        openMembers();
        row(1, R.id.civ_item_head).performClick();
        Intent edit = nextStartedActivity();
        assertEquals(MemberInfoActivity.class.getName(), edit.getComponent().getClassName());
        // Edit mode is type 1 and carries the member id; both extra keys end in a space.
        assertEquals(1, edit.getIntExtra("intent_member_activity_type ", -1));
        assertEquals(bob, edit.getLongExtra("intent_member_ID ", -1));
        row(2, R.id.btn_add_new_member).performClick();
        Intent add = nextStartedActivity();
        assertEquals(MemberInfoActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(0, add.getIntExtra("intent_member_activity_type ", -1));
    }
}
