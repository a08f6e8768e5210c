/*
 * Shows merchants in a two-column staggered grid, fetched ten per page by FilterSpListPageProtocol
 * with the device location, and opens ShopMainActivity for a tapped merchant. initData builds the
 * list, adapter and spacing, starts the first-page request, then fills the grid from the cached
 * response of an earlier first-page load. Scrolling to the bottom while idle raises isLoading and
 * asks for the next page. The response callback appends that page, while a first-page response
 * replaces the list and is cached. mPageno and isLoading are shared between the scroll listener
 * and the callbacks.
 */
package com.wellatro.yidiandingcan.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.activity.ShopMainActivity;
import com.wellatro.yidiandingcan.adapter.NewestAdapter;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.FilterSpListPageData;
import com.wellatro.yidiandingcan.http.FilterSpListPageProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.CacheUtils;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.widget.CustomProgressDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页界面之最新界面
 */
public class NewestFragment extends BaseFragment {
	private String TAG = NewestFragment.class.getSimpleName();
	/**
	 * Bound by x.view().inject in initView, so it stays null until initView has run.
	 */
	@ViewInject(R.id.main_newest_recyclerview)
	private RecyclerView mRecyclerView;

	/**布局管理**/
	private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
	private NewestAdapter mAdapter;
	/**
	 * Passed to NewestAdapter and only changed in place through clear and addAll, followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<FilterSpListPageData.DataEntity> mDataEntities;

	/**
	 * Replaced by each request; the callbacks dismiss whichever dialog this field holds when they
	 * run.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	private Gson mGson;
	private SpacesItemDecoration SpacesItemDecoration;
	/**
	 * Created in loadCacheData and used by onSucceed to save a first-page response.
	 */
	private CacheUtils mCacheUtils;

	/** 当前页码(接口中每页显示10条数据) **/
	private int mPageno = 1;
	/**是否正在加载**/
	private boolean isLoading = false;

	@Override
	protected View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_main_newest, null);
		x.view().inject(this, view);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();

		mGson = new Gson();
		mDataEntities = new ArrayList<>();
		// The tab is kept once built, so coming back to it starts again from the first page.
		mPageno = 1;
		mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);

		mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);

		//设置适配器
		mAdapter = new NewestAdapter(mDataEntities,new NewestAdapter.MyItemClickListener() {


			@Override
			public void onItemClick(View view, int postion) {
				// Extras come from the entry at the clicked adapter position; spid is sent as a
				// string.
				Intent intent = new Intent(mActivity, ShopMainActivity.class);
				intent.putExtra("name",mDataEntities.get(postion).name);
				intent.putExtra("spid",mDataEntities.get(postion).spid + "");
				intent.putExtra("infopath",mDataEntities.get(postion).infopath);
				intent.putExtra("isimmedreservation",mDataEntities.get(postion).isimmedreservation);

				startActivity(intent);
			}
		});
		mRecyclerView.setAdapter(mAdapter);

		// Ten dp on each side of every item, so neighbouring columns sit 20 dp apart while the
		// outer edges get 10 dp.
		SpacesItemDecoration decoration=new SpacesItemDecoration(UIUtils.dip2px(10));

		mRecyclerView.addItemDecoration(decoration);

		// The request starts before the cache is read. When it succeeds, isLoading is false, so it
		// clears the cached entries before adding its own.
		loadFilterSpListPageData();

		loadCacheData();

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				currentScrollState = newState;

				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				int visibleItemCount =layoutManager.getChildCount();
				int totalItemCount = layoutManager.getItemCount();

				// Loads more only when scrolling has stopped, something is on screen, the furthest
				// visible item is the last one and no load is running; e.g. 10 items with last
				// positions {8, 9} gives 9 >= 9 and asks for page 2.
				if (visibleItemCount > 0&& currentScrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= totalItemCount - 1 && !isLoading)
				{
					// Set before the request so later idle events skip it; onSucceed also reads it
					// to tell an appended page from a first page.
					isLoading = true;
					onLoadMore();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				if (lastPositions == null){
					lastPositions = new int[mStaggeredGridLayoutManager.getSpanCount()];
				}

				mStaggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
				// Each column reports its own last visible position; the largest is the furthest
				// item reached.
				lastVisibleItemPosition = findMax(lastPositions);

			}
		});

	}

	private void onLoadMore() {
		// Advanced before the request so the protocol is built with the new page number.
		mPageno ++;
		loadFilterSpListPageData();
	}


	/**
	 * Every item gets left, right and bottom padding; only adapter positions 0 and 1, the top item
	 * of each column, also get top padding.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

		private int space;
		public SpacesItemDecoration(int space) {
			this.space=space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
		                           RecyclerView parent, RecyclerView.State state) {
			outRect.left=space;
			outRect.right=space;
			outRect.bottom=space;
			if(parent.getChildAdapterPosition(view)==0){
				outRect.top=space;
			}
			if(parent.getChildAdapterPosition(view)==1){
				outRect.top=space;
			}
		}
	}

	@Override
	public void onClick(View v) {
	}


	private int currentScrollState;
	private int lastVisibleItemPosition;
	private int[] lastPositions;

	/**
	 * Reads index 0 first, so the array needs at least one slot, which the span count provides.
	 */
	private int findMax(int[] lastPositions) {
		int max = lastPositions[0];
		for (int value : lastPositions) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}

	/**
	 * Shows the entries of the last cached first-page response; nothing happens when the cache is
	 * empty or its error field is not "0".
	 */
	private void loadCacheData() {
		/**数据缓存**/
		mCacheUtils = new CacheUtils(getActivity());
		String spListcache = mCacheUtils.loadMainD();
		if (!StringUtils.isEmpty(spListcache)) {
			FilterSpListPageData filterSpListPageData = mGson.fromJson(spListcache, FilterSpListPageData.class);
			if (filterSpListPageData.error.equals("0")) {
				mDataEntities.clear();
				mDataEntities.addAll(filterSpListPageData.data);
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 加载全部商户分页信息
	 */
	private void loadFilterSpListPageData() {
		mCustomProgressDialog = new CustomProgressDialog(getActivity(), "加载中");
		mCustomProgressDialog.show();
		// Without a known location both coordinates are sent as 0.
		double lng = 0;
		double lat = 0;
		if (BaseApplication.location != null) {
			lng = BaseApplication.location.getLongitude();
			lat = BaseApplication.location.getLatitude();
		}
		// Only coordinates, page number and a page size of 10 are filled in; every other filter is
		// an empty string.
		FilterSpListPageProtocol filterSpListPageProtocol = new
				FilterSpListPageProtocol("", "", "", "",
				lng + "", lat + "", mPageno + "", "10",
				"", "","","","", "");
		try {
			filterSpListPageProtocol.loadDataFromNet();
		} catch (Exception e) {
			e.printStackTrace();
		}
		filterSpListPageProtocol.setLoadListener(new LoadDataListener() {
			@Override
			public void onSucceed(String result) {
				mCustomProgressDialog.dissDialog();
				/**数据解析**/
				LogUtils.d(TAG + "loadFilterSpListPageData>>>result:" + result);
				FilterSpListPageData filterSpListPageData = mGson.fromJson(result, FilterSpListPageData.class);
				if (filterSpListPageData.error.equals("0")) {
					// For a first-page load the result is cached and replaces the list, cached
					// entries included; a load-more only appends.
					if (!isLoading) {
						/**缓存网络数据**/
						mCacheUtils.saveMianD(result);
						mDataEntities.clear();
					}
					mDataEntities.addAll(filterSpListPageData.data);
					mAdapter.notifyDataSetChanged();
				} else {
					// e.g. page 3 returns an error, mPageno goes back to 2 and the next load-more
					// asks for 3 again.
					mPageno--;
				}
				// Cleared after every response, including an error, and after a failure too.
				isLoading = false;
			}

			@Override
			public void onFailed() {
				mCustomProgressDialog.dissDialog();
				// A load-more advanced the page number; it is asked for again on the next scroll.
				if (isLoading) {
					mPageno--;
				}
				isLoading = false;
			}

			@Override
			public void onFinish() {
			}
		});
	}


}
