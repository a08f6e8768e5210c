/*
 * Shows the user's point total and a list of point records fetched from the server. initData reads
 * the user id and total from the launching intent and binds an adapter to an initially empty list.
 * It then requests page 1 through GetUserPointProtocol. On a successful response the records are
 * appended to that shared list and the adapter is told to redraw.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.IntegralAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserPointData;
import com.wellatro.yidiandingcan.http.GetUserPointProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class IntegralActivity extends BaseTabActivity {

    private static final String TAG = IntegralActivity.class.getSimpleName();
    
    @ViewInject(R.id.integral_listview)
    private ListView mListView;
    @ViewInject(R.id.integral_total)
    private TextView mGoal;

    /**
     * Backing list shared with mIntegralAdapter; records are only appended, never cleared.
     */
    private List<GetUserPointData.DataEntity> mDataEntities ;

    private Gson mGson;

    private String mUserid;
    /**
     * Page number sent with the request. Nothing in this class changes it, so only the first page
     * is loaded.
     */
    private int pageno = 1;

    private IntegralAdapter mIntegralAdapter;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_integral, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mUserid = intent.getStringExtra("id");
        // The "point" extra is shown as passed, with no formatting or parsing.
        mGoal.setText(intent.getStringExtra("point"));
        mTabCenterText.setText("我的积分");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mGson = new Gson();
        mDataEntities = new ArrayList<>();
        mIntegralAdapter = new IntegralAdapter(this, mDataEntities);
        mListView.setAdapter(mIntegralAdapter);
        getUserPoint();
    }

    private void getUserPoint() {
        // pageno + "" sends the page as text, for example "1".
        final GetUserPointProtocol protocol = new GetUserPointProtocol(mUserid, pageno+"");
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                GetUserPointData pointData = mGson.fromJson(result, GetUserPointData.class);
                // An error code of "0" means success. Any other code leaves the list as it was.
                if (pointData.error.equals("0")) {
                    mDataEntities.addAll(pointData.data);
                    mIntegralAdapter.notifyDataSetChanged();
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
        // The left tab button closes this screen.
        finish();
    }
}
