/*
 * Shows a list of dishes as rows with a name and a square picture. getView reuses rows through a
 * ViewHolder kept in the view tag. It loads big_picture through the xUtils image loader with the
 * application-wide square image options, after prefixing the fixed image host. A null or empty
 * list gives zero rows.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetSpDishListData;

import java.util.List;

import org.xutils.x;

/**
 * 自定义商品列表适配器
 */

public class BestChooseAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetSpDishListData.DataEntity> mDatas;

    public BestChooseAdapter(Context context, List<GetSpDishListData.DataEntity> dataEntities) {
        this.mC = context;
        this.mDatas = dataEntities;
    }

    @Override
    public int getCount() {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_best_choose, null);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_newest_title);
            viewHloder.logo = (ImageView) convertView.findViewById(R.id.item_newest_iv);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        // The image bind runs on every call, including for recycled rows, so the loader gets to
        // replace the picture a reused ImageView still holds from an earlier position.
        GetSpDishListData.DataEntity dataEntity = mDatas.get(position);
        viewHloder.name.setText(dataEntity.name);
        x.image().bind(viewHloder.logo, "http://admin.shop.example"+dataEntity.big_picture, BaseApplication.squareImageOptions);
        return convertView;
    }

    class ViewHolder {
        ImageView logo;
        TextView name;
    }
}
