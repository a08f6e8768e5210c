/*
 * Shows the signed-in user's profile (avatar, nickname, gender, phone) read through UserInfoTools
 * and lets each row start a change. Nickname and phone changes run in other screens that return a
 * result, password opens a screen with no result, and gender and avatar go through a
 * HeadImagePopupWindow. A new avatar passes through a chain: camera or gallery result, a square
 * crop, a Base64 upload, then an avatar update that saves the returned path and shows the image.
 * userData is shared by all these steps and is reloaded on every resume after the first. Signing
 * out removes the push alias and the stored user, then closes the screen.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.UpdateAvatarProtocol;
import com.wellatro.yidiandingcan.http.UpdateSexProtocol;
import com.wellatro.yidiandingcan.http.UploadProtocol;
import com.wellatro.yidiandingcan.utils.ImgBase64Tool;
import com.wellatro.yidiandingcan.utils.Constans;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.widget.HeadImagePopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息页面设置
 */
public class UserInfoActivity extends BaseTabActivity {

    private static final String TAG = UserInfoActivity.class.getSimpleName();
    @ViewInject(R.id.user_info_headimage)
    private ImageView mHeadImage;
    @ViewInject(R.id.user_info_nick)
    private TextView mNick;
    @ViewInject(R.id.user_info_gender)
    private TextView mGender;
    @ViewInject(R.id.user_info_exit_account)
    private Button mExit;
    @ViewInject(R.id.user_info_phone)
    private TextView mPhone;
    @ViewInject(R.id.user_info_change_head_layout)
    private RelativeLayout mHeadLayout;
    @ViewInject(R.id.user_info_change_gender_layout)
    private RelativeLayout mGenderLayout;
    @ViewInject(R.id.user_info_change_phone_layout)
    private RelativeLayout mPhoneLayout;
    @ViewInject(R.id.user_info_change_pw_layout)
    private RelativeLayout mPWLayout;
    @ViewInject(R.id.user_info_change_nick_layout)
    private RelativeLayout mNickLayout;

    /**
     * Profile shown on this screen and passed to the nickname and phone screens; updateSex
     * compares the chosen gender with it and writes the new value back, and onResume replaces it
     * from storage.
     */
    private UserData userData;
    private UserInfoTools userInfoTools;

    private Gson gson;
    private ProgressDialog progressDialog;
    private PushAgent mPushAgent;



    private HeadImagePopupWindow mPopupWindow;  //弹出框选择
    /**
     * The camera writes its photo to this file in the external storage root, and the crop step
     * reads it back from there.
     */
    public static final String IMAGE_FILE_NAME = "head.jpg";
    /**
     * Cleared by the first onResume, so every later resume reloads userData.
     */
    private boolean isFirst = true;

    //请求码
    //拍摄
    public static final int MODIFY_TAKE = 1;
    //选择
    public static final int MODIFY_PICK = 2;
    //修改昵称
    public static final int MODIFY_NICK = 3;
    //修改性别
    public static final int MODIFY_GENDER = 4;
    //修改手机号
    public static final int MODIFY_PHONE = 5;
    //修改密码
    public static final int MODIFY_PW = 6;
    //裁剪图片
    public static final int REQUESTCODE_CUTTING = 7;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_user_info, null);
        x.view().inject(this, view);
        mHeadLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mPWLayout.setOnClickListener(this);
        mNickLayout.setOnClickListener(this);
        mExit.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        gson = new Gson();
        userInfoTools = new UserInfoTools(this);
        userData = userInfoTools.loadUserInfo();
        mTabCenterText.setText("个人信息");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mNick.setText(StringUtils.isEmpty(userData.nickname) ? "暂未设置" : userData.nickname);
        // Gender "0" is shown as 男 and every other value as 女.
        mGender.setText(userData.gender.equals("0") ? "男" : "女");
        mPhone.setText(StringUtils.hitPhone(userData.mobile));
        String avatar = userData.avatar;
        // A stored avatar without "http" in it is treated as a relative path and prefixed with the
        // backend host; a full URL is bound unchanged.
        if (!avatar.contains("http")) {
            avatar = "http://backend.example" + avatar;
        }
        x.image().bind(mHeadImage, avatar, BaseApplication.roundImageOptions);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built for every click, but only the nickname, phone and password cases use
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.user_info_change_head_layout:
                // The number is passed to HeadImagePopupWindow as its type; showPopupWindow
                // attaches both the head and the gender listener whichever type is used.
                showPopupWindow(1);
                break;
            case R.id.user_info_change_nick_layout:
                intent.setClass(this, ChangeNickActivity.class);
                intent.putExtra("user",userData);
                startActivityForResult(intent, MODIFY_NICK);
                break;

            case R.id.user_info_change_gender_layout:
                showPopupWindow(2);
                break;
            case R.id.user_info_change_phone_layout:
                intent.setClass(this, VerificationCodeActivity.class);
                intent.putExtra("verification_code_type", Constans.VERIFICATION_CODE_MOTIFY_PHONE);
                intent.putExtra("user", userData);
                startActivityForResult(intent, MODIFY_PHONE);
                break;
            case R.id.user_info_change_pw_layout:
                intent.setClass(this, ChangePWActivity.class);
                startActivity(intent);
                break;
            case R.id.user_info_exit_account:
                // mPushAgent must be set before the task runs, because doInBackground reads it.
                // The user id is read here, synchronously, before removeUserInfo clears the stored
                // profile.
                mPushAgent = PushAgent.getInstance(this);
                new AddAliasTask(userInfoTools.loadUserInfo().getUserid(), "QQ").execute();
                BaseApplication.isLogin = false;
                userInfoTools.saveLoginState();
                userInfoTools.removeUserInfo();
                finish();
                break;
        }
    }

    /**
     * Removes the given push alias on a background thread. Any exception from removeAlias becomes
     * a false result, and onPostExecute only logs the outcome, adding the registration id on
     * success.
     */
    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        String aliasType;

        public AddAliasTask(String aliasString,
                            String aliasTypeString) {
            alias = aliasString;
            aliasType = aliasTypeString;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean removed;
            try {
                removed = mPushAgent.removeAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
                removed = false;
            }
            return removed;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Boolean.TRUE.equals(result)) {
                LogUtils.d(TAG + "alias was set successfully."+"--id"+mPushAgent.getRegistrationId());
            } else {
                LogUtils.d(TAG + "alias was set Failed.");
            }
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes each returned screen by its request code: photo results go on to cropping, the
        // crop result goes to upload, and the nickname and phone results only refresh their
        // labels.
        switch (requestCode) {
            case MODIFY_TAKE:   //拍摄
                // The photo is read back from the file given as EXTRA_OUTPUT, not from data, so
                // only RESULT_OK is checked here.
                if (resultCode != RESULT_OK) {
                    break;
                }
                File temp = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case MODIFY_PICK:   //选择
                // A cancelled pick can return null data; the NullPointerException is caught, so
                // the crop step is simply skipped.
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case MODIFY_NICK:
                // Only the label changes; userData is replaced by the reload in onResume, which
                // runs after this result is delivered.
                if (data != null) {
                    mNick.setText(data.getStringExtra("data"));
                }
                break;
            case MODIFY_PHONE:
                if (data != null) {
                    mPhone.setText(StringUtils.hitPhone(data.getStringExtra("phone")));
                }
                break;
            case REQUESTCODE_CUTTING:   //裁剪
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }

    /**
     * Creates a new popup on each call, wires camera and gallery choices to their request codes,
     * and wires a gender choice to updateSex. The popup is anchored below the title bar's right
     * image.
     */
    private void showPopupWindow(int type) {
        mPopupWindow = new HeadImagePopupWindow(this, type);
        mPopupWindow.addHeadListener(new HeadImagePopupWindow.onHeadListener() {
            @Override
            public void clickHead(int index) {
                if (index == HeadImagePopupWindow.CAMERA) {   //拍照
                    Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    startActivityForResult(takeIntent, MODIFY_TAKE);
                } else if (index == HeadImagePopupWindow.LOCAL) {  //从相册中选择
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/jpg");
                    startActivityForResult(pickIntent, MODIFY_PICK);
                }
            }
        });

        mPopupWindow.addGenderListener(new HeadImagePopupWindow.onGenderListener() {
            @Override
            public void clickGender(int index) {
                // The index is compared as a string with the stored gender. For example, picking
                // index 1 while gender is "1" sends nothing.
                if (!userData.getGender().equals(index + "")) {
                    updateSex(index);
                }
            }
        });
        mPopupWindow.showAsDropDown(mTabRightImage);
    }

    /**
     * Sends the user id and the index as the new gender. onFailed does nothing, so a failed
     * request leaves the label and stored gender unchanged.
     */
    private void updateSex(final int index) {
        UpdateSexProtocol updateSexProtocol = new UpdateSexProtocol(userData.getUserid(), index + "");
        try {
            updateSexProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateSexProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData responseData = gson.fromJson(result, ResponseData.class);
                // An error of "0" means success. The gender is saved to local storage and to
                // userData, which the next choice is compared with.
                if (responseData.error.equals("0")) {
                    UserInfoTools userInfoTools = new UserInfoTools(UserInfoActivity.this);
                    userInfoTools.saveGender(index + "");
                    userData.setGender(index + "");
                    mGender.setText(index == HeadImagePopupWindow.BOY ? "男" : "女");
                } else {
                    UIUtils.showToast(responseData.error_msg, Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Asks a crop screen for a 1:1 area scaled to 300 by 300. With return-data set, the
        // cropped bitmap comes back in the result extras under "data", which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // If the crop result has no extras, nothing is uploaded and no progress dialog is shown.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            upLoadBitmap(photo);
        }
    }

    /**
     * Sends the uploaded path as the user's new avatar. Whether the call succeeds or fails,
     * onFinish closes the progress dialog opened by upLoadBitmap.
     */
    private void updateAvatar(final String url) {
        UpdateAvatarProtocol updateAvatarProtocol = new UpdateAvatarProtocol(this.userData.userid, url);
        try {
            updateAvatarProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot be started, the dialog is closed here, because nothing else in
            // this method would close it.
            dismissProgressDialog();
        }
        updateAvatarProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.e(TAG + ">>>result:" + result + "---url:" + url);
                ResponseData responseData = gson.fromJson(result, ResponseData.class);
                if (responseData.error.equals("0")) {
                    UIUtils.showToast("修改成功", Toast.LENGTH_SHORT);

                    // The path is saved as returned and prefixed with the host only for display;
                    // initData applies the same prefix on the next load when the path has no
                    // "http".
                    userInfoTools.saveAvatar(url);
                    //更改头像
                    x.image().bind(mHeadImage, "http://backend.example" +
                            url, BaseApplication.roundImageOptions);
                } else {
                    Toast.makeText(UserInfoActivity.this, responseData.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Opens the progress dialog first, then uploads the bitmap as a Base64 string under
     * FileContext with FileName head.jpg. The anonymous UploadProtocol supplies these form fields
     * through getParams.
     */
    private void upLoadBitmap(final Bitmap bmp) {
        showProgrssDialog();
        UploadProtocol protocol = new UploadProtocol() {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("FileName", "head.jpg");
                map.put("FileContext", ImgBase64Tool.bitmap2Base64(bmp, 100));
                return map;
            }
        };
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the dialog when the upload cannot start, since no avatar update will follow
            // to close it.
            dismissProgressDialog();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                // The upload's result string is the new avatar path. The progress dialog stays
                // open until updateAvatar closes it.
                UserInfoActivity.this.updateAvatar(result);
            }

            @Override
            public void onFailed() {
                // 上传失败时不会再更新头像，需要在这里关闭进度框
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * The first resume keeps the userData already loaded. Later resumes reload it, so changes
     * saved while another screen was in front, such as a new nickname or phone, are used by the
     * next comparison or intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            userData = userInfoTools.loadUserInfo();
        }
        isFirst = false;
    }

    private void showProgrssDialog() {
        // A new dialog is created on each call, and the field keeps only the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("提交中...");
        // The dialog cannot be cancelled, so it closes only through dismissProgressDialog: after
        // the avatar update finishes or fails to start, or when the upload fails.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    /**
     * Does nothing when no dialog has been created yet, so the failure paths can call it without
     * checking.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
