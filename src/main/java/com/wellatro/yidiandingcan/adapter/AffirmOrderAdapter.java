/*
 * Lists the dishes of an order being confirmed, showing each dish's name, favour price and
 * quantity with minus and plus buttons. The buttons change the num field of the DataEntity objects
 * in place, in the list the caller supplied. They then hand that whole list to the DoListener and
 * refresh the rows, so the caller sees the new counts. Rows are reused through a ViewHolder stored
 * as the row's tag.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetSpDishListData;

import java.util.List;

/**
 * 自定义商品列表适配器
 */

public class AffirmOrderAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetSpDishListData.DataEntity> mConentDatas;
    private DoListener mListener;

    public AffirmOrderAdapter(Context context, List<GetSpDishListData.DataEntity> conentDatas, DoListener listener) {
        this.mC = context;
        this.mConentDatas = conentDatas;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mConentDatas != null ? mConentDatas.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHloder;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_affirm_menu, null);
            viewHloder.title = (TextView) convertView.findViewById(R.id.item_affirm_menu_name);
            viewHloder.number = (TextView) convertView.findViewById(R.id.item_affirm_menu_number);
            viewHloder.price = (TextView) convertView.findViewById(R.id.item_affirm_menu_price);//现价
            viewHloder.sub = (ImageButton) convertView.findViewById(R.id.item_affirm_menu_sub);
            viewHloder.add = (ImageButton) convertView.findViewById(R.id.item_affirm_menu_add);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        final GetSpDishListData.DataEntity dataEntity = mConentDatas.get(position);
        viewHloder.title.setText(dataEntity.name);
        viewHloder.price.setText("￥" + dataEntity.favour_price);
        viewHloder.number.setText("" + dataEntity.num);
        // The listeners are set again on every bind, each capturing the entity for this position,
        // so a recycled row never keeps the handler of the dish it showed before.
        viewHloder.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at zero: at num 1 a tap gives 0, and at num 0 the tap does
                // nothing, so neither the listener nor a refresh fires.
                if (dataEntity.num >= 1) {
                    dataEntity.num--;
                    mListener.setData(mConentDatas);
                    notifyDataSetChanged();
                }
            }
        });
        viewHloder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataEntity.num++;
                mListener.setData(mConentDatas);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title, number, price;
        ImageButton sub, add;
    }

    /**
     * Receives the full dish list after each quantity change, with the num values already updated,
     * so the host can react to them.
     */
    public interface DoListener {
        public void setData(List<GetSpDishListData.DataEntity> dataEntities);
    }
}
