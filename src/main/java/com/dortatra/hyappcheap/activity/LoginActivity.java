/*
 * Runs the login screen. Text watchers enable the login button only while both fields hold text,
 * and login() checks network, agreement checkbox, field contents and a mobile-number pattern
 * before calling PortsUtils.login with a device id. On success the username is saved and
 * MainActivity replaces this screen; on failure the server message is shown. Other taps toggle
 * password visibility, or open registration, password reset, the privacy page or the user
 * agreement. Storage permission is requested at creation. startDialog builds a consent dialog with
 * two clickable titles and stores the user's choice under "firstLogin".
 */
package com.dortatra.hyappcheap.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.DeviceIdUtil;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.hyappcheap.view.MaskEditText;
import com.dortatra.interfaces.OnLoginResult;
import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.PortsUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述:登录界面<br>
 */
public class LoginActivity extends Activity implements View.OnClickListener{
	private final static String TAG = "LoginActivity";
	private Context context;
	private PortsUtils portsUtils = null;

	@ViewInject(R.id.login)
	private Button loginBtn;

	@ViewInject(R.id.editUserName)
	private MaskEditText editUsername;

	@ViewInject(R.id.editPassword)
	private MaskEditText editPassword;

	@ViewInject(R.id.imgEye)
	private ImageView imgEye;

	@ViewInject(R.id.btnForgetPwd)
	private TextView btnForgetPwd;
	@ViewInject(R.id.btnRegister)
	private TextView btnRegister;
	@ViewInject(R.id.checkBox)
	private CheckBox checkBox;
	@ViewInject(R.id.privacyService)
	private TextView privacyService;
	@ViewInject(R.id.userService)
	private TextView userService;

	/**
	 * True while the password is shown as plain text; each tap on imgEye flips it.
	 */
	private boolean mbDisplayFlg = false;

	/**
	 * Mirrors the agreement checkbox; login() refuses to send a request while it is false.
	 */
	private boolean isCheck = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HyLogger.d(TAG, "==onCreate==");
		setContentView(R.layout.activity_login);
		// Binds the @ViewInject fields. It must follow setContentView and come before initControl,
		// which uses those fields.
		x.view().inject(this);
		context =this;
		portsUtils = new PortsUtils(context);
		StatusBarUtils.setImmersiveStatusBar(this, true);

		// Starts disabled; the text watchers enable it once both fields hold text.
		loginBtn.setEnabled(false);
		initControl();

		checkNeedPermission();


	}

	private void initControl(){
		btnRegister.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		btnForgetPwd.setOnClickListener(this);
		imgEye.setOnClickListener(this);
		privacyService.setOnClickListener(this);
		userService.setOnClickListener(this);

		editUsername.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both fields are checked, whichever one changed, so clearing either one disables
				// the button again.
				if (TextUtils.isEmpty(editPassword.getText()) || TextUtils.isEmpty(editUsername.getText())) {
					loginBtn.setEnabled(false);
				}else {
					loginBtn.setEnabled(true);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		editPassword.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(editPassword.getText()) || TextUtils.isEmpty(editUsername.getText())) {
					loginBtn.setEnabled(false);
				}else {
					// The eye icon appears once both fields hold text and is not hidden again by
					// this watcher.
					imgEye.setVisibility(View.VISIBLE);
					loginBtn.setEnabled(true);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				isCheck = b;
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void checkNeedPermission() {
		// Only write access is checked, but when it is missing both write and read access are
		// requested, with request code 1.
		int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (readPermission != PackageManager.PERMISSION_GRANTED) {
			String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
			ActivityCompat.requestPermissions(this, permissions, 1);
		}
	}
	  
	/**
	 * 界面控制事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case  R.id.login:
				login();
				break;
			case R.id.btnRegister:
				RegisterOrForgetPasswordActivity.start(LoginActivity.this,"regist");
				break;
			case R.id.btnForgetPwd:
				RegisterOrForgetPasswordActivity.start(LoginActivity.this,"forget_password");
				break;
			case R.id.imgEye: {
				// The first tap shows the password in plain text and the next hides it again,
				// following mbDisplayFlg.
				if (!mbDisplayFlg) {
					//如果选中，显示密码
					imgEye.setImageResource(R.drawable.login_according_pre);
					editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					//否则隐藏密码
					imgEye.setImageResource(R.drawable.ic_login_according_nor);
					editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}

				mbDisplayFlg = !mbDisplayFlg;

				editPassword.postInvalidate();
				//切换后将EditText光标置于末尾
				CharSequence charSequence = editPassword.getText();
				// The cursor can only be moved when the text is a Spannable, which EditText
				// content normally is.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
				break;
			}
			case R.id.privacyService:
				CommonUtil.startActivity(this,WebViewActivity.class);
				break;
			case R.id.userService:
				CommonUtils.gotoBrowseUser(this);
				break;
			default:
				break;
		}	
	}



	
	/**
	 * 登录
	 */
	public void login(){
		HyLogger.d(TAG, "==login==");
		if (!com.dortatra.hyappcheap.utils.CommonUtils.isNetworkConnected(context)) {
			ToastUtil.showCusToast("网络不可用,请检查网络!", context);
			return;
		}
		if (!isCheck){
			ToastUtil.showCusToast("请点击同意相关协议!", context);
			return;
		}
		String strUsername = editUsername.getRawText();
		String strPassword = editPassword.getRawText();
		
		// An empty username marks that field and sends nothing; the password is only checked once
		// a username is present.
		if (TextUtils.isEmpty(strUsername)) {
			editUsername.setError("请输入手机号");
		} else if (TextUtils.isEmpty(strPassword)) {
			editPassword.setError("请输入密码");
		} else {

			// Accepts 11-digit numbers whose first three digits match one of the listed prefixes,
			// followed by 8 more digits. For example, "13812345678" passes, while "14012345678"
			// fails because 14 must be followed by 5, 7 or 9.
			String regex = "^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";

			if (!strUsername.matches(regex)){
				ToastUtil.showCusToast("请输入正确的手机号",context);
				return;
			}
			// The device id is saved under "uniqueId" before the request and is also sent with it.
			String uniqueId = DeviceIdUtil.getDeviceId(context);
			PreferencesUtils.putString(context,"uniqueId", uniqueId);
			Log.e(TAG, "login: uniqueId ---=" + uniqueId );
			portsUtils.login(context, strUsername, strPassword,uniqueId, new OnLoginResult() {

						@Override
						public void onSuccess(String result) {
							HyLogger.d(TAG, "==login==onSuccess");
			
							//保存数据
							PreferencesUtils.putString(LoginActivity.this, "user_name", strUsername);
							
							//跳到主界面
							MainActivity.start(LoginActivity.this);
							// Finishing the activity keeps Back from returning to the login screen
							// after a successful login.
							LoginActivity.this.finish();
							
							
						}
						
						@Override
						public void onFailure(String msg) {
							HyLogger.d(TAG, "==login==onFailure");
							// The failure message is shown through both toast helpers, Pop and
							// ToastUtil.
							Pop.popToast(LoginActivity.this, msg);
							ToastUtil.showCusToast(msg, context);
						}
					});



		}
	}

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
    }

	private void startDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this, 3).create();
		// The custom layout is set on the window after show(), replacing the default AlertDialog
		// content. The dialog cannot be dismissed with Back or an outside tap.
		dialog.show();
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		if (window!=null){
			window.setContentView(R.layout.activity_dialog_privacy);
			window.setGravity(Gravity.CENTER);


			TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
			TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
			TextView tvAgree = (TextView) window.findViewById(R.id.tv_agree);

			SpannableStringBuilder builder = new SpannableStringBuilder();
			String full_text = "    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n" +
					" 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
					" 2. 约定我们的限制责任、免责条款;\n" +
					" 3.其他以颜色或加粗进行标识的重要条款。\n" +
					"如您对以上协议有任何疑问，可通过人工客服或发邮件至service@company.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!";
			// Each span is found by indexOf on its bracketed title, and 6 is that title's length
			// including the 《》 marks. If a title is missing from the text, indexOf returns -1 and
			// setSpan fails.
			builder.append(full_text);
			builder.setSpan(
					new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							CommonUtils.gotoBrowsePrivacy(LoginActivity.this);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(getResources().getColor(R.color.colorblue_72a1ed));
							ds.setUnderlineText(false);
						}
					}, full_text.indexOf("《隐私政策》"),
					full_text.indexOf("《隐私政策》") + 6, 0);
			builder.setSpan(
					new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							CommonUtils.gotoBrowseUser(LoginActivity.this);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(getResources().getColor(R.color.colorblue_72a1ed));
							ds.setUnderlineText(false);
						}
					}, full_text.indexOf("《用户协议》"),
					full_text.indexOf("《用户协议》") + 6, 0);

			// Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
			// handlers.
			tvContent.setMovementMethod(LinkMovementMethod.getInstance());
			tvContent.setText(builder, TextView.BufferType.SPANNABLE);

			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel stores firstLogin as true and closes the login screen; Agree stores
					// false and only closes the dialog.
					PreferencesUtils.putBoolean(LoginActivity.this, "firstLogin",true);
					dialog.cancel();
					finish();
				}
			});
			tvAgree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesUtils.putBoolean(LoginActivity.this, "firstLogin",false);
					dialog.cancel();
				}
			});
		}
	}
	
}
