/*
 * Shows the saved members in a list and lets the user open a member for editing, add a new one
 * through a footer button, or delete one after confirming in a dialog. initialView reads the
 * current member id from shared preferences and all members ordered by LocalId, builds the adapter
 * over that list, and prepares the delete dialog. Each change reloads the list with getMemberInfo
 * and hands the new list to the adapter. A deletion also posts an "update member info" event, the
 * same tag this fragment subscribes to for reloading. The member list, the current id and the
 * pending delete id are shared between the adapter callbacks and the dialog buttons.
 */
package com.coder.magic.bleoximeter2.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coder.magic.bleoximeter2.BleOximeterApplication;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.activity.MemberInfoActivity;
import com.coder.magic.bleoximeter2.base.BaseFragment;
import com.coder.magic.bleoximeter2.database.DBMember;
import com.coder.magic.bleoximeter2.database.DBMemberDao;
import com.coder.magic.bleoximeter2.test.MemberTestBean;
import com.coder.magic.bleoximeter2.util.BitMapTools;
import com.coder.magic.bleoximeter2.util.GeneralUtil;
import com.coder.magic.bleoximeter2.util.SystemUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MemberFragment extends BaseFragment {

    RecyclerView mRvMember;

    private BaseQuickAdapter mAdapter;
    private List<MemberTestBean> mMembers;
    private DBMemberDao memberDao;
    private long currentMemberId;
    private List<DBMember> mLocalMemberList;
    private DBMember currentMember;
    private Dialog deleteMemberDialog;
    private TextView tvDeleteInfo;
    private TextView btnNo;
    private TextView btnYes;
    /**
     * LocalId of the member whose delete icon was tapped; it is set before the dialog opens and
     * read by the confirm button.
     */
    private Long deleteMemberId;


    TextView mTvMainTitle;
    Unbinder unbinder;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_member;
    }

    @Override
    protected void initialView(View view) {
        super.initialView(view);
        // The DAO must be set before getMemberInfo runs, and getMemberInfo must run before
        // initAdapter, because the adapter is built over mLocalMemberList.
        memberDao = BleOximeterApplication.getInstances().getDaoSession().getDBMemberDao();

        getMemberInfo();
        initAdapter();
        createDeleteMemberDialog();
    }

    private void createDeleteMemberDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_delete_member, null);
        tvDeleteInfo = contentView.findViewById(R.id.tv_dialog_delete_info);
        btnYes = contentView.findViewById(R.id.tv_dialog_yes);
        btnNo = contentView.findViewById(R.id.tv_dialog_no);

        deleteMemberDialog = new Dialog(getActivity());
        deleteMemberDialog.setContentView(contentView);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int phoneWidth  = displayMetrics.widthPixels;
        int phoneHeight = displayMetrics.heightPixels;

        Window window = deleteMemberDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // On a 1080×1920 px screen the dialog is 810 px wide and its y offset is -240, raising it
        // an eighth of the screen height from the centred position.
        layoutParams.width = (int) (0.75 * phoneWidth);

        layoutParams.y = -phoneHeight / 8;
        window.setAttributes(layoutParams);
        deleteMemberDialog.setCanceledOnTouchOutside(true);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to delete the last member so that one remains to be current; the adapter
                // also hides the delete icon in that case.
                if(mLocalMemberList.size()<=1){
                    showLongToast(getString(R.string.can_not_delete_member));
                }else {
                    memberDao.queryBuilder().where(DBMemberDao.Properties.LocalId.eq(deleteMemberId))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    //如果是默认会员被删除，直接默认第一个会员为当前会员
                    if (currentMemberId == deleteMemberId) {
                        // mLocalMemberList still holds the list read before the delete, and the
                        // size check guarantees a second entry. With ids [3, 5, 8], deleting
                        // current member 3 makes 5 current, and deleting current member 8 makes 3
                        // current.
                        DBMember newCurrent = mLocalMemberList.get(0).getLocalId().equals(deleteMemberId)
                                ? mLocalMemberList.get(1) : mLocalMemberList.get(0);
                        SystemUtil.setSharedLong("current member id", newCurrent.getLocalId());
                    }

                    // Reload and pass the list to the adapter again, because getMemberInfo
                    // replaces mLocalMemberList with a new object and the adapter would otherwise
                    // keep the old one.
                    getMemberInfo();
                    mAdapter.setNewData(mLocalMemberList);
                    // Tells subscribers of the "update member info" tag that the members changed.
                    EventBus.getDefault().post(true,"update member info" );
                }
                deleteMemberDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMemberDialog.dismiss();
            }
        });



    }

    private void getMemberInfo() {
        // Falls back to 0 when no current member id has been stored.
        currentMemberId = SystemUtil.getSharedLong("current member id", 0L);
        currentMember = memberDao.queryBuilder().where(DBMemberDao.Properties.LocalId.eq(currentMemberId)).unique();

        if(mLocalMemberList==null)
            mLocalMemberList = new ArrayList<>();
        else mLocalMemberList.clear();
        // Assigns a new list ordered by ascending LocalId, so callers must hand it to the adapter
        // again.
        mLocalMemberList = memberDao.queryBuilder().orderAsc(DBMemberDao.Properties.LocalId).list();
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<DBMember, BaseViewHolder>(R.layout.layout_member_item,mLocalMemberList) {
            @Override
            protected void convert(BaseViewHolder helper, DBMember item) {
                // Hides the delete icon when only one member exists, matching the refusal in the
                // confirm button.
                if(mLocalMemberList.size()==1)
                    helper.setVisible(R.id.iv_item_delete, false);
                else
                    helper.setVisible(R.id.iv_item_delete, true);

                // Decodes the stored head image scaled to about 200×200; a null result falls back
                // to the default avatar.
                Bitmap bitmap = BitMapTools.compressBitmapBySize(item.getHeadLocalPath(), 200, 200);
                CircleImageView civHead = helper.getView(R.id.civ_item_head);
                if (bitmap != null) {
                    civHead.setImageBitmap(bitmap);
                } else {
                    civHead.setImageResource(R.mipmap.head_default);
                }
                helper.setText(R.id.tv_item_name, item.getNickname())
                        .addOnClickListener(R.id.civ_item_head)
                        .addOnClickListener(R.id.iv_item_delete);
                // The current member's name is drawn in the accent colour and the others in black.
                if (item.getLocalId() == currentMemberId) {
                    helper.setTextColor(R.id.tv_item_name, Color.parseColor("#FF1FCAA2"));
                } else {
                    helper.setTextColor(R.id.tv_item_name, Color.parseColor("#FF000000"));
                }
            }
        };
        // The footer row holds the add-member button and is inset 12 dp on both sides.
        View footerView = getLayoutInflater().inflate(R.layout.layout_member_item_add, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(GeneralUtil.dip2px(getActivity(),12.0F),0,GeneralUtil.dip2px(getActivity(),12.0F),0);
        footerView.setLayoutParams(layoutParams);
        mAdapter.addFooterView(footerView);

        final LinearLayout layout_add = footerView.findViewById(R.id.btn_add_new_member);
        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MemberInfoActivity.class);
                // Type 0 opens the member screen with no id; type 1 below also passes the LocalId
                // of the tapped member.
                intent.putExtra("intent_member_activity_type ",0);
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mLocalMemberList, which matches the adapter's data because the
                // constructor and both setNewData calls are given that list.
                switch (view.getId()){
                    case R.id.civ_item_head:
                        Intent intent = new Intent(getActivity(), MemberInfoActivity.class);
                        intent.putExtra("intent_member_activity_type ",1);
                        intent.putExtra("intent_member_ID ",mLocalMemberList.get(position).getLocalId());
                        startActivity(intent);
                        break;
                    case R.id.iv_item_delete:
                        deleteMemberId=mLocalMemberList.get(position).getLocalId();
                        showDeleteDialog(mLocalMemberList.get(position).getNickname());
                        break;
                    default:
                        break;
                }
            }
        });
        mRvMember.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvMember.setAdapter(mAdapter);
    }

    private void showDeleteDialog(String name) {
        // Recreates the dialog and its text views if it has not been built yet.
        if (deleteMemberDialog == null) {
            createDeleteMemberDialog();
        }
        // The prompt reads as the delete_or_not string followed by the member name in quotes and a
        // question mark.
        tvDeleteInfo.setText(getStr(R.string.delete_or_not) + "\"" + name + "\"?");
        deleteMemberDialog.show();
    }


    /**
     * Runs on the main thread when an "update member info" event arrives, reloading the members
     * and the adapter the same way a deletion does.
     */
    @Subscriber(tag = "update member info",mode = ThreadMode.MAIN)
    private void updateMemberInfo(boolean update) {
        Log.e(TAG, "updateMemberInfoInMainFragment");
        getMemberInfo();
        mAdapter.setNewData(mLocalMemberList);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binds mTvMainTitle and mRvMember to the view the base class returns; the Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields after the base class has torn down the view.
        unbinder.unbind();
    }
}
