/*
 * Shows cuisine categories as rows with a name, a category logo and a selection marker, and tracks
 * which row is selected. getView picks the logo from each entry's tid and highlights the row whose
 * position equals selectPosition. selectedPosition changes that index and makes the list redraw,
 * so the caller uses it when the user picks a row.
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
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

public class CookStyleAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetSpTypeListData.DataEntity> mDataEntities;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until
     * selectedPosition is called.
     */
    private int selectPosition = 0;
    /**
     * Logo drawables in tid order: index i holds the logo for tid i + 1.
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

    public CookStyleAdapter(Context context, List<GetSpTypeListData.DataEntity> data) {
        this.mC = context;
        this.mDataEntities = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        // On the first use of a row the layout is inflated and its three child views are cached in
        // the tag; recycled rows skip the lookups.
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_pop_cook_style, null);
            viewHloder.iamge = (ImageView) convertView.findViewById(R.id.item_cook_style_logo);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_cook_style_name);
            viewHloder.imageView = (ImageView) convertView.findViewById(R.id.item_cook_style_image);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetSpTypeListData.DataEntity dataEntity = mDataEntities.get(position);
        viewHloder.name.setText(dataEntity.name);
        // The first entry has no logo
        if (position == 0) {
            viewHloder.iamge.setVisibility(View.GONE);
        } else {
            viewHloder.iamge.setVisibility(View.VISIBLE);
        }
        // Both branches set the text colour and the marker visibility, because a recycled row may
        // still carry another position's highlight. Only the row at selectPosition gets orange
        // text and a visible marker; the marker is INVISIBLE elsewhere, so it still keeps its
        // space.
        if (selectPosition == position) {
            viewHloder.name.setTextColor(UIUtils.getColor(R.color.textColor_orange));
            viewHloder.imageView.setVisibility(View.VISIBLE);
        } else {
            viewHloder.name.setTextColor(UIUtils.getColor(R.color.textColor_3));
            viewHloder.imageView.setVisibility(View.INVISIBLE);
        }
        // Each tid from 1 to 12 maps to images[tid - 1], for example tid 4 to images[3]. Any other
        // tid sets no logo in this switch. Row 0 also gets its logo set here, but the logo stays
        // hidden.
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
        return convertView;
    }

    /**
     * Stores the new index and calls notifyDataSetChanged, so visible rows are bound again and the
     * highlight moves. No range check is made; an index outside the list highlights no row.
     */
    public void selectedPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imageView;
        ImageView iamge;
        TextView name;
    }
}
