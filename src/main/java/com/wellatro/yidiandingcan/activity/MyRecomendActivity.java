/*
 * Lists the shops the user has recommended, backed by one list that both this screen and its
 * adapter share. It loads the first page of recommendations for the user id from the intent.
 * Tapping a row opens the shop detail screen for a result. If the static isDelete flag is set
 * while that screen is open, the row is removed locally, and an empty panel appears once the list
 * is empty.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.MyRecommendAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserPraiseData;
import com.wellatro.yidiandingcan.http.GetUserPraiseProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyRecomendActivity extends BaseTabActivity {

    /**
     * Never changed here, so only page "1" is requested.
     */
    private int pageno = 1;
    @ViewInject(R.id.my_recommend_listview)
    private ListView mListView;
    private String mUserid;
    private Gson mGson;
    /**
     * Shared with the adapter and only changed in place, so notifyDataSetChanged reflects every
     * clear, addAll and remove.
     */
    private List<GetUserPraiseData.DataEntity> mData;
    private MyRecommendAdapter mMyRecommendAdapter;
    @ViewInject(R.id.empty_info)
    private TextView mEmptyInfo;
    @ViewInject(R.id.empty_layout)
    private RelativeLayout mEmptyLayout;
    /**
     * Index of the tapped row, used by onActivityResult to remove that entry; -1 before any tap.
     */
    private int clickIndexOfList = -1;
    /**
     * Set by the detail screen when the shop is un-liked there (cleared when it is liked again);
     * cleared before each open.
     */
    public static boolean isDelete = false;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_my_recomend, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        mUserid = getIntent().getStringExtra("id");
        mGson = new Gson();
        mTabCenterText.setText("我的推荐");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mData = new ArrayList<>();
        mMyRecommendAdapter = new MyRecommendAdapter(this, mData);
        mListView.setAdapter(mMyRecommendAdapter);
        // The click listener is registered before the load starts, so taps work as soon as rows
        // appear.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickIndexOfList = position;
                Intent intent = new Intent(MyRecomendActivity.this, ShopDetailActivity.class);
                intent.putExtra("name", mData.get(position).cmcname);
                // spid is turned into a String by concatenation, e.g. 7 becomes "7".
                intent.putExtra("spid", mData.get(position).spid+"");
                // Cleared before launch so a flag left from an earlier visit cannot remove the
                // wrong row.
                isDelete = false;
                // Launched from this activity with request code 0, the only code onActivityResult
                // acts on.
                startActivityForResult(intent, 0);
            }
        });
        getUserPraise();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; only request code 0 plus the flag matter. Example: two rows with
        // row 0 tapped leaves one row, and removing that last row brings up the empty page.
        if (requestCode == 0 && isDelete){
            // Reset first so one flag removes exactly one row.
            isDelete = false;
            mData.remove(clickIndexOfList);
            mMyRecommendAdapter.notifyDataSetChanged();
            if (mData.size() == 0){
                showEmptyPage();
            }
        }
    }

    private void getUserPraise() {
        // The request takes the page number first and the user id second.
        GetUserPraiseProtocol praiseProtocol = new GetUserPraiseProtocol(pageno + "", mUserid);
        praiseProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String resultJsonResult) {
                GetUserPraiseData getUserPraiseData = mGson.fromJson(resultJsonResult, GetUserPraiseData.class);
                // Error "0" replaces the list with the returned data. "e0120" shows the empty page
                // only while the list is still empty. Other codes change nothing.
                if (getUserPraiseData.error.equals("0")) {
                    mEmptyLayout.setVisibility(View.GONE);
                    mData.clear();
                    mData.addAll(getUserPraiseData.data);
                    mMyRecommendAdapter.notifyDataSetChanged();
                } else if (getUserPraiseData.error.equals("e0120") && mData.size() == 0) {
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
        // A failure while starting the load is only printed, leaving the screen as it is.
        try {
            praiseProtocol.loadDataFromNet();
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
     * Hides the list but keeps its space, then shows the recommendation-specific empty message.
     */
    private void showEmptyPage(){
        mListView.setVisibility(View.INVISIBLE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyInfo.setText(UIUtils.getString(R.string.empty_recoment));
    }
}
