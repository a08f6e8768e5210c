/*
 * Lets the user pick an address by drilling down from province to city to area. Each tap records
 * the chosen id, appends its name to the address text and reloads the list with the next level's
 * rows under that parent. A tap at area level returns the three ids and the joined name to the
 * caller and closes the screen. The first request asks for grade 1 under parent 0, and mGrade
 * tracks which level is on screen.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.ProvinceAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.ProvinceData;
import com.wellatro.yidiandingcan.http.GetCityListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *     省市
 */
public class ProvinceActivity extends BaseTabActivity {

    /**
     * Level codes sent to the city list request, and the values mGrade takes.
     */
    private static final int PROVINCE = 1; // 省
    private static final int CITY = 2;     // 市
    private static final int AREA = 3;     // 区

    private static final String TAG = ProvinceActivity.class.getSimpleName();
    @ViewInject(R.id.province_listview)
    private ListView mListView;

    @ViewInject(R.id.province_name)
    private TextView mName;

    private List<ProvinceData.DataEntity> mData;
    private ProvinceAdapter mProvinceAdapter;

    private Gson mGson;

    private String mAddress = "";
    /**
     * Level of the rows now shown; it decides how a tap is handled and whether the address label
     * is visible.
     */
    private int mGrade = PROVINCE; // 初始为省
    /**
     * Parent id for the next request; 0 for the top level.
     */
    private int pid = 0;
    private ProgressDialog progressDialog;
    /**
     * Ids picked at each level, returned together once an area is chosen.
     */
    private int provinceId, cityId, areaId;


    @Override
    protected View setBaseView() {

        View view = View.inflate(this, R.layout.activity_province, null);
        x.view().inject(this, view);
        initListener();

        return view;
    }

    private void initListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                pid = mData.get(position).id;

                if (mGrade == PROVINCE) { // 省 -> 点击省

                    // Names are joined with no separator, so the label shows the path chosen so
                    // far as one string.
                    mAddress = mAddress + mData.get(position).name;
                    provinceId = pid;
                    // The next level comes from the tapped row's own grade plus one; a row with
                    // grade 1 gives 2, which loads the cities whose parent is pid. If the result
                    // is not 1, 2 or 3, later taps match no branch and do nothing.
                    mGrade = mData.get(position).grade + 1;

                    getProvinceOrCityOrAreaList(mGrade, pid);

                } else if (mGrade == CITY) { // 市 -> 点击市

                    cityId = pid;
                    mAddress = mAddress + mData.get(position).name;
                    mGrade = mData.get(position).grade + 1;

                    getProvinceOrCityOrAreaList(mGrade, pid);

                } else if (mGrade == AREA) { //区 -> 点击区

                    areaId = pid;
                    mAddress = mAddress + mData.get(position).name;

                    Intent intent = new Intent();
                    intent.putExtra("pid", provinceId);
                    intent.putExtra("cid", cityId);
                    intent.putExtra("aid", areaId);
                    intent.putExtra("name", mAddress);
                    // Returns result code 1 with the province, city and area ids plus the joined
                    // name. The back button finishes without calling setResult.
                    setResult(1, intent); // 返回修改后的数据
                    finish();
                }

            }
        });
    }

    @Override
    protected void initData() {

        mGson = new Gson();
        mTabCenterText.setText("选择地址");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        mData = new ArrayList<>();

        mProvinceAdapter = new ProvinceAdapter(this, mData);
        mListView.setAdapter(mProvinceAdapter);

        // The first request asks for grade 1, parent 0.
        getProvinceOrCityOrAreaList(mGrade, pid);

    }

    @Override
    public void onClick(View v) {

    }

    private void getProvinceOrCityOrAreaList(int grade, int pid) {

        // The previous level's rows are dropped before the request so they are not mixed with the
        // new level's rows.
        mData.clear();
        showProgrssDialog();
        GetCityListProtocol protocol = new GetCityListProtocol("" + grade, "" + pid);

        // The listener is attached before loadDataFromNet is called.
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + "result:" + result);

                ProvinceData data = mGson.fromJson(result, ProvinceData.class);

                if (data.error.equals("0")) {
                    // The label is hidden at province level; deeper levels show the address built
                    // so far.
                    mName.setVisibility(mGrade == PROVINCE ? View.GONE : View.VISIBLE);
                    mName.setText(mAddress);
                    mData.addAll(data.data);
                    mProvinceAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {
                // The dialog is dismissed only here, not in onSucceed or onFailed.
                dismissProgressDialog();
            }
        });

        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    private void showProgrssDialog() {
        // A new dialog is made on each call; setCancelable(false) stops the back key from closing
        // it while loading.
        progressDialog = new ProgressDialog(this);
        //设置进度条风格，风格为圆形，旋转的
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置ProgressDialog 提示信息
        progressDialog.setMessage("加载中...");
        //设置是否可以按退回键取消
        progressDialog.setCancelable(false);
        //显示对话框
        progressDialog.show();
    }

    /**
     * 删除进度条
     */
    private void dismissProgressDialog() {
        // Guards the case where no dialog has been created yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
