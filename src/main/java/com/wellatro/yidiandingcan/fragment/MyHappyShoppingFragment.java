/*
 * Shows one list of a user's records, chosen by mState, fetched from the server and displayed in a
 * ListView through MyHappyShoppingAdapter. The two-argument constructor stores the state and user
 * id and creates the Gson parser. initData builds the shared mDataEntities list and the adapter
 * over it, then requests page 1. A reply with error "0" appends its rows and notifies the adapter.
 * Error "e0120" or a network failure shows the empty page, but only while the list is still empty.
 */
package com.wellatro.yidiandingcan.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.MyHappyShoppingAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.GetComeOnStageListData;
import com.wellatro.yidiandingcan.http.GetComeOnStageListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyHappyShoppingFragment extends BaseFragment {
    private String TAG = MyHappyShoppingFragment.class.getSimpleName();
    private ListView mListView;
    private List<GetComeOnStageListData.DataEntity> mDataEntities;
    private MyHappyShoppingAdapter mMyHappyShoppingAdapter;
    private String mUserid;
    /**
     * Page number sent by initData; it goes to the request as a string, e.g. 1 becomes "1".
     */
    private int mPage = 1;
    /**
     * Passed to both the adapter and the request, so rows are drawn and fetched for the same
     * state.
     */
    private int mState;
    private Gson mGson;
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyInfo;
    private CustomProgressDialog mCustomProgressDialog;

    /**
     * The empty constructor leaves mState at 0 and mUserid and mGson at null; only the
     * two-argument constructor sets them.
     */
    public MyHappyShoppingFragment() {
    }

    public MyHappyShoppingFragment(int state, String userid) {
        mState = state;
        mUserid = userid;
        mGson = new Gson();
    }

    @Override
    protected View initView() {
        // Reuses the coupon list layout and looks its views up by id.
        View view = View.inflate(mActivity, R.layout.fragment_coupon, null);
        mListView = (ListView) view.findViewById(R.id.coupon_listview);
        mEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        mEmptyInfo = (TextView) view.findViewById(R.id.empty_info);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter holds this same list, so appending to it and calling notifyDataSetChanged is
        // enough to show new rows.
        mDataEntities = new ArrayList<>();
        mMyHappyShoppingAdapter = new MyHappyShoppingAdapter(mActivity, mState, mDataEntities);
        mListView.setAdapter(mMyHappyShoppingAdapter);

        getComeOnStageList(mPage);
        LogUtils.d(TAG + mState + ">>>>>>>>>initData");
    }

    private void getComeOnStageList(int page) {
        mCustomProgressDialog = new CustomProgressDialog(getActivity(), "加载中");
        // State, user id and page are all sent as strings.
        GetComeOnStageListProtocol getComeOnStageListProtocol = new GetComeOnStageListProtocol("" + page, mUserid, "" + mState);
        try {
            getComeOnStageListProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getComeOnStageListProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + "getComeOnStageList>>>>:page" + page + "result:" + result);
                GetComeOnStageListData getComeOnStageListData = mGson.fromJson(result, GetComeOnStageListData.class);
                // Rows are appended, not replaced, so the rows from each successful page add up.
                if (getComeOnStageListData.error.equals("0")) {
                    mDataEntities.addAll(getComeOnStageListData.data);
                    mMyHappyShoppingAdapter.notifyDataSetChanged();
                    LogUtils.d(TAG + "getComeOnStageList>>>>:page" + page + "+++++++++++++++");
                } else if (getComeOnStageListData.error.equals("e0120")) {
                    // The empty page is shown only when no rows have been loaded, so a later
                    // failed page keeps the rows already shown.
                    if (mDataEntities.size() == 0) {
                        showEmptyPage();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (mDataEntities.size() == 0) {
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
     * Hides the list and shows the empty layout with the message from the empty_first string
     * resource.
     */
    private void showEmptyPage() {
        mListView.setVisibility(View.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyInfo.setText(UIUtils.getString(R.string.empty_first));
    }
}
