/*
 * Lists the user's delivery addresses. Each row shows the consignee with a 收货人 (consignee) prefix,
 * the phone and the full address, plus a checkbox marking the default entry.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserAddressListData;

import java.util.List;

public class ManagerAddressAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetUserAddressListData.DataEntity> mDatas;

    public ManagerAddressAdapter(Context context, List<GetUserAddressListData.DataEntity> datas) {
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
        TextView phone;
        CheckBox check;
        TextView address;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from a recycled row's tag, or is filled once when a new row is
        // inflated.
        ViewHolder hloder = null;
        if (convertView == null) {
            hloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_manager_address, null);
            hloder.name = (TextView) convertView.findViewById(R.id.item_manager_address_consignee);
            hloder.phone = (TextView) convertView.findViewById(R.id.item_manager_address_consignee_phone);
            hloder.address = (TextView) convertView.findViewById(R.id.item_manager_address_consignee_address);
            hloder.check = (CheckBox) convertView.findViewById(R.id.item_manager_address_consignee_box);
            convertView.setTag(hloder);
        } else {
            hloder = (ViewHolder) convertView.getTag();
        }
        GetUserAddressListData.DataEntity dataEntity = mDatas.get(position);
        hloder.name.setText("收货人:" + dataEntity.consignee);
        hloder.phone.setText(dataEntity.phone);
        // The box is checked only when isdefault is exactly "1". isdefault must not be null, since
        // equals is called on it.
        hloder.check.setChecked(dataEntity.isdefault.equals("1") ? true : false);
        // Province, city, area and street are joined in that order with no separators between
        // them.
        hloder.address.setText(dataEntity.provincename + dataEntity.cityname + dataEntity.areaname + dataEntity.address);
        return convertView;
    }
}
