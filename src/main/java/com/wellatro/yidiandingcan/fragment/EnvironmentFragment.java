/*
 * Shows a grid of photos for one shop and one photo type, both fixed by the constructor. initView
 * finds the grid and the empty-state views, and initData relies on them, so initView must run
 * first. initData builds the adapter over a list this fragment owns and starts the request. A
 * reply is parsed with Gson and, on success, its entries are appended to that shared list before
 * the adapter is told to redraw.
 */
package com.wellatro.yidiandingcan.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.ResEnvironmentAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.GetSpPhotosData;
import com.wellatro.yidiandingcan.http.GetSpPhotosProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo grid of one shop, of the photo type given to the constructor.
 */
public class EnvironmentFragment extends BaseFragment {

    /**
     * mSpid and mType are set only by the constructor, so one instance always asks for the same
     * shop and photo type.
     */
    private String mSpid;
    private String mType;
    private Gson mGson;
    private GridView mGridView;
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyInfo;
    /**
     * Shared with mAdapter by reference and filled in place, so notifyDataSetChanged is enough for
     * the grid to show new entries.
     */
    private List<GetSpPhotosData.DataEntity> mDatas;
    private ResEnvironmentAdapter mAdapter;

    public EnvironmentFragment(String spid, String type) {
        mSpid = spid;
        mType = type;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_environment, null);
        mGridView = (GridView) view.findViewById(R.id.environment_gridview);
        mEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        mEmptyInfo = (TextView) view.findViewById(R.id.empty_info);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mGson = new Gson();
        mDatas = new ArrayList<>();
        mAdapter = new ResEnvironmentAdapter(mActivity, mDatas);
        mGridView.setAdapter(mAdapter);
        getSpPhotos();
    }

    /**
     * 餐厅相册
     */
    private void getSpPhotos() {
        GetSpPhotosProtocol protocol = new GetSpPhotosProtocol(mSpid, mType);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                GetSpPhotosData photosData = mGson.fromJson(result, GetSpPhotosData.class);
                // Error "0" appends the photos and redraws. e0120 on a still-empty list shows the
                // empty page. Any other code, or e0120 after photos are shown, leaves the view
                // unchanged.
                if (photosData.error.equals("0")) {
                    mDatas.addAll(photosData.data);
                    mAdapter.notifyDataSetChanged();
                } else if (photosData.error.equals("e0120") && mDatas.size() == 0) {
                    showEmptyPage();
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

    private void showEmptyPage() {
        // INVISIBLE keeps the grid's space in the layout while the empty message is shown over it.
        mGridView.setVisibility(View.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyInfo.setText(UIUtils.getString(R.string.empty_photo));
    }

    @Override
    public void onClick(View v) {

    }
}
