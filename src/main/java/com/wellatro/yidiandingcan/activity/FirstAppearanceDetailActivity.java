/*
 * Shows the early-bird products of one restaurant. The tapped product arrives from the starter as
 * a Serializable extra: its name titles the screen, and its spid, together with the stored user's
 * id, makes the request. A reply with error "0" builds a new adapter around its rows and the
 * screen's Timer, which drives the countdowns until onDestroy cancels it. Any other reply shows
 * error_msg as a toast.
 */
package com.wellatro.yidiandingcan.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.FirstAppearanceDetailAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetProductListBySpidData;
import com.wellatro.yidiandingcan.bean.GetSpProductListPageData;
import com.wellatro.yidiandingcan.http.GetProductListBySpidProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import java.util.Timer;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The early-bird products of the restaurant whose product was tapped in FirstAppearanceActivity
 * ("data" = GetSpProductListPageData.DataEntity), each with its sale countdown.
 */
public class FirstAppearanceDetailActivity extends BaseTabActivity {

    private static final String TAG = FirstAppearanceDetailActivity.class.getSimpleName();

    @ViewInject(R.id.first_appearance_detail_listview)
    private ListView mListView;

    private Gson mGson;
    private FirstAppearanceDetailAdapter mAdapter;
    /**
     * Ticks the adapter's countdowns; cancelled when the screen closes.
     */
    private Timer mTimer;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_first_appearance_detail, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        GetSpProductListPageData.DataEntity product =
                (GetSpProductListPageData.DataEntity) getIntent().getSerializableExtra("data");
        mGson = new Gson();
        mTabCenterText.setText(product.name);
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        // Made before the request so the adapter receives a live timer; one timer serves the whole
        // screen.
        mTimer = new Timer();
        getProductListBySpid(product.spid + "");
    }

    private void getProductListBySpid(String spid) {
        // User id comes from the stored user info and is sent with the spid.
        String userid = new UserInfoTools(this).loadUserInfo().getUserid();
        GetProductListBySpidProtocol protocol = new GetProductListBySpidProtocol(spid, userid);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>result:" + result);
                GetProductListBySpidData data = mGson.fromJson(result, GetProductListBySpidData.class);
                // data.data is handed over as it is, and each accepted reply replaces the adapter
                // wholesale.
                if (data.error.equals("0")) {
                    // Built on the reply, so the countdown's ticks start from its server_date.
                    mAdapter = new FirstAppearanceDetailAdapter(mTimer, FirstAppearanceDetailActivity.this, data.data);
                    mListView.setAdapter(mAdapter);
                } else {
                    Toast.makeText(FirstAppearanceDetailActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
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

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown ticks so they no longer run once the screen is gone.
        mTimer.cancel();
    }
}
