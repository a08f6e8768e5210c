/*
 * Shows a pull-to-refresh page of products under an auto-scrolling ad banner. onRefresh resets to
 * page 1 and reloads both the ads and the first product page. Reaching the bottom of the outer
 * scroll view loads the next page and appends it to mDataEntities, the list the adapter reads.
 * After each page, the ListView is resized to its full content height so the outer scroll view can
 * scroll it. The banner moves forward through ScrollTask, which reposts itself every 4 seconds
 * while isTaskRun is true; lifecycle callbacks stop and restart it, and the dots in mDotContainer
 * follow the selected page.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.ADPagerAdapter;
import com.wellatro.yidiandingcan.adapter.FirstAppearanceAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetAdertListByTypeData;
import com.wellatro.yidiandingcan.bean.GetSpProductListPageData;
import com.wellatro.yidiandingcan.http.GetAdertListByTypeProtocol;
import com.wellatro.yidiandingcan.http.GetSpProductListPageProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.RefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnRefreshListener so a pull on the swipe layout calls onRefresh, which initData also
 * calls directly for the first load.
 */
public class FirstAppearanceActivity extends BaseTabActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.first_appearance_scrollview)
    private RefreshScrollView mScrollView;
    @ViewInject(R.id.first_appearance_listview)
    private ListView mListView;
    private FirstAppearanceAdapter mFirstAppearanceAdapter;
    private Gson mGson;
    @ViewInject(R.id.first_appearance_viewpager)
    private ViewPager mViewPager;
    /**
     * Replaced by a new instance each time ads load successfully.
     */
    private ScrollTask mScrollTask;
    /**
     * ScrollTask.run checks this flag, so clearing it stops the chain even if a post is still
     * pending.
     */
    private boolean isTaskRun;
    private final static String TAG = FirstAppearanceActivity.class.getSimpleName();
    /**
     * Banner pager position; being static, it keeps its value across instances of this activity.
     */
    private static int TOP_CURRENT_INDEX = 0;
    @ViewInject(R.id.first_appearance_dot_container)
    private LinearLayout mDotContainer;
    private List<GetAdertListByTypeData.DataEntity> mAdData;
    private List<GetSpProductListPageData.DataEntity> mDataEntities;
    @ViewInject(R.id.first_appearance_swipelayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Number of the last page appended; it goes up only after a load-more succeeds.
     */
    private int mPageno = 1;
    /**
     * Blocks duplicate next-page requests while one is in flight; it is cleared on both success
     * and failure.
     */
    private boolean isLoadingMore = false;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_first_appearance, null);
        x.view().inject(this, view);
        initListener();
        return view;
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dot i is drawn selected exactly when i equals the new page position; all others
                // go back to normal.
                if (mDotContainer != null) {
                    int count = mDotContainer.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = mDotContainer.getChildAt(i);
                        view.setBackgroundResource(i == position ? R.mipmap.dot_selected : R.mipmap.dot_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FirstAppearanceActivity.this, FirstAppearanceDetailActivity.class);
                // The entity goes into the Intent as a Serializable.
                intent.putExtra("data", mDataEntities.get(position));
                startActivity(intent);
            }
        });
        mScrollView.setOnListener(new RefreshScrollView.onListener() {
            @Override
            public void scrollToBottom() {
                // Example: with mPageno 1, reaching the bottom requests page 2, and further bottom
                // events are ignored until that reply arrives.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    loadSpProductListPage(mPageno + 1);
                }
                LogUtils.d(TAG + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>判断滚动到底部");
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        mTabCenterText.setText("抢先抢鲜");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mDataEntities = new ArrayList<>();
        mAdData = new ArrayList<>();
        // The adapter wraps the same list object, so later clear or addAll calls followed by
        // notifyDataSetChanged change what it shows.
        mFirstAppearanceAdapter = new FirstAppearanceAdapter(this, mDataEntities);
        mListView.setAdapter(mFirstAppearanceAdapter);

        mScrollView.smoothScrollTo(0, 0);
        // mAdData is still empty here, so this only clears the dot container.
        addDot();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_red);

        // The spinner is switched on through a post, while onRefresh below starts both loads right
        // away.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    /**
     * Builds one 12dp dot per ad, each after the first with a 10dp left margin; the first starts
     * selected. Example: 3 ads give 3 dots in a row 56dp wide.
     */
    private void addDot() {
        mDotContainer.removeAllViews();
        for (int i = 0; i < mAdData.size(); i++) {
            ImageView dot = new ImageView(this);
            dot.setBackgroundResource(R.mipmap.dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(12), UIUtils.dip2px(12));
            if (i != 0) {
                params.leftMargin = UIUtils.dip2px(10);
            } else {
                dot.setBackgroundResource(R.mipmap.dot_selected);
            }
            mDotContainer.addView(dot, params);
        }
    }

    // Sizes the list to the full height of its items so it can sit inside the scroll view
    private void measureListViewHeight(ListView list) {
        ListAdapter listAdapter = list.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, list);
                // Both measure specs of 0 are UNSPECIFIED, so each item reports its natural
                // height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = list.getLayoutParams();
            // Example: 3 items of 100px with a 2px divider give 300 + 2 × 3 = 306px.
            params.height = totalHeight + ((list.getDividerHeight()) * (list.getCount()));
            list.setLayoutParams(params);
        }
    }

    /**
     * pageno only shapes the request; mPageno moves forward on success only when isLoadingMore is
     * set, so a refresh of page 1 leaves it at 1.
     */
    private void loadSpProductListPage(final int pageno) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        GetSpProductListPageProtocol protocol = new GetSpProductListPageProtocol(pageno + "");
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                GetSpProductListPageData data = mGson.fromJson(result, GetSpProductListPageData.class);
                if (data.error.equals("0")) {
                    if (isLoadingMore) {
                        // Example: at mPageno 2, a load-more requests page 3; success sets mPageno
                        // to 3, while an error keeps it at 2 so the next bottom event asks for
                        // page 3 again.
                        mPageno++;
                    }
                    // Rows are appended; a refresh starts from page 1 only because onRefresh has
                    // already cleared the list.
                    mDataEntities.addAll(data.data);
                    mFirstAppearanceAdapter.notifyDataSetChanged();
                    measureListViewHeight(mListView);
                } else {
                    //失败
                    Toast.makeText(FirstAppearanceActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
                }
                // Reset after both branches, so a server error does not block later load-more
                // attempts.
                isLoadingMore = false;
            }

            @Override
            public void onFailed() {
                isLoadingMore = false;
            }

            @Override
            public void onFinish() {
                // Also hides the spinner here, covering paths where onSucceed did not.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Schedules one run 4000 ms later through UIUtils; ScrollTask calls this again on each run,
     * chaining the ticks.
     */
    private void startTask() {
        UIUtils.postDelayed(mScrollTask, 4000);
        isTaskRun = true;
    }

    private void stopTask() {
        // The flag is cleared as well as the callback removed, so a run already in progress does
        // not repost itself.
        isTaskRun = false;
        UIUtils.removeCallbacks(mScrollTask);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-scroll stops when the screen is hidden. Coming back or a new ad load starts it again.
        stopTask();
    }

    // The banner stopped in onStop runs again on coming back; ads still to come start it themselves.
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isTaskRun && !mAdData.isEmpty()) {
            startTask();
        }
    }

    /**
     * Wraps the index at both ends. Example with 3 ads: ticks show positions 1, 2, 3, then 4
     * becomes 0; a value of 0 on entry becomes 3. The move is not animated.
     */
    private void setCurrentItem() {
        if (mAdData != null) {
            if (TOP_CURRENT_INDEX == 0) {
                TOP_CURRENT_INDEX = mAdData.size();
            } else if (TOP_CURRENT_INDEX == mAdData.size() + 1) {
                TOP_CURRENT_INDEX = 0;
            }
            if (mViewPager != null)
                mViewPager.setCurrentItem(TOP_CURRENT_INDEX, false);
        }
    }

    /**
     * Here the listener is attached before the request starts; the "2" and "1" arguments are
     * passed through as they stand.
     */
    private void getAdertListByType() {
        GetAdertListByTypeProtocol protocol = new GetAdertListByTypeProtocol("2", "1");
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>result:" + result);
                GetAdertListByTypeData data = mGson.fromJson(result, GetAdertListByTypeData.class);
                if (data.error.equals("0")) {
                    //成功
                    LogUtils.d(TAG + ">>>code:" + data.error);
                    // The ad list is replaced rather than merged, and the dots and pager adapter
                    // are rebuilt from it.
                    mAdData.clear();
                    mAdData.addAll(data.data);
                    if (mAdData != null) {
                        addDot();
                    }
                    mViewPager.setAdapter(new ADPagerAdapter(FirstAppearanceActivity.this, mAdData));

                    // A fresh task is created each time ads load successfully, and its first
                    // advance is 4 seconds later. The old one is stopped first, or after a refresh
                    // both would advance the banner.
                    stopTask();
                    mScrollTask = new ScrollTask();
                    startTask();
                }
            }

            @Override
            public void onFailed() {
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
    public void onRefresh() {
        // Rows are cleared before reloading so page 1 replaces the list instead of being added to
        // it.
        if (mDataEntities != null && mDataEntities.size() > 0) {
            mDataEntities.clear();
            mFirstAppearanceAdapter.notifyDataSetChanged();
        }
        // isLoadingMore is not set on this path, so loading page 1 leaves mPageno at 1.
        mPageno = 1;
        getAdertListByType();
        loadSpProductListPage(mPageno);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner chain so no more posts reach this activity after it is destroyed.
        stopTask();
    }

    // Advances the ad pager every few seconds while running
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            // Each run moves the pager one position and schedules the next run, giving one step
            // every 4 seconds until stopTask clears the flag.
            if (isTaskRun) {
                TOP_CURRENT_INDEX++;
                setCurrentItem();
                startTask();
            }
        }
    }
}
