/*
 * Lists name-search results, showing each entry's spname in a single text view.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetSpListByLikeNameData;

import java.util.ArrayList;

public class MainSearchAdapter extends SuperBaseAdapter {
    private Context mContext;
    private ArrayList<GetSpListByLikeNameData.DataEntity> mDataEntities;

    public MainSearchAdapter(ArrayList<GetSpListByLikeNameData.DataEntity> dataEntities, Context context) {
        mDataEntities = dataEntities;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder here: a recycled row is reused as it is, and its text view is looked
        // up again on every call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_res, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.item_search_res_name);
        GetSpListByLikeNameData.DataEntity dataEntity = mDataEntities.get(position);
        tv.setText(dataEntity.spname);
        return convertView;
    }
}
