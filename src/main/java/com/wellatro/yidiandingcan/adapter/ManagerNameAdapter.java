/*
 * Lists saved contact names and phones, labelled 姓名 (name) and 电话 (phone), with a checkbox marking
 * the default entry.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserNameListData;

import java.util.List;

public class ManagerNameAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetUserNameListData.DataEntity> mDataEntities;

    public ManagerNameAdapter(Context context, List<GetUserNameListData.DataEntity> dataEntities) {
        mC = context;
        mDataEntities = dataEntities;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    class ViewHolder {
        TextView name;
        TextView phone;
        CheckBox check;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from a recycled row's tag, or is filled once when a new row is
        // inflated.
        ViewHolder hloder = null;
        if (convertView == null) {
            hloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_manager_name, null);
            hloder.name = (TextView) convertView.findViewById(R.id.item_manager_name_consignee);
            hloder.phone = (TextView) convertView.findViewById(R.id.item_manager_name_phone);
            hloder.check = (CheckBox) convertView.findViewById(R.id.item_manager_name__box);
            convertView.setTag(hloder);
        } else {
            hloder = (ViewHolder) convertView.getTag();
        }
        GetUserNameListData.DataEntity dataEntity = mDataEntities.get(position);
        hloder.name.setText("姓名:" + dataEntity.username);
        hloder.phone.setText("电话:" + dataEntity.phone);
        // The box is checked only when isdefault is exactly "1". isdefault must not be null, since
        // equals is called on it.
        hloder.check.setChecked(dataEntity.isdefault.equals("1") ? true : false);
        return convertView;
    }
}
