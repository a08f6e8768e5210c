/*
 * Runs a shop search screen: pressing Enter in the input box checks the text, clears the previous
 * results and sends the text to GetSpListByLikeNameProtocol, whose JSON reply is parsed with Gson
 * into the result list. The list field is shared by reference with the adapter, so every update
 * changes it in place and then notifies the adapter. A header row shows the searched text and the
 * result count. Tapping the header opens the restaurant list for that text, while tapping a row
 * opens that shop's detail page. When a search ends with no rows, showEmptyPage swaps the list for
 * an empty-state layout naming the text.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.MainSearchAdapter;
import com.wellatro.yidiandingcan.base.BaseActivity;
import com.wellatro.yidiandingcan.bean.GetSpListByLikeNameData;
import com.wellatro.yidiandingcan.http.GetSpListByLikeNameProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;

/**
 * 类描述:首页搜索界面
 */
public class MainSearchShopActivity extends BaseActivity {
    private static final String TAG = MainSearchShopActivity.class.getSimpleName();

    private TextView mCanecl;//取消
    /**
     * Header text holding the query shown with the current results; its text is what the header
     * click passes on as "name".
     */
    private TextView mName;//名称
    private TextView mNum;//num

    private EditText mEdit;//输入框
    private ListView mListView;//搜索结果列表
    /**
     * Backing list for mAdapter. It must stay this one instance, because the adapter was built on
     * it. An empty list is what lets the callbacks show the empty page.
     */
    private ArrayList<GetSpListByLikeNameData.DataEntity> mDataEntities;//搜索结果集合
    private MainSearchAdapter mAdapter;//适配器
    private Gson mGson;//gson
    private TextView mEmptyInfo;//空页面信息
    private ImageView mEmptyImage;//空页面控件
    private RelativeLayout mEmptyLayout;//空布局
    /**
     * Clickable header row; it opens the restaurant list only when mDataEntities has at least one
     * entry.
     */
    private RelativeLayout mLayout;//搜索结果布局
    private CustomProgressDialog mProgressDialog;//通用进度框

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search_cancel:
                finish();
                break;
            case R.id.main_search_result_layout:
                if(mDataEntities!=null&&mDataEntities.size()>0){
                    Intent intent = new Intent(this,SearchRestaurantListActivity.class);
                    // Passes the header text, which was set from the edit box on the last
                    // successful search, not the box's current content.
                    intent.putExtra("name",mName.getText().toString());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // setContentView must run before the findViewById calls, which would otherwise find no
        // views.
        setContentView(R.layout.activity_main_search);
        mCanecl = (TextView) findViewById(R.id.main_search_cancel);
        mName = (TextView) findViewById(R.id.main_search_result_name);
        mNum = (TextView) findViewById(R.id.main_search_result_num);
        mEdit = (EditText) findViewById(R.id.main_search_edit);
        mListView = (ListView) findViewById(R.id.main_search_listview);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        mEmptyInfo = (TextView) findViewById(R.id.empty_info);
        mEmptyImage = (ImageView) findViewById(R.id.empty_image);
        mLayout  = (RelativeLayout) findViewById(R.id.main_search_result_layout);
        mLayout.setOnClickListener(this);
        mCanecl.setOnClickListener(this);
        // Created once here and reused for every search: shown in getSpListByLikeName and
        // dismissed in its callbacks.
        mProgressDialog = new CustomProgressDialog(this, "加载中");
    }

    @Override
    protected void init() {
        mGson = new Gson();
        mDataEntities = new ArrayList<>();
        // The adapter gets the same list reference, so clear/addAll on mDataEntities followed by
        // notifyDataSetChanged is how rows change.
        mAdapter = new MainSearchAdapter(mDataEntities, this);
        mListView.setAdapter(mAdapter);
        mEdit.setOnKeyListener(onKeyListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BaseActivity.getCurrentActivity(), ShopDetailActivity.class);
                // The row position indexes mDataEntities directly, matching the adapter's rows;
                // spid is sent as a string by concatenating it with an empty string.
                intent.putExtra("name", mDataEntities.get(position).spname);
                intent.putExtra("spid", mDataEntities.get(position).spid + "");
                startActivity(intent);
            }
        });
    }

    /*********************
     * 按键监听
     *****************/
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        // Only Enter triggers a search, on its press; its release is consumed too. Returning true
        // consumes Enter so it doesn't reach the EditText. Other keys return false and pass through.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                String content = mEdit.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    Toast.makeText(MainSearchShopActivity.this,"搜索内容不能为空",Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    // Hides the keyboard a second time using the edit box's own window token,
                    // without the isActive check used above.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0); //强制隐藏键盘
                    // Clearing before the request means an error reply or a failure finds an empty
                    // list and shows the empty page, instead of leaving the last query's rows on
                    // screen.
                    mDataEntities.clear();
                    mAdapter.notifyDataSetChanged();
                    getSpListByLikeName(content);
                }
                return true;
            }
            return false;
        }
    };

    /****************
     * 聚合商户搜索 GetSpListByLikeNameProtocol
     ************/
    private void getSpListByLikeName(String name) {
        // Shown before the request and dismissed in onSucceed or onFailed.
        mProgressDialog.show();
        GetSpListByLikeNameProtocol protocol = new GetSpListByLikeNameProtocol("", "", name);
        try {
            // Any exception here is only printed; execution goes on to register the listener
            // below.
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                mProgressDialog.dissDialog();
                LogUtils.d(TAG + "GetSpListByLikeNameProtocol>>>result:" + result);
                GetSpListByLikeNameData getSpListByLikeNameData = mGson.fromJson(result, GetSpListByLikeNameData.class);
                // Error "0" means success: the rows replace the list contents, and the header
                // shows the query and sum, e.g. sum 3 gives "3个结果". Code "e0120" shows the empty
                // page only when no rows remain. Any other code only dismisses the dialog.
                if (getSpListByLikeNameData.error.equals("0")) {
                    showEmptyPage(false);
                    // Reads the edit box at reply time, so the header shows whatever the box holds
                    // when the reply arrives.
                    mName.setText(mEdit.getText().toString());
                    mNum.setText(getSpListByLikeNameData.sum + "个结果");
                    mDataEntities.clear();
                    mDataEntities.addAll(getSpListByLikeNameData.data);
                    mAdapter.notifyDataSetChanged();
                }else if (getSpListByLikeNameData.error.equals("e0120")){
                    if (mDataEntities.size()==0){
                        showEmptyPage(true);
                    }
                }
            }

            @Override
            public void onFailed() {
                mProgressDialog.dissDialog();
                // On failure, old rows stay visible if any exist. After an Enter search the list
                // was already cleared, so the empty page appears.
                if (mDataEntities.size() == 0) {
                    showEmptyPage(true);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /*****************
     * 显示空页面
     ******************/
    private void showEmptyPage(boolean ifShowEmpty){
        // Both branches set all four views, so the two states never show together. Name and count
        // use GONE to collapse the header, while the list is only INVISIBLE and keeps its space.
        if (!ifShowEmpty) {
            mNum.setVisibility(View.VISIBLE);
            mName.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.INVISIBLE);
        } else {//显示空页面
            mNum.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
            mListView.setVisibility(View.INVISIBLE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyImage.setImageResource(R.mipmap.j_sousuoweikong);
            // The empty_search string is used as a format pattern and filled with the current box
            // text.
            mEmptyInfo.setText(String.format(UIUtils.getString(R.string.empty_search), mEdit.getText().toString()));
        }
    }
}
