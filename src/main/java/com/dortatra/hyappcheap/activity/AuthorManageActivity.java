/*
 * Lists the users who share the first stored box and lets its owner manage them. onCreate wires
 * the add button to MemberInfoActivity and closes at once when no device id is stored. Otherwise
 * initData asks AC.bindMgr().listUsers for the device's users under the fixed subdomain
 * "smartboxdemo". initList admits only the owner, whose user type is 1 and whose phone equals the
 * saved user name, and shows the other users; tapping one opens MemberInfoActivity with that user.
 * A RESULT_OK from MemberInfoActivity reloads the list.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.accloud.cloudservice.AC;
import com.accloud.cloudservice.PayloadCallback;
import com.accloud.service.ACDeviceUser;
import com.accloud.service.ACException;
import com.accloud.utils.PreferencesUtils;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.adapter.MemberAdapter;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.entity.BoxInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AuthorManageActivity extends Activity {

    /**
     * Extra key for the tapped user; putExtra accepts the ACDeviceUser only because it is
     * Parcelable or Serializable.
     */
    public static final String ACUSER_KEY = "acuser_key";
    /**
     * The same request code is used for adding and for editing a member, so a successful result
     * from either reloads the list.
     */
    public static final int REQUEST_AUTHORIZATION_INFO = 2;

    /**
     * Zero means no box is stored; onCreate then leaves the screen.
     */
    private long deviceId;

    @ViewInject(R.id.tvbarTitle)        //通过注解显示在XUtils视图注入
    private TextView toolbarTitle;      // 工具条标题
    @ViewInject(R.id.addUser)
    private ImageView addUser;
    @ViewInject(R.id.memberList)
    private ListView memberList;
    @ViewInject(R.id.backBtnToolBar)
    private ImageView backBtn;
    private static final String TAG = AuthorManageActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authormanage);

        x.view().inject(this);  //XUtils绑定视图
        addUser.setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.title_author_manage);

        addUser.setOnClickListener(new View.OnClickListener() { //添加成员
            @Override
            public void onClick(View v) {
                // Started without ACUSER_KEY, which is how the add case differs from tapping an
                // existing member.
                Intent intent = new Intent(AuthorManageActivity.this,MemberInfoActivity.class);
                startActivityForResult(intent,REQUEST_AUTHORIZATION_INFO);
            }
        });

        //if there's no box, we can't view members
        deviceId = getAbleDeviceId();
        // finish() does not stop onCreate, so the return is what keeps initData from querying with
        // a zero id.
        if (deviceId == 0) {
            Pop.popToast(this, R.string.no_bind_no_share);
            finish();
            return;
        }

        initData();//为ListView准备数据
    }

    private void initData() {

        // The subdomain is hard-coded here, unlike the preference lookup in AbleCloudIntent.
        AC.bindMgr().listUsers("smartboxdemo", deviceId, new PayloadCallback<List<ACDeviceUser>>() {
            @Override
            public void success(List<ACDeviceUser> acDeviceUsers) {
                initList(acDeviceUsers);
            }

            @Override
            public void error(ACException e) {
                // Any fetch error closes the screen after a toast and logs the SDK error code and
                // description.
                Pop.popToast(AuthorManageActivity.this, R.string.fetch_data_error);
                finish();
                HyLogger.e(TAG, e.getErrorCode() + ":" + e.getDescription());
            }
        });
    }

    private void initList(final List<ACDeviceUser> acDeviceUsers) {
        final List<ACDeviceUser> acDeviceUsersWithoutOwner = new ArrayList<>();
        ACDeviceUser owner = null;
        for (ACDeviceUser acDeviceUser : acDeviceUsers) {//遍历设备用户列表
            // User type 1 marks the owner; if several entries carry it, the last one seen is kept.
            if (acDeviceUser.getUserType() != 1) {//找到非管理员账户
                acDeviceUsersWithoutOwner.add(acDeviceUser);
            } else {
                owner = acDeviceUser;
            }
        }
        // The phone stored under "user_name" in SharedPreferences is what identifies the current
        // user as owner.
        String currentUser = PreferencesUtils.getString(this, "user_name");//存放于SharedPreferences中
        // A missing owner, an empty stored name or any mismatch closes the screen, so only the
        // owner sees the member list.
        if (owner == null || TextUtils.isEmpty(currentUser) || !currentUser.equals(owner.getPhone())) {
            Pop.popToast(this, R.string.not_owner_hint);//您不是Owner，不具有管理权限
            finish();
            return;
        }
        // The owner is left out of the adapter, so list positions index acDeviceUsersWithoutOwner
        // directly.
        MemberAdapter adapter = new MemberAdapter(this, acDeviceUsersWithoutOwner);
        memberList.setAdapter(adapter);
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used on the same owner-free list that feeds the adapter, so it
                // picks the tapped row's user.
                ACDeviceUser acDeviceUser = acDeviceUsersWithoutOwner.get(position);
                Intent intent = new Intent(AuthorManageActivity.this, MemberInfoActivity.class);
                intent.putExtra(ACUSER_KEY, acDeviceUser);
                startActivityForResult(intent, REQUEST_AUTHORIZATION_INFO);
            }
        });
    }

    private long getAbleDeviceId() {//获取设备ID
        BoxInfoDao bd = BoxInfoDao.getInstance();
        List<BoxInfo> boxInfoList = bd.getBoxInfoList();
        // Only the first stored box is considered; an empty or null list yields 0.
        if (boxInfoList != null && !boxInfoList.isEmpty()) {
            BoxInfo boxInfo = boxInfoList.get(0);
            return boxInfo.getAbleDeviceId();
        }
        return 0;
    }

    @Event(R.id.backBtnToolBar)
    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes leave the list as it is.
        if (requestCode == REQUEST_AUTHORIZATION_INFO && resultCode == Activity.RESULT_OK) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Convenience launcher for callers that need no result back.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AuthorManageActivity.class);
        context.startActivity(intent);
    }

}
