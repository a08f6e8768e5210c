/*
 * Binds GetUserPraiseData entries to rows that show a shop logo, a shop name and three scores.
 * Inflated rows are reused through a ViewHolder stored in each row's tag, and logos load through
 * xUtils with the app's square image options.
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
import com.wellatro.yidiandingcan.bean.GetUserPraiseData;

import java.util.List;

import org.xutils.x;

public class MyRecommendAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetUserPraiseData.DataEntity> mData;

    public MyRecommendAdapter(Context context, List<GetUserPraiseData.DataEntity> data) {
        this.mC = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null or empty, and the list size otherwise.
        return mData != null && mData.size() > 0 ? mData.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_my_recommend, null);
            viewHloder.image = (ImageView) convertView.findViewById(R.id.item_my_recommend_image);
            viewHloder.shop_name = (TextView) convertView.findViewById(R.id.item_my_recommend_name);
            viewHloder.desc = (TextView) convertView.findViewById(R.id.item_my_recommend_desc);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetUserPraiseData.DataEntity dataEntity = mData.get(position);
        viewHloder.shop_name.setText(dataEntity.cmcname);
        // The three scores are joined with the taste, environment and service labels and no
        // separator; for example, scores 5, 4 and 3 give "口味:5环境:4服务:3".
        viewHloder.desc.setText("口味:" + dataEntity.score1 + "环境:" + dataEntity.score2 + "服务:" + dataEntity.score3);
        // cmclogo is a relative path and is appended to a fixed image host prefix.
        x.image().bind(viewHloder.image, "http://img.example" + dataEntity.cmclogo, BaseApplication.squareImageOptions);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView shop_name;
        TextView desc;
        TextView time;
    }
}
