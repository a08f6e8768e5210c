/*
 * Binds a list of shop entries to rows of item_sele_res, one entry per row. getCount gives the
 * list size, or 0 when the list is null or empty. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, then fills in the name, three counters and district, darkens
 * the background and starts an xUtils load of the logo. The ImageOptions built once in the
 * constructor gives every logo the same crop and placeholder.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.SpListPageData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SeleResAdapter extends SuperBaseAdapter implements ViewPager.OnPageChangeListener {

    private Context mC;
    private List<SpListPageData.DataEntity> datas;
    /**
     * Built once and shared by every row, so each bind uses center crop and shows the same
     * drawable while loading and after a failed load.
     */
    private final ImageOptions squareImageOptions;

    public SeleResAdapter(Context context,  List<SpListPageData.DataEntity> datas) {
        mC = context;
        this.datas=datas;
        //图片加载构造参数
        this.squareImageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.mipmap.morentu4).setFailureDrawableId(R.mipmap.morentu4).build();
    }

    @Override
    public int getCount() {
        return (datas!=null && datas.size()>0) ? datas.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are looked up once and cached in the tag; later calls read them back from
        // the tag instead of calling findViewById again.
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_sele_res, null);
            viewHloder.shopName=(TextView)convertView.findViewById(R.id.item_sele_res_name);
            viewHloder.logo=(ImageView)convertView.findViewById(R.id.item_sele_res_logo);
            viewHloder.zan=(TextView)convertView.findViewById(R.id.item_sele_dianzan);
            viewHloder.kanguo=(TextView)convertView.findViewById(R.id.item_sele_liulan);
            viewHloder.shoucang=(TextView)convertView.findViewById(R.id.item_sele_shoucang);
            viewHloder.location=(TextView)convertView.findViewById(R.id.item_sele_location);
            viewHloder.bg=(RelativeLayout)convertView.findViewById(R.id.item_sele_bg);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        // position comes from the list view and must lie inside datas; a null or empty list
        // reports a count of 0, so rows are never requested for it.
        SpListPageData.DataEntity dataEntity = datas.get(position);
        dataEntity.pictures.split(",");
        viewHloder.shopName.setText(dataEntity.name);
        // Appending to a string turns each count into text; a bare int passed to setText would be
        // read as a string resource id.
        viewHloder.zan.setText(dataEntity.praisecount + "");
        viewHloder.kanguo.setText(dataEntity.browsecount + "");
        viewHloder.shoucang.setText(dataEntity.collectcount + "");
        viewHloder.location.setText(dataEntity.district);
        // Alpha 100 out of 255 over black gives a dark layer about 39 percent opaque, applied on
        // every bind.
        viewHloder.bg.setBackgroundColor(Color.argb(100,  0,0,0));
        // The logo address is the fixed image host prefix joined directly to listpath with no
        // separator added; xUtils loads it asynchronously into the recycled ImageView using the
        // shared options.
        x.image().bind(viewHloder.logo, "http://images.example"+dataEntity.listpath, squareImageOptions);
        return convertView;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    private void addDot(LinearLayout mDotContainer,String[] images) {
        mDotContainer.removeAllViews();
        for (int i=0;i<images.length;i++){
            ImageView dot = new ImageView(mC);
            dot.setBackgroundResource(R.mipmap.dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(10),UIUtils.dip2px(10));
            if(i!=0){
                params.leftMargin=UIUtils.dip2px(10);
            }else{
                dot.setBackgroundResource(R.mipmap.dot_selected);
            }
            mDotContainer.addView(dot, params);
        }
    }

    /**
     * Caches the row's child views so a recycled row skips the lookups.
     */
    class ViewHolder {
        TextView shopName;
        ImageView logo;
        TextView zan;
        TextView kanguo;
        TextView shoucang;
        TextView location;
        RelativeLayout bg;
    }
}
