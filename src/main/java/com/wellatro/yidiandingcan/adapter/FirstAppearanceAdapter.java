/*
 * Shows products as rows with a name, a favour price, two counts (befnum and aftnum) and a logo
 * image. getView inflates the row views and caches them on first use, fills them from the product
 * at that position, and loads the logo through the xUtils loader.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetSpProductListPageData;

import java.util.List;

import org.xutils.x;

public class FirstAppearanceAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetSpProductListPageData.DataEntity> mDataEntities;

    public FirstAppearanceAdapter(Context context, List<GetSpProductListPageData.DataEntity> dataEntities) {
        this.mC = context;
        this.mDataEntities = dataEntities;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        // Inflation and view lookups run only for a new row; recycled rows take their holder from
        // the tag.
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_first_appearance, null);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_first_appearance_name);
            viewHloder.imageView = (ImageView) convertView.findViewById(R.id.item_first_appearance_image);
            viewHloder.price = (TextView) convertView.findViewById(R.id.item_first_appearance_price);
            viewHloder.befnum = (TextView) convertView.findViewById(R.id.item_first_appearance_befnum);
            viewHloder.aftnum = (TextView) convertView.findViewById(R.id.item_first_appearance_aftnum);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetSpProductListPageData.DataEntity dataEntity = mDataEntities.get(position);
        viewHloder.name.setText(dataEntity.name);
        // Concatenating with "" turns each value into a String, so setText shows it as text and
        // never reads an int as a string resource id.
        viewHloder.price.setText(dataEntity.favour_price + "");
        viewHloder.befnum.setText(dataEntity.befnum + "");
        viewHloder.aftnum.setText(dataEntity.aftnum + "");
        // No ImageOptions are passed, so the loader's default options apply. logo is always
        // prefixed with the image host, never used as a full address.
        x.image().bind(viewHloder.imageView, "http://img.shop.example" + dataEntity.logo);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView price;
        TextView befnum;
        TextView aftnum;
        ImageView imageView;
    }
}
