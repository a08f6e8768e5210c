/*
 * Shows the user's saved names in a swipe-menu list, loaded through GetUserNameListProtocol for
 * the logged-in user's id and parsed with Gson. setBaseView inflates the layout, injects the
 * @ViewInject fields and, through initListener, wires the add button, swipe direction, menu clicks
 * and row click. initData then loads the user, builds the list and adapter, attaches the two-item
 * menu creator and fetches the names. Tapping a row returns that name to the caller with result
 * code 1 and closes the screen. Swiping offers delete via DeleteUserNameProtocol or modify via
 * ModifyOrAddNameActivity, and add or modify results trigger a reload.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.ManagerNameAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserNameListData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.DeleteUserNameProtocol;
import com.wellatro.yidiandingcan.http.GetUserNameListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述:管理姓名界面
 */
public class ManagerNameActivity extends BaseTabActivity {
    private String TAG = ManagerNameActivity.class.getSimpleName();
    /**
     * Filled by x.view().inject in setBaseView; the injected fields are unset before that call.
     */
    @ViewInject(R.id.manager_name_listview)
    private SwipeMenuListView mListView;//姓名列表
    @ViewInject(R.id.manager_name_tianjia)
    private Button mAdd;//添加姓名
    /**
     * Shared by reference with the adapter, so it is only cleared, appended to or removed from,
     * never replaced.
     */
    private List<GetUserNameListData.DataEntity> mDataEntities;//姓名列表数据
    private ManagerNameAdapter mManagerNameAdapter;//适配器
    /**
     * Loaded in initData; its userid goes with every list and delete request.
     */
    private UserData mUserData;//用户数据
    private Gson mGson;//gson

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_manager_name, null);
        // Injection must precede initListener, which dereferences mAdd and mListView.
        x.view().inject(this,view);
        initListener();
        return view;
    }

    private void initListener() {
        mAdd.setOnClickListener(this);
        // 设置侧滑菜单的方向
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // 设置侧滑菜单的点击事件
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Intent intent = new Intent();
                // The index is the item's order in creator: 0 for delete, 1 for modify.
                switch (index){
                    case 0://删除
                        // unid is sent as a string; position is the row index at swipe time, and
                        // that index is removed locally once the delete succeeds.
                        deleteUserName(mDataEntities.get(position).unid + "",position);
                        break;
                    case 1://修改
                        intent.setClass(ManagerNameActivity.this,ModifyOrAddNameActivity.class);
                        // Type 2 with request code 2 marks an edit; onActivityResult reloads only
                        // for result code 2 on that request.
                        intent.putExtra("type",2);
                        intent.putExtra("data",(Serializable) mDataEntities.get(position));
                        startActivityForResult(intent,2);
                        break;
                }
                return false;
            }
        });
        // 设置闭合滑动监听器
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position maps straight to mDataEntities; the entry goes back under the
                // "data" extra.
                GetUserNameListData.DataEntity dataEntity = mDataEntities.get(position);
                intent.putExtra("data",dataEntity);
                // Result code 1 tells the caller a name was picked; finish() then hands it back.
                setResult(1,intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mGson = new Gson();      //创建gson
        UserInfoTools tools = new UserInfoTools(this);
        // Must be set before getUserNameList at the end of initData, which reads mUserData.userid.
        mUserData = tools.loadUserInfo();       //获得用户信息
        mTabCenterText.setText("管理姓名");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mDataEntities  = new ArrayList<>();
        mManagerNameAdapter = new ManagerNameAdapter(this,mDataEntities);
        // The menu click handlers were already attached in initListener; setMenuCreator here
        // supplies the items they index.
        mListView.setAdapter(mManagerNameAdapter);
        // 添加菜单列表
        mListView.setMenuCreator(creator);
        getUserNameList();
    }

    /**
     *
     * @see 侧滑效果动画控制类
     *
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        // Called for each row menu. It adds delete first and modify second, giving indexes 0 and
        // 1. Each item is 50dp wide via UIUtils.dip2px, with a white title of size 16.
        @Override
        public void create(SwipeMenu menu) {
            // 创建删除菜单项
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // 设置菜单背景
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                    0xC9, 0xCE)));
            // 设置菜单宽度
            deleteItem.setWidth(UIUtils.dip2px(50));
            // 设置标题
            deleteItem.setTitle("删除");
            // 设置标题大小
            deleteItem.setTitleSize(16);
            // 设置标题颜色
            deleteItem.setTitleColor(Color.WHITE);
            // 添加到列表中
            menu.addMenuItem(deleteItem);
            // 创建修改菜单
            SwipeMenuItem modifyItem = new SwipeMenuItem(
                    getApplicationContext());
            // 设置菜单背景
            modifyItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // 设置菜单宽度
            modifyItem.setWidth(UIUtils.dip2px(50));
            // 设置标题
            modifyItem.setTitle("修改");
            // 设置标题大小
            modifyItem.setTitleSize(16);
            // 设置标题颜色
            modifyItem.setTitleColor(Color.WHITE);
            // 添加到列表中
            menu.addMenuItem(modifyItem);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manager_name_tianjia:      //添加姓名
                Intent intent = new Intent(this,ModifyOrAddNameActivity.class);
                // Type 1 with request code 1 marks an add, as opposed to the type 2 edit started
                // from the swipe menu.
                intent.putExtra("type",1);
                startActivityForResult(intent,1);
                break;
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
        // The add pair (1,1) and the modify pair (2,2) both refresh from the server; any other
        // pair leaves the list unchanged.
        if (requestCode==1&&resultCode==1) {
            getUserNameList();
        }else if (requestCode==2&&resultCode==2){//修改成功
            getUserNameList();
        }
    }

    /****************
     * 获取姓名列表 GetUserNameListProtocol
     ****************/
    private void getUserNameList() {
        // Clearing first stops the reply from appending to old rows in the shared list.
        if (mDataEntities!=null&&mDataEntities.size()>0){       //添加前清零
            mDataEntities.clear();
            mManagerNameAdapter.notifyDataSetChanged();
        }
        GetUserNameListProtocol protocol = new GetUserNameListProtocol(mUserData.userid);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>收货地址列表result:" + result);
                GetUserNameListData data = mGson.fromJson(result, GetUserNameListData.class);
                // Only error "0" fills the list; other codes and onFailed leave it empty.
                if (data.error.equals("0")) {
                    mDataEntities.addAll(data.data);
                    mManagerNameAdapter.notifyDataSetChanged();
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

    /****************
     * 删除姓名 DeleteUserNameProtocol
     ****************/

    private void deleteUserName(String unid , final int position) {
        DeleteUserNameProtocol protocol = new DeleteUserNameProtocol(unid,mUserData.userid);
        // The listener is registered before the request starts here, the reverse of
        // getUserNameList.
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData data = mGson.fromJson(result,ResponseData.class);
                if (data.error.equals("0")) {
                    mDataEntities.remove(position);
                    mManagerNameAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
