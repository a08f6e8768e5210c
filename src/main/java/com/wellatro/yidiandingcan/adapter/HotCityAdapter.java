/*
 * Shows hot cities as a list, one row per entry, with each row's name view set to the city's
 * cname.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.HotCityListData;

import java.util.List;

public class HotCityAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<HotCityListData.DataEntity> mDatas;

    public HotCityAdapter(Context context, List<HotCityListData.DataEntity> datas) {
        mC = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 0;
    }

    class ViewHolder {
        TextView name;
        TextView tag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder kept in a recycled row's tag, so findViewById runs only when a row is
        // first inflated.
        ViewHolder hloder = null;
        if (convertView == null) {
            hloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_city_hot, null);
            hloder.name = (TextView) convertView.findViewById(R.id.item_city_select_name);
            hloder.tag = (TextView) convertView.findViewById(R.id.item_city_select_tag);
            convertView.setTag(hloder);
        } else {
            hloder = (ViewHolder) convertView.getTag();
        }
        // Only the name view is filled here; the tag view is looked up but left as the layout
        // defines it.
        hloder.name.setText(mDatas.get(position).cname);
        return convertView;
    }
}
