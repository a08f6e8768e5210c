/*
 * Lists restaurants from a filtered search, each row showing name, type, logo, a star rating and a
 * distance. getView reuses rows through a ViewHolder tag and fills the text fields straight from
 * the entity. It loads the logo from the image host and turns the score and distance strings into
 * numbers for display.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.FilterSpListPageData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

import org.xutils.x;

public class BookResAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<FilterSpListPageData.DataEntity> mDataEntities;

    public BookResAdapter(Context context, List<FilterSpListPageData.DataEntity> dataEntities) {
        this.mC = context;
        this.mDataEntities = dataEntities;
    }

    @Override
    public int getCount() {
        if (mDataEntities != null && mDataEntities.size() > 0) {
            return mDataEntities.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_book_res_shop, null);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_book_res_name);
            viewHloder.iamge = (ImageView) convertView.findViewById(R.id.item_book_res_logo);
            viewHloder.type = (TextView) convertView.findViewById(R.id.item_book_res_type);
            viewHloder.distance = (TextView) convertView.findViewById(R.id.item_book_res_distance);
            viewHloder.xing = (RatingBar) convertView.findViewById(R.id.item_book_res_xing);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        FilterSpListPageData.DataEntity dataEntity = mDataEntities.get(position);
        viewHloder.name.setText(dataEntity.name);
        viewHloder.type.setText(dataEntity.typename);
        x.image().bind(viewHloder.iamge, "http://admin.shop.example" + dataEntity.logo);
        // score1 and distance arrive as strings and are parsed here on each bind, not when the
        // list is built.
        float score1 = Float.parseFloat(dataEntity.score1);//星星数
        // Rounded to the nearest whole star: for example, 3.2 rounds to 3 and gives progress 30.
        long round = Math.round(score1);
        // The maximum is 50 and each whole star adds 10, so a score of 5 gives progress 50 and a
        // full bar. The RatingBar maps this progress onto its stars.
        viewHloder.xing.setMax(50);
        viewHloder.xing.setProgress((int) (round * 10));
        // The parsed distance is the only argument passed to the distance format resource, so that
        // resource needs one float conversion.
        viewHloder.distance.setText(String.format(UIUtils.getString(R.string.distance), Float.parseFloat(dataEntity.distance)));
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView iamge;
        TextView type;
        TextView distance;
        RatingBar xing;
    }
}
