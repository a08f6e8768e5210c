/*
 * Lists area names, one text row each, inflated from item_city_select and reused through a
 * ViewHolder tag. The adapter starts with no data and shows zero rows until setData supplies a
 * list.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.AreaData;

import java.util.List;

public class AreaAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<AreaData.DataEntity> mDatas;

    public AreaAdapter(Context context) {
        this.mC = context;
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
            convertView = View.inflate(mC, R.layout.item_city_select, null);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_city_select_name);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        viewHloder.name.setText(mDatas.get(position).name);
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }

    /**
     * Stores the given list reference as it is, without copying, and redraws. Passing null gives
     * zero rows, because getCount treats null as empty.
     */
    public void setData(List<AreaData.DataEntity> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }
}
