/*
 * Lists entries from the index data's third list, showing each entry's name and a circular logo
 * image loaded by the xUtils image loader.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetIndexData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MainDefaultAdapter extends SuperBaseAdapter {
    private Context mC;
    List<GetIndexData.Data3Entity> mData3;
    ImageOptions imageOptions;

    public MainDefaultAdapter(Context context, List<GetIndexData.Data3Entity> data3) {
        mC = context;
        mData3 = data3;
        // Built once per adapter and reused for every row: circular, center-crop scaling, with the
        // launcher icon shown while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher).build();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return mData3 != null && mData3.size() > 0 ? mData3.size() : 0;
    }

    class ViewHolder {
        TextView name;
        ImageView iamge;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row supplies its holder from the tag; a new row is inflated and its two views
        // are looked up once.
        ViewHolder hloder = null;
        if (convertView == null) {
            hloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_default_listview, null);
            hloder.name = (TextView) convertView.findViewById(R.id.item_diningroom_name);
            hloder.iamge = (ImageView) convertView.findViewById(R.id.item_diningroom_image);
            convertView.setTag(hloder);
        } else {
            hloder = (ViewHolder) convertView.getTag();
        }
        GetIndexData.Data3Entity data3Entity = mData3.get(position);
        hloder.name.setText(data3Entity.name);
        // The entity's logo path is appended to a fixed host to form the image address, and the
        // same options object is passed for every row.
        x.image().bind(hloder.iamge, "http://admin.shop.example" +
                data3Entity.logo, imageOptions);
        return convertView;
    }
}
