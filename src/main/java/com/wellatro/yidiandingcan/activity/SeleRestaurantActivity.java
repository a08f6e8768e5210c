/*
 * Shows a paged list of restaurants for the chosen area, fetching more pages from the network as
 * the user scrolls and opening a shop screen when a row is tapped. initData builds the adapter
 * over mDatas and requests page 1. Stopping at the last row requests mPageno + 1, and picking an
 * area in the drop-down window resets to page 1 and reloads. loadNetData sends location, city,
 * area and page to ReMenSpListPageProtocol, whose listener appends or replaces rows, with
 * isLoadingMore as the shared flag that tells the two cases apart. The right tab arrow turns to
 * -180 degrees when the area window opens and back when it closes.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.SeleResAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.AreaData;
import com.wellatro.yidiandingcan.bean.SpListPageData;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.ReMenSpListPageProtocol;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;
import com.wellatro.yidiandingcan.widget.ShowAreaWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SeleRestaurantActivity extends BaseTabActivity {

    private static final String TAG = SeleRestaurantActivity.class.getSimpleName();

    /**
     * Filled by x.view().inject in setBaseView and null before that, so listeners can only be
     * attached after injection.
     */
    @ViewInject(R.id.sele_res_listview)
    private ListView mListView;


    private SeleResAdapter mAdapter;
    /**
     * The one list instance handed to mAdapter; it is cleared and refilled in place, so the
     * adapter sees each change once notifyDataSetChanged runs.
     */
    private List<SpListPageData.DataEntity> mDatas;
    private Gson gson;
    private PopupWindow mPopWindow;
    /**
     * Opening the area window rotates the arrow from 0 to -180 degrees, and dismissing it rotates
     * from -180 back to 0.
     */
    private float fromDegress = 0.0f, toDegress = -180.0f;
    /**
     * Page most recently loaded; it only grows after a successful load-more and is set back to 1
     * when a new area is picked.
     */
    private int mPageno = 1;
    private String cityid = "500";
    /**
     * Replaced by the id of the area picked in the drop-down window and sent with every request
     * after that.
     */
    private String areaid = "";
    /**
     * Set before a next-page request and cleared in onSucceed or onFailed. It decides whether the result is
     * appended or replaces the list, and stops a second load-more from starting.
     */
    private boolean isLoadingMore = false;


    @Override
    protected View setBaseView() {

        View view = View.inflate(this, R.layout.activity_sele_restaurent, null);
        // Must run before initListener, which uses the injected mListView.
        x.view().inject(this, view);
        initListener();
        return view;
    }


    private void initListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(SeleRestaurantActivity.this, ShopMainActivity.class);
                // The position indexes mDatas directly, and ShopMainActivity reads the entry back
                // under the key "data".
                intent.putExtra("data", (Serializable) mDatas.get(position));
                startActivity(intent);
            }
        });


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Fires only once scrolling has stopped with the last adapter row on
                        // screen; with 6 rows, for example, getCount() - 1 is 5, so row 5 must be
                        // the last visible one. The flag lets only one next-page request run at a
                        // time.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoadingMore) {

                            isLoadingMore = true;
                            // mPageno moves on only in onSucceed, so a page that fails is
                            // requested again the next time the list stops at the bottom.
                            loadNetData(mPageno + 1);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {


        // Created before the first load because the success listener parses with it.
        gson = new Gson();
        mTabCenterText.setText("精选餐厅");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mTabRightText.setText("全部地域");
        mTabRightImage.setImageResource(R.mipmap.xiala);
        mDatas = new ArrayList<>();
        mAdapter = new SeleResAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

        // isLoadingMore is still false here, so the first result replaces the list.
        loadNetData(mPageno);
    }


    //从网络加载数据
    private void loadNetData(int pageno) {

        showProgrssDialog();

        // Stays 0.0 when no location is stored, and is then sent as the string "0.0".
        double lng = 0.0;
        double lat = 0.0;
        //由于Location是静态域，所以直接拿出来做判断
        if (BaseApplication.location != null) {

            lng = BaseApplication.location.getLongitude();
            lat = BaseApplication.location.getLatitude();
        }

        // 参数：longitude, lat,cityid, areaid, pageno, pagesize
        final ReMenSpListPageProtocol spListPageProtocol = new ReMenSpListPageProtocol(
                "" + lng
                , "" + lat
                , cityid
                , areaid
                , "" + pageno, "3");

        // Each request asks for pages of 3 rows, the last constructor argument. An exception while
        // starting the request is only printed, and the listener below is still attached.
        try {
            spListPageProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        spListPageProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {

                dimissProgressDialog();
                SpListPageData spListData = gson.fromJson(result, SpListPageData.class);
                // Only error "0" counts as success. Any other value shows error_msg; on a first
                // page it also empties the list, so no rows of the previous area stay.
                if (spListData.error.equals("0")) {

                    //只有加载更多的时候页码才会增加，否则既定为1
                    if (isLoadingMore) {

                        // For example, with mPageno at 1 the scroll asked for page 2, and after
                        // success mPageno becomes 2 so the next scroll asks for page 3.
                        mPageno++;

                    } else {

                        //不是加载更多的时候才需要清空数据
                        mDatas.clear();
                    }

                    mDatas.addAll(spListData.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (!isLoadingMore) {
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(SeleRestaurantActivity.this, spListData.error_msg, Toast.LENGTH_SHORT).show();
                }

                // Cleared after either branch so the next stop at the bottom can request again.
                isLoadingMore = false;
            }

            @Override
            public void onFailed() {
                // A failure leaves the rows and mPageno as they were and only allows the next
                // load-more.
                isLoadingMore = false;
            }

            @Override
            public void onFinish() {

                // The dialog is also closed here, next to the close in onSucceed.
                dimissProgressDialog();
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
    protected void clickRight() {
        super.clickRight();

        // Opens only when no window has been made yet or the last one is no longer showing.
        if (mPopWindow == null || !mPopWindow.isShowing()) {

            showPopWindow();

            // The pivot is the image centre (0.5, 0.5 of itself), and fillAfter keeps the final
            // angle once the 500 ms animation ends.
            RotateAnimation rotateAnimation = new RotateAnimation(fromDegress, toDegress,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setFillAfter(true);
            mTabRightImage.startAnimation(rotateAnimation);
        }
    }

    private void showPopWindow() {

        // A new window is built on each opening, and its item callback updates the title text and
        // area id and then reloads.
        mPopWindow = new ShowAreaWindow(SeleRestaurantActivity.this, new ShowAreaWindow.onListener() {
            @Override
            public void clickItem(AreaData.DataEntity dataEntity) {

                mTabRightText.setText(dataEntity.name);
                // Set before the reload so that loadNetData sends the new area.
                areaid = dataEntity.id;
                mTabRightText.setText(dataEntity.name);

                //重置页码
                mPageno = 1;
                // 重新加载内容
                loadNetData(mPageno);
            }
        });

        mPopWindow.showAsDropDown(mTabRightImage);
        // 在PopWindow消失的时候,要执行一个动画
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Runs the opening rotation in reverse, from -180 back to 0.
                RotateAnimation rotateAnimation = new RotateAnimation(toDegress, fromDegress,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                rotateAnimation.setFillAfter(true);
                mTabRightImage.startAnimation(rotateAnimation);
            }
        });
    }

    private CustomProgressDialog progressDialog;

    private void showProgrssDialog() {

        // Every load creates and shows a new dialog and stores it in progressDialog.
        progressDialog = new CustomProgressDialog(this, "加载中...");
        progressDialog.show();
    }


    private void dimissProgressDialog() {

        // Guards the case where no dialog has been created yet.
        if (progressDialog != null) {

            progressDialog.dissDialog();
        }
    }


}
