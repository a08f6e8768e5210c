/*
 * Lists shops that match a search keyword. The "name" extra serves as both the header title and
 * the search key. initData binds BookResAdapter to an empty list, then requests page 1 of filtered
 * shops, ten per page, near the current location. Successful results are appended to that list.
 * Tapping a row opens ShopDetailActivity with that shop's name and spid.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.BookResAdapter;
import com.wellatro.yidiandingcan.base.BaseActivity;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.FilterSpListPageData;
import com.wellatro.yidiandingcan.http.FilterSpListPageProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchRestaurantListActivity extends BaseTabActivity {
    private static final String TAG = SearchRestaurantListActivity.class.getSimpleName();

    @ViewInject(R.id.search_book_res_listview)
    private ListView mListView;

    private BookResAdapter mAdapter;
    /**
     * The adapter holds this same list object, so rows are appended to it in place and
     * notifyDataSetChanged shows them.
     */
    private List<FilterSpListPageData.DataEntity> mDataEntities;

    private CustomProgressDialog mProgressDialog;

    /**
     * The filter fields below stay empty strings and are sent as they are; in this class only the
     * key changes the request.
     */
    private String mDistrict = "";
    private String mSortType = "";
    private String mFilterType = "";
    private String mTid = "";
    /**
     * Always 1 here, so only the first page is requested.
     */
    private int mPageno = 1;
    private String cityid = "";
    private String areaid = "";
    private String islike = "";
    private String distance = "";
    private Gson mGson;


    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_search_restaurent_list, null);
        x.view().inject(this, view);
        initListener();
        return view;
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataEntities directly, which matches the adapter's row order.
                Intent intent = new Intent(BaseActivity.getCurrentActivity(), ShopDetailActivity.class);
                intent.putExtra("name", mDataEntities.get(position).name);
                // spid is sent as a string extra.
                intent.putExtra("spid", mDataEntities.get(position).spid + "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        String name = getIntent().getStringExtra("name");
        mProgressDialog = new CustomProgressDialog(this, "加载中");
        mGson = new Gson();
        mTabCenterText.setText(name);
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mTabRightImage.setImageResource(R.mipmap.sousuo2);
        mDataEntities = new ArrayList<>();
        mAdapter = new BookResAdapter(SearchRestaurantListActivity.this, mDataEntities);
        mListView.setAdapter(mAdapter);
        loadFilterSpListPageData(name);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    @Override
    protected void clickCenter() {
        super.clickCenter();

    }

    private void loadFilterSpListPageData(String key) {
        mProgressDialog.show();
        // Without a location, both coordinates are sent as "0.0".
        double lon = 0, lat = 0;
        if (BaseApplication.location != null) {
            lon = BaseApplication.location.getLongitude();
            lat = BaseApplication.location.getLatitude();
        }
        // The arguments are positional: page number, page size "10", then the search key in the
        // twelfth place.
        FilterSpListPageProtocol protocol = new FilterSpListPageProtocol(mDistrict, mSortType, mFilterType, mTid, lon + "", lat + "", mPageno + "", "10", cityid, areaid, islike, key, distance, "");
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                mProgressDialog.dissDialog();
                LogUtils.d(TAG + "loadFilterSpListPageData>>>result:" + result);
                FilterSpListPageData filterSpListPageData = mGson.fromJson(result, FilterSpListPageData.class);
                // On "0" the results are appended; otherwise only the progress dialog is dismissed
                // and the list stays unchanged.
                if (filterSpListPageData.error.equals("0")) {
                    // addAll appends, so another call would add after the existing rows rather
                    // than replace them.
                    mDataEntities.addAll(filterSpListPageData.data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                // On failure the progress dialog is dismissed and the list keeps whatever it held.
                mProgressDialog.dissDialog();
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
