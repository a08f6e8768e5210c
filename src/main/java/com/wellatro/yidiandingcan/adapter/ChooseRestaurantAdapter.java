/*
 * Lists only restaurant names, one text row each from item_choose_restaurant, using the same
 * filtered-list entity type as the restaurant booking list. Rows are reused through a ViewHolder
 * tag, and a null or empty list gives zero rows.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.FilterSpListPageData;

import java.util.List;

public class ChooseRestaurantAdapter extends SuperBaseAdapter {
    private Context mC;
    List<FilterSpListPageData.DataEntity> mDataEntities;

    public ChooseRestaurantAdapter(Context context, List<FilterSpListPageData.DataEntity> dataEntities) {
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
            convertView = View.inflate(mC, R.layout.item_choose_restaurant, null);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_choose_restaurant_shop_name);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        // Only the name is read from the entity; none of its other fields affect this list.
        viewHloder.name.setText(mDataEntities.get(position).name);
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }

}
