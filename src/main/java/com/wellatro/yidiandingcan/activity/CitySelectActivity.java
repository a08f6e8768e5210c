/*
 * Shows the city from the shared BaseApplication.location in the title and a text view, and loads
 * the hot-city list into a ListView. A spinner dialog that the user cannot cancel covers the
 * screen while that request runs. The dialog is dismissed in onFinish, whether or not the response
 * had error "0". Without a location fix no request is sent, no dialog appears and the list stays
 * empty.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.HotCityAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.HotCityListData;
import com.wellatro.yidiandingcan.http.HotCityListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CitySelectActivity extends BaseTabActivity {

    @ViewInject(R.id.city_select_gridview)
    private ListView mListView;
    @ViewInject(R.id.city_select_current_city)
    private TextView mCurrentCity;
    @ViewInject(R.id.city_select_type)
    private TextView mType;

    private Gson gson;
    private HotCityAdapter mAdapter;
    /**
     * The dialog is created only when a load starts, so it stays null when there is no location.
     */
    private ProgressDialog progressDialog;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_city_select, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        gson = new Gson();
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        if (BaseApplication.location != null) {
            mTabCenterText.setText("当前城市-" + BaseApplication.location.getCity());
            mCurrentCity.setText(BaseApplication.location.getCity());
            getHotCity();
            // Because the dialog cannot be cancelled, only the request's onFinish callback removes
            // it.
            showProgrssDialog("加载中...");
        }
    }

    /**
     * No view in this screen registers this activity as its click listener, so nothing is handled
     * here.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    /**
     * 获取热门城市
     */
    private void getHotCity() {
        HotCityListProtocol hotCityListProtocol = new HotCityListProtocol();
        try {
            hotCityListProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hotCityListProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                HotCityListData hotCityListData = gson.fromJson(result, HotCityListData.class);
                if (hotCityListData.error.equals("0")) {//返回成功
                    // A new adapter is built on each success. A non-"0" error sets no adapter, so
                    // the list stays blank.
                    mAdapter = new HotCityAdapter(CitySelectActivity.this, hotCityListData.data);
                    mListView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {
                dimissProgressDialog();
            }
        });
    }


    /**
     * 显示进度条
     *
     * @param msg
     */
    private void showProgrssDialog(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 关闭进度条
     */
    private void dimissProgressDialog() {
        // The null check covers the case where no dialog was ever created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
