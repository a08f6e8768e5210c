/*
 * Lists point-history entries. Each row shows the memo, a signed amount, a time, and an income or
 * expense label chosen by whether credit or debit is positive.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserPointData;

import java.util.List;

public class IntegralAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetUserPointData.DataEntity> mDataEntities;

    public IntegralAdapter(Context context, List<GetUserPointData.DataEntity> dataEntities) {
        mC = context;
        mDataEntities = dataEntities;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    class ViewHolder {
        TextView memo;
        TextView amount;
        TextView time;
        TextView type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from a recycled row's tag, or is filled once when a new row is
        // inflated.
        ViewHolder hloder = null;
        if (convertView == null) {
            hloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_integral, null);
            hloder.memo = (TextView) convertView.findViewById(R.id.item_integral_text1);
            hloder.amount = (TextView) convertView.findViewById(R.id.item_integral_text2);
            hloder.time = (TextView) convertView.findViewById(R.id.item_integral_text3);
            hloder.type = (TextView) convertView.findViewById(R.id.item_integral_text4);
            convertView.setTag(hloder);
        } else {
            hloder = (ViewHolder) convertView.getTag();
        }
        GetUserPointData.DataEntity dataEntity = mDataEntities.get(position);
        hloder.memo.setText(dataEntity.memo);
        // For example, credit 20 gives "+20" with 收入 (income).
        if(dataEntity.credit>0){
            hloder.amount.setText("+"+dataEntity.credit);
            hloder.type.setText("收入");
        }
        // Checked after credit, so if both are positive the debit text and the 支出 (expense) label
        // are the ones left showing; debit 15 gives "-15".
        if(dataEntity.debit>0){
            hloder.amount.setText("-"+dataEntity.debit);
            hloder.type.setText("支出");
        }
        hloder.time.setText(dataEntity.logtime);
        return convertView;
    }
}
