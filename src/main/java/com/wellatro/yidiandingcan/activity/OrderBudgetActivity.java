/*
 * Builds a dish-budget screen with dish categories in one list and the dishes of the chosen
 * category in another. The dish list loads in pages, and more pages load when the user scrolls to
 * the bottom. Each category's dishes are cached in the static mMap so that switching categories
 * does not refetch them. A running count and price total is kept over every cached dish.
 * Categories load first, and only then does the first page of the first category load. Responses
 * for a category the user has already left are dropped.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.OrderBudgetAdapter;
import com.wellatro.yidiandingcan.adapter.OrderBudgetMenuAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetSpDishListData;
import com.wellatro.yidiandingcan.bean.GetSpDishTypeData;
import com.wellatro.yidiandingcan.http.GetSpDishListProtocol;
import com.wellatro.yidiandingcan.http.GetSpDishTypeListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 菜金预算
 */
public class OrderBudgetActivity extends BaseTabActivity {

    private static final String TAG = OrderBudgetActivity.class.getSimpleName();

    @ViewInject(R.id.order_budget_menu) // 菜单
    private ListView mMenuListView;

    @ViewInject(R.id.order_budget_content) // 菜单内容
    private ListView mContentListView;

    @ViewInject(R.id.order_budget_selected_menu) // 已选菜
    private Button mSelectedOrder;

    @ViewInject(R.id.order_budget_order_info)
    private TextView mOrderInfo;

    private OrderBudgetMenuAdapter orderBudgetMenuAdapter;
    private OrderBudgetAdapter orderBudgetAdapter;
    /**
     * Backs the right-hand adapter and holds only the selected category's dishes, refilled either
     * from mMap or from network pages.
     */
    private List<GetSpDishListData.DataEntity> mConentDatas;
    /**
     * Categories in server order; positions in this list are what index_type and mPages use.
     */
    private List<GetSpDishTypeData.DataEntity> mDataEntities;
    /**
     * A position in mDataEntities, not a category id; every request, cache lookup and page count
     * reads it to find the current category.
     */
    private int index_type = 0;   // 记录对应的菜类别

    private Gson mGson;
    private String mSpid;
    private boolean isLoadingMore = false; // 判断是否正在加载
    /**
     * One list per category id, kept across category switches so that quantities set on dishes
     * stay. calucateDishMoney sums every list in it, and onDestroy empties it.
     */
    public static HashMap<Integer, List<GetSpDishListData.DataEntity>> mMap = new HashMap<>(); // key:菜类别id--》内容
    /**
     * Last page loaded for each category position; set to 1 when a category first loads and raised
     * only when a load-more page returns rows.
     */
    public static HashMap<Integer, Integer> mPages = new HashMap<>(); //key:菜类别位置--》页数
    private CustomProgressDialog mCustomProgressDialog;

    @Override
    protected View setBaseView() {

        View view = View.inflate(this, R.layout.activity_order_budget, null);
        // Injection has to run before initListener, because the listeners are attached to the
        // injected views.
        x.view().inject(this, view);
        initListener();
        return view;
    }

    private void initListener() {

        mSelectedOrder.setOnClickListener(this);

        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                orderBudgetMenuAdapter.selectedPosition(position);
                index_type = position;

                // The cache is keyed by category id; a non-empty entry means the category was
                // loaded before, so it is shown with no request.
                List<GetSpDishListData.DataEntity> dataEntities = mMap.get(mDataEntities.get(index_type).id);

                if (dataEntities != null && dataEntities.size() > 0) {
                    LogUtils.d(">>>>>>>>>>>>》》》复用缓存Map:" + dataEntities.size());
                    mConentDatas.clear();
                    mConentDatas.addAll(dataEntities);
                    orderBudgetAdapter.notifyDataSetChanged();

                } else {

                    // Resets this category's page to 1 and asks for page 1 with isClear true, so
                    // the previous category's rows are removed when the response arrives.
                    mPages.put(index_type, 1);
                    getDishContent(true, mPages.get(index_type)); // 请求第一页的数据
                }

            }
        });

        mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(OrderBudgetActivity.this, DishDetailsActivity.class);
                // Both extras are sent as strings, built by concatenating the value onto an empty
                // string.
                intent.putExtra("pid", "" + mConentDatas.get(position).id);
                intent.putExtra("picture", "" + mConentDatas.get(position).big_picture);
                startActivity(intent);
            }
        });

        mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:

                        // The bottom is reached when the last visible row is the adapter's last
                        // row; with 20 rows that is position 19.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>滚动到底部");

                            // Prevents a second page request while one is pending; the flag is
                            // cleared when the request succeeds or fails.
                            if (!isLoadingMore) {
                                isLoadingMore = true;

                                // Asks for the stored page plus one; after page 2 it requests 3.
                                // The stored value is raised only when that page arrives with
                                // rows.
                                int page = mPages.get(index_type);

                                getDishContent(false, page + 1);
                            }

                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {

        mGson = new Gson();
        Intent intent = getIntent();
        if ( intent != null) {
            mSpid = intent.getStringExtra("spid");
        }

        mTabCenterText.setText("菜金预算");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        mConentDatas = new ArrayList<>();
        orderBudgetAdapter = new OrderBudgetAdapter(this, mConentDatas, new OrderBudgetAdapter.DoListener() {
            @Override
            public void setData(List<GetSpDishListData.DataEntity> dataEntities) {

                // The adapter hands back the full list for the current category. The cached list's
                // contents are replaced in place and the totals are recomputed; this expects the
                // category to be in mMap already.
                List<GetSpDishListData.DataEntity> cachedEntities = mMap.get(mDataEntities.get(index_type).id);

                cachedEntities.clear();
                cachedEntities.addAll(dataEntities);
                // 之前放入过点击的数据，需要更新数据
                mMap.put(mDataEntities.get(index_type).id, cachedEntities);

                // 计算价格
                calucateDishMoney();

            }
        });

        mDataEntities = new ArrayList<>();
        orderBudgetMenuAdapter = new OrderBudgetMenuAdapter(this, mDataEntities);

        mMenuListView.setAdapter(orderBudgetMenuAdapter);
        mContentListView.setAdapter(orderBudgetAdapter);

        getDishType();

    }

    /**
     * Sums over every category in mMap, not just the visible one. Count is the sum of num and
     * price is the sum of num × favour_price. For example, 2 × 10.5 and 1 × 8 give a count of 3
     * and a price of 29.0.
     */
    private void calucateDishMoney() {
        int num = 0;
        float price = 0;

        Set<Map.Entry<Integer, List<GetSpDishListData.DataEntity>>> entries = mMap.entrySet();
        Iterator<Map.Entry<Integer, List<GetSpDishListData.DataEntity>>> iterator = entries.iterator();

        while (iterator.hasNext()) {

            Map.Entry<Integer, List<GetSpDishListData.DataEntity>> next = iterator.next();
            List<GetSpDishListData.DataEntity> value = next.getValue();

            for (GetSpDishListData.DataEntity data: value) {
                num = num + data.num;
                price = price + data.num * data.favour_price;
            }
        }

        // The order_info format receives the count first and then the price.
        mOrderInfo.setText(String.format(UIUtils.getString(R.string.order_info), num, price));
    }

    private void getDishType() {

        // The request uses the spid extra read in initData.
        GetSpDishTypeListProtocol getSpDishTypeListProtocol = new GetSpDishTypeListProtocol(mSpid);
        try {
            getSpDishTypeListProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSpDishTypeListProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>>>getSpDishTypeListProtocol>result:" + result);

                GetSpDishTypeData responseData = mGson.fromJson(result, GetSpDishTypeData.class);

                // An error value of "0" means success; any other value shows the server's
                // error_msg.
                if (responseData.error.equals("0")) {

                    mDataEntities.addAll(responseData.data);
                    orderBudgetMenuAdapter.notifyDataSetChanged();

                    // The menu was empty until now, so index_type is still 0 here and the first
                    // category's page 1 is loaded.
                    mPages.put(index_type, 1);
                    getDishContent(true, mPages.get(index_type));

                } else {

                    Toast.makeText(OrderBudgetActivity.this, responseData.error_msg, Toast.LENGTH_SHORT).show();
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

    private void getDishContent(final boolean isClear, int pageno) {

        // A new dialog is created for each request; it is dismissed in both onSucceed and
        // onFailed.
        mCustomProgressDialog = new CustomProgressDialog(this, "加载中");
        mCustomProgressDialog.show();
        // The page number and category id are sent as strings; the id is read from mDataEntities
        // at index_type, so that list must hold that position.
        GetSpDishListProtocol getSpDishListProtocol = new GetSpDishListProtocol(mSpid, "" + pageno, "" + mDataEntities.get(index_type).id);
        // Snapshot of the category position at request time, compared when the response comes
        // back.
        final int type = index_type;

        try {
            getSpDishListProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSpDishListProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {

                mCustomProgressDialog.dissDialog();
                LogUtils.d(TAG + ">>>>>getSpDishListProtocol>result:" + result);
                // A page of a category the user has since left is dropped.
                if (type != index_type) {
                    isLoadingMore = false;
                    return;
                }

                GetSpDishListData responseData = mGson.fromJson(result, GetSpDishListData.class);

                if (responseData.error.equals("0")) {

                    // An empty page changes nothing and leaves the page number as it was, so the
                    // next scroll to the bottom asks for the same page again.
                    if (responseData.data != null && responseData.data.size() > 0) {

                        // 第一次或者切换菜单类别时会 清空数据
                        if (isClear) {
                            mConentDatas.clear();
                        }

                        // isLoadingMore is true only for scroll-triggered requests, so only those
                        // raise the page count; a first-page load keeps it at 1.
                        if (isLoadingMore) {
                            mPages.put(index_type, mPages.get(index_type) + 1);
                        }

                        mConentDatas.addAll(responseData.data);

                        // A separate copy goes to the cache so that a later clear of mConentDatas
                        // does not empty the cached list.
                        List<GetSpDishListData.DataEntity> list = new ArrayList<>();
                        list.addAll(mConentDatas);

                        List<GetSpDishListData.DataEntity> dataEntities = mMap.get(mDataEntities.get(index_type).id);

                        // For an existing entry on load-more, the cache is emptied and refilled
                        // with mConentDatas, which already holds every page so far; 10 cached rows
                        // plus a 10-row page give 20.
                        if (dataEntities != null && dataEntities.size() > 0) {

                            if (isLoadingMore) {
                                dataEntities.clear();
                            }
                            dataEntities.addAll(list);
                            // 之前放入过点击的数据，需要更新数据
                            mMap.put(mDataEntities.get(index_type).id, dataEntities);

                        } else { // 第一次就进入

                            // A category's first load stores the copy as its cache entry.
                            mMap.put(mDataEntities.get(index_type).id, list);
                        }

                        orderBudgetAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(OrderBudgetActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(OrderBudgetActivity.this, responseData.error_msg, Toast.LENGTH_SHORT).show();
                }

                // Cleared on every path that reaches here, including server errors; the early
                // return above clears it as well.
                isLoadingMore = false;
            }

            @Override
            public void onFailed() {
                mCustomProgressDialog.dissDialog();
                isLoadingMore = false;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.order_budget_selected_menu: // 已选菜


                // Opens the confirmation screen with no extras.
                Intent intent = new Intent(this, AffirmOrderActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only mMap is emptied; mPages keeps its entries, and each first-page load resets its
        // category's entry to 1.
        mMap.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMap is public static and can change while this screen is not in front, so the totals
        // and rows are refreshed on return.
        calucateDishMoney();
        orderBudgetAdapter.notifyDataSetChanged();
    }
}
