/*
 * Shows one user's orders for a given state as a paged list and lets each row be cancelled, paid
 * or confirmed. getUserOrder fetches a page and appends it, counting loaded pages in pageno.
 * Reaching the bottom while idle adds a footer, waits 1.5 seconds and fetches the next page,
 * guarded by isLoading. The adapter's listener routes row actions to cancelOrder, payOrder and
 * updateConFirmOrder, which capture the row's entry up front and drop it once the server answers
 * "0". Paying passes through PayClient and paySuccess first.
 */
package com.wellatro.yidiandingcan.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.OrderAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.AlipayData;
import com.wellatro.yidiandingcan.bean.GetUserOrderData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.http.CancelOrderProtocol;
import com.wellatro.yidiandingcan.http.DoPayOrderProtocol;
import com.wellatro.yidiandingcan.http.GetUserOrderProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.PaySuccessProtocol;
import com.wellatro.yidiandingcan.http.UpdateConFirmOrderProtocol;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import payservice.PayClient;

/**
 * 我的订单界面
 */
public class OrderFragment extends BaseFragment {
    private String TAG = OrderFragment.class.getSimpleName();
    private ListView mListView;
    /**
     * Number of pages loaded so far, not the next page; requests ask for pageno + 1.
     */
    private int pageno = 0;
    /**
     * True from a triggered load-more until its answer or failure; it stops the footer being added
     * twice and blocks further load-mores.
     */
    private boolean isLoading = false;
    /**
     * Inflated once and reused: added when a load-more starts and removed when its answer arrives.
     */
    private View mListViewFooter;
    private OrderAdapter mOrderAdapter;
    private String mUserid;
    /**
     * Sent with every page request as a string.
     */
    private int mState;
    //声明gson
    private final Gson mGson;
    //自定义加载对话框
    private CustomProgressDialog mCustomProgressDialog;
    //我的订单列表
    private List<GetUserOrderData.DataEntity> mDataEntities;
    //空界面相关
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyInfo;

    public OrderFragment(String id, int state) {
        mUserid = id;
        mState = state;
        mGson = new Gson();
        mDataEntities = new ArrayList<>();
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_my_order, null);
        mListView = (ListView) view.findViewById(R.id.my_order_listview);
        mEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        mEmptyInfo = (TextView) view.findViewById(R.id.empty_info);
        mListViewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_refresh_footer, null, false);
        initListener();
        return view;
    }

    private void initListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Fires when the last row, footer included, is on screen after scrolling
                        // stops.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (!isLoading) {
                                isLoading = true;
                                mListView.addFooterView(mListViewFooter);
                                // pageno is read when the 1.5-second delay ends, so it reflects
                                // any page that arrived meanwhile.
                                UIUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getUserOrder(pageno + 1);
                                    }
                                }, 1500);
                            }

                            // Logged on every idle stop at the bottom, even while a load is
                            // running.
                            LogUtils.d(">>>>>>>>mListView:滚动到底部");
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.d(">>>>>>>>mListView:onScroll");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mOrderAdapter = new OrderAdapter(mActivity, mDataEntities);
        mListView.setAdapter(mOrderAdapter);

        /**获取用户订单列表**/
        getUserOrder(pageno + 1);


        // Each action finds its order through the row position and uses the user id given to the
        // constructor.
        mOrderAdapter.setOrderListener(new OrderAdapter.OrderListener() {
            @Override
            public void cancel(String orderid, int position) {
                // The order at the row position is captured at click time and removed from the
                // list once the server confirms.
                cancelOrder(orderid, mUserid, position);
            }

            @Override
            public void pay(String orderid, String paytype, int position) {
                payOrder(orderid, mUserid, position);
            }

            @Override
            public void confirmOrder(String orderid, int position) {
                updateConFirmOrder(orderid, mUserid, position);
            }
        });
    }

    /**
     * 支付订单: the backend prepares the payment, the payment service takes it, and a paid answer
     * is reported back so the order becomes paid. An unpaid answer leaves the order unpaid.
     */
    private void payOrder(final String orderid, final String userid, final int position) {
        // Captured before the request so paySuccess removes this entry even if rows move while
        // payment is in progress.
        final GetUserOrderData.DataEntity order = mDataEntities.get(position);
        DoPayOrderProtocol doPayOrderProtocol = new DoPayOrderProtocol(userid, orderid);
        // The listener is attached before the request starts.
        doPayOrderProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                final AlipayData alipayData = mGson.fromJson(result, AlipayData.class);
                // Only error "0" starts the payment; its data fields map one to one onto the
                // PayRequest, with packagename going into packageValue.
                if (alipayData.error.equals("0")) {
                    PayClient.PayRequest request = new PayClient.PayRequest();
                    request.appId = alipayData.data.appid;
                    request.partnerId = alipayData.data.partnerid;
                    request.prepayId = alipayData.data.prepayid;
                    request.nonceStr = alipayData.data.noncestr;
                    request.timeStamp = alipayData.data.timestamp;
                    request.packageValue = alipayData.data.packagename;
                    request.sign = alipayData.data.sign;
                    PayClient.getInstance().pay(mActivity, request, new PayClient.PayCallback() {
                        @Override
                        public void onPayResult(boolean paid) {
                            // Only a paid result reports back to the server; otherwise a
                            // pay_unpaid toast is shown and the row stays.
                            if (paid) {
                                paySuccess(orderid, userid, order);
                            } else {
                                Toast.makeText(mActivity, UIUtils.getString(R.string.pay_unpaid), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mActivity, alipayData.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure shows nothing and leaves the row listed.
            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
        try {
            doPayOrderProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付成功: tells the backend the payment went through; like cancel and confirm, the row then
     * leaves the list.
     */
    private void paySuccess(String orderid, String userid, final GetUserOrderData.DataEntity order) {
        PaySuccessProtocol paySuccessProtocol = new PaySuccessProtocol(userid, orderid);
        paySuccessProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData responseData = mGson.fromJson(result, ResponseData.class);
                // The row is removed and pay_success toasted only for error "0"; any other code
                // shows the server's error_msg and keeps the row.
                if (responseData.error.equals("0")) {
                    mDataEntities.remove(order);
                    mOrderAdapter.notifyDataSetChanged();
                    Toast.makeText(mActivity, UIUtils.getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, responseData.error_msg, Toast.LENGTH_SHORT).show();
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
            paySuccessProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户确认完成订单
     * @param orderid 订单id
     * @param userid 用户id
     */
    private void updateConFirmOrder(String orderid, String userid,final int position) {
        final GetUserOrderData.DataEntity order = mDataEntities.get(position);
        UpdateConFirmOrderProtocol updateConFirmOrderProtocol = new UpdateConFirmOrderProtocol(userid, orderid);
        updateConFirmOrderProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData responseData = mGson.fromJson(result, ResponseData.class);
                if (responseData.error.equals("0")){
                    // Removes the confirmed order captured when it was clicked. On a non-"0"
                    // error the row stays and the server message is shown.
                    mDataEntities.remove(order);
                  mOrderAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), responseData.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure leaves the order listed with no message.
            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
        try {
            updateConFirmOrderProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消订单
     *
     * @param orderid 订单id
     * @param userid 用户id
     */
    private void cancelOrder(String orderid, String userid, final int position) {
        final GetUserOrderData.DataEntity order = mDataEntities.get(position);
        CancelOrderProtocol cancelOrderProtocol = new CancelOrderProtocol(userid, orderid);
        cancelOrderProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                ResponseData responseData = mGson.fromJson(result, ResponseData.class);
                if (responseData.error.equals("0")) {
                    // Same as confirm: on success the clicked order is dropped. Otherwise the
                    // server's error_msg is toasted.
                    mDataEntities.remove(order);
                    mOrderAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), responseData.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            // As with confirm, a network failure shows nothing and keeps the row.
            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
        try {
            cancelOrderProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前页码订单列表
     *
     * @param page 页码
     */
    private void getUserOrder(int page) {
        // Page and state go as strings with the user id; e.g. page 2 of state 1 is sent as "2" and
        // "1".
        GetUserOrderProtocol getUserOrderProtocol = new GetUserOrderProtocol(page + "", mUserid, mState + "");
        try {
            getUserOrderProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getUserOrderProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                // The footer is removed only when this call came from a load-more; the first page
                // never adds it.
                if (isLoading) {
                    isLoading = false;
                    mListView.removeFooterView(mListViewFooter);
                }
                GetUserOrderData orderData = mGson.fromJson(result, GetUserOrderData.class);
                if (orderData.error.equals("0")) {
                    LogUtils.d(TAG + ">>>>>>>>>>>>>>>getUserOrder:" + mState);
                    mDataEntities.addAll(orderData.data);
                    mOrderAdapter.notifyDataSetChanged();
                    // Only a successful page moves pageno on, so a page that errors or fails is
                    // asked for again on the next scroll; e.g. after pages 1 and 2 pageno is 2 and
                    // the next load asks for 3.
                    pageno = pageno + 1;
                } else if (orderData.error.equals("e0120")) {
                    // The empty page appears only if nothing has been listed; on a later page
                    // "e0120" leaves the loaded orders in place.
                    if (mDataEntities.size() == 0) {
                        showEmptyPage();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (isLoading) {
                    isLoading = false;
                    mListView.removeFooterView(mListViewFooter);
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
     * Hides the list while keeping its space, and shows the empty layout with the no-orders text.
     */
    private void showEmptyPage() {
        mListView.setVisibility(View.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyInfo.setText(UIUtils.getString(R.string.empty_order));
    }


}
