/*
 * RecyclerView adapter that shows FilterSpListPageData entries as an image with a title. Each
 * holder keeps the listener passed to the adapter and registers itself as its item view's click
 * handler. A tap therefore reports the view and the holder's current adapter position back to that
 * listener. Images load through xUtils with rounded-corner options built once in the constructor.
 */
package com.wellatro.yidiandingcan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.bean.FilterSpListPageData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NewestAdapter extends RecyclerView.Adapter<NewestAdapter.NewestViewHolder> {
    private List<FilterSpListPageData.DataEntity> mData;
    private MyItemClickListener myItemClickListener;
    private ImageOptions imageOptions;

    public NewestAdapter(List<FilterSpListPageData.DataEntity> mData, MyItemClickListener myItemClickListener) {
        this.mData = mData;
        this.myItemClickListener = myItemClickListener;
        // Built once and shared by every bind: 5 dp corners converted to pixels, center crop, and
        // the same placeholder both while loading and on failure.
        this.imageOptions = new ImageOptions.Builder()
                .setRadius(UIUtils.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.morentu1)
                .setFailureDrawableId(R.mipmap.morentu1)
                .build();
    }

    @Override
    public NewestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so this call does not apply layout params from
        // the item layout's root.
        View view = View.inflate(parent.getContext(), R.layout.item_main_newest, null);
        return new NewestViewHolder(view, myItemClickListener);
    }

    @Override
    public void onBindViewHolder(NewestViewHolder holder, int position) {
        x.image().bind(holder.imageView, "http://img.example" + mData.get(position).logo, imageOptions);
        holder.textView.setText(mData.get(position).name);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return mData != null ? mData.size() : 0;
    }

    public static class NewestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView imageView;
        MyItemClickListener itemClickListener;

        public NewestViewHolder(View itemView, MyItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            imageView = (ImageView) itemView.findViewById(R.id.item_newest_iv);
            textView = (TextView) itemView.findViewById(R.id.item_newest_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at click time, not at bind time, so items
            // shifted by later inserts or removals still report their current index. It can return
            // RecyclerView.NO_POSITION while an update is pending.
            itemClickListener.onItemClick(v,getAdapterPosition());
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View v, int position);
    }
}
