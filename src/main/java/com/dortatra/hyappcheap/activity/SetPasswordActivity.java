/*
 * Collects a password twice and, depending on the flow type passed in the intent, either registers
 * a new account or resets the password for the phone number handed over from the previous screen.
 * onCreate reads the extras and attaches one text watcher to both fields. onClick sends the
 * confirm button to resetPassword or register, and both run the same network check and
 * checkPassword validation before calling PortsUtils. A successful reset also clears the stored
 * session and unsubscribes the box message topics before opening login in a fresh task, while a
 * successful registration just opens login.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.accloud.cloudservice.VoidCallback;
import com.accloud.service.ACException;
import com.accloud.utils.PreferencesUtils;
import com.dortatra.common.DataManager;
import com.dortatra.common.HomyCloudService;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.hyappcheap.view.MaskEditText;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.PortsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * function:设置密码界面
 */
public class SetPasswordActivity extends Activity implements View.OnClickListener {
    /**
     * Accepts 6 to 16 ASCII letters and digits only; the two lookaheads reject input made only of
     * digits or only of letters, so "123456" and "abcdef" fail while "abc123" passes.
     */
    private static final String PwdReg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";//密码必须包含字母+数字
    /**
     * Extra keys shared by start() and onCreate; renaming one side alone leaves the matching field
     * null.
     */
    private static final String PhoneKey = "phone_key";
    private static final String VerifyCodeKey = "verify_key";
    private ImageView backBtnToolBar;
    private Button btnNextStep;
    private String phone;
    private String verifyCode;
    private TextView tvTitle;//标题
    private MaskEditText metPasswordFirst;//密码输入框
    private MaskEditText metPasswordConfirm;//确认密码输入框
    private Context context;//上下文
    private PortsUtils portsUtils = null;
    /**
     * Flow selector read from the "regist_forget_password" extra: "forget_password" means reset,
     * and any other value, including null, means registration.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        //获得上下文
        context = this;
        portsUtils = new PortsUtils(context);
        //获得手机号和验证码
        Intent intent = getIntent();
        phone = intent.getStringExtra(PhoneKey);
        verifyCode = intent.getStringExtra(VerifyCodeKey);
        type = intent.getStringExtra("regist_forget_password");
        tvTitle = findViewById(R.id.tvbarTitle);
        // Only the title depends on the flow here; the same comparison in onClick picks which
        // server call is made.
        if ("forget_password".equals(type)) {
            tvTitle.setText(R.string.title_activity_set_new_password);
        } else {
            tvTitle.setText(R.string.title_activity_set_password);
        }
        btnNextStep = findViewById(R.id.confirmBtn);
        backBtnToolBar = findViewById(R.id.backBtnToolBar);
        btnNextStep.setOnClickListener(this);
        backBtnToolBar.setOnClickListener(this);

        metPasswordFirst = findViewById(R.id.editPasswordFirst);
        metPasswordConfirm = findViewById(R.id.editPasswordConfirm);
        // One watcher serves both fields, so the confirm button is enabled only while neither raw
        // text is empty; the real rules are checked later by checkPassword on click.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(metPasswordFirst.getRawText())
                        || TextUtils.isEmpty(metPasswordConfirm.getRawText())) {
                    btnNextStep.setEnabled(false);
                } else {
                    btnNextStep.setEnabled(true);
                }
            }
        };
        metPasswordFirst.addTextChangedListener(watcher);
        metPasswordConfirm.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmBtn:
                if ("forget_password".equals(type)) {
                    resetPassword();
                } else {
                    register();
                }
                break;
            case R.id.backBtnToolBar:
                onBackPressed();
                break;
        }
    }


    /**
     * 检查输入的密码是否一致，是否符合要求
     */
    private boolean checkPassword(String passwordOne, String passwordTwo) {
        //判空
        if (TextUtils.isEmpty(passwordOne) || TextUtils.isEmpty(passwordTwo)) {
            Pop.popToast(context, getString(R.string.password_null));
            return false;
        }
        //密码一致性验证
        if (!passwordOne.equals(passwordTwo)) {
            Pop.popToast(context, getString(R.string.password_not_same));
            return false;
        }
        //6-16位密码，包含字母+数字
        if (!passwordOne.matches(PwdReg)) {
            // The regex already failed, so length picks the message: "abc12" (5 chars) or any
            // 17-character input gets password_too_short, while "123456" or "abc12!" at a valid
            // length gets password_reg.
            if (passwordOne.length() < 6 || passwordOne.length() > 16) {
                Pop.popToast(context, getString(R.string.password_too_short));
            } else {
                Pop.popToast(context, getString(R.string.password_reg));
            }
            return false;
        }

        return true;
    }

    //修改密码
    private void resetPassword() {
        // The network check comes first, so when offline the user sees only this toast and the
        // fields are not validated.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.showCusToast("网络不可用,请检查网络!", context);
            return;
        }
        String passwordNew = metPasswordFirst.getRawText();
        String passwordConfirm = metPasswordConfirm.getRawText();

        if (!checkPassword(passwordNew, passwordConfirm)) {
            return; //密码校验都没通过
        }
        // Only the phone and the new password are sent; the callback clears the session on success
        // and closes this screen on either outcome.
        portsUtils.resetPassword(phone, passwordNew, new VoidCallback() {
            public void success() {
                Pop.popToast(context, R.string.password_reset_ok);
                //清空数据
                PreferencesUtils.removeKey(SetPasswordActivity.this.context, "token");
                PreferencesUtils.removeKey(SetPasswordActivity.this.context, "userId");
                unSubAllMsg();
                DataManager.getInstance().clearAll();
                PreferencesUtils.removeKey(context, "nick_name");
                PreferencesUtils.removeKey(context, "head_picture");
                PreferencesUtils.removeKey(context, "hyHouseName");
                // NEW_TASK together with CLEAR_TASK makes login the root of a new task, removing
                // every activity of the old session from the back stack.
                Intent intent = new Intent(SetPasswordActivity.this.context,
                        LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent); //跳回登录界面
                finish();
            }
            @Override
            public void error(ACException e) {
                // Failure shows the exception text and finishes, sending the user back to the
                // previous screen instead of retrying here.
                Toast.makeText(SetPasswordActivity.this, getString(R.string.password_reset_fail) + "," + e.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Builds four topics for each stored box plus one forceOffline topic keyed by the stored
     * uniqueId, then unsubscribes them all in one call; with two boxes that is 4 × 2 + 1 = 9
     * topics. With no stored boxes it returns early, so the forceOffline topic is not sent then.
     */
    public void unSubAllMsg() {
        List<BoxInfo> dbList = BoxInfoDao.getInstance().getBoxInfoList();
        if (dbList == null || dbList.isEmpty()) {
            return;
        }
        List<String> allSub = new ArrayList<>();
        for (BoxInfo app : dbList) {
            String alarmTopic = "hc2/" + app.getBoxId() + "/devStatus";
            String notifyTopic = "hc2" + "/" + app.getBoxId() + "/notifyDataChange";
            String HeartResponse = "hc2" + "/" + app.getBoxId() + "/heartbeat_Response";
            String countDownStatus = "hc2" + "/" + app.getBoxId() + "/countDownStatus";
            allSub.add(alarmTopic);
            allSub.add(notifyTopic);
            allSub.add(HeartResponse);
            allSub.add(countDownStatus);
        }
        allSub.add("hc2/forceOffline/" + PreferencesUtils.getString(context, "uniqueId"));
        String[] topArray = allSub.toArray(new String[allSub.size()]);
        HomyCloudService.getInstance().unSubcribleMsg(topArray);
    }

    //注册
    public void register() {
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.showCusToast("网络不可用,请检查网络!", context);
            return;
        }
        String passwordNew = metPasswordFirst.getRawText();
        String passwordConfirm = metPasswordConfirm.getRawText();

        if (!checkPassword(passwordNew, passwordConfirm)) {
            return; //密码校验都没通过
        }

        // On success the user goes to login rather than straight into the app; both outcomes
        // finish this screen.
        portsUtils.register(phone, passwordNew, new VoidCallback() {
            public void success() {
                //注册成功
                Pop.popToast(SetPasswordActivity.this, getString(R.string.register_aty_register_success));
                LoginActivity.start(SetPasswordActivity.this);
                finish();
            }

            @Override
            public void error(ACException error) {
                Pop.popToast(SetPasswordActivity.this, error.getErrorCode() + "-->" + error.getMessage());
                finish();
            }
        });
    }


    /**
     * Entry point for the previous step; the type argument is the value onCreate and onClick later
     * compare with "forget_password".
     */
    public static void start(Context context, String phone, String verifyCode,String type) {
        Intent intent = new Intent();
        intent.setClass(context, SetPasswordActivity.class);
        intent.putExtra(PhoneKey, phone);
        intent.putExtra(VerifyCodeKey, verifyCode);
        intent.putExtra("regist_forget_password", type);
        context.startActivity(intent);
    }
}
