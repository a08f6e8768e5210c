/*
 * Shows the user's gifts. It reads a user id from the launching Intent, requests one page of
 * lottery records for that user and appends the returned entries to the list adapter when the
 * request succeeds. A click handler starts a different screen depending on which view was clicked.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.PrizeAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserLotteryData;
import com.wellatro.yidiandingcan.http.GetUserLotteryProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *     我的礼品
 */
public class PrizeActivity extends BaseTabActivity {

    @ViewInject(R.id.prize_listview)
    private ListView mListView;

    /**
     * Only page 1 is ever requested, since nothing here changes this value.
     */
    private int pageno = 1;
    private PrizeAdapter mPrizeAdapter;
    private List<GetUserLotteryData.DataEntity> mDataEntities;
    private Gson mGson;

    @Override
    protected View setBaseView() {

        View view = View.inflate(this, R.layout.activity_prize, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {

        // Read from the "id" extra and passed unchanged to the request.
        String userid = getIntent().getStringExtra("id");
        mGson = new Gson();
        mTabCenterText.setText("我的礼品");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        mDataEntities = new ArrayList<>();
        mPrizeAdapter = new PrizeAdapter(this, mDataEntities);
        mListView.setAdapter(mPrizeAdapter);

        getUserLottery(userid);
    }

    private void getUserLottery(String userid) {
        // The page number is sent as a string.
        GetUserLotteryProtocol protocol = new GetUserLotteryProtocol(userid, "" + pageno);

        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }

        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {

                GetUserLotteryData data = mGson.fromJson(result, GetUserLotteryData.class);

                // Only an error value of "0" is handled; other responses and failures leave the
                // list as it was and show no message.
                if (data.error.equals("0")) {
                    LogUtils.d("getUserLottery-----sucess-----");
                    // Entries are appended to the adapter's list, not swapped in, so the adapter
                    // sees them after notifyDataSetChanged.
                    mDataEntities.addAll(data.data);
                    mPrizeAdapter.notifyDataSetChanged();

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

        // The Intent starts empty and gets its target screen from the matching case: one view id
        // opens the coupon screen, the other the cash screen.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.my_gift_coupon_layout:
                intent.setClass(this, CouponActivity.class);
                break;
            case R.id.my_gift_cash_layout:
                intent.setClass(this, CashActivity.class);
                break;
        }

        startActivity(intent);
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }
}
