/*
 * Binds GetSpTypeListData entries to grid cells that show a category icon, a name and a count
 * badge. The icon comes from a local array of twelve drawables, chosen by the entry's tid, and is
 * not loaded from the network. The badge is hidden when the count is zero or negative, and cells
 * are reused through a ViewHolder stored in the view's tag.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetSpTypeListData;

import java.util.List;

public class NearbyCanTingAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetSpTypeListData.DataEntity> mDatas;
    /**
     * The icons are indexed by tid minus one: index 0 serves tid 1 and index 11 serves tid 12.
     */
    private int[] images = new int[]{
            R.mipmap.fujin_a_1,
            R.mipmap.fujin_a_2,
            R.mipmap.fujin_a_3,
            R.mipmap.fujin_a_4,
            R.mipmap.fujin_a_5,
            R.mipmap.fujin_a_6,
            R.mipmap.fujin_a_7,
            R.mipmap.fujin_a_8,
            R.mipmap.fujin_a_9,
            R.mipmap.fujin_a_10,
            R.mipmap.fujin_a_11,
            R.mipmap.fujin_a_12
    };

    public NearbyCanTingAdapter(Context context, List<GetSpTypeListData.DataEntity> datas) {
        this.mC = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder = null;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_gridview_canting, null);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_canting_name);
            viewHloder.iamge = (ImageView) convertView.findViewById(R.id.item_canting_logo);
            viewHloder.num = (TextView) convertView.findViewById(R.id.item_canting_num);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetSpTypeListData.DataEntity dataEntity = mDatas.get(position);
        // Each case n from 1 to 12 picks images[n - 1]; for example, tid 5 shows images[4].
        switch (dataEntity.tid) {
            case 1:
                viewHloder.iamge.setImageResource(images[0]);
                break;
            case 2:
                viewHloder.iamge.setImageResource(images[1]);
                break;
            case 3:
                viewHloder.iamge.setImageResource(images[2]);
                break;
            case 4:
                viewHloder.iamge.setImageResource(images[3]);
                break;
            case 5:
                viewHloder.iamge.setImageResource(images[4]);
                break;
            case 6:
                viewHloder.iamge.setImageResource(images[5]);
                break;
            case 7:
                viewHloder.iamge.setImageResource(images[6]);
                break;
            case 8:
                viewHloder.iamge.setImageResource(images[7]);
                break;
            case 9:
                viewHloder.iamge.setImageResource(images[8]);
                break;
            case 10:
                viewHloder.iamge.setImageResource(images[9]);
                break;
            case 11:
                viewHloder.iamge.setImageResource(images[10]);
                break;
            case 12:
                viewHloder.iamge.setImageResource(images[11]);
                break;
        }
        viewHloder.name.setText(dataEntity.name);
        // A count of zero or below makes the badge INVISIBLE rather than GONE, so it keeps its
        // space and the cell layout does not shift. The else branch sets a recycled cell's badge
        // back to VISIBLE before setting its text.
        if (dataEntity.num <= 0) {
            viewHloder.num.setVisibility(View.INVISIBLE);
        } else {
            viewHloder.num.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int into a String, so setText takes it as text and
            // not through the int overload, which reads its argument as a resource id.
            viewHloder.num.setText("" + dataEntity.num);
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView iamge;
        TextView num;
    }
}
