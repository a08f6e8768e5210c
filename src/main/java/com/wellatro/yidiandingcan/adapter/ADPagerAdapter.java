/*
 * Pages a list of advertisements as one ImageView per entry. Each image is loaded through the
 * xUtils image loader from the entry's path, prefixed with a fixed image host. Tapping a page
 * starts ShopMainActivity with that entry under the "ad" extra. instantiateItem adds the view to
 * the container and returns that same view as the page key. That is why isViewFromObject compares
 * by identity and destroyItem can cast the key back to a View to remove it.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellatro.yidiandingcan.activity.ShopMainActivity;
import com.wellatro.yidiandingcan.bean.GetAdertListByTypeData;

import java.util.List;

import org.xutils.x;

public class ADPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<GetAdertListByTypeData.DataEntity> mDatas;

	public ADPagerAdapter(Context c, List<GetAdertListByTypeData.DataEntity> datas) {
		this.mDatas = datas;
		this.mContext = c;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages, so the pager never asks instantiateItem for a
		// position.
		if (mDatas != null && mDatas.size() > 0) {
			return mDatas.size();
		} else
			return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final GetAdertListByTypeData.DataEntity dataEntity = mDatas.get(position);
		ImageView iv = new ImageView(mContext);
		x.image().bind(iv, "http://admin.shop.example" + dataEntity.path);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopMainActivity.class);
				intent.putExtra("ad",dataEntity);
				mContext.startActivity(intent);
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
