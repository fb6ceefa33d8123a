/*
 * Lets the user add a member by phone number, or rename or remove an existing one. Which mode
 * applies depends on whether an ACDeviceUser arrived in the intent extra "acuser_key". Member
 * names live only in local preferences, keyed by phone number. Adding first asks AC.accountMgr
 * whether the phone has an account, then binds that phone to the device id of every box in
 * BoxInfoDao's list; deleting unbinds the user's id from each box. The caller gets RESULT_OK after
 * a successful remote call or local save, and RESULT_CANCELED on back.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.accloud.cloudservice.AC;
import com.accloud.cloudservice.PayloadCallback;
import com.accloud.cloudservice.VoidCallback;
import com.accloud.service.ACDeviceUser;
import com.accloud.service.ACException;
import com.accloud.utils.PreferencesUtils;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.view.MaskEditText;
import com.dortatra.smartutils.entity.BoxInfo;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改或添加用户信息的界面
 */
public class MemberInfoActivity extends Activity implements View.OnClickListener {

    private static final String TAG = MemberInfoActivity.class.getSimpleName();

    @ViewInject(R.id.editPhone)
    private MaskEditText editPhone;

    @ViewInject(R.id.editUserName)
    private MaskEditText editUserName;

    @ViewInject(R.id.btnSave)
    private TextView btnSave;

    @ViewInject(R.id.btnDeleteUser)
    private Button btnDeleteUser;

    @ViewInject(R.id.backBtn)
    private ImageView backBtn;

    @ViewInject(R.id.toolbarTitleSpace)
    private TextView toolbarTitle;

    /**
     * Null in add mode and set from the intent in edit mode; onClick branches on it. Delete reads
     * it without a null check, which holds because the delete button only gets a listener in edit
     * mode.
     */
    private ACDeviceUser acDeviceUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberinfo);
        // Injection must run before any annotated view is used below, or those fields would be
        // null; it also wires onBackClick through its @Event annotation.
        x.view().inject(this);


        acDeviceUser = (ACDeviceUser) getIntent().getSerializableExtra("acuser_key");
        if (acDeviceUser == null){
            toolbarTitle.setText(R.string.title_adduser);
            btnDeleteUser.setVisibility(View.GONE);
        }else{
            toolbarTitle.setText(R.string.title_changeuser);
            String phoneNumber = acDeviceUser.getPhone();
            // The display name is read from preferences under the phone number, falling back to
            // the default share user name string when nothing was saved.
            String userName = PreferencesUtils.getString(MemberInfoActivity.this,phoneNumber,getString(R.string.default_share_user_name));
            editPhone.clearMaskIcon();
            editPhone.setText(phoneNumber);
            editUserName.setText(userName);
            // The phone is locked in edit mode because save writes the name under the phone as its
            // key.
            editPhone.setEnabled(false);
            btnDeleteUser.setVisibility(View.VISIBLE);
            btnDeleteUser.setOnClickListener(this);
        }
        btnSave.setOnClickListener(this);

    }

    @Event(R.id.backBtn)
    private void onBackClick(View v){
        // Sets the cancel result explicitly so the caller can tell a back press from a saved
        // change.
        setResult(RESULT_CANCELED);
        finish();
    }
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnSave){
            final String phoneNumber = editPhone.getRawText();
            final String userName = editUserName.getRawText();
            // The name is validated before the phone, so only the first failing field gets an
            // error at a time.
            if (TextUtils.isEmpty(userName)){
                editUserName.setError("请填写成员名称");
                return;
            }
            // The pattern demands exactly 11 digits: one of the listed three-digit prefixes, then
            // eight more. For example, 13812345678 passes as 138 plus 12345678, while a 10-digit
            // number or the prefix 120 fails.
            if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.matches("^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$")){
                editPhone.setError("电话号码错误");
                return;
            }
            if (acDeviceUser == null){
                // Compares against the phone stored under "user_name"; a match closes the screen
                // with a toast and sets no result, so the caller sees the default RESULT_CANCELED.
                String mine_phone = PreferencesUtils.getString(MemberInfoActivity.this, "user_name");
                if (phoneNumber.equals(mine_phone)){
                    Pop.popToast(MemberInfoActivity.this,R.string.cannot_add_self_hint);
                    finish();
                    return;
                }
                // The check is asynchronous; a false result only toasts and keeps the screen open.
                AC.accountMgr().checkExist(phoneNumber, new PayloadCallback<Boolean>() {
                    @Override
                    public void success(Boolean aBoolean) {
                        if (!aBoolean) {
                            Pop.popToast(MemberInfoActivity.this,R.string.phone_unregisted);
                            return;
                        }
                        BoxInfoDao dao = BoxInfoDao.getInstance();
                        List<BoxInfo> boxInfoList = dao.getBoxInfoList();
                        if (boxInfoList == null || boxInfoList.isEmpty()){
                            Pop.popToast(MemberInfoActivity.this,R.string.no_house);
                            finish();
                            return;
                        }
                        // Sends one bind request per box. Each success callback saves the name,
                        // sets RESULT_OK and finishes, so the first success closes the screen
                        // while the other requests are still in flight.
                        for (BoxInfo info : boxInfoList){
                            final long ableDeviceId = info.getAbleDeviceId();
                            AC.bindMgr().bindDeviceWithUser("smartboxdemo", ableDeviceId, phoneNumber, new VoidCallback() {
                                @Override
                                public void success() {
                                    PreferencesUtils.putString(MemberInfoActivity.this,phoneNumber,userName);
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void error(ACException e) {
                                    // Errors only show a toast; the activity stays open so the
                                    // user can retry.
                                    Toast.makeText(MemberInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }

                    @Override
                    public void error(ACException e) {
                        Toast.makeText(MemberInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                // Edit mode only renames locally and makes no remote call, because the phone, and
                // with it the binding, cannot change here.
                PreferencesUtils.putString(this,phoneNumber,userName);
                setResult(RESULT_OK);
                finish();
            }
        }else if (R.id.btnDeleteUser == v.getId()){
            BoxInfoDao dao = BoxInfoDao.getInstance();
            List<BoxInfo> boxInfoList = dao.getBoxInfoList();
            // Uses the same empty-list guard as add: with no boxes there is nothing to unbind, so
            // the screen closes without a result.
            if (boxInfoList == null || boxInfoList.isEmpty()){
                Pop.popToast(MemberInfoActivity.this,R.string.no_house);
                finish();
                return;
            }
            for (BoxInfo info : boxInfoList){
                final long ableDeviceId = info.getAbleDeviceId();
                // Unbinds by the existing user's id rather than by phone; the first success sets
                // RESULT_OK and finishes.
                AC.bindMgr().unbindDeviceWithUser("smartboxdemo", acDeviceUser.getUserId(), ableDeviceId, new VoidCallback() {
                    @Override
                    public void success() {
                        setResult(RESULT_OK);
                        finish();

                    }

                    @Override
                    public void error(ACException e) {
                        Toast.makeText(MemberInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }

    }
}
