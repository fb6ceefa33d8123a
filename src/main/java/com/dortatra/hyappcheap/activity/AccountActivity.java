/*
 * Shows the stored nickname, phone and head picture and lets the user change them. The nickname
 * and picture paths both leave through startActivityForResult and meet again in onActivityResult.
 * A picked image goes on to uploadHeadPicture, which copies it into the cache, uploads it with
 * PortsUtils and, on success, stores the returned URL. Logout also goes through PortsUtils, and
 * only a true result leaves the message topics, clears DataManager and restarts at the login
 * screen.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.common.DataManager;
import com.dortatra.common.HomyCloudService;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.HeadPictureUtils;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.hyappcheap.view.ShowChoosePicDialog;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.util.PortsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.IOUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The account screen: avatar, nickname and account (phone). It changes the nickname
 * (ChangeNameActivity) and the avatar (a picture from the gallery, uploaded), opens member
 * sharing and logs out. It returns RESULT_OK once the nickname or the avatar has changed.
 */
public class AccountActivity extends Activity {
    /**
     * Request codes that tell onActivityResult whether a result came from the nickname screen or
     * from the picture picker.
     */
    private static final int REQUEST_NICK_NAME = 1;
    private static final int REQUEST_PICK_PICTURE = 2;

    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;
    @ViewInject(R.id.imgHead)
    private ImageView imgHead;
    @ViewInject(R.id.tvNickName)
    private TextView tvNickName;
    @ViewInject(R.id.tvAccountPhone)
    private TextView tvAccountPhone;

    private Context mContext;
    /**
     * Built once in onCreate with this screen's context; it is used for both the logout and the
     * avatar upload.
     */
    private PortsUtils portsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Injection binds the @ViewInject fields and the @Event click methods, so it must follow
        // setContentView and come before any field is used.
        x.view().inject(this);
        mContext = this;
        portsUtils = new PortsUtils(mContext);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        toolbarTitle.setText(R.string.ui_title_account);
        // These texts come from the stored preferences; nothing is fetched from the server here.
        tvNickName.setText(PreferencesUtils.getString(mContext, "nick_name"));
        tvAccountPhone.setText(PreferencesUtils.getString(mContext, "user_name"));
        HeadPictureUtils.getInstance().displayFile(PreferencesUtils.getString(mContext, "head_picture"), imgHead, this);
    }

    @Event(R.id.backBtnToolBar)
    private void onBackClick(View view) {
        onBackPressed();
    }

    @Event(R.id.layNickName)
    private void onNickNameClick(View view) {
        startActivityForResult(new Intent(mContext, ChangeNameActivity.class), REQUEST_NICK_NAME);
    }

    @Event(R.id.layHeadPicture)
    private void onHeadPictureClick(View view) {
        // Declared final so the listener can dismiss it from either button.
        final ShowChoosePicDialog dialog = new ShowChoosePicDialog(mContext, R.style.MyDialog);
        dialog.setTitle(getString(R.string.ui_choose_head_title));
        dialog.setMessage(getString(R.string.ui_choose_head_message));
        dialog.setOnDialogActionListener(new ShowChoosePicDialog.onDialogActionListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_PICTURE);
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Event(R.id.layMember)
    private void onMemberClick(View view) {
        AuthorManageActivity.start(mContext);
    }

    /**
     * PortsUtils.logOut clears the stored login itself; then the box topics are left, the data
     * cleared and the login screen opened in a new task.
     */
    @Event(R.id.btnLogout)
    private void onLogoutClick(View view) {
        String token = PreferencesUtils.getString(mContext, "token");
        int userId = PreferencesUtils.getInt(mContext, "userId");
        portsUtils.logOut(userId, token, new Callback.CommonCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // False means the logout did not go through, so nothing is cleared and the user
                // stays on this screen.
                if (!result) {
                    ToastUtil.showCusToast(getString(R.string.ui_logout_fail), mContext);
                    return;
                }
                unSubAllMsg();
                DataManager.getInstance().clearAll();
                // CLEAR_TASK with NEW_TASK removes every screen of the task, so back from the
                // login screen cannot return to the signed-in screens.
                startActivity(new Intent(mContext, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The same topics MainActivity.unSubAllMsg leaves: four per box and this phone's
     * forceOffline topic.
     */
    private void unSubAllMsg() {
        List<BoxInfo> dataList = BoxInfoDao.getInstance().getBoxInfoList();
        // With no stored boxes nothing is left, not even the forceOffline topic.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        List<String> msgList = new ArrayList<String>();
        // Example: boxes A and B give eight topics such as hc2/A/devStatus, and with the phone's
        // own topic that makes nine.
        for (BoxInfo bi : dataList) {
            msgList.add("hc2/" + bi.getBoxId() + "/devStatus");
            msgList.add("hc2/" + bi.getBoxId() + "/notifyDataChange");
            msgList.add("hc2/" + bi.getBoxId() + "/heartbeat_Response");
            msgList.add("hc2/" + bi.getBoxId() + "/countDownStatus");
        }
        msgList.add("hc2/forceOffline/" + PreferencesUtils.getString(mContext, "uniqueId"));
        HomyCloudService.getInstance().unSubcribleMsg(msgList.toArray(new String[msgList.size()]));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without an Intent is ignored, so neither the text nor
        // this screen's result changes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_NICK_NAME) {
            // ChangeNameActivity has already stored the name.
            tvNickName.setText(data.getStringExtra("nickName"));
            // Marks the screen changed for the caller even when the avatar is untouched.
            setResult(RESULT_OK);
        } else if (requestCode == REQUEST_PICK_PICTURE && data.getData() != null) {
            uploadHeadPicture(data.getData());
        }
    }

    /**
     * Copies the picked picture to a file, uploads it, and on success stores its URL as
     * head_picture, drops the old cached picture and tells the other screens to reload it.
     */
    private void uploadHeadPicture(Uri uri) {
        // Uses a fixed name in the cache dir, so each upload overwrites the copy left by the last
        // one.
        final File file = new File(getCacheDir(), "head_upload.jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            // A failed copy shows the upload-failed toast and uploads nothing.
            ToastUtil.showCusToast(getString(R.string.ui_upload_head_fail), mContext);
            return;
        } finally {
            // These also close the streams when the copy fails part way.
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
        }
        portsUtils.uploadPicture(file.getPath(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String picture) {
                // The callback reports failure as the literal string "fail" rather than through
                // onError; anything else is taken as the picture's URL.
                if ("fail".equals(picture)) {
                    ToastUtil.showCusToast(getString(R.string.ui_upload_head_fail), mContext);
                    return;
                }
                PreferencesUtils.putString(mContext, "head_picture", picture);
                // The cached old picture is dropped and the local file is shown at once, so the
                // screen does not wait on downloading the new URL.
                HeadPictureUtils.getInstance().removeHeadPicture();
                HeadPictureUtils.getInstance().displayImage(file.getPath(), imgHead);
                // Screens listening for action_picture_refresh reload the avatar from the new
                // stored URL.
                sendBroadcast(new Intent("action_picture_refresh"));
                setResult(RESULT_OK);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
