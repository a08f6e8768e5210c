/*
 * Shows a grid of dishes for one spid. initData fetches a page through GetSpDishListProtocol, Gson
 * turns the reply into GetSpDishListData, and its entries are appended to the list the
 * BestChooseAdapter draws. The grid's adapter and the reply handler share one ArrayList, so rows
 * are added to it and the adapter is then told to refresh. Tapping a cell opens
 * DishDetailsActivity with that dish's id and big_picture.
 */
package com.wellatro.yidiandingcan.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.activity.DishDetailsActivity;
import com.wellatro.yidiandingcan.adapter.BestChooseAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.GetSpDishListData;
import com.wellatro.yidiandingcan.http.GetSpDishListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BestChooseFragment extends BaseFragment {

    private final Gson mGson;
    private String TAG = BestChooseFragment.class.getSimpleName();
    /**
     * pageno is sent as the page number and nothing here changes it, so each request asks for page
     * 1.
     */
    private int pageno=1;
    @ViewInject(R.id.best_choose_gridview)
    private GridView mGridView;
    private String mSpid;
    private List<GetSpDishListData.DataEntity> mDataEntities;
    private BestChooseAdapter mBestChooseAdapter;
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Takes the spid whose dishes are listed; the Gson instance made here is reused for every
     * reply.
     */
    public BestChooseFragment(String spid){
        mSpid=spid;
        mGson = new Gson();
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_best_choose, null);
        // Injection fills mGridView from its @ViewInject annotation, so it must run before
        // initListener, which calls setOnItemClickListener on that field.
        x.view().inject(this, view);
        initListener();
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mDataEntities = new ArrayList<>();
        // The adapter receives mDataEntities, the same list the reply rows are later added to
        // before notifyDataSetChanged.
        mBestChooseAdapter = new BestChooseAdapter(getActivity(), mDataEntities);
        mGridView.setAdapter(mBestChooseAdapter);
        getDishContent();

    }

    /**
     * get data for list
     */
    private void getDishContent() {
        // Arguments are the spid, the page number as a string ("1") and a fixed "-1".
        GetSpDishListProtocol getSp = new GetSpDishListProtocol(mSpid,""+pageno,"-1");
        // An exception from starting the load is only printed, and the listener is still set
        // below.
        try {
            getSp.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSp.setLoadListener(new LoadDataListener() {

            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>>>getSpDishListProtocol>result:" + result);
                GetSpDishListData responseData = mGson.fromJson(result, GetSpDishListData.class);
                // Error "0" marks success; any other code shows error_msg in a short toast and
                // leaves the grid unchanged.
                if (responseData.error.equals("0")) {
                    LogUtils.d(TAG + ">>>>>SUCEESS>>>>>>>>>>>>>>>>>>>>>>:");
                    mDataEntities.addAll(responseData.data);
                    //通知数据适配器更新数据
                    mBestChooseAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), responseData.error_msg, Toast.LENGTH_SHORT).show();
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

    private void initListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DishDetailsActivity.class);
                // position indexes mDataEntities directly; both extras are built by string
                // concatenation, so a null big_picture arrives as "null".
                intent.putExtra("pid", "" + mDataEntities.get(position).id);
                intent.putExtra("picture", "" + mDataEntities.get(position).big_picture);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
