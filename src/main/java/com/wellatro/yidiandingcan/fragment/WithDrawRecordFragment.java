/*
 * Lists a user's withdrawal records for one state, reusing the list-and-empty-page layout.
 * initView finds the views and installs an item click listener whose body does nothing. initData
 * requests the first page through GetUserWithdrawProtocol and then creates the backing list and
 * adapter. A progress dialog is shown while the request runs and closed on success or failure.
 * Reply code "0" appends records; code "e0120" or a failure shows the empty page when no records
 * are held.
 */
package com.wellatro.yidiandingcan.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.WithDrawStateAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.GetUserWithdrawData;
import com.wellatro.yidiandingcan.http.GetUserWithdrawProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName com.wellatro.yidiandingcan.fragment
 * 提现界面
 */

public class WithDrawRecordFragment extends BaseFragment {
    private int mState;
    private String mUserid;
    private ListView mListView;
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyInfo;
    /**
     * Page number sent with the request, starting at 1.
     */
    private int pageno = 1;
    private List<GetUserWithdrawData.DataEntity> mDataEntities;
    private WithDrawStateAdapter mWithDrawStateAdapter;
    private Gson mGson;
    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Leaves mState at 0 and mUserid and mGson null.
     */
    public WithDrawRecordFragment() {
    }

    /**
     * Stores the state and user id sent with the request and creates the Gson used to parse
     * replies.
     */
    public WithDrawRecordFragment(int state, String userid) {
        this.mState = state;
        this.mUserid = userid;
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
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getUserWithdraw(mUserid);
        // The adapter holds this list instance, so records added in the response handler appear
        // after notifyDataSetChanged.
        mDataEntities = new ArrayList<>();
        mWithDrawStateAdapter = new WithDrawStateAdapter(getActivity(), mDataEntities);
        mListView.setAdapter(mWithDrawStateAdapter);
    }

    private void getUserWithdraw(String userid) {
        mCustomProgressDialog = new CustomProgressDialog(getActivity(), "\u52a0\u8f7d\u4e2d");
        mCustomProgressDialog.show();
        // User id, page number and state are sent as strings, e.g. page 1 becomes "1".
        GetUserWithdrawProtocol getUserWithdrawProtocol = new GetUserWithdrawProtocol(userid, "" + pageno, "" + mState);
        try {
            getUserWithdrawProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getUserWithdrawProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                // The dialog is closed before parsing, so it goes away whatever error code the
                // reply carries.
                mCustomProgressDialog.dissDialog();

                GetUserWithdrawData getUserWithdrawData = mGson.fromJson(result, GetUserWithdrawData.class);
                // "0" appends the returned records to those already held.
                if (getUserWithdrawData.error.equals("0")) {
                    mDataEntities.addAll(getUserWithdrawData.data);
                    mWithDrawStateAdapter.notifyDataSetChanged();
                } else if (getUserWithdrawData.error.equals("e0120")) {
                    if (mDataEntities.size() == 0) {
                        showEmptyPage();
                    }
                }
            }

            @Override
            public void onFailed() {
                mCustomProgressDialog.dissDialog();
                // A failed request shows the empty page only when the list is still empty.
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

    private void showEmptyPage() {
        mListView.setVisibility(View.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // Uses the withdrawal-specific empty message.
        mEmptyInfo.setText(UIUtils.getString(R.string.empty_tixian));
    }
}
