/*
 * Lists a user's coupons of one type and state, fetched once when the fragment's data is set up.
 * initData reads the userid through UserInfoTools, hands mDatas to CouponAdapter and calls
 * getUserCoupon, whose listener parses the reply with Gson. Error "0" appends rows and refreshes
 * the adapter; "e0120" with nothing loaded swaps the list for an empty page. When built with
 * isAvailable true, tapping a row returns the fragment's type to the calling activity and finishes
 * it.
 */
package com.wellatro.yidiandingcan.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.CouponAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.GetUserCouponData;
import com.wellatro.yidiandingcan.http.GetUserCouponProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment {
    
    private CouponAdapter mCouponAdapter;
    private List<GetUserCouponData.DataEntity> mDatas;
    private ListView mListView;
    private Gson mGson;
    private String mUserid;
    private boolean isAvailable=false;
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * pageno starts at 0 and is not changed here, so every request asks for page "0".
     */
    private int pageno =0;
    private int mState;
    private int mType;
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyInfo;
    
    /**
     * The no-argument form leaves mState and mType at 0 and isAvailable false, so rows are not
     * clickable and showEmptyPage sets no text.
     */
    public CouponFragment() {
    }
    
    public CouponFragment(int state, int type, boolean isAvailable) {
        mState = state;
        mType = type;
        this.isAvailable = isAvailable;
    }
    
    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_coupon, null);
        mListView = (ListView) view.findViewById(R.id.coupon_listview);
        mEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        mEmptyInfo = (TextView) view.findViewById(R.id.empty_info);
        initListener();
        return view;
    }
    
    private void initListener() {
        // isAvailable is read once here, so it must be set in the constructor before initView
        // runs; changing it later adds no listener.
        if (isAvailable) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent();
                    intent.putExtra("type",mType);
                    // Result code 0 carries only the type extra; the clicked position is not sent,
                    // so every row gives the same result.
                    mActivity.setResult(0,intent);
                    mActivity.finish();
                }
            });
        }
    }
    
    @Override
    protected void initData() {
        super.initData();
        mGson = new Gson();
        UserInfoTools tools = new UserInfoTools(getActivity());
        mUserid = tools.getUserid();
        mDatas = new ArrayList<>();
        // The adapter gets mType and mState along with mDatas, the list that reply rows are
        // appended to.
        mCouponAdapter = new CouponAdapter(mActivity,mType,mState, mDatas);
        //通知ListView加载页面//
        mListView.setAdapter(mCouponAdapter);
        getUserCoupon();
    }
    
    /**
     * 我的红包，优惠券，现金数据获取
     */
    private void getUserCoupon() {
        // All four values travel as strings; for page 0, type 2 and state 1 the protocol gets "0",
        // the userid, "2" and "1".
        GetUserCouponProtocol protocol = new GetUserCouponProtocol(""+pageno,mUserid, ""+mType, ""+mState);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                GetUserCouponData couponData = mGson.fromJson(result, GetUserCouponData.class);
                if (couponData.error.equals("0")) {
                    mDatas.addAll(couponData.data);
                    mCouponAdapter.notifyDataSetChanged();
                } else if(couponData.error.equals("e0120")){
                    // The empty page appears only if no rows were loaded before; codes other than
                    // "0" and "e0120" change nothing on screen.
                    if(mDatas.size()==0){
                        showEmptyPage();
                    }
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
    private void showEmptyPage() {
        // INVISIBLE hides the list but keeps its space in the layout, unlike GONE.
        mListView.setVisibility(View.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // Type 1 shows empty_cash and type 2 empty_coupon; any other type keeps the layout's
        // existing text.
        if(mType==1){
            mEmptyInfo.setText(UIUtils.getString(R.string.empty_cash));
        }else if(mType==2){
            mEmptyInfo.setText(UIUtils.getString(R.string.empty_coupon));
        }
    }
}
