/*
 * Lists the user's accounts, showing the username, the account string and a check box per row.
 * Rows are reused through a ViewHolder tag, and a null or empty list gives zero rows.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserAccountData;

import java.util.List;

public class ChooseAccountAdapter extends SuperBaseAdapter {
    private Context mC;
    /**
     * Package-private rather than private, so other classes in this package can reach the list.
     * The adapter itself only reads it.
     */
    List<GetUserAccountData.DataEntity> mDataEntities;

    public ChooseAccountAdapter(Context context, List<GetUserAccountData.DataEntity> dataEntities) {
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
            convertView = View.inflate(mC, R.layout.item_account, null);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_account_name);
            viewHloder.image = (ImageView) convertView.findViewById(R.id.item_account_image);
            viewHloder.account = (TextView) convertView.findViewById(R.id.item_account_account);
            viewHloder.check = (CheckBox) convertView.findViewById(R.id.item_account_box);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetUserAccountData.DataEntity dataEntity = mDataEntities.get(position);
        viewHloder.name.setText(dataEntity.username);
        viewHloder.account.setText(dataEntity.account);
        // The box is checked only when isdefault equals the string "0". Any other value leaves it
        // unchecked. Setting the box on every bind also clears a check left over from a recycled
        // row.
        viewHloder.check.setChecked(dataEntity.isdefault.equals("0") ? true : false);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView image;
        TextView account;
        CheckBox check;
    }

}
