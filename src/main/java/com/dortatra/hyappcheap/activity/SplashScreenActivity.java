/*
 * Shows the launch screen and decides where the app goes next. If the privacy agreement flag is
 * already stored, it waits two seconds, then opens MainActivity when a token, a positive user id
 * and a user name are stored locally, and LoginActivity otherwise. On first run it shows a
 * non-cancelable privacy dialog instead. Agreeing stores the flag, starts the application services
 * and, after the same delay, asks the server through PortsUtils whether the stored token is still
 * logged in. Declining closes the splash.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.view.PrivacyDialog;
import com.dortatra.util.PortsUtils;

import org.xutils.common.Callback;
import org.xutils.x;

public class SplashScreenActivity extends Activity {
    private static final String TAG = "SplashScreenActivity";
    private Context mContext = null;//上下文
    private PortsUtils portsUtils = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Requests a 32-bit window surface with dithering, which reduces colour banding in
        // gradients.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        //渲染视图
        setContentView(R.layout.activity_splashscreen);
        x.view().inject(this);
        //首次打开app隐私弹窗
        boolean isAgreePri = PreferencesUtils.getBoolean(mContext, "agreePrivacy", false);
        if (isAgreePri) {
            portsUtils = new PortsUtils(mContext);
            //两秒后进入下一个界面
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String token = PreferencesUtils.getString(SplashScreenActivity.this, "token");
                    PreferencesUtils.getInt(SplashScreenActivity.this, "userId");
                    // With a token stored, the local isLogin check picks main or login, and
                    // without one the user always goes to login; this path never asks the server.
                    if (!TextUtils.isEmpty(token) && token != null) {
                        if (isLogin()) {
                            MainActivity.start(SplashScreenActivity.this);
                        } else {
                            LoginActivity.start(SplashScreenActivity.this);
                        }
                        SplashScreenActivity.this.finish();
                    } else {
                        LoginActivity.start(SplashScreenActivity.this);
                        finish();
                    }
                }
            }, 2000);
        } else {
            showPrivacyDialog(mContext);
        }
    }

    /**
     * Checks stored values only, with no network call: a userId of 0 or less, or an empty
     * user_name, gives false.
     */
    private boolean isLogin() {
        int userId = PreferencesUtils.getInt(mContext, "userId");
        String userName = PreferencesUtils.getString(mContext, "user_name");
        if (userId > 0 && !TextUtils.isEmpty(userName)) {
            return true;
        }
        return false;
    }


    protected void onResume() {
        super.onResume();
    }

    /**
     * FUNC:首次启动程序后的隐私政策
     */
    private void showPrivacyDialog(Context context) {
        String msg = "在使用示例家居的服务过程中，我们访问您的各项权限是为了向您提供服务、优化服务质量以及保障您的账号安全等等。" +
                "请认真阅读了解《服务协议及隐私政策》，点击“同意”即表示您已阅读并同意全部条款。";
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#62839A"));
        // Offsets 60 to 71 are fixed character positions in msg, so editing msg changes which
        // characters get the colour and the click unless the offsets are updated with it.
        builder.setSpan(span, 60, 71, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new textClick(), 60, 71, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder builder_notAcPri = new SpannableStringBuilder("不同意并退出APP>>");
        ForegroundColorSpan span_notAcPri = new ForegroundColorSpan(Color.parseColor("#62839A"));
        // 0 to 11 covers all eleven characters of the decline label.
        builder_notAcPri.setSpan(span_notAcPri, 0, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        PrivacyDialog privacyDialog = new PrivacyDialog(context, "用户协议和隐私条款提示", builder, "同意", builder_notAcPri);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.show();
        // Non-cancelable, so the back key cannot close the dialog until the user picks an option.
        privacyDialog.setCancelable(false);
        privacyDialog.setClickListener(new PrivacyDialog.ClickInterface() {
            @Override
            public void doCofirm() {
                privacyDialog.dismiss();
                privacyDialog.setCancelable(true);
                PreferencesUtils.putBoolean(context, "agreePrivacy", true);
                portsUtils = new PortsUtils(mContext);
                // On this path the services start only once the user has agreed.
                SysApplication.getInstance().initServices();

                //两秒后校验登录状态并进入下一个界面
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String token = PreferencesUtils.getString(SplashScreenActivity.this, "token");
                        int userId = PreferencesUtils.getInt(SplashScreenActivity.this, "userId");
                        if (!TextUtils.isEmpty(token) && token != null) {
                            // Unlike the returning-user path, this asks the server whether userId
                            // and token are still valid: true opens the main screen, false opens
                            // login, and an error only finishes the splash.
                            portsUtils.isLogin(userId, token, new Callback.CommonCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean islogin) {
                                    if (islogin) {
                                        MainActivity.start(SplashScreenActivity.this);
                                    } else {
                                        LoginActivity.start(SplashScreenActivity.this);
                                    }
                                    finish();
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.d(TAG, "onError: ex==" + ex.getMessage());
                                    finish();
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                    Log.d(TAG, "onCancelled: cex==" + cex.getMessage());
                                }

                                @Override
                                public void onFinished() {
                                    Log.d(TAG, "onFinished: ex==");
                                }
                            });

                        } else {
                            LoginActivity.start(SplashScreenActivity.this);
                            finish();
                        }
                    }
                }, 2000);
            }

            @Override
            public void doCancel() {
                privacyDialog.dismiss();
                // Storing false makes the dialog appear again on the next launch.
                PreferencesUtils.putBoolean(context, "agreePrivacy", false);
                privacyDialog.setCancelable(true);
                finish();
            }
        });
    }


    //文字点击事件
    private class textClick extends ClickableSpan {
        /**
         * Overrides the default link style so the clickable range has no underline and uses the
         * same colour as the ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//去掉下划线
            ds.setColor(Color.parseColor("#62839A"));//设置文字颜色
        }

        @Override
        public void onClick(View widget) {
            // Passes "yinsi" = 3 for WebViewActivity to read when the highlighted text is tapped.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("yinsi", 3);
            startActivity(intent);
        }
    }
}
