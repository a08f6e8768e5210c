package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserPointData;

import java.util.List;

/**
 * Lists point records: the memo, a signed amount, the log time and whether the entry was income or
 * spending.
 */
public class IntegralAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetUserPointData.DataEntity> mDataEntities;

    public IntegralAdapter(Context context, List<GetUserPointData.DataEntity> dataEntities) {
        mC = context;
        mDataEntities = dataEntities;
    }

    @Override
    public int getCount() {
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hloder = null;
        if (convertView == null) {
            hloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_integral, null);
            hloder.text1 = (TextView) convertView.findViewById(R.id.item_integral_text1);
            hloder.text2 = (TextView) convertView.findViewById(R.id.item_integral_text2);
            hloder.text3 = (TextView) convertView.findViewById(R.id.item_integral_text3);
            hloder.text4 = (TextView) convertView.findViewById(R.id.item_integral_text4);
            convertView.setTag(hloder);
        } else {
            hloder = (ViewHolder) convertView.getTag();
        }
        GetUserPointData.DataEntity dataEntity = mDataEntities.get(position);
        hloder.text1.setText(dataEntity.memo);
        // Credit and debit are checked separately. If both are positive, the debit branch runs
        // second, so its "-" amount and "支出" label are what remain shown.
        if(dataEntity.credit>0){
            hloder.text2.setText("+"+dataEntity.credit);
            hloder.text4.setText("收入");
        }
        if(dataEntity.debit>0){
            hloder.text2.setText("-"+dataEntity.debit);
            hloder.text4.setText("支出");
        }
        hloder.text3.setText(dataEntity.logtime);
        return convertView;
    }
}
