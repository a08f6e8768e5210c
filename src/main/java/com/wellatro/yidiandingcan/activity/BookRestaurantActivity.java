/*
 * Shows a restaurant list screen with an auto-scrolling ad banner on top and three filter tabs
 * (business area, sort order, filters) plus a cook-style picker in the title bar. Each picker
 * writes its choice into a shared query field (mDistrict, mSortType, mFilterType, mTid), resets
 * the page to 1 and calls loadFilterSpListPageData, whose callback replaces or appends rows in
 * mDataEntities, the list the adapter displays. Reaching the bottom of the RefreshScrollView
 * requests the next page, with isLoadingMore marking the request as an append. The banner is
 * advanced every four seconds by ScrollTask while isTaskRun is set; it starts once ads arrive and
 * stops in onStop and onDestroy.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.ADPagerAdapter;
import com.wellatro.yidiandingcan.adapter.BookResAdapter;
import com.wellatro.yidiandingcan.base.BaseActivity;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.FilterSpListPageData;
import com.wellatro.yidiandingcan.bean.GetAdertListByTypeData;
import com.wellatro.yidiandingcan.bean.GetSpTypeListData;
import com.wellatro.yidiandingcan.http.FilterSpListPageProtocol;
import com.wellatro.yidiandingcan.http.GetAdertListByTypeProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;
import com.wellatro.yidiandingcan.widget.PopularBusinessCirclePopupWindow;
import com.wellatro.yidiandingcan.widget.RefreshScrollView;
import com.wellatro.yidiandingcan.widget.ScreenPopupWindow;
import com.wellatro.yidiandingcan.widget.ShowCookStyleWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 美食界面
 */
public class BookRestaurantActivity extends BaseTabActivity {

    private static final String TAG = BookRestaurantActivity.class.getSimpleName();

    @ViewInject(R.id.book_res_hot_shop_iv1)
    private ImageView mBusinesCircle_iv1;
    @ViewInject(R.id.book_res_hot_shop_iv2)
    private ImageView mBusinesCircle_iv2;
    @ViewInject(R.id.book_res_hot_shop_tv)
    private TextView mBusines_tv;
    @ViewInject(R.id.book_res_sort_iv1)
    private ImageView mSort_iv1;
    @ViewInject(R.id.book_res_sort_iv2)
    private ImageView mSort_iv2;
    @ViewInject(R.id.book_res_sort_tv)
    private TextView mSort_tv;
    @ViewInject(R.id.book_res_screen_iv1)
    private ImageView mScreen_iv1;
    @ViewInject(R.id.book_res_screen_iv2)
    private ImageView mScreen_iv2;
    @ViewInject(R.id.book_res_screen_tv)
    private TextView mScreen_tv;
    @ViewInject(R.id.book_res_listview)
    private ListView mListView;
    @ViewInject(R.id.book_res_float_tab)
    private LinearLayout mTab;
    @ViewInject(R.id.book_res_scrollview)
    private RefreshScrollView mScrollView;
    @ViewInject(R.id.book_res_viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.book_res_tab_1)
    private RelativeLayout mBusinesCircle;
    @ViewInject(R.id.book_res_tab_2)
    private RelativeLayout mSort;
    @ViewInject(R.id.book_res_tab_3)
    private RelativeLayout mScreen;
    @ViewInject(R.id.book_res_dot_container)
    private LinearLayout mDotContainer;
    /**
     * Title-arrow angles: opening the cook window turns the arrow from 0 to -180 degrees, and
     * dismissing it turns the arrow back from -180 to 0.
     */
    private float fromDegrees = 0f;
    private float toDegrees = -180f;
    /**
     * Number of the last page whose rows are in the list. It is reset to 1 for every new choice
     * and raised only after a load-more response succeeds.
     */
    private int mPageno = 1;
    /**
     * Banner ads from getAdertListByType; they drive the dot count and the wrap bounds in
     * setCurrentItem.
     */
    private List<GetAdertListByTypeData.DataEntity> mAdData;
    /**
     * cityid, areaid, name and distance are never reassigned in this class, so every list request
     * sends these initial values.
     */
    private String cityid = "";
    private String areaid = "";
    /**
     * Replaced in initData by the "islike" intent extra.
     */
    private String islike = "2";
    private String name = "";
    private String distance = "";
    /**
     * Position of the chosen cook style, or -1 for none. It is passed into ShowCookStyleWindow so
     * the window can mark the current choice, and is updated by that window's callback.
     */
    private int cook_index = -1;
    private PopularBusinessCirclePopupWindow mBuinessPopupWindow;
    private PopularBusinessCirclePopupWindow mSortPopupWindow;
    private ScreenPopupWindow mScreenPopupWindow;
    private ShowCookStyleWindow mCookPopupWindow;
    private BookResAdapter mAdapter;
    private CustomProgressDialog mProgressDialog;
    private String mTid; //商家类型
    private String mSortType; //排序类型
    /**
     * Built in showScreenWindow from the set filter flags and left null until the first filter
     * choice.
     */
    private String mFilterType; //筛选类型
    private String mDistrict; //商区类型
    private Gson mGson;
    /**
     * The same list instance is handed to BookResAdapter, so clearing it or adding to it and then
     * calling notifyDataSetChanged changes what is shown. Item clicks also index into it by
     * position.
     */
    private List<FilterSpListPageData.DataEntity> mDataEntities;
    /**
     * Four filter flags, in the order that maps to the digits 1 to 4 of mFilterType. The array is
     * given to ScreenPopupWindow and replaced by the array its callback returns.
     */
    private boolean[] mFilter = {false, false, false, false};
    /**
     * True while a next-page request is in flight. It blocks further bottom-scroll requests and
     * tells onSucceed to append rows rather than replace them.
     */
    private boolean isLoadingMore = false;
    private ScrollTask mScrollTask = new ScrollTask();
    /**
     * Checked by ScrollTask before each step, so clearing it stops the loop even if a post is
     * already queued.
     */
    private boolean isTaskRun;
    /**
     * Static, so the banner position is shared by every instance of this activity and outlives any
     * single one.
     */
    private static int TOP_CURRENT_INDEX = 0;

    /**
     * 设置布局
     *
     * @return
     */
    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_book_restaurent, null);
        // The injection must run before initListener, because every listener is attached to an
        // injected view.
        x.view().inject(this, view);
        initListener();
        return view;
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        mBusinesCircle.setOnClickListener(this);
        mSort.setOnClickListener(this);
        mScreen.setOnClickListener(this);
        // Keeps the dot indicator and the auto-scroll index in step with pages the user swipes to.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Storing the position here makes the next ScrollTask step continue from the page
                // the user swiped to.
                TOP_CURRENT_INDEX = position;
                if (mDotContainer != null) {
                    int count = mDotContainer.getChildCount();
                    // Only the dot whose index equals the selected page is highlighted; all the
                    // others are reset.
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
        // Opens the shop detail screen for the tapped row, passing its name and its spid converted
        // to a string.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BaseActivity.getCurrentActivity(), ShopDetailActivity.class);
                intent.putExtra("name", mDataEntities.get(position).name);
                intent.putExtra("spid", mDataEntities.get(position).spid + "");
                BaseActivity.getCurrentActivity().startActivity(intent);
            }
        });
        // Bottom-of-scroll paging: it asks for mPageno + 1 and leaves mPageno unchanged until that
        // page actually succeeds.
        this.mScrollView.setOnListener(new RefreshScrollView.onListener() {
            @Override
            public void scrollToBottom() {
                //由该回调执行上拉翻页动作
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    loadFilterSpListPageData(mPageno + 1);
                }
                LogUtils.d(TAG + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>判断滚动到底部");
            }
        });
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Overrides the field default with the caller's value.
        islike = intent.getStringExtra("islike");
        // Defaults to -1, meaning no cook style is preselected.
        cook_index = intent.getIntExtra("position", -1);
        mTid = intent.getStringExtra("tid");

        // The business tab label shows the passed district only when one is given.
        mDistrict = intent.getStringExtra("district");
        if (!StringUtils.isEmpty(mDistrict)) {
            mBusines_tv.setText(mDistrict);
        }
        // This local variable shadows the name field, so the field keeps its empty value for
        // requests; the local only sets the title, falling back to "全部".
        String name = "全部";
        if (!StringUtils.isEmpty(intent.getStringExtra("name"))) {
            name = intent.getStringExtra("name");
        }
        mProgressDialog = new CustomProgressDialog(this, "加载中");
        mGson = new Gson();
        mTabCenterText.setText(name);
        mTabCenterImage.setImageResource(R.mipmap.xiala);
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mTabRightImage.setImageResource(R.mipmap.sousuo2);
        mDataEntities = new ArrayList<>();
        mAdData = new ArrayList<>();
        // The adapter shares mDataEntities, so later loads only need to change the list and
        // notify.
        mAdapter = new BookResAdapter(BookRestaurantActivity.this, mDataEntities);
        mListView.setAdapter(mAdapter);
        mScrollView.smoothScrollTo(0, 0);
        // The first page of shops and the banner ads are requested at the same time. The shop load
        // runs with isLoadingMore false, so it replaces the list.
        loadFilterSpListPageData(mPageno);
        getAdertListByType();
    }

    @Override
    public void onClick(View v) {
        // Each tab closes the other two tabs' windows first. If its own window is already showing,
        // the tap does nothing; otherwise it opens that window and highlights the tab.
        switch (v.getId()) {
            case R.id.book_res_tab_1:
                if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
                    mSortPopupWindow.dismiss();
                }
                if (mScreenPopupWindow != null && mScreenPopupWindow.isShowing()) {
                    mScreenPopupWindow.dismiss();
                }
                if (mBuinessPopupWindow != null && mBuinessPopupWindow.isShowing()) {

                } else {
                    showBusinessCircleWindow();
                    showIndex(v);
                }
                break;
            case R.id.book_res_tab_2:
                if (mBuinessPopupWindow != null && mBuinessPopupWindow.isShowing()) {
                    mBuinessPopupWindow.dismiss();
                }
                if (mScreenPopupWindow != null && mScreenPopupWindow.isShowing()) {
                    mScreenPopupWindow.dismiss();
                }
                if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {

                } else {
                    showIndex(v);
                    showSortWindow();
                }
                break;
            case R.id.book_res_tab_3:
                if (mBuinessPopupWindow != null && mBuinessPopupWindow.isShowing()) {
                    mBuinessPopupWindow.dismiss();
                }
                if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
                    mSortPopupWindow.dismiss();
                }
                if (mScreenPopupWindow != null && mScreenPopupWindow.isShowing()) {

                } else {
                    showIndex(v);
                    showScreenWindow();
                }
                break;
        }
    }

    /**
     * One banner step: it advances the index, shows that page and posts itself again, forming a
     * 4-second loop until isTaskRun is cleared.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            if (isTaskRun) {
                TOP_CURRENT_INDEX++;
                setCurrentItem();
                startTask();
            }
        }
    }

    private void startTask() {
        // Each call queues one more step 4000 ms later through UIUtils.
        UIUtils.postDelayed(mScrollTask, 4000);
        isTaskRun = true;
    }

    private void stopTask() {
        // The flag is cleared before the post is removed, so a step that is already running will
        // not reschedule itself.
        isTaskRun = false;
        UIUtils.removeCallbacks(mScrollTask);
    }

    /**
     * Wraps the index at both ends. For example, with 3 ads, index 4 (size + 1) becomes 0 and
     * index 0 becomes 3. It jumps without animation because it passes false.
     */
    private void setCurrentItem() {
        if (mAdData != null) {
            if (TOP_CURRENT_INDEX == 0) {
                TOP_CURRENT_INDEX = mAdData.size();
            } else if (TOP_CURRENT_INDEX == mAdData.size() + 1) {
                TOP_CURRENT_INDEX = 0;
            }
            if (mViewPager != null) {
                mViewPager.setCurrentItem(TOP_CURRENT_INDEX, false);
            }
        }
    }

    //******************************生命周期************************************

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the banner while the screen is not visible.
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
     * 右侧搜索
     */
    @Override
    protected void clickRight() {
        super.clickRight();
        Intent intent = new Intent();
        // The right title button opens the shop search screen.
        intent.setClass(this, MainSearchShopActivity.class);
        startActivity(intent);
    }

    /**
     * 显示筛选窗口
     */
    private void showScreenWindow() {
        // Applies the user's filter flags as a digit string and reloads from page 1.
        mScreenPopupWindow = new ScreenPopupWindow(mFilter, this, new ScreenPopupWindow.onListener() {
            @Override
            public void clickBtn(boolean[] filter) {
                mFilter = filter;
                // Digits are appended in flag order. For example, flags {true, false, true, false}
                // give "13", and no set flags give an empty string.
                StringBuffer s = new StringBuffer();
                if (mFilter[0]) {
                    s.append("1");
                }
                if (mFilter[1]) {
                    s.append("2");
                }
                if (mFilter[2]) {
                    s.append("3");
                }
                if (mFilter[3]) {
                    s.append("4");
                }
                mFilterType = s.toString();
                // Clears the shown rows at once so old results are not visible while the new first
                // page loads.
                if (mDataEntities != null && mDataEntities.size() > 0) {
                    mDataEntities.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // A new filter starts paging over, so the next bottom-scroll asks for page 2.
                mPageno = 1;
                loadFilterSpListPageData(mPageno);
            }
        });
        mScreenPopupWindow.showAsDropDown(mScreen);
        mScreenPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A fresh View has no id, so it matches none of the three tabs and showIndex
                // resets all of them to the unselected look.
                showIndex(new View(BookRestaurantActivity.this));
            }
        });
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        // The left title button closes this screen.
        finish();
    }

    /**
     * Rebuilds one dot per ad: 12 dp squares, 10 dp apart, with only the first dot marked as
     * selected.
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

    @Override
    protected void clickCenter() {
        super.clickCenter();
        // The title center closes any open tab window, then opens the cook-style window and turns
        // the arrow, unless that window is already showing.
        if (mBuinessPopupWindow != null && mBuinessPopupWindow.isShowing()) {
            mBuinessPopupWindow.dismiss();
        }
        if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
            mSortPopupWindow.dismiss();
        }
        if (mScreenPopupWindow != null && mScreenPopupWindow.isShowing()) {
            mScreenPopupWindow.dismiss();
        }
        if (mCookPopupWindow != null && mCookPopupWindow.isShowing()) {

        } else {
            showCookStyleWindow();
            rotateAnimation(fromDegrees, toDegrees, 500, mTabCenterImage);
        }

    }

    /**
     * 显示口味选择窗口
     */
    private void showCookStyleWindow() {
        // Picking a cook style updates the title and mTid, clears the rows and reloads from page
        // 1.
        mCookPopupWindow = new ShowCookStyleWindow(cook_index, this, new ShowCookStyleWindow.onListener() {
            @Override
            public void clickItem(GetSpTypeListData.DataEntity dataEntity, int index) {
                cook_index = index;
                mTabCenterText.setText(dataEntity.name);
                // A tid of 0 becomes an empty string; any other value is sent as its decimal text,
                // for example 5 becomes "5".
                mTid = dataEntity.tid == 0 ? "" : dataEntity.tid + "" + "";
                if (mDataEntities != null && mDataEntities.size() > 0) {
                    mDataEntities.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mPageno = 1;
                loadFilterSpListPageData(mPageno);
            }
        });
        mCookPopupWindow.showAsDropDown(mTabCenterImage);
        mCookPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Returns the arrow to its resting angle when the window closes by any means.
                rotateAnimation(toDegrees, fromDegrees, 500, mTabCenterImage);
            }
        });
    }

    /**
     * 显示商圈选择窗口
     */
    private void showBusinessCircleWindow() {
        // Business-area window, built with mode 1 and the current mTid and mFilterType. Its choice
        // reloads page 1 without clearing first; the response replaces the rows because
        // isLoadingMore is false.
        mBuinessPopupWindow = new PopularBusinessCirclePopupWindow(this, 1, mTid, mFilterType, new PopularBusinessCirclePopupWindow.onListener() {
            @Override
            public void clickItem(String district, String sortType, String name) {
                // Choosing "全部" clears mDistrict so the request carries no district.
                if ("全部".equals(district)) {
                    mBusines_tv.setText("全部");
                    mDistrict = "";
                } else {
                    mDistrict = district;
                    mBusines_tv.setText(mDistrict);
                }
                mPageno = 1;
                loadFilterSpListPageData(mPageno);
            }
        });
        mBuinessPopupWindow.showAsDropDown(mBusinesCircle);
        mBuinessPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showIndex(new View(BookRestaurantActivity.this));
            }
        });
    }

    /**
     * 显示排序选择窗口
     */
    private void showSortWindow() {
        // Sort window, built from the same popup class with mode 2 and empty type arguments.
        mSortPopupWindow = new PopularBusinessCirclePopupWindow(this, 2, "", "", new PopularBusinessCirclePopupWindow.onListener() {
            @Override
            public void clickItem(String district, String sortType, String name) {
                // A sort type of "0" is sent as an empty string; any other value is sent as it is.
                mSortType = sortType.equals("0") ? "" : sortType;
                if (mDataEntities != null && mDataEntities.size() > 0) {
                    mDataEntities.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mSort_tv.setText(name);
                mPageno = 1;
                loadFilterSpListPageData(mPageno);
            }
        });
        mSortPopupWindow.showAsDropDown(mBusinesCircle);
        mSortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showIndex(new View(BookRestaurantActivity.this));
            }
        });
    }

    /**
     * 旋转动画
     *
     * @param fromDegrees
     * @param toDegrees
     * @param durarion
     * @param iv
     */
    private void rotateAnimation(float fromDegrees, float toDegrees, int durarion, ImageView iv) {
        // Turns the image about its own center.
        RotateAnimation rotateAnimation = new RotateAnimation(
                fromDegrees,
                toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(durarion);
        // Keeps the image at the end angle after the animation finishes instead of snapping back.
        rotateAnimation.setFillAfter(true);
        iv.startAnimation(rotateAnimation);
    }

    /**
     * 根据选择的项目显示不同的位置图标
     *
     * @param view 当前选择的项目
     */
    private void showIndex(View view) {
        // Highlights only the tab whose id matches the given view: red arrow, visible marker and
        // orange text. The other tabs get a black arrow, a hidden marker and the normal text
        // color.
        mBusinesCircle_iv1.setImageResource(view.getId() == R.id.book_res_tab_1 ? R.mipmap.xiala_red : R.mipmap.xiala_black);
        mBusinesCircle_iv2.setVisibility(view.getId() == R.id.book_res_tab_1 ? View.VISIBLE : View.INVISIBLE);
        mBusines_tv.setTextColor(view.getId() == R.id.book_res_tab_1 ? UIUtils.getColor(R.color.textColor_orange) : UIUtils.getColor(R.color.textColor_1));
        mSort_iv1.setImageResource(view.getId() == R.id.book_res_tab_2 ? R.mipmap.xiala_red : R.mipmap.xiala_black);
        mSort_iv2.setVisibility(view.getId() == R.id.book_res_tab_2 ? View.VISIBLE : View.INVISIBLE);
        mSort_tv.setTextColor(view.getId() == R.id.book_res_tab_2 ? UIUtils.getColor(R.color.textColor_orange) : UIUtils.getColor(R.color.textColor_1));
        mScreen_iv1.setImageResource(view.getId() == R.id.book_res_tab_3 ? R.mipmap.xiala_red : R.mipmap.xiala_black);
        mScreen_iv2.setVisibility(view.getId() == R.id.book_res_tab_3 ? View.VISIBLE : View.INVISIBLE);
        mScreen_tv.setTextColor(view.getId() == R.id.book_res_tab_3 ? UIUtils.getColor(R.color.textColor_orange) : UIUtils.getColor(R.color.textColor_1));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes whichever of the three tab windows is open and consumes the key; only
        // when none is open does it fall through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (mBuinessPopupWindow != null && mBuinessPopupWindow.isShowing()) {
                mBuinessPopupWindow.dismiss();
                return true;
            }
            if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
                mSortPopupWindow.dismiss();
                return true;
            }
            if (mScreenPopupWindow != null && mScreenPopupWindow.isShowing()) {
                mScreenPopupWindow.dismiss();
                return true;
            }
            return super.onKeyDown(keyCode, event);

        } else {

            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 按页号加载数据
     *
     * @param pageno
     */
    private void loadFilterSpListPageData(int pageno) {
        // The dialog shows for every page load, including load-more, and is closed in both
        // onSucceed and onFailed.
        mProgressDialog.show();
        // Without a known location, the request sends 0 for both longitude and latitude.
        double longitude = 0;
        double latitude = 0;
        if (BaseApplication.location != null) {
            longitude = BaseApplication.location.getLongitude();
            latitude = BaseApplication.location.getLatitude();
        }
        // Pages are requested 10 rows at a time, and every number is sent as a string.
        FilterSpListPageProtocol protocol = new FilterSpListPageProtocol(mDistrict, mSortType, mFilterType, mTid, longitude + "", latitude + "", pageno + "", "10", cityid, areaid, islike, name, distance, "");
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                mProgressDialog.dissDialog();
                LogUtils.d(TAG + "loadFilterSpListPageData>>>result:" + result);
                // An error value of "0" marks success; any other value shows error_msg as a toast.
                FilterSpListPageData filterSpListPageData = mGson.fromJson(result, FilterSpListPageData.class);
                if (filterSpListPageData.error.equals("0")) {
                    // Load-more keeps the existing rows and commits the page number. For example,
                    // with page 1 shown, the bottom-scroll asks for 2 and mPageno becomes 2 here.
                    // A fresh load clears first.
                    if (isLoadingMore) {
                        mPageno++;
                    } else {
                        mDataEntities.clear();
                    }
                    mDataEntities.addAll(filterSpListPageData.data);

                    mAdapter.notifyDataSetChanged();
                    // The rows changed, so the list height must be recomputed for the enclosing
                    // scroll view.
                    measureListViewHeight(mListView);
                } else {
                    // A first page that finds none empties the list too.
                    if (!isLoadingMore) {
                        mDataEntities.clear();
                        mAdapter.notifyDataSetChanged();
                        measureListViewHeight(mListView);
                    }
                    Toast.makeText(BookRestaurantActivity.this, filterSpListPageData.error_msg, Toast.LENGTH_SHORT).show();
                }
                // Cleared only once a response has been handled or the request failed, so the
                // next bottom-of-scroll event can request another page.
                isLoadingMore = false;
            }

            @Override
            public void onFailed() {
                mProgressDialog.dissDialog();
                isLoadingMore = false;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 设置listview高度随着数据
     */
    private void measureListViewHeight(ListView list) {
        // Sizes the ListView to the full height of all its rows, so it shows every row inside the
        // scroll view instead of scrolling on its own.
        ListAdapter listAdapter = list.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, list);
            // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = list.getLayoutParams();
        // For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 3 = 306 px.
        params.height = totalHeight + (list.getDividerHeight() * (list.getCount()));
        list.setLayoutParams(params);
    }

    /**
     * 获取广告图片
     */
    private void getAdertListByType() {
        // Asks for the banner ads; the response fills mAdData, builds the dots and the pager
        // adapter, and starts the auto-scroll.
        GetAdertListByTypeProtocol protocol = new GetAdertListByTypeProtocol("1", "1");
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>result:" + result);
                GetAdertListByTypeData data = mGson.fromJson(result, GetAdertListByTypeData.class);
                if (data.error.equals("0")) {
                    LogUtils.d(TAG + ">>>code:" + data.error);
                    // Ads are appended to the list the pager adapter will hold, so their count
                    // sets both the dot count and the wrap bounds.
                    mAdData.addAll(data.data);
                    if (mAdData != null) {
                        addDot();
                    }
                    // The dots are built before the adapter is set, so the first dot is already
                    // marked when page 0 appears.
                    mViewPager.setAdapter(new ADPagerAdapter(BookRestaurantActivity.this, mAdData));
                    // Auto-scroll starts only after ads have loaded successfully; onFailed leaves
                    // the banner still.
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
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued banner step so it does not run after the activity is gone.
        stopTask();
    }
}
