/*
 * Collects a phone number and an SMS verification code, either for registration or for password
 * reset, as chosen by an intent extra. Typing in either field, or ticking the agreement checkbox,
 * re-checks which buttons may be enabled. Requesting a code first asks the server whether the
 * number exists, then starts a 60-second countdown and sends the code; the countdown's flag keeps
 * the request button disabled until it ends or the send fails. The next step checks the code with
 * the server and, on success, passes phone, code and type on to the password screen and closes
 * this one.
 */
package com.dortatra.hyappcheap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.hyappcheap.view.MaskEditText;
import com.dortatra.interfaces.HyCallBack;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.util.PortsUtils;

import org.xutils.common.Callback;

/**
 * @description: 注册和忘记密码的输入电话号码界面
 */
public class RegisterOrForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the mode; any value other than Regist, including ForgetPassword, takes
     * the password-reset branches below.
     */
    public static final String RegistOrForgetKey = "regist_forget_password";
    public static final String ForgetPassword = "forget_password";
    public static final String Regist = "regist";

    private Button btnNextStep, btnRequestCode;
    private Context context;
    private CountDownTime mTime;
    private MaskEditText etPhone;
    private EditText editte;
    private TextView tvTitle;
    /**
     * Overwritten in onCreate from the extra and reset to Regist when the extra is absent.
     */
    private String type = Regist;
    private PortsUtils portsUtils = null;
    private CheckBox checkBox;
    /**
     * Mirrors the checkbox so the shared text watcher can read it without querying the view.
     */
    private boolean isCheck = false;
    /**
     * True from the countdown's first tick until it finishes or the send fails; stops the text
     * watcher from re-enabling the request button mid-countdown.
     */
    private boolean isRequestCodeNow = false;
    private TextView privacyService;//隐私政策
    private TextView userService;//用户服务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_forget_password);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));
        context = this;
        portsUtils = new PortsUtils(context);
        type = getIntent().getStringExtra(RegistOrForgetKey);
        if (type == null) type = Regist;
        // Built once and restarted on each send; 60000 ms total in 1000 ms ticks.
        mTime = new CountDownTime(60000, 1000);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvbarTitle);
        if (type.equals(Regist)) {
            tvTitle.setText("注册");
        } else {
            tvTitle.setText(R.string.forget_password);
        }
        findViewById(R.id.backBtnToolBar).setOnClickListener(this);
        btnRequestCode = (Button) findViewById(R.id.btnRequestCode);
        btnRequestCode.setOnClickListener(this);
        privacyService = (TextView) findViewById(R.id.privacyService);
        privacyService.setOnClickListener(this);
        userService = (TextView) findViewById(R.id.userService);
        userService.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        checkBox.setChecked(false);
        btnNextStep = (Button) findViewById(R.id.btnNext);
        btnNextStep.setOnClickListener(this);
        etPhone = (MaskEditText) findViewById(R.id.editUserName);
        editte = (EditText) findViewById(R.id.editte);
        // Only touches the Next button when the phone is valid and the code has at least 6
        // characters; otherwise the button keeps whatever state the text watcher gave it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
                String phone = etPhone.getRawText();
                // Accepts 11 digits starting with an allowed prefix: "13812345678" passes via
                // 13[0-9] plus 8 digits, while "14012345678" fails because 14 allows only 5, 7 or
                // 9 next.
                if (!TextUtils.isEmpty(phone) && phone.matches("^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$")) {
                    if (!TextUtils.isEmpty(editte.getText().toString()) && editte.getText().toString().length() >= 6) {
                        btnNextStep.setEnabled(isCheck);
                    }
                }
            }
        });
        // One watcher serves both fields, so editing either re-evaluates both buttons.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Phone is only checked for non-empty here, not for format; checkVerifyAndNext
                // repeats the format check before any request.
                if (!TextUtils.isEmpty(etPhone.getRawText()) && !TextUtils.isEmpty(editte.getText()) && editte.getText().length() >= 6&&isCheck==true) {
                    btnNextStep.setEnabled(true);
                } else {
                    btnNextStep.setEnabled(false);
                }
                String phone = etPhone.getRawText();
                // The request button follows phone validity, but stays off while a countdown runs.
                if (!TextUtils.isEmpty(phone) && phone.matches("^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$")) {
                    if (!isRequestCodeNow) {
                        btnRequestCode.setEnabled(true);
                    } else {
                        btnRequestCode.setEnabled(false);
                    }
                } else {
                    btnRequestCode.setEnabled(false);
                }
                if (TextUtils.isEmpty(etPhone.getRawText())) {
                    etPhone.requestFocus();
                }

            }
        };
        etPhone.addTextChangedListener(textWatcher);
        editte.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                checkVerifyAndNext();
                break;
            case R.id.btnRequestCode:
                sendVerifyCode();
                break;
            case R.id.backBtnToolBar:
                this.onBackPressed();
                break;
            case R.id.privacyService: {
                CommonUtil.startActivity(this,WebViewActivity.class);
                break;
            }
            case R.id.userService: {
                CommonUtils.gotoBrowseUser(this);
                break;
            }

        }
    }

    /**
     * Drives the request button's label and enabled state, and sets the shared isRequestCodeNow
     * flag.
     */
    class CountDownTime extends CountDownTimer {
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the flag becomes true as soon as the first tick fires after
            // start.
            isRequestCodeNow = true;
            btnRequestCode.setEnabled(false);
            // Shows whole seconds left, e.g. 45300 ms remaining is formatted as 45.
            btnRequestCode.setText(getString(R.string.resend, Long.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            btnRequestCode.setEnabled(true);
            btnRequestCode.setText(R.string.request_verify_code);
            isRequestCodeNow = false;
        }

    }

    /**
     * Checks format, network and a non-empty code before asking the server; only a successful
     * check moves on.
     */
    private void checkVerifyAndNext() {
        final String phone = etPhone.getRawText();
        if (TextUtils.isEmpty(phone) || !phone.matches("^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$")) {
            ToastUtil.showCusToast("手机号格式错误!", context);
            return;
        }
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.showCusToast("网络不可用,请检查网络!", context);
            return;
        }
        final String verifyCode = editte.getText().toString();
        // An empty code returns without any message.
        if (TextUtils.isEmpty(verifyCode)) {
            return;
        }
        portsUtils.checkVerifyCode(phone, verifyCode, new HyCallBack() {
            @Override
            public void onSuccess(Object object) {
                //验证成功,进入设置密码界面
                SetPasswordActivity.start(RegisterOrForgetPasswordActivity.this, phone, verifyCode, type);
                // Closing here keeps the back button from returning to this screen after the
                // password screen opens.
                finish();
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showCusToast("验证码无效!", context);
            }
        });
    }

    public void sendVerifyCode() {
        final String phone = etPhone.getRawText();
        if (TextUtils.isEmpty(phone) || !phone.matches("^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$")) {
            ToastUtil.showCusToast("手机号格式错误!", context);
            return;
        }
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.showCusToast("网络不可用,请检查网络!", context);
            return;
        }

        // Registration stops if the number already exists. Forgot-password stops if it does not.
        // On error a message is shown and on cancel nothing is shown; in both cases no code is sent.
        portsUtils.checkExist(phone, new Callback.CommonCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean aBoolean) {
                if (Regist.equals(type)) {
                    if (aBoolean) {
                        Pop.popToast(RegisterOrForgetPasswordActivity.this, R.string.phone_registed);
                        return;
                    }
                } else {
                    if (!aBoolean) {
                        Pop.popToast(RegisterOrForgetPasswordActivity.this, R.string.phone_unregisted);
                        return;
                    }
                }

                doSendVerifyCode(phone);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.showCusToast("请求失败,请稍后重试!", context);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * The countdown starts before the request completes, so the button is locked immediately; on
     * error it is unlocked by hand, because CountDownTimer.cancel does not call onFinish.
     */
    private void doSendVerifyCode(String phone) {
        mTime.start();
        portsUtils.sendVerifyCode(phone, new HyCallBack() {
            @Override
            public void onSuccess(Object object) {
                Pop.popToast(RegisterOrForgetPasswordActivity.this, getString(R.string.register_aty_fetch_vercode_success));
            }

            @Override
            public void onError(Object object) {
                mTime.cancel();
                isRequestCodeNow = false;
                // The error object's text is shown to the user as the message.
                Pop.popToast(RegisterOrForgetPasswordActivity.this, object.toString());
                btnRequestCode.setEnabled(true);
                btnRequestCode.setText(R.string.request_verify_code);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from touching views after the activity is destroyed.
        mTime.cancel();
        super.onDestroy();
    }

    /**
     * Pass Regist or ForgetPassword as type; it is stored under RegistOrForgetKey and read back in
     * onCreate.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent();
        intent.setClass(context, RegisterOrForgetPasswordActivity.class);
        intent.putExtra(RegistOrForgetKey, type);
        context.startActivity(intent);
    }


}
