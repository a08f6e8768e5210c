/*
 * Shows the user's delivery addresses in a swipe-menu list, loaded through
 * GetUserAddressListProtocol for the logged-in user's id and parsed with Gson. setBaseView
 * inflates the layout, injects the @ViewInject fields and wires the add button and row click.
 * initData then loads the user, builds the list and adapter, attaches the two-item swipe menu and
 * fetches the list. Tapping a row returns that address to the caller with result code 2 and closes
 * the screen. Swiping a row offers delete, which calls DeleteUserAddressProtocol and removes the
 * row on success, or modify, which opens ModifyOrAddAddressActivity. Adding or modifying triggers
 * a reload when the editor returns the matching result code.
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
import com.wellatro.yidiandingcan.adapter.ManagerAddressAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserAddressListData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.DeleteUserAddressProtocol;
import com.wellatro.yidiandingcan.http.GetUserAddressListProtocol;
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
 * 类描述：管理收货地址界面
 */
public class ManagerAddressActivity extends BaseTabActivity {
    private String TAG = ManagerAddressActivity.class.getSimpleName();
    /**
     * Filled by x.view().inject in setBaseView; the injected fields are unset before that call.
     */
    @ViewInject(R.id.manager_address_listview)
    private SwipeMenuListView mListView;//收货地址列表
    @ViewInject(R.id.manager_address_tianjia)
    private Button mAdd;//添加收货地址
    /**
     * Shared by reference with the adapter, so it is only cleared, appended to or removed from,
     * never replaced.
     */
    private List<GetUserAddressListData.DataEntity> mDataEntities;//收货地址列表数据
    private ManagerAddressAdapter mManagerAddressAdapter;//适配器
    /**
     * Loaded from UserInfoTools in initData; its userid is sent with every list and delete
     * request.
     */
    private UserData mUserData;//用户数据
    private Gson mGson;//gson

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_manager_address, null);
        // Injection must come before initListener, which dereferences mAdd and mListView.
        x.view().inject(this,view);
        initListener();
        return view;
    }

    private void initListener() {
        mAdd.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position maps straight to mDataEntities; the caller receives that entry
                // under the "data" extra.
                GetUserAddressListData.DataEntity dataEntity = mDataEntities.get(position);
                intent.putExtra("data",dataEntity);
                // Result code 2 tells the caller an address was picked; finish() then hands it
                // back.
                setResult(2,intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mGson = new Gson();      //创建gson
        UserInfoTools tools = new UserInfoTools(this);
        // Must be set before getUserAddressList at the end of initData, which reads
        // mUserData.userid.
        mUserData = tools.loadUserInfo();       //获得用户信息
        mTabCenterText.setText("管理收货地址");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mDataEntities  = new ArrayList<>();
        mManagerAddressAdapter = new ManagerAddressAdapter(this,mDataEntities);
        mListView.setAdapter(mManagerAddressAdapter);
        // 添加菜单列表
        mListView.setMenuCreator(creator);
        // 设置侧滑菜单的点击事件
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Intent intent = new Intent();
                // The index is the menu item's order in creator: 0 for delete, 1 for modify.
                switch (index){
                    case 0://删除
                        deleteUserAddress(mDataEntities.get(position).adrid + "",position);
                        break;
                    case 1://修改
                        intent.setClass(ManagerAddressActivity.this,ModifyOrAddAddressActivity.class);
                        // Type 2 with request code 2 marks an edit; onActivityResult reloads only
                        // when the editor answers that request with result code 2.
                        intent.putExtra("type",2);
                        intent.putExtra("data",(Serializable) mDataEntities.get(position));
                        startActivityForResult(intent,2);
                        break;
                }
                return false;
            }
        });
        // 设置侧滑菜单的方向
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // 设置闭合滑动监听器
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });
        // Runs last, after the adapter and menu are in place.
        getUserAddressList();
    }

    /**
     *
     * @see 侧滑效果动画控制类
     *
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        // Called by the list for each row menu. Items are added delete first and modify second,
        // and that order gives the indexes the menu click handler switches on. Each item is 50dp
        // wide, converted to pixels by UIUtils.dip2px, with a white title of size 16.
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
            case R.id.manager_address_tianjia:      //添加收货地址
                Intent intent = new Intent(this,ModifyOrAddAddressActivity.class);
                // Type 1 with request code 1 marks an add, as opposed to the type 2 edit started
                // from the swipe menu.
                intent.putExtra("type",1);
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add pair (1,1) and the modify pair (2,2) refresh from the server; any other
        // pair, such as a cancelled editor, leaves the list as it is.
        if (requestCode==1&&resultCode==1) {
            getUserAddressList();
        }else if (requestCode==2&&resultCode==2){//修改成功
            getUserAddressList();
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    /****************
     * 获取收货地址列表 GetUserAddressListProtocol
     ****************/
    private void getUserAddressList() {
        // Clearing first stops the reply from appending to old rows, since the reply's entries are
        // added to this same list.
        if (mDataEntities!=null&&mDataEntities.size()>0){       //添加前清零
            mDataEntities.clear();
            mManagerAddressAdapter.notifyDataSetChanged();
        }
        GetUserAddressListProtocol protocol = new GetUserAddressListProtocol(mUserData.userid);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>收货地址列表result:" + result);
                GetUserAddressListData data = mGson.fromJson(result, GetUserAddressListData.class);
                // Only error "0" fills the list; other codes and onFailed leave it empty.
                if (data.error.equals("0")) {
                    mDataEntities.addAll(data.data);
                    mManagerAddressAdapter.notifyDataSetChanged();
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
     * 删除收货地址 DeleteUserAddressProtocol
     ****************/

    private void deleteUserAddress(String adrid , final int position) {
        // position is the row index at swipe time; on success that index is removed locally
        // instead of reloading the whole list.
        DeleteUserAddressProtocol protocol = new DeleteUserAddressProtocol(adrid,mUserData.userid);
        // Here the listener is registered before the request starts, the reverse of
        // getUserAddressList.
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData data = mGson.fromJson(result,ResponseData.class);
                if (data.error.equals("0")) {
                    mDataEntities.remove(position);
                    mManagerAddressAdapter.notifyDataSetChanged();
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
