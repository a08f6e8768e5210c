/*
 * Shows restaurant photos in square image views and loads each one through the xUtils image
 * loader. The constructor builds one ImageOptions sized by initWidth, which divides the screen
 * width left after padding into three. Each image is therefore decoded at about a third of the
 * screen and centre-cropped. The same default image is shown while loading and on failure.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetSpPhotosData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 餐厅环境
 */
public class ResEnvironmentAdapter extends SuperBaseAdapter {

	private Context mC;
	private List<GetSpPhotosData.DataEntity> mDatas;
	/**
	 * Built once and shared by every bind, so all images get the same size and crop.
	 */
	private final ImageOptions imageOptions;
	public ResEnvironmentAdapter(Context context, List<GetSpPhotosData.DataEntity> dataEntities) {
		mC = context;
		mDatas = dataEntities;
		// initWidth is used for both width and height, so the decoded image is square.
		imageOptions = new ImageOptions.Builder().setSize(initWidth(), initWidth()).setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.mipmap.morentu1).setFailureDrawableId(R.mipmap.morentu1).build();
	}

	public int getCount() {
		if (mDatas != null && mDatas.size() > 0) {
			return mDatas.size();
		}
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHloder;
		if (convertView == null) {
			viewHloder = new ViewHolder();
			convertView = View.inflate(mC, R.layout.item_res_environment, null);
			viewHloder.logo = (ImageView) convertView.findViewById(R.id.item_newest_iv);
			convertView.setTag(viewHloder);
		} else {
			viewHloder = (ViewHolder) convertView.getTag();
		}
		GetSpPhotosData.DataEntity dataEntity = mDatas.get(position);
		// The entry's photo path is appended to a fixed host prefix to form the image address.
		x.image().bind(viewHloder.logo, "http://img.example" + dataEntity.photo,imageOptions);
		return convertView;
	}

	class ViewHolder {
		ImageView logo;
	}
	
	private int initWidth(){
    	// Reads the screen width stored on BaseApplication, so that value must be set before this
    	// adapter is built.
    	int screenWidth = BaseApplication.width;
    	int itemPadding = UIUtils.dip2px(15);
    	// Example: a width of 1080 and 15 dp at density 3.0 (45 px) gives (1080 - 90) / 3 = 330
    	// px. Integer division drops any remainder.
    	return (screenWidth - (itemPadding*2))/3;
    }
}
