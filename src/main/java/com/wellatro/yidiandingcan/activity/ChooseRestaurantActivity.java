/*
 * Lets the user search for a restaurant by name near the current location and returns the chosen
 * one to the caller. On start it loads page 1 with an empty name. Pressing Enter with non-empty
 * text clears the list, resets mPage to 1, stores the text in mName and loads again, so the loader
 * always reads these two fields. A successful response replaces the list. An "e0120" response, or
 * a failure while the list is empty, hides the list and shows an empty page that quotes the search
 * text. A tap returns name, spid and phone as String extras with result code 0.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Context;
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

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.ChooseRestaurantAdapter;
import com.wellatro.yidiandingcan.base.BaseActivity;
import com.wellatro.yidiandingcan.bean.FilterSpListPageData;
import com.wellatro.yidiandingcan.http.FilterSpListPageProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_choose_restaurant)
public class ChooseRestaurantActivity extends BaseActivity {


    private String TAG = ChooseRestaurantActivity.class.getSimpleName();
    @ViewInject(R.id.choose_restaurant_return)
    private ImageView mReturn;//返回
    @ViewInject(R.id.choose_restaurant_search_edit)
    private EditText mSearchEdit;//搜索输入框
    @ViewInject(R.id.choose_restaurant_listview)
    private ListView mListView;
    @ViewInject(R.id.empty_layout)
    private RelativeLayout mEmptyLayout;//空页面
    @ViewInject(R.id.empty_image)
    private ImageView mEmptyImage;//空页面图片
    @ViewInject(R.id.empty_info)
    private TextView mEmptyInfo;//空页面文字

    private Gson mGson;
    private ChooseRestaurantAdapter mAdapter;
    private List<FilterSpListPageData.DataEntity> mDataEntities;
    /**
     * mPage is set to 1 at start and on every search; nothing here increases it.
     */
    private int mPage = 1;
    /**
     * mName starts empty, so the first load sends an empty name. Only a non-empty search replaces
     * it.
     */
    private String mName = "";

    @Override
    protected void initView() {
        x.view().inject(this);
    }

    @Override
    protected void init() {
        mGson = new Gson();
        mDataEntities = new ArrayList<>();
        mReturn.setOnClickListener(this);
        mSearchEdit.setOnKeyListener(onKeyListener);// 监听搜索框键盘事件
        mAdapter = new ChooseRestaurantAdapter(this, mDataEntities);
        mListView.setAdapter(mAdapter);
        loadFilterSpListPageData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("name", mDataEntities.get(position).name);
                // spid and telphone are joined with "" so all three extras are Strings.
                intent.putExtra("spid", mDataEntities.get(position).spid + "");
                intent.putExtra("phone", mDataEntities.get(position).telphone + "");
                // Result code 0 is the same value as Activity.RESULT_CANCELED, so the caller has
                // to check for the returned Intent to tell a pick from the back button, which
                // finishes with no data.
                setResult(0, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_restaurant_return://返回
                finish();
                break;
        }
    }

    /**
     * 搜索
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter searches on its press only, so one Enter sends one search.
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before searching so the results or the empty page are not
                // covered.
                if (imm.isActive()) imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                String name = mSearchEdit.getText().toString();
                // An empty box starts no search, so mName keeps the last term and the list stays
                // as it is.
                if (!StringUtils.isEmpty(name)) {
                    // Old results are cleared at once so they do not stay on screen while the new
                    // request runs.
                    if (mDataEntities != null && mDataEntities.size() > 0) {
                        mDataEntities.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mPage = 1;
                    mName = name;
                    loadFilterSpListPageData();
                }
            }
            // Returning false leaves the key event to the EditText as well.
            return false;
        }
    };

    /**
     * 加载商家列表
     */
    private void loadFilterSpListPageData() {
        // With no location fix both values stay 0 and are sent as "0.0".
        double longitude = 0;
        double latitude = 0;
        if (BaseApplication.location != null) {
            longitude = BaseApplication.location.getLongitude();
            latitude = BaseApplication.location.getLatitude();
        }
        // The location is sent as strings, with the page from mPage, a page size of "20" and the
        // search name from mName. The other arguments are fixed values.
        FilterSpListPageProtocol filterSpListPageProtocol = new FilterSpListPageProtocol("", "", "", "",
                longitude + "", latitude + "", mPage + "", "20", "", "", "", mName, "", "1");
        try {
            filterSpListPageProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        filterSpListPageProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>result:" + result);
                FilterSpListPageData filterSpListPageData = mGson.fromJson(result, FilterSpListPageData.class);
                // The list is made visible again first, in case an earlier search had left the
                // empty page showing.
                if (filterSpListPageData.error.equals("0")) {
                    showEmptyPage(false);
                    //隐藏空页面
                    mEmptyLayout.setVisibility(View.INVISIBLE);
                    //返回成功
                    mDataEntities.clear();
                    mDataEntities.addAll(filterSpListPageData.data);
                    mAdapter.notifyDataSetChanged();
                } else if (filterSpListPageData.error.equals("e0120")) {//返回失败，显示空页面
                    // The list has just been cleared, so this check always passes and the empty
                    // page is shown.
                    mDataEntities.clear();
                    if (mDataEntities.size() == 0) {//数据为空,显示空页面
                        showEmptyPage(true);
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failure shows the empty page only when nothing is listed. After a search has
                // cleared the list this is always the case; on a first load that already showed
                // rows, those rows stay.
                if (mDataEntities.size() == 0) {
                    showEmptyPage(true);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 空页面显示控制
     */
    private void showEmptyPage(boolean isEmpty) {
        if (isEmpty) {//没有数据
            //隐藏列表
            mListView.setVisibility(View.INVISIBLE);
            //显示空页面
            mEmptyLayout.setVisibility(View.VISIBLE);
            //空页面图片
            mEmptyImage.setImageResource(R.mipmap.j_sousuoweikong);
            // The empty_search string resource is filled with the current text of the search box.
            mEmptyInfo.setText(String.format(UIUtils.getString(R.string.empty_search), mSearchEdit.getText().toString()));
        } else {//有数据
            //显示列表
            mListView.setVisibility(View.VISIBLE);
            //隐藏空页面
            mEmptyLayout.setVisibility(View.INVISIBLE);
        }
    }
}
