/*
 * Shows the user's restaurant bookings for one booking state in a list and lets the user cancel a
 * booking from a row. initView inflates the shared list layout and finds the list, the empty
 * layout and the empty-message text. initData builds the adapter over mDataEntities, requests page
 * mPage through GetUserBookProtocol and registers the adapter's cancel callback. Gson parses each
 * reply: code "0" appends entries and refreshes the adapter, while code "e0120" or a network
 * failure shows the empty page only when no entries are held yet. A cancel sends the row's bookid
 * through CancelBookProtocol and removes that row after a "0" reply.
 */
package com.wellatro.yidiandingcan.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.RestaurentBookAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.GetUserBookData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.http.CancelBookProtocol;
import com.wellatro.yidiandingcan.http.GetUserBookProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName com.wellatro.yidiandingcan.fragment
 */

public class RestaurentBookStateFragment extends BaseFragment {
    private ListView mListView;
    private RelativeLayout mEmptyLayout;
    /**
     * Booking state, passed to the adapter and sent with every booking query.
     */
    private int mState;
    private String mUserid;
    private final Gson mGson;
    /**
     * Page number for the booking query, starting at 1.
     */
    private int mPage = 1;
    private RestaurentBookAdapter mRestaurentBookAdapter;
    /**
     * Backing list shared with the adapter; additions and removals show up only after
     * notifyDataSetChanged.
     */
    private List<GetUserBookData.DataEntity> mDataEntities;
    private TextView mEmptyInfo;
    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Stores the state and user id used by every request; one Gson instance is created here and
     * reused by both response handlers.
     */
    public RestaurentBookStateFragment(int state, String userid) {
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
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mDataEntities = new ArrayList<>();
        // The adapter gets this same list instance, so later addAll and remove calls on
        // mDataEntities change what it displays.
        mRestaurentBookAdapter = new RestaurentBookAdapter(mActivity, mState,mDataEntities);
        mListView.setAdapter(mRestaurentBookAdapter);
        getUserBook(mPage);
        // Each row's cancel action reports its list position, which cancelBook uses to look up the
        // booking id.
        mRestaurentBookAdapter.setCancelCallBack(new RestaurentBookAdapter.CancelBookCallBack() {
            @Override
            public void cancelBookById(int position) {
                cancelBook(position);
            }
        });
    }

    private void getUserBook(int page) {
        // Numbers become strings by concatenation with "", e.g. page 1 and state 2 are sent as "1"
        // and "2".
        GetUserBookProtocol getUserBookProtocol = new GetUserBookProtocol("" + page, mUserid, "" + mState);
        // Exceptions thrown while starting the request are printed and not rethrown.
        try {
            getUserBookProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getUserBookProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                GetUserBookData getUserBookData = mGson.fromJson(result, GetUserBookData.class);
                // Successful entries are appended rather than replacing the list, so rows from
                // earlier pages stay visible.
                if (getUserBookData.error.equals("0")) {
                    mDataEntities.addAll(getUserBookData.data);
                    mRestaurentBookAdapter.notifyDataSetChanged();
                } else if (getUserBookData.error.equals("e0120")) {
                    if (mDataEntities.size() == 0) {
                        showEmptyPage();
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failed request also leaves existing rows alone and shows the empty page only
                // for an empty list.
                if (mDataEntities.size() == 0) {
                    showEmptyPage();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows a progress dialog, asks the server to cancel the booking at position, and closes the
     * dialog on both success and failure; position is final because the listener reads it later.
     */
    private void cancelBook(final int position) {
        mCustomProgressDialog = new CustomProgressDialog(getActivity(), "\u52a0\u8f7d\u4e2d");
        mCustomProgressDialog.show();
        // position must be a valid index into mDataEntities at this point; the booking id is sent
        // as a string.
        CancelBookProtocol cancelBookProtocol = new CancelBookProtocol(mUserid, "" + mDataEntities.get(position).bookid);

        try {
            cancelBookProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }

        cancelBookProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                mCustomProgressDialog.dissDialog();
                ResponseData responseData = mGson.fromJson(result, ResponseData.class);
                // On "0" the row at the same position is removed and the list refreshed; any other
                // code shows the server's error_msg and leaves the list unchanged.
                if (responseData.error.equals("0")) {
                    Toast.makeText(getActivity(), "\u53d6\u6d88\u6210\u529f", Toast.LENGTH_SHORT).show();
                    mDataEntities.remove(position);
                    mRestaurentBookAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(getActivity(), responseData.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                mCustomProgressDialog.dissDialog();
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
        // INVISIBLE keeps the list's layout space while the empty layout shows the
        // booking-specific message.
        mListView.setVisibility(View.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyInfo.setText(UIUtils.getString(R.string.empty_book));
    }
}
