/*
 * Shows the user's collected shops in a list, backed by one list that both this screen and its
 * adapter share. It fetches one page of collections, tagged with the last known coordinates.
 * Tapping a row opens the shop detail screen for a result. If the static isDelete flag is set
 * while that screen is open, the tapped row is dropped locally instead of refetching. Once nothing
 * is left, an empty-state panel takes over.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.CollectAdapter;
import com.wellatro.yidiandingcan.base.BaseActivity;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserCollectData;
import com.wellatro.yidiandingcan.http.GetUserCollectProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyCollectActivity extends BaseTabActivity {

    /**
     * Never changed here, so only the first page is ever requested; it is sent as a string, e.g.
     * "1".
     */
    private int pageno = 1;

    @ViewInject(R.id.my_collect_list)
    private ListView mListView;
    private String mUserid;
    private Gson mGson;
    /**
     * Shared with the adapter and only changed in place (clear, addAll, remove), never replaced,
     * so notifyDataSetChanged sees every change.
     */
    private List<GetUserCollectData.DataEntity> mDataEntities;
    private CollectAdapter mCollectAdapter;
    @ViewInject(R.id.empty_layout)
    private RelativeLayout mEmptyLayout;
    @ViewInject(R.id.empty_info)
    private TextView mEmptyInfo;
    /**
     * Row index of the last tap, kept so onActivityResult knows which entry to drop; -1 until a
     * row is tapped.
     */
    private int clickIndexOfList = -1;
    /**
     * Set by the detail screen when the shop is un-collected there (cleared when it is collected
     * again); cleared before each open.
     */
    public static boolean isDelete = false;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_my_collect, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // User id passed by the opener under "id", forwarded unchanged to the collection request.
        mUserid = getIntent().getStringExtra("id");
        mGson = new Gson();

        mTabCenterText.setText("我的收藏");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mDataEntities = new ArrayList<>();
        mCollectAdapter = new CollectAdapter(this, mDataEntities);
        mListView.setAdapter(mCollectAdapter);
        // The adapter is attached before the request starts, so results land in a list that is
        // already bound to the view.
        getUserCollect();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickIndexOfList = position;
                Intent intent = new Intent(BaseActivity.getCurrentActivity(), ShopDetailActivity.class);
                GetUserCollectData.DataEntity dataEntity = mDataEntities.get(position);
                intent.putExtra("name", dataEntity.cmcname);
                // spid is appended to an empty string so the extra is a String, e.g. 42 becomes
                // "42".
                intent.putExtra("spid", dataEntity.spid+"");
                // Cleared before launching so a flag left from an earlier visit cannot remove this
                // row on return.
                isDelete = false;
                BaseActivity.getCurrentActivity().startActivityForResult(intent, 0);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; removal depends only on request code 0 and the flag. Example:
        // with three rows and row 1 tapped, the list shrinks to two; removing the only remaining
        // row brings up the empty page.
        if (requestCode == 0 && isDelete){
            // Reset straight away so the same flag cannot trigger a second removal.
            isDelete = false;
            mDataEntities.remove(clickIndexOfList);
            mCollectAdapter.notifyDataSetChanged();
            if (mDataEntities.size() == 0){
                showEmptyPage();
            }
        }
    }

    private void getUserCollect() {
        // Without a known location both coordinates stay 0.0 and are sent as "0.0".
        double longtitude = 0.0;
        double latitude = 0.0;
        if (BaseApplication.location != null) {
            longtitude = BaseApplication.location.getLongitude();
            latitude = BaseApplication.location.getLatitude();
        }
        GetUserCollectProtocol collectProtocol = new GetUserCollectProtocol(mUserid, pageno + "", latitude + "", longtitude + "");
        collectProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String resultJsonResult) {
                GetUserCollectData getUserCollectData = mGson.fromJson(resultJsonResult, GetUserCollectData.class);
                // Error "0" replaces the whole list with the returned page. "e0120" shows the
                // empty page only if nothing is displayed yet. Any other code leaves the screen as
                // it was.
                if (getUserCollectData.error.equals("0")) {
                    mEmptyLayout.setVisibility(View.GONE);
                    mDataEntities.clear();
                    mDataEntities.addAll(getUserCollectData.data);
                    mCollectAdapter.notifyDataSetChanged();
                } else if (getUserCollectData.error.equals("e0120") && mDataEntities.size() == 0) {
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

        // Exceptions thrown while starting the load are only printed, so the screen stays as it
        // is.
        try {
            collectProtocol.loadDataFromNet();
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
        this.finish();
    }

    /**
     * Hides the list but keeps its space, then fills the empty panel with the collection-specific
     * message.
     */
    private void showEmptyPage(){
        mListView.setVisibility(View.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyInfo.setText(UIUtils.getString(R.string.empty_collect));
    }
}
