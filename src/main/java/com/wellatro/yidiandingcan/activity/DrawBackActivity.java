/*
 * Lists the user's orders that are in the refund state. One request asks for page 1 of the user's
 * orders filtered by MyOrderActivity.TYPE_BACK_MONEY. Its rows are appended to the list the
 * adapter shares, and then the empty text is shown or hidden. A failed request ends in the same
 * check.
 */
package com.wellatro.yidiandingcan.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.DrawBackAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserOrderData;
import com.wellatro.yidiandingcan.http.GetUserOrderProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我要退款: the user's orders in the refund state. Started with the user id as "id".
 */
public class DrawBackActivity extends BaseTabActivity {
    private static final String TAG = DrawBackActivity.class.getSimpleName();

    @ViewInject(R.id.drawback_listview)
    private ListView mListView;
    @ViewInject(R.id.drawback_empty)
    private TextView mEmpty;

    private Gson mGson;
    private String mUserid;
    /**
     * Shared with mDrawBackAdapter; only the reply adds to it.
     */
    private ArrayList<GetUserOrderData.DataEntity> mDataEntities;
    private DrawBackAdapter mDrawBackAdapter;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_drawback, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        // User id from the starter, sent as it is; it is null if the extra is missing.
        mUserid = getIntent().getStringExtra("id");
        mTabCenterText.setText("我要退款");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        mDataEntities = new ArrayList<>();
        mDrawBackAdapter = new DrawBackAdapter(this, mDataEntities);
        mListView.setAdapter(mDrawBackAdapter);
        getUserOrder();
    }

    /**
     * The refund tab's orders (the same status MyOrderActivity.TYPE_BACK_MONEY asks for).
     */
    private void getUserOrder() {
        // Page "1", the user id, and the status turned into text with + "".
        GetUserOrderProtocol protocol = new GetUserOrderProtocol("1", mUserid, MyOrderActivity.TYPE_BACK_MONEY + "");
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>>getUserOrder:" + result);
                GetUserOrderData orderData = mGson.fromJson(result, GetUserOrderData.class);
                // Rows are added only for error "0" with data; otherwise the list stays as it was.
                if (orderData.error.equals("0") && orderData.data != null) {
                    mDataEntities.addAll(orderData.data);
                    mDrawBackAdapter.notifyDataSetChanged();
                }
                mEmpty.setVisibility(mDataEntities.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed() {
                // Nothing is added on failure, so with no rows the empty text shows.
                mEmpty.setVisibility(mDataEntities.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {

            }
        });
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }
}
