/*
 * Lists user messages with title, content and time. When a message's selstatu is 1, its shop-name
 * view is shown, and tapping it opens ShopMainActivity for that shop; otherwise the view is
 * hidden.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.activity.ShopMainActivity;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserMessageData;

import java.util.List;

public class MessageAdapter extends SuperBaseAdapter {

    private Context mC;
    private List<GetUserMessageData.DataEntity> mEntities;

    public MessageAdapter(Context context, List<GetUserMessageData.DataEntity> entities) {
        mC = context;
        mEntities = entities;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return mEntities != null && mEntities.size() > 0 ? mEntities.size() : 0;
    }

    class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hloder = null;
        if (convertView == null) {
            hloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_message, null);
            hloder.title = (TextView) convertView.findViewById(R.id.item_message_title);
            hloder.content = (TextView) convertView.findViewById(R.id.item_message_content);
            hloder.name = (TextView) convertView.findViewById(R.id.item_message_shop_name);
            hloder.time = (TextView) convertView.findViewById(R.id.item_message_time);
            convertView.setTag(hloder);
        } else {
            hloder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the entity for this position.
        final GetUserMessageData.DataEntity dataEntity = mEntities.get(position);
        hloder.title.setText(dataEntity.title);
        hloder.content.setText(dataEntity.content);
        hloder.time.setText(dataEntity.logtime);
        if (dataEntity.selstatu == 1) {
            hloder.name.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled row always opens the shop of the
            // message it now shows.
            hloder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mC, ShopMainActivity.class);
                    intent.putExtra("spid", dataEntity.spid);
                    intent.putExtra("name", dataEntity.name);
                    intent.putExtra("infopath", dataEntity.infopath);
                    // isimmedreservation is passed on as a boolean: 1 becomes true, and any other
                    // value becomes false.
                    intent.putExtra("isimmedreservation", dataEntity.isimmedreservation == 1 ? true : false);
                    mC.startActivity(intent);
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden view takes no space in the row.
            hloder.name.setVisibility(View.GONE);
        }
        return convertView;
    }
}
