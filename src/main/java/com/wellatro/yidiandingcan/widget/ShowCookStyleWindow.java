/*
 * Shows a list popup of restaurant types and reports the tapped type and its position through
 * onListener. initData starts the type request, with a progress dialog, before the view is
 * inflated. When the response arrives, the success callback inserts a "全部" entry at the head of
 * the list, builds the adapter and marks the position passed to the constructor as selected. The
 * progress dialog is closed on success or failure, and a tap closes the popup after the callback
 * runs.
 */
package com.wellatro.yidiandingcan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.CookStyleAdapter;
import com.wellatro.yidiandingcan.bean.GetSpTypeListData;
import com.wellatro.yidiandingcan.http.GetSpTypeListProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;

import java.util.List;

/** ListView的PopupWindow
 * 主界面左边餐厅风格的填充
 */
@SuppressLint("InflateParams")
public class ShowCookStyleWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {
	private static String TAG = ShowCookStyleWindow.class.getSimpleName();
	private Context mConext;//上下文
	private CustomProgressDialog mCustomProgressDialog;//自定义进度弹出框
	private ListView listView;//餐厅类型的列表框
	private CookStyleAdapter mAdapter;//动态适配器
	private GetSpTypeListData mGetSpTypeListData;//餐厅类型接口返回的JavaBean

	private onListener onListener;
	/**
	 * Position to highlight when the list loads. It indexes the list after the "全部" entry is
	 * added, so 0 means that entry.
	 */
	private int mPosition;//选中的位置

	public interface onListener {

		public void clickItem(
				GetSpTypeListData.DataEntity spTypeEntity, int postion);
	};
	//构造函数
	public ShowCookStyleWindow(int position, Context context,
			onListener onListener) {
		super(context);
		this.mConext = context;
		this.onListener = onListener;
		this.mPosition = position;
		initData();
	}
	//初始化数据
	private void initData() {
		loadSpTypeList();
		LayoutInflater inflater = (LayoutInflater) mConext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_listview, null);
		listView = (ListView) view
				.findViewById(R.id.popwindow_listview);
		setContentView(view);
		listView.setOnItemClickListener(this);

		setWidth(BaseApplication.width);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}
	/**
	 * 餐厅类型的接口
	 */
	private void loadSpTypeList() {
		mCustomProgressDialog = new CustomProgressDialog(mConext, "加载中");
		mCustomProgressDialog.show();
		GetSpTypeListProtocol getSpTypeListProtocol = new GetSpTypeListProtocol();
		try {
			getSpTypeListProtocol.loadDataFromNet();
		} catch (Exception e) {
			e.printStackTrace();
		}
		getSpTypeListProtocol.setLoadListener(new LoadDataListener() {
			@Override
			public void onSucceed(String result) {
				mCustomProgressDialog.dissDialog();
				LogUtils.d(TAG + ">>>>>" + "result" + result);
				Gson gson = new Gson();
				mGetSpTypeListData = gson.fromJson(result,
						GetSpTypeListData.class);
				// Only error "0" fills the list. Any other value leaves the list empty and shows
				// no message.
				if (mGetSpTypeListData.error.equals("0")) {
					List<GetSpTypeListData.DataEntity> spTypeEntity = mGetSpTypeListData.data;
					GetSpTypeListData.DataEntity dataEntity = new GetSpTypeListData.DataEntity();
					dataEntity.name = "全部";
					// spTypeEntity is the same list object as mGetSpTypeListData.data, so this
					// insertion also shifts the list that onItemClick reads. Position 0 returns
					// the "全部" entry, and server item k sits at k+1.
					spTypeEntity.add(0, dataEntity);
					mAdapter = new CookStyleAdapter(mConext, spTypeEntity);
					mAdapter.selectedPosition(mPosition);
					listView.setAdapter(mAdapter);
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailed() {
				mCustomProgressDialog.dissDialog();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position reported here uses the same indexing as the constructor's position
		// argument, with 0 for "全部".
		onListener.clickItem(mGetSpTypeListData.data.get(position), position);
		dismiss();
	}
}
