/*
 * Lets the user change their nickname: the field is prefilled from the nick_name preference and
 * limited by NameLengthFilter, which rejects emoji and counts each Chinese character as two of 18
 * units. Saving stores the name in preferences, sends it to the server through PortsUtils with the
 * saved token and user id, and returns it to the caller under nickName before the server replies.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.accloud.cloudservice.VoidCallback;
import com.accloud.service.ACException;
import com.accloud.utils.PreferencesUtils;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.hyappcheap.view.MaskEditText;
import com.dortatra.util.PortsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangeNameActivity extends Activity implements View.OnClickListener {


    @ViewInject(R.id.tvClear)
    private TextView tvClear;

    @ViewInject(R.id.editNickName)
    private MaskEditText editNickName;

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;

    private Context context;
    private PortsUtils portsUtils = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        x.view().inject(ChangeNameActivity.this);
        context = this;
        portsUtils = new PortsUtils(context);
        StatusBarUtils.setImmersiveStatusBar(ChangeNameActivity.this,true);
        StatusBarUtils.setStatusBarColor(ChangeNameActivity.this, getResources().getColor(R.color.background));

        String nickName = PreferencesUtils.getString(ChangeNameActivity.this, "nick_name");

        editNickName.setText(nickName);

        toolbarTitle.setText(R.string.change_name);
        tvClear.setVisibility(View.VISIBLE);
        tvClear.setText("保存");
        tvClear.setOnClickListener(this);

        // Replaces any filters already set on the field; 18 is a limit in units where a Chinese
        // character counts twice.
        InputFilter[] filter1 = { new NameLengthFilter(18) };
        editNickName.setFilters(filter1);
        // Puts the cursor after the prefilled name.
        editNickName.setSelection(editNickName.getText().length());

    }


    @Event(R.id.ivbarBack)
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Accepts or rejects each edit as a whole: a rejected insertion, typed or pasted, is dropped
     * entirely rather than trimmed to fit.
     */
    private class NameLengthFilter implements InputFilter {


        /**
         * Matches one character in the range U+4E00 to U+9FA5, the common CJK ideographs.
         */
        String regEx = "[\\u4e00-\\u9fa5]";
        protected Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);


        int MAX_EN;// 最大英文/数字长度 一个汉字算两个字符
        public NameLengthFilter(int mAX_EN) {
            MAX_EN = mAX_EN;
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Measured over the current text outside the range being replaced and the whole source.
            String kept = dest.subSequence(0, dstart).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            // Length of the text that survives the edit, with each Chinese character counted
            // twice. Example: kept text ab中 gives 3 + 1 = 4, and inserting 文字 adds 2 + 2 = 4, so
            // the total of 8 is accepted; with 15 units kept, the same insertion makes 19 and is
            // refused.
            int nickLength = kept.length() + getChineseCount(kept);
            int sourceLength = source.toString().length() + getChineseCount(source.toString());

            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Pop.popToast(ChangeNameActivity.this, "不支持输入表情!");
                return "";
            }

            // The toast and the empty return go together, so the field keeps its previous text.
            if (nickLength + sourceLength > MAX_EN) {
                Pop.popToast(ChangeNameActivity.this, "昵称不能超过18个字符!");
                return "";// 已经输入的和将要输入的字符数超过最大限制，返回空字符则不能输入
            } else {
                return source;// 可以正常输入
            }
        }

        /**
         *
         * 获取字符串中汉字的数量
         *
         */
        private int getChineseCount(String str) {

            int count = 0;

            Pattern p = Pattern.compile(regEx);

            Matcher m = p.matcher(str);

            while (m.find()) {

                for (int i = 0; i <= m.groupCount(); i++) {

                    count = count + 1;

                }

            }

            return count;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvClear:
                // Only an empty field is stopped here; the filter has already capped the length.
                if (editNickName.getText().toString().length() < 1) {
                    Pop.popToast(this, "昵称需要2个字符以上");
                    editNickName.requestFocus();
                    return;
                }else{
                    if (!CommonUtils.isNetworkConnected(context)) {
                        ToastUtil.showCusToast("网络不可用,请检查网络!", context);
                        return;
                    }
                    // Saved to preferences before the request, so the preference holds the new
                    // name even if the server call fails.
                    String nickName = editNickName.getRawText();
                    PreferencesUtils.putString(ChangeNameActivity.this, "nick_name" , nickName);
                    String token = PreferencesUtils.getString(context, "token");
                    int userId = PreferencesUtils.getInt(context, "userId");
                    portsUtils.changeNickName(userId, nickName, token,new VoidCallback(){

                        @Override
                        public void error(ACException e) {
                            Pop.popToast(context,"昵称修改失败，请检查网络");
                        }

                        @Override
                        public void success() {
                            Pop.popToast(context,"昵称修改成功");
                        }
                    });
                    // The result is set and the screen closed without waiting for the callback,
                    // which only shows a toast.
                    Intent intent = new Intent();
                    // 把返回数据存入Intent
                    intent.putExtra("nickName", nickName);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
                break;
        }
    }

}
