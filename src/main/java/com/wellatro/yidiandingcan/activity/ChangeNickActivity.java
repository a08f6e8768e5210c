/*
 * Lets the user edit their nickname. initData takes the UserData from the "user" extra and
 * pre-fills the field. A TextWatcher keeps the save button clickable only while the text differs
 * from the old nickname and is not empty. Saving sends the user id and the new text through
 * UpdateNicknameProtocol. On an error value of "0" the nickname is stored through UserInfoTools
 * and returned to the caller; otherwise the server's error_msg is shown as a toast.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.UpdateNicknameProtocol;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * des:修改昵称页面
 */
public class ChangeNickActivity extends BaseTabActivity {

    private final static String TAG = ChangeNickActivity.class.getSimpleName();

    @ViewInject(R.id.change_nick_nick)
    private EditText mName;
    @ViewInject(R.id.change_nick_delete)
    private ImageView mDelete;
    @ViewInject(R.id.change_nick_save)
    private Button mSave;
    /**
     * Holds the nickname as it was when the screen opened; the watcher compares against it to tell
     * whether anything changed.
     */
    private String nick;
    private Gson gson;
    private UserData userData;

    @Override
    protected View setBaseView() {
        View mView = View.inflate(this, R.layout.activity_change_nick, null);
        x.view().inject(this, mView);
        initListener();
        return mView;
    }

    //监听事件
    private void initListener() {
        mDelete.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with an old nick of Tom, typing Tom or clearing the field disables
                // save, while typing Tim enables it. If nick is null, only an empty field disables
                // save.
                if (mName.getText().toString().equals(nick)||mName.getText().toString().equals("")) {
                    mSave.setClickable(false);
                }else {
                    mSave.setClickable(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        gson =new Gson();
        mTabCenterText.setText("修改昵称");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        // The caller must put a UserData under "user". Its userid is sent later with the update.
        userData = (UserData) getIntent().getSerializableExtra("user");

        nick = userData.nickname;
        // Only a non-empty nickname is copied into the field; otherwise the field stays empty.
        if (!StringUtils.isEmpty(nick)){
            mName.setText(nick);
        }

        // setOnClickListener makes a view clickable, so the button is disabled explicitly here so
        // that it starts off until the text changes.
        mSave.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_nick_delete:
                // Clearing the text fires the watcher, which then disables save.
                mName.setText("");
                break;
            case R.id.change_nick_save:
                updateNick();
                break;
        }
    }

    //更改昵称
    private void updateNick() {
        UpdateNicknameProtocol updateNicknameProtocol = new UpdateNicknameProtocol(userData.userid,mName.getText().toString());
        try {
            updateNicknameProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateNicknameProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData responseData = gson.fromJson(result, ResponseData.class);
                if (responseData.error.equals("0")){
                    UserInfoTools userInfoTools = new UserInfoTools(ChangeNickActivity.this);
                    // The local copy is updated only after the server accepts the change.
                    userInfoTools.saveNick(mName.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("data",mName.getText().toString());
                    // Result code 0 is the value of RESULT_CANCELED, and the new nickname travels
                    // back in the "data" extra.
                    ChangeNickActivity.this.setResult(0,intent);
                    ChangeNickActivity.this.finish();
                }else {
                    UIUtils.showToast(responseData.error_msg,Toast.LENGTH_SHORT);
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

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }
}
