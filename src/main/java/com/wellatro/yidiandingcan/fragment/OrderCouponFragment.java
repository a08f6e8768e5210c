/*
 * Lists the cash or deduction coupons a user can apply, requested once from GetCouponlistProtocol
 * with the saved user id, the pid and the type, and hands the picked coupon back to the host
 * activity. initView wires the row click, and initData builds the adapter and sends the request.
 * The callback then either appends the returned coupons or, when nothing is listed, swaps the list
 * for an empty message chosen by the type.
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
import com.wellatro.yidiandingcan.adapter.OrderCouponAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.http.GetCouponlistData;
import com.wellatro.yidiandingcan.http.GetCouponlistProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击进入选择优惠券界面
 */
public class OrderCouponFragment extends BaseFragment {
    private String TAG = OrderCouponFragment.class.getSimpleName();
    private ListView mListView;
    private int pageno = 0;
    private OrderCouponAdapter mCouponAdapter;
    private List<GetCouponlistData.DataEntity> mDatas;
    //获取gson解析
    private Gson mGson;
    private String mUserid;
    /**
     * Sent to the server as a string, given to the adapter, returned with the picked coupon and
     * used to choose the empty-page text.
     */
    private int mType;
    private String mPid;
    //空界面相关
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyInfo;

    public OrderCouponFragment() {

    }

    /**
     * @param uid  用户id
     * @param type 类型：1—现金券 2—抵用券
     * @param pid  优惠券查询所需的pid
     */
    public OrderCouponFragment(String uid, int type, String pid) {
        mUserid = uid;
        mType = type;
        mPid = pid;
        mGson = new Gson();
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetCouponlistData.DataEntity dataEntity = mDatas.get(position);
                Intent intent = new Intent();
                intent.putExtra("codeid", dataEntity.codeid);
                intent.putExtra("money", dataEntity.denomination);
                intent.putExtra("type", mType);
                // Returns codeid, the denomination as money and the type under result code 0, then
                // closes the host activity, so the caller reads the choice in its result handling.
                mActivity.setResult(0, intent);
                mActivity.finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        /**读取已保存的user_id**/
        UserInfoTools userInfoTools = new UserInfoTools(getActivity());
        // Replaces the uid given to the constructor; getCouponlist sends this value.
        mUserid = userInfoTools.getUserid();

        /**装填数据**/
        mDatas = new ArrayList<>();
        //获取可用抵用券or现金券
        mCouponAdapter = new OrderCouponAdapter(mActivity, mType, mDatas);
        mListView.setAdapter(mCouponAdapter);
        getCouponlist();

    }

    /**
     * 可用抵用券or现金券列表接口
     **/
    private void getCouponlist() {
        GetCouponlistProtocol couponlistProtocol = new GetCouponlistProtocol(mUserid, mPid, mType + "");
        try {
            couponlistProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        couponlistProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>>GetCouponlistProtocol:" + result);
                GetCouponlistData couponlistData = mGson.fromJson(result, GetCouponlistData.class);
                // Only error "0" fills the list; "e0120" shows the empty page when no coupons are
                // listed, and any other code leaves the screen unchanged.
                if (couponlistData.error.equals("0")) {
                    mDatas.addAll(couponlistData.data);
                    mCouponAdapter.notifyDataSetChanged();
                } else if (couponlistData.error.equals("e0120")) {//暂无可用优惠券
                    if (mDatas.size() == 0) {
                        showEmptyPage();
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failed request also shows the empty page, but only if nothing is listed yet.
                if (mDatas.size() == 0) {
                    showEmptyPage();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The list is made INVISIBLE, so it keeps its place in the layout; a type other than 1 or 2
     * leaves the message text as it was.
     */
    private void showEmptyPage() {
        mListView.setVisibility(View.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        if (mType == 1) {
            mEmptyInfo.setText(UIUtils.getString(R.string.empty_cash));
        } else if (mType == 2) {
            mEmptyInfo.setText(UIUtils.getString(R.string.empty_coupon));
        }
    }
}
