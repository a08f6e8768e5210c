/*
 * Lists the user's withdrawal accounts for the user id passed in the "id" extra, and lets the user
 * pick one, delete one or open AddAccountActivity to add or modify one. Tapping a row sends that
 * entry back under "data" with result code 1 and closes the screen. Swiping a row left shows
 * delete and modify buttons. A delete calls the server and, on error "0", removes the entry
 * locally. An add or a modify reloads the whole list when it comes back with the expected result
 * code. mDataEntities is the one list behind the adapter: each load and each delete changes it in
 * place and then notifies the adapter.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.ChooseAccountAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserAccountData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.http.DeleteAccountProtocol;
import com.wellatro.yidiandingcan.http.GetUserAccountProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择账号（提现）
 */
public class ChooseAccountActivity extends BaseTabActivity {

    /**
     * These values are the request codes for AddAccountActivity, and onActivityResult also expects
     * them back as result codes, so a reload happens only when the result code equals the request
     * code.
     */
    public static final int TYPE_ADD = 0;//添加
    public static final int TYPE_MODIFY = 1;//修改

    @ViewInject(R.id.choose_account_tianjia)
    private Button mAddAccount;//添加按钮
    @ViewInject(R.id.choose_account_listview)
    private SwipeMenuListView mListView;

    private Gson mGson;
    private String mUserid;
    /**
     * The adapter holds this same instance from initData on, so the list is only cleared, filled
     * or trimmed, and never replaced.
     */
    private List<GetUserAccountData.DataEntity> mDataEntities;
    private ChooseAccountAdapter mChooseAccountAdapter;


    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_choose_account, null);
        x.view().inject(this, view);
        mAddAccount.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        // This id is sent in the account-list request and passed on to AddAccountActivity for both
        // add and modify.
        mUserid = getIntent().getStringExtra("id");
        mTabCenterText.setText("选择账号");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mTabRightText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mDataEntities = new ArrayList<>();
        mChooseAccountAdapter = new ChooseAccountAdapter(this, mDataEntities);
        mListView.setAdapter(mChooseAccountAdapter);
        // The creator below adds delete first and modify second, and the menu click switch relies
        // on that order for its index values.
        mListView.setMenuCreator(creator);
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Here index is the button's position in the order the creator added it, and
                // position is the row in mDataEntities.
                switch (index) {
                    case 0://删除
                        deleteAccount(position);
                        break;
                    case 1://修改
                        Intent intent = new Intent(ChooseAccountActivity.this, AddAccountActivity.class);
                        // The "type" extra is 2 for modify and 1 for add; these values are
                        // separate from the TYPE_ request codes.
                        intent.putExtra("type", 2);
                        intent.putExtra("id", mUserid);
                        // putExtra with this object compiles only because DataEntity is
                        // Serializable or Parcelable, so the chosen account travels whole to the
                        // edit screen.
                        intent.putExtra("data", mDataEntities.get(position));
                        startActivityForResult(intent, TYPE_MODIFY);
                        break;
                }
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("data", mDataEntities.get(position));
                // The caller receives the picked account under "data" with result code 1; the "id"
                // extra is not echoed back.
                setResult(1, intent);
                finish();
            }
        });
        getUserAccount();
    }

    /**
     * 删除账号
     *
     * @param position
     */
    private void deleteAccount(final int position) {
        // The entity is captured now so the success callback removes this exact object even if
        // rows have shifted by then, rather than removing whatever sits at position.
        final GetUserAccountData.DataEntity entity = mDataEntities.get(position);
        // The numeric id is joined with "" so it reaches the protocol as a String.
        final DeleteAccountProtocol deleteAccountProtocol = new DeleteAccountProtocol(entity.id+"");
        try {
            deleteAccountProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteAccountProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData responseData = mGson.fromJson(result, ResponseData.class);
                // On success the entry captured when the menu was clicked is removed, and the list
                // is not reloaded from the server.
                if (responseData.error.equals("0")) {//删除账户成功
                    mDataEntities.remove(entity);
                    mChooseAccountAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ChooseAccountActivity.this, responseData.error_msg, Toast.LENGTH_SHORT).show();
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
     * The list calls this for each row, and every row gets the same two 50dp buttons: a grey
     * delete at index 0 and a red modify at index 1.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "删除" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                    0xCE)));
            // set item width
            deleteItem.setWidth(UIUtils.dip2px(50));
            // set item title
            deleteItem.setTitle("删除");
            // set item title fontsize
            deleteItem.setTitleSize(16);
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);

            //modify
            SwipeMenuItem modifyItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            modifyItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // set item width
            modifyItem.setWidth(UIUtils.dip2px(50));
            // set item title
            modifyItem.setTitle("修改");
            // set item title fontsize
            modifyItem.setTitleSize(16);
            // set item title font color
            modifyItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(modifyItem);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add opens the form with type 1 and request code TYPE_ADD; no account data is passed.
            case R.id.choose_account_tianjia://添加账号
                Intent intent = new Intent(this, AddAccountActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", mUserid);
                startActivityForResult(intent, TYPE_ADD);
                break;
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        // finish() is called after the base handling, so the back icon closes this screen without
        // setting a result.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity.RESULT_CANCELED is also 0. An add screen closed without setting a result
        // therefore matches TYPE_ADD and still triggers a reload.
        if (requestCode == TYPE_ADD && resultCode == TYPE_ADD) {//添加账号成功，重新请求数据
            getUserAccount();
        } else if (requestCode == TYPE_MODIFY && resultCode == TYPE_MODIFY) {//修改账号成功，重新请求数据
            getUserAccount();
        }
    }

    /**
     * 获得用户已有提现账号列表
     */
    private void getUserAccount() {
        // Each call fetches the full account list for mUserid; there is no paging.
        GetUserAccountProtocol getUserAccountProtocol = new GetUserAccountProtocol(mUserid);
        try {
            getUserAccountProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getUserAccountProtocol.setLoadListener(new LoadDataListener() {

            @Override
            public void onSucceed(String result) {
                GetUserAccountData getUserAccountData = mGson.fromJson(result, GetUserAccountData.class);
                // Error "0" replaces the list, and "e0120" only shows a toast and leaves the
                // current rows. Any other code changes nothing.
                if (getUserAccountData.error.equals("0")) {//返回成功，获得数据
                    //先清空数据，再加入获得的新数据
                    if (mDataEntities.size() > 0) mDataEntities.clear();
                    // Filling the existing list in place keeps the adapter's reference valid, and
                    // the notify call then redraws the rows.
                    mDataEntities.addAll(getUserAccountData.data);
                    mChooseAccountAdapter.notifyDataSetChanged();
                } else if (getUserAccountData.error.equals("e0120")) {
                    Toast.makeText(ChooseAccountActivity.this, "未提现添加账号", Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure and the finish callback do nothing, so the list keeps whatever it
            // last showed.
            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
