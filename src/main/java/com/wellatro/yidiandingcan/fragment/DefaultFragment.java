/*
 * Builds the home page from one JSON reply: data1 fills the advert banner, data2 becomes tappable
 * rows added straight into a LinearLayout, and data3 fills the list through MainDefaultAdapter.
 * The last good reply, kept by CacheUtils, is shown first, then a fresh request is made with the
 * device position. A fresh reply with error "0" replaces both the views and the cache. showIndex
 * is the single path for both cases, and it resets each section before filling it. The banner
 * turns itself through mScrollTask, which showIndex posts and onDestroyView removes.
 */
package com.wellatro.yidiandingcan.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.activity.CitySelectActivity;
import com.wellatro.yidiandingcan.activity.FirstAppearanceActivity;
import com.wellatro.yidiandingcan.activity.SeleRestaurantActivity;
import com.wellatro.yidiandingcan.activity.ShopDetailActivity;
import com.wellatro.yidiandingcan.activity.ShopMainActivity;
import com.wellatro.yidiandingcan.adapter.ADPagerAdapter;
import com.wellatro.yidiandingcan.adapter.MainDefaultAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.GetAdertListByTypeData;
import com.wellatro.yidiandingcan.bean.GetIndexData;
import com.wellatro.yidiandingcan.http.GetIndexProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.CacheUtils;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页: the advert banner, the featured restaurants (data2), the restaurant list (data3) and the
 * entries to featured restaurants, early-bird deals and the city.
 */
public class DefaultFragment extends BaseFragment {

    @ViewInject(R.id.main_default_viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.main_default_indicator)
    private CircleIndicator mIndicator;
    @ViewInject(R.id.main_default_data2)
    private LinearLayout mData2Layout;
    @ViewInject(R.id.main_default_listview)
    private ListView mListView;
    @ViewInject(R.id.main_default_sele)
    private TextView mSele;
    @ViewInject(R.id.main_default_first)
    private TextView mFirst;
    @ViewInject(R.id.main_default_city)
    private TextView mCity;

    /**
     * The same list objects are kept for the life of the fragment and refilled in place, so the
     * adapters built on them see each new reply.
     */
    private List<GetAdertListByTypeData.DataEntity> mAdData = new ArrayList<>();
    private List<GetIndexData.Data3Entity> mData3 = new ArrayList<>();
    private MainDefaultAdapter mAdapter;
    private CacheUtils mCacheUtils;
    private Gson mGson;

    /** Turns the banner to its next page every 4 s. */
    private Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // With no adverts it only reschedules. With 3 adverts, page 2 moves to (2+1) % 3 = 0,
            // back to the first.
            if (mAdData.size() > 0) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAdData.size());
            }
            // Re-posts itself, so the loop runs until it is removed.
            UIUtils.postDelayed(this, 4000);
        }
    };

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_main_default, null);
        x.view().inject(this, view);
        // All three entries go to this fragment's onClick, which tells them apart by view id.
        mSele.setOnClickListener(this);
        mFirst.setOnClickListener(this);
        mCity.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mGson = new Gson();
        mCacheUtils = new CacheUtils(mActivity);
        mAdapter = new MainDefaultAdapter(mActivity, mData3);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, ShopDetailActivity.class);
                // position indexes mData3 directly, and the spid is sent as text.
                intent.putExtra("name", mData3.get(position).name);
                intent.putExtra("spid", mData3.get(position).spid + "");
                startActivity(intent);
            }
        });
        // The cached reply is shown first so the page has content before the network answers; an
        // empty cache makes showIndex return false and leaves the page blank.
        showIndex(mCacheUtils.loadMainC());
        loadIndex();
    }

    private boolean showIndex(String result) {
        // Empty text, or any error other than "0", returns false so the caller does not cache it.
        if (StringUtils.isEmpty(result)) {
            return false;
        }
        GetIndexData data = mGson.fromJson(result, GetIndexData.class);
        if (!"0".equals(data.error)) {
            return false;
        }
        mAdData.clear();
        if (data.data1 != null) {
            mAdData.addAll(data.data1);
        }
        // A new banner adapter is made on each call, so the banner starts again from its first
        // page.
        mViewPager.setAdapter(new ADPagerAdapter(mActivity, mAdData));
        mIndicator.setViewPager(mViewPager);
        // Removing first keeps a single scroll loop when showIndex runs for both the cache and the
        // fresh reply.
        UIUtils.removeCallbacks(mScrollTask);
        UIUtils.postDelayed(mScrollTask, 4000);

        // Rows are rebuilt from scratch each time, so the second call does not add copies.
        mData2Layout.removeAllViews();
        if (data.data2 != null) {
            for (final GetIndexData.Data2Entity entity : data.data2) {
                View item = View.inflate(mActivity, R.layout.item_default_listview, null);
                ((TextView) item.findViewById(R.id.item_diningroom_name)).setText(entity.name);
                x.image().bind((ImageView) item.findViewById(R.id.item_diningroom_image),
                        "http://admin.shop.example" + entity.logo, BaseApplication.squareImageOptions);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ShopMainActivity.class);
                        intent.putExtra("name", entity.name);
                        intent.putExtra("spid", entity.spid + "");
                        intent.putExtra("infopath", entity.infopath);
                        // isimmedreservation arrives as text; only "1" becomes true.
                        intent.putExtra("isimmedreservation", "1".equals(entity.isimmedreservation));
                        startActivity(intent);
                    }
                });
                mData2Layout.addView(item);
            }
        }

        mData3.clear();
        if (data.data3 != null) {
            mData3.addAll(data.data3);
        }
        mAdapter.notifyDataSetChanged();
        return true;
    }

    private void loadIndex() {
        // Without a fix both stay 0, so the request is sent with "0.0" and "0.0".
        double lng = 0;
        double lat = 0;
        if (BaseApplication.location != null) {
            lng = BaseApplication.location.getLongitude();
            lat = BaseApplication.location.getLatitude();
        }
        GetIndexProtocol protocol = new GetIndexProtocol(lng + "", lat + "");
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d("getIndex>>>result:" + result);
                // Only a reply that showIndex accepted is cached, so a bad reply never overwrites
                // the good cache.
                if (showIndex(result)) {
                    mCacheUtils.saveMianC(result);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner loop so it does not touch a ViewPager whose view is gone.
        UIUtils.removeCallbacks(mScrollTask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_default_sele:
                startActivity(new Intent(mActivity, SeleRestaurantActivity.class));
                break;
            case R.id.main_default_first:
                startActivity(new Intent(mActivity, FirstAppearanceActivity.class));
                break;
            case R.id.main_default_city:
                startActivity(new Intent(mActivity, CitySelectActivity.class));
                break;
        }
    }
}
