/*
 * Lists the districts of a fixed city in a grid popup and returns the tapped one through
 * onListener. Construction inflates the grid, sizes the popup to the full screen and starts the
 * network request right away. The success callback parses the JSON with Gson, puts a synthetic
 * "全城" entry at index 0 and gives the list to the adapter. Item clicks read from mDatas, so the
 * grid position and the list index line up, including the extra first entry.
 */
package com.wellatro.yidiandingcan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.AreaAdapter;
import com.wellatro.yidiandingcan.bean.AreaData;
import com.wellatro.yidiandingcan.http.AreaListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

/**
 * 列出地址的popupWindow
 */
@SuppressLint("InflateParams")
public class ShowAreaWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {
	private Context mConext;//上下文
	/**
	 * Filled only by a successful response. Index 0 is the added whole-city entry, and the rest
	 * come from the server in order.
	 */
	private List<AreaData.DataEntity> mDatas;
	private GridView mGridView;
	private AreaAdapter mAdapter;
	private Gson gson;

	private onListener onListener;

	public interface onListener {//接口，用于回调

		public void clickItem(AreaData.DataEntity areaEntity);
	};

	public ShowAreaWindow(Context context, onListener onListener) {
		super(context);
		this.mConext = context;
		this.onListener = onListener;
		gson = new Gson();
		initData();
	}

	private void initData() {
		LayoutInflater inflater = (LayoutInflater) mConext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_gridview, null);
		mGridView = (GridView) view
				.findViewById(R.id.popwindow_gridview);
		setContentView(view);
		mAdapter = new AreaAdapter(mConext);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);

		setWidth(BaseApplication.width);
		setHeight(BaseApplication.height);
		setFocusable(true);
		setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		getArea();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onListener.clickItem(mDatas.get(position));
		dismiss();
	}

	private void getArea() {
		// The city name is fixed here, so every popup shows the same city's districts.
		AreaListProtocol areaListProtocol = new AreaListProtocol("汕头");//**********这里使用了汕头市
		try {
			areaListProtocol.loadDataFromNet();
		} catch (Exception e) {
			e.printStackTrace();
		}
		areaListProtocol.setLoadListener(new LoadDataListener() {

			@Override
			public void onSucceed(String result) {
				AreaData areaData = gson.fromJson(result, AreaData.class);
				// The server signals success with error "0". Any other value shows error_msg as a
				// short toast and leaves the grid unchanged.
				if (areaData.error.equals("0")) {
					mDatas = areaData.data;
					AreaData.DataEntity dataEntity = new AreaData.DataEntity();
					dataEntity.name = "全城";
					mDatas.add(0, dataEntity);
					mAdapter.setData(mDatas);
				}else {
					UIUtils.showToast(areaData.error_msg, Toast.LENGTH_SHORT);
				}

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailed() {

			}
		});

	}
}
