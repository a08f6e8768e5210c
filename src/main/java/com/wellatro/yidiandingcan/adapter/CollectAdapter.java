/*
 * Lists the user's collected shops with the shop name, type, distance, star rating and logo. It
 * uses the item_book_res view ids inside its own item_collect layout. getView reuses rows through
 * a ViewHolder tag and binds all five fields on every call, so a recycled row is overwritten
 * fully. The logo uses the application-wide square image options.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserCollectData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

import org.xutils.x;

public class CollectAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetUserCollectData.DataEntity> mDataEntities;


    public CollectAdapter(Context context, List<GetUserCollectData.DataEntity> dataEntities) {
        this.mC = context;
        this.mDataEntities = dataEntities;
    }

    @Override
    public int getCount() {
        if (mDataEntities != null && mDataEntities.size() > 0) {
            return mDataEntities.size();
        } else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_collect, null);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_book_res_name);
            viewHloder.image = (ImageView) convertView.findViewById(R.id.item_book_res_logo);
            viewHloder.type = (TextView) convertView.findViewById(R.id.item_book_res_type);
            viewHloder.distance = (TextView) convertView.findViewById(R.id.item_book_res_distance);
            viewHloder.xing = (RatingBar) convertView.findViewById(R.id.item_book_res_xing);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetUserCollectData.DataEntity dataEntity = mDataEntities.get(position);
        viewHloder.name.setText(dataEntity.cmcname);//店名
        viewHloder.type.setText(dataEntity.typename);//类型
        // distance is joined with an empty string before parsing, which turns it into text
        // whatever its declared type. The parsed float is then the single argument of the distance
        // format resource.
        viewHloder.distance.setText(String.format(UIUtils.getString(R.string.distance), Float.parseFloat(dataEntity.distance + "")));//距离
        float score1 = Float.parseFloat(dataEntity.score1);//星星数
        // Same scale as the restaurant list: for example, 2.6 rounds to 3 and gives progress 30 of
        // 50.
        long round = Math.round(score1);
        viewHloder.xing.setMax(50);
        viewHloder.xing.setProgress((int) (round * 10));
        // cmclogo is a relative path, so the image host is prefixed, as in the other shop lists.
        x.image().bind(viewHloder.image, "http://admin.shop.example" + dataEntity.cmclogo, BaseApplication.squareImageOptions);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView image;
        TextView type;//类型
        TextView distance;//距离
        RatingBar xing;//星星
    }
}
