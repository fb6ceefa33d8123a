/*
 * Edits the house name kept under the "hyHouseName" preference. Length is measured in units where
 * each Chinese character in the common CJK range counts as two, with at most 18 units.
 * NameLengthFilter blocks any single edit that would push the text past that limit or that
 * contains emoji. onSaveClick checks the length again, requires a network connection, stores the
 * name locally and sends it to the server. The screen finishes with RESULT_OK right after the
 * request is sent, without waiting for the callback, which only shows a toast.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.accloud.cloudservice.VoidCallback;
import com.accloud.service.ACException;
import com.accloud.utils.PreferencesUtils;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.util.PortsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EditHouseNameActivity extends Activity {
    private Context context;

    private String strHouseName;
    @ViewInject(R.id.etHouseName)
    private EditText etHouseName;
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;
    @ViewInject(R.id.tvClear)
    private TextView tvSave;
    private PortsUtils portsUtils = null;
    /**
     * Starts true and is set to true by the filter on every accepted edit; onSaveClick refuses to
     * save while it is false.
     */
    private boolean isRightInput = true;

    @ViewInject(R.id.clearText)
    private ImageView clearText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_house_name);
        x.view().inject(this);
        context = this;
        portsUtils = new PortsUtils(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));
        toolbarTitle.setText(R.string.edit_house_name);
        tvSave.setText(R.string.btn_save);
        tvSave.setVisibility(View.VISIBLE);
        strHouseName = PreferencesUtils.getString(context, "hyHouseName");
        // A missing or empty preference shows a default name instead of a blank field.
        if (TextUtils.isEmpty(strHouseName) || strHouseName.length() == 0) {
            strHouseName = "我的房屋";
        }
        etHouseName.setText(strHouseName);
        // Places the cursor after the prefilled name.
        etHouseName.setSelection(etHouseName.getText().length());
        etHouseName.addTextChangedListener(textWatcher);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etHouseName.getText().clear();
            }
        });

        // setFilters replaces any filters the field already had, such as a length set in the
        // layout, with this single 18-unit limit.
        InputFilter filter2 = new NameLengthFilter(18);
        InputFilter[] filters = {filter2};
        etHouseName.setFilters(filters);
    }

    @Event(R.id.back)
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * A rejected edit leaves the field and isRightInput as they were, so the length is checked
     * again here on the text that is shown.
     */
    @Event(R.id.tvClear)
    private void onSaveClick(View view) {
        if (isRightInput) {
            strHouseName = etHouseName.getText().toString();
            // Length is the character count plus the Chinese count from CommonUtils, and the limit
            // of 18 is checked against this sum.
            int length = strHouseName.length() + CommonUtils.getChineseCount(strHouseName);
            if (length == 0) {
                ToastUtil.showCusToast("房间名称不能为空!", context);
                etHouseName.requestFocus();
                return;
            } else if (length > 18) {
                Pop.popToast(this, "名称长度不超过18个字符或9个汉字");
                return;
            }
            if (!CommonUtils.isNetworkConnected(context)) {
                ToastUtil.showCusToast("网络不可用,请检查网络!", context);
                return;
            }
            // The name is saved locally before the request, so it stays in preferences even if the
            // server call fails.
            PreferencesUtils.putString(context, "hyHouseName", strHouseName);
            final String token = PreferencesUtils.getString(context, "token");
            final int userId = PreferencesUtils.getInt(context, "userId");
            portsUtils.changeHouseName(userId, strHouseName, token, new VoidCallback() {
                @Override
                public void error(ACException e) {
                    Pop.popToast(context, "房屋名称修改失败，请检查网络");
                }

                @Override
                public void success() {

                    Pop.popToast(context, "房屋名称修改成功");
                }
            });
            // The result is set and the screen closes without waiting for the server, so the
            // caller sees RESULT_OK whatever the request's outcome.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Pop.popToast(this, "名称长度不超过18个字符或9个汉字");
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Every change moves the cursor to the end of the text, including edits made in the
            // middle.
            int location = s.toString().length();
            etHouseName.setSelection(location);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    private class NameLengthFilter implements InputFilter {
        int MAX_EN;//最大英文/数字长度 一个汉字算两个字母
        String regEx = "[\\u4e00-\\u9fa5]";
        protected Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        public NameLengthFilter(int mAX_EN) {
            MAX_EN = mAX_EN;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // destKept is the text that remains once the range being replaced is removed; for
            // example, dest "abcd" with dstart 1 and dend 3 leaves "ad".
            String destKept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
            int destLenght = destKept.length() + getChineseCount(destKept);//原字符串长度
            int sourceLenght = source.toString().length() + getChineseCount(source.toString());//即将输入的字符串

            Matcher emojiMatcher = emoji.matcher(source);
            // One matching character rejects the whole inserted text, because returning an empty
            // string means nothing is inserted.
            if (emojiMatcher.find()) {
                Pop.popToast(EditHouseNameActivity.this, "不支持输入表情!");
                return "";
            }
            // Over-long input is rejected whole rather than cut down. With 16 units kept, typing
            // "房" (2 units) gives 18 and passes, but pasting "ab房" (4 units) gives 20 and inserts
            // nothing.
            if (destLenght + sourceLenght > MAX_EN) {
                Pop.popToast(EditHouseNameActivity.this, "房屋名称不能超过18个字符或9个汉字!");
                return "";
            } else {
                isRightInput = true;
                // Returning source accepts the inserted text unchanged.
                return source;
            }
        }

        /**
         * 获取字符串中的汉字总数
         */
        private int getChineseCount(String input) {
            // The pattern has no groups, so groupCount is 0 and the inner loop runs once per
            // match. The count therefore equals the number of matched characters. The pattern is
            // compiled again on each call.
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(input);
            int count = 0;
            while (m.find()) {
                for (int i = 0; i <= m.groupCount(); i++) {
                    count++;
                }
            }
            return count;
        }
    }
}
