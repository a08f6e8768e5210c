/*
 * Shows the home page's grid of cuisine types and opens the restaurant list for a tapped type.
 * initData first draws the reply cached by an earlier visit, then requests a fresh list. showTypes
 * parses either source the same way and replaces the grid's contents. Only a fresh reply that
 * showTypes accepts is written back to the cache, so a rejected reply never overwrites the last
 * good list.
 */
package com.wellatro.yidiandingcan.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.activity.BookRestaurantActivity;
import com.wellatro.yidiandingcan.adapter.NearbyCanTingAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.GetSpTypeListData;
import com.wellatro.yidiandingcan.http.GetSpTypeListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.CacheUtils;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页界面之附近界面: the cuisine grid; a cuisine opens its restaurant list.
 */
public class NearbyFragment extends BaseFragment {

    @ViewInject(R.id.main_nearby_gridview)
    private GridView mGridView;

    private List<GetSpTypeListData.DataEntity> mDataEntities;
    private NearbyCanTingAdapter mAdapter;
    private CacheUtils mCacheUtils;
    private Gson mGson;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_main_nearby, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mGson = new Gson();
        mCacheUtils = new CacheUtils(mActivity);
        mDataEntities = new ArrayList<>();
        mAdapter = new NearbyCanTingAdapter(mActivity, mDataEntities);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataEntities directly because the adapter was built over this
                // same list.
                GetSpTypeListData.DataEntity dataEntity = mDataEntities.get(position);
                Intent intent = new Intent(mActivity, BookRestaurantActivity.class);
                // Appending an empty string makes the extra a String whatever the declared type of
                // tid is.
                intent.putExtra("tid", dataEntity.tid + "");
                intent.putExtra("name", dataEntity.name);
                // The cuisine popup puts "全部" first, so the grid's index + 1 is its row.
                intent.putExtra("position", position + 1);
                startActivity(intent);
            }
        });
        // The cached reply fills the grid before the network answers; with an empty cache,
        // showTypes returns false and the grid stays empty until the request succeeds.
        showTypes(mCacheUtils.loadMainA());
        loadSpTypeList();
    }

    /**
     * Returns true only when result is non-empty and parses to error "0". For any other input the
     * list is left untouched and false is returned.
     */
    private boolean showTypes(String result) {
        if (StringUtils.isEmpty(result)) {
            return false;
        }
        GetSpTypeListData data = mGson.fromJson(result, GetSpTypeListData.class);
        if (!"0".equals(data.error)) {
            return false;
        }
        // Clearing before adding makes the second call, the network reply after the cached one,
        // replace the list instead of appending to it.
        mDataEntities.clear();
        mDataEntities.addAll(data.data);
        mAdapter.notifyDataSetChanged();
        return true;
    }

    private void loadSpTypeList() {
        GetSpTypeListProtocol protocol = new GetSpTypeListProtocol();
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d("getSpTypeList>>>result:" + result);
                if (showTypes(result)) {
                    mCacheUtils.saveMianA(result);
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
    public void onClick(View v) {
    }
}
