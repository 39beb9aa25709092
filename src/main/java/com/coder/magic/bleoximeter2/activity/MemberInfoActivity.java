/*
 * Runs one screen for both adding a member profile and editing one, covering nickname, gender,
 * birth date and avatar picture. loadData reads the mode and member id from the intent and loads
 * every stored member through the DAO. In edit mode it also copies the chosen member's values into
 * fields, which initialView shows. Listeners and pickers then update those fields and set
 * isEditInfo. The confirm button checks the nickname, rejects a duplicate and requires a birth
 * date. It then updates the member or inserts a new one, posts an "update member info" event and
 * closes after a short delay.
 */
package com.coder.magic.bleoximeter2.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.coder.magic.bleoximeter2.BleOximeterApplication;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.base.BaseActivity;
import com.coder.magic.bleoximeter2.cons.Constant;
import com.coder.magic.bleoximeter2.database.DBMember;
import com.coder.magic.bleoximeter2.database.DBMemberDao;
import com.coder.magic.bleoximeter2.util.BitMapTools;
import com.coder.magic.bleoximeter2.util.DateUtil;
import com.coder.magic.bleoximeter2.util.SystemUtil;
import com.coder.magic.bleoximeter2.widget.BottomSheetDialog;
import com.coder.magic.bleoximeter2.widget.TimeSelectDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.functions.Action1;

public class MemberInfoActivity extends BaseActivity {

    ImageView mIvLeft;
    TextView mTvTitle;
    CircleImageView mCivMemberInfoHead;
    EditText mEtMemberInfoNickname;
    TextView mTvMemberInfoGender;
    TextView mTvMemberInfoBirth;
    Button mBtnMemberInfoConfirm;
    private TimeSelectDialog mTimeSelectDialog;
    /**
     * Birth date as given by TimeSelectDialog; 0 means none chosen yet, and confirm rejects any
     * value <= 0.
     */
    private long mBirthday;
    private String timeStr;
    /**
     * Kept in step with the nickname box by the text watcher, so it always holds the latest typed
     * text.
     */
    private String mNickname;
    /**
     * Local file path of the avatar picture; a null value is turned into "" on confirm before it
     * is stored.
     */
    private String mAvatarPath;
    /**
     * Compared only with Constant.GENDER_MALE when shown; in add mode it keeps its default of 0
     * until a gender is picked.
     */
    private int mGender;
    private Handler mHandler;
    /**
     * Snapshot of all stored members taken in loadData, used to detect duplicate nicknames; a
     * member added here is appended so the snapshot stays current.
     */
    private List<DBMember> mLocalMemberList;
    private DBMemberDao memberDao;
    /**
     * Reset at the start of each confirm, so an earlier duplicate does not block a corrected
     * nickname.
     */
    private boolean isNicknameRepeat;
    /**
     * Member id from the intent, 0 when absent; only a value above 0 triggers the lookup of
     * currentMember.
     */
    private long memberId;
    private long currentMemberId;
    /**
     * The stored member being edited; it stays null when memberId is not above 0 or no row
     * matches, and edit mode changes and updates this same object.
     */
    private DBMember currentMember;
    //0:新增，1：编辑
    private int activityType;
    /**
     * Set once the nickname, gender, birth date or avatar changes; it gates the update in edit mode.
     */
    private boolean isEditInfo;
    /**
     * Request codes passed to GalleryFinal for the album and camera pickers.
     */
    private int REQUEST_CODE_GALLERY = 100;
    private int REQUEST_CODE_CAMERA = 101;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_member_info;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Delayed closing of the screen after a save is posted through this handler.
        mHandler = new Handler();
        memberDao = BleOximeterApplication.getInstances().getDaoSession().getDBMemberDao();
        isNicknameRepeat = false;
        // The key strings must match the caller's exactly, trailing space included; any type other
        // than 1 is handled as add mode.
        activityType=getIntent().getIntExtra("intent_member_activity_type ",0);
        memberId=getIntent().getLongExtra("intent_member_ID ",0);
        // Must run before the copy below so currentMember is set, and edit mode needs a memberId
        // that matches a stored member.
        getLocalMemberInfo();
        if (activityType==1){
            mAvatarPath= currentMember.getHeadLocalPath();
            mNickname= currentMember.getNickname();
            mGender= currentMember.getGender();
            mBirthday= currentMember.getBirthTime();
        }
    }

    @Override
    protected void initialView() {
        super.initialView();
        askForPermissions();
        if (activityType==1){
            mTvTitle.setText(R.string.edit_member_info);
            // The avatar is decoded scaled to 200 by 200; a null result falls back to the default
            // head picture.
            Bitmap avatarBitmap = BitMapTools.compressBitmapBySize(mAvatarPath, 200, 200);
            if (avatarBitmap!=null){
                mCivMemberInfoHead.setImageBitmap(avatarBitmap);
            }else {
                mCivMemberInfoHead.setImageResource(R.mipmap.head_default);
            }
            mEtMemberInfoNickname.setText(mNickname);
            // Puts the cursor after the prefilled nickname so typing continues at its end.
            Selection.setSelection(mEtMemberInfoNickname.getText(),mEtMemberInfoNickname.getText().length());
            mTvMemberInfoGender.setText(getStr(mGender==Constant.GENDER_MALE ? R.string.gender_male:R.string.gender_female));
            mTvMemberInfoGender.setTextColor(getResourceColor(R.color.colorEtText));
            mTvMemberInfoBirth.setText(DateUtil.longToString(mBirthday, "yyyy年MM月dd日"));
            mTvMemberInfoBirth.setTextColor(getResourceColor(R.color.colorEtText));

        }else {
            mTvTitle.setText(R.string.add_new_member);
        }
        // initialEvent attaches this dialog's listener, so it needs this line to have run first.
        mTimeSelectDialog = new TimeSelectDialog();
        // The dialog cannot be dismissed by back or by touching outside, so it closes only through
        // its own controls.
        mTimeSelectDialog.setCancelable(false);
    }

    @Override
    protected void initialEvent() {
        super.initialEvent();
        mEtMemberInfoNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action or an Enter key only hides the keyboard and returns true to
                // consume the event; any other action returns false and keeps the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // The nickname set in initialView is applied before this watcher is added, so it does not
        // count as an edit. Any later change counts, even one that restores the original text.
        mEtMemberInfoNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isEditInfo=true;
                mNickname = s.toString();
            }
        });
        mTimeSelectDialog.setOnCheckListener(new TimeSelectDialog.OnCheckListener() {
            @Override
            public void onCheck(long timeStamp) {
                // Picking a date marks the profile changed, stores the timestamp and shows it in
                // the same year-month-day form used in initialView.
                isEditInfo=true;
                mBirthday = timeStamp;
                mTvMemberInfoBirth.setText(DateUtil.longToString(timeStamp, "yyyy年MM月dd日"));
                mTvMemberInfoBirth.setTextColor(getResourceColor(R.color.colorEtText));
            }
        });
    }

    /**
     * Click entry point for the back icon, avatar, gender, birth date and confirm views, wired by
     * the view binding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.civ_member_info_head:
                showSetHeadImgDialog();
                break;
            case R.id.tv_member_info_gender:
                showSetGenderDialog();
                break;
            case R.id.tv_member_info_birth:
                mTimeSelectDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.btn_member_info_confirm:
                // Keeps a null path out of the stored record.
                if (mAvatarPath==null){
                    mAvatarPath="";
                }
                if (isStrNull(mNickname)) {
                    showLongToast(getString(R.string.please_set_nickname));
                    break;
                }
                isNicknameRepeat=false;
                // 编辑时保留原昵称不算重复
                boolean isOwnNickname = activityType==1 && currentMember!=null
                        && mNickname.equals(currentMember.getNickname());
                // The scan is skipped when an edited member keeps their own name. For example,
                // member "Tom" saved again as "Tom" passes, but renaming to "Ann" fails when
                // another stored member is already "Ann". A new member is checked against every
                // member in the snapshot.
                if (!isOwnNickname&&mLocalMemberList!=null&&mLocalMemberList.size()>0){
                    for (int i = 0; i < mLocalMemberList.size(); i++) {
                        if (mLocalMemberList.get(i).getNickname().equals(mNickname)){
                            isNicknameRepeat=true;
                            break;
                        }
                    }
                }
                if (isNicknameRepeat) {
                    showLongToast(getString(R.string.nickname_repeat_info));
                    break;
                }
                // Birth date is checked last, so an empty or duplicate nickname is reported before
                // a missing date.
                if (mBirthday<=0) {
                    showLongToast(getString(R.string.please_set_birth));
                    break;
                }
                if (activityType==1){
                    // isEditInfo is set by the nickname watcher, the gender picker, the birth date
                    // dialog and the avatar picker. When it is false nothing is written and the
                    // screen only closes.
                    if (isEditInfo){
                        currentMember.setBirthTime(mBirthday);
                        currentMember.setGender(mGender);
                        currentMember.setHeadLocalPath(mAvatarPath);
                        currentMember.setNickname(mNickname);
                        memberDao.update(currentMember);
                        EventBus.getDefault().post(true, "update member info");
                    }
                    // The screen closes 500 ms after the press, whether or not anything was
                    // written.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }else {
                    // Passing null as the id lets the DAO assign the key, and insert returns the
                    // new row id.
                    DBMember newMember = new DBMember(null, mNickname, mGender, mBirthday, mAvatarPath);
                    long result = memberDao.insert(newMember);
                    Log.e(TAG, "新增成员--" + result);
                    // The new member becomes the current member by storing its id under "current
                    // member id".
                    SystemUtil.setSharedLong("current member id", result);
                    EventBus.getDefault().post(true, "update member info");
                    // mLocalMemberList was loaded before the insert, so a size of 0 means this is
                    // the first member. The new member then joins it, so a second press before the
                    // screen closes is a repeat.
                    final boolean isFirstMember = mLocalMemberList.size() == 0;
                    mLocalMemberList.add(newMember);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // For the first member MainActivity opens and this screen closes,
                            // instead of returning to the caller.
                            if (isFirstMember) {
                                readyGoThenKill(MainActivity.class);
                            } else {
                                finish();
                            }
                        }
                    }, 500);
                }


                break;
            default:
                break;
        }
    }

    /**
     * Offers camera or album; on success the first returned photo's path becomes the avatar, the
     * profile is marked changed and a 200 by 200 preview is shown. Cancel and failure leave
     * everything unchanged.
     */
    private void showSetHeadImgDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this, new BottomSheetDialog.OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
        dialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.photograph),
                        BottomSheetDialog.SheetItemColor.Blue, new BottomSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
                                    @Override
                                    public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                                        isEditInfo=true;
                                        mAvatarPath = resultList.get(0).getPhotoPath();
                                        Bitmap avatarBitmap = BitMapTools.compressBitmapBySize(mAvatarPath, 200, 200);
                                        mCivMemberInfoHead.setImageBitmap(avatarBitmap);
                                    }

                                    @Override
                                    public void onHanlderFailure(int requestCode, String errorMsg) {

                                    }
                                });
                            }
                        })
                .addSheetItem(getResources().getString(R.string.album),
                        BottomSheetDialog.SheetItemColor.Blue, new BottomSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
                                    @Override
                                    public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                                        isEditInfo=true;
                                        mAvatarPath = resultList.get(0).getPhotoPath();
                                        Bitmap avatarBitmap = BitMapTools.compressBitmapBySize(mAvatarPath, 200, 200);
                                        mCivMemberInfoHead.setImageBitmap(avatarBitmap);

                                    }

                                    @Override
                                    public void onHanlderFailure(int requestCode, String errorMsg) {

                                    }
                                });
                            }

                        })
                .show();
    }

    /**
     * Each option sets mGender to its Constant value, marks the profile changed and shows the
     * matching label in the edit-text colour.
     */
    private void showSetGenderDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this, new BottomSheetDialog.OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
        dialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.gender_male),
                        BottomSheetDialog.SheetItemColor.Blue, new BottomSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                isEditInfo=true;
                                mGender = Constant.GENDER_MALE;
                                mTvMemberInfoGender.setText(R.string.gender_male);
                                mTvMemberInfoGender.setTextColor(getResourceColor(R.color.colorEtText));
                            }
                        })
                .addSheetItem(getResources().getString(R.string.gender_female),
                        BottomSheetDialog.SheetItemColor.Blue, new BottomSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                isEditInfo=true;
                                mGender = Constant.GENDER_FEMALE;
                                mTvMemberInfoGender.setText(R.string.gender_female);
                                mTvMemberInfoGender.setTextColor(getResourceColor(R.color.colorEtText));
                            }
                        })
                .show();
    }

    private void getLocalMemberInfo() {
        if (memberId>0){
            // greenDAO's unique returns null when no row has this LocalId.
            currentMember =memberDao.queryBuilder().where(DBMemberDao.Properties.LocalId.eq(memberId)).unique();
        }
        if (mLocalMemberList==null){
            mLocalMemberList = new ArrayList<>();
        }else {
            mLocalMemberList.clear();
        }
        // The list is replaced by a fresh query of all members ordered ascending by LocalId.
        mLocalMemberList = memberDao.queryBuilder().orderAsc(DBMemberDao.Properties.LocalId).list();
    }

    private void askForPermissions() {
        // Asks for phone state, camera, storage and both location permissions in one request.
        RxPermissions.getInstance(this)
                .request(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,//位置信息
                        Manifest.permission.ACCESS_COARSE_LOCATION//位置信息
                )
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // The callback gets one Boolean for the whole request; a refusal only
                        // shows a toast and the screen keeps working.
                        if (granted) {
                            Log.e(TAG, "权限请求成功");
                        } else {
                            showLongToast(getString(R.string.permission_request_failed));
                        }
                    }
                });
    }
}
