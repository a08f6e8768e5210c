/*
 * Lists withdrawal records in rows of item_account_withdraw, recycling rows through a ViewHolder
 * stored in the view tag. Each row shows the apply time and the amount through format strings
 * taken from resources, plus the user name and account number as given. The count is 0 for a null
 * or empty list.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserWithdrawData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

public class WithDrawStateAdapter extends SuperBaseAdapter {

    private Context mC;
    List<GetUserWithdrawData.DataEntity> mDataEntities;

    public WithDrawStateAdapter(Context context,List<GetUserWithdrawData.DataEntity> data) {
        mC = context;
        mDataEntities = data;
    }

    @Override
    public int getCount() {
        return (mDataEntities!=null&&mDataEntities.size()>0)?mDataEntities.size():0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        // The layout is inflated and its children looked up only when no recycled row is passed
        // in; otherwise the holder stored in the tag supplies them.
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_account_withdraw, null);
            viewHloder.time = (TextView) convertView.findViewById(R.id.item_account_withdraw_time);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_account_withdraw_name);
            viewHloder.image = (ImageView) convertView.findViewById(R.id.item_account_withdraw_image);
            viewHloder.account = (TextView) convertView.findViewById(R.id.item_account_withdraw_account);
            viewHloder.money = (TextView) convertView.findViewById(R.id.item_account_withdraw_money);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetUserWithdrawData.DataEntity dataEntity= mDataEntities.get(position);
        // The withdraw_time resource string serves as the String.format pattern, with apply_time
        // as its one argument.
        viewHloder.time.setText(String.format(UIUtils.getString(R.string.withdraw_time),dataEntity.apply_time));
        viewHloder.name.setText(dataEntity.username);
        viewHloder.account.setText(dataEntity.bankno);
        // amount arrives as text and is parsed to a float before formatting, so the withdraw_money
        // pattern gets a numeric argument, for example "12.5" becomes 12.5f; Float.parseFloat
        // throws NumberFormatException for non-numeric text and NullPointerException for null, and
        // either one escapes getView.
        viewHloder.money.setText(String.format(UIUtils.getString(R.string.withdraw_money),Float.parseFloat(dataEntity.amount)));
        return convertView;
    }

    class ViewHolder {
        TextView time;
        TextView name;
        ImageView image;
        TextView account;
        TextView money;
    }
}
