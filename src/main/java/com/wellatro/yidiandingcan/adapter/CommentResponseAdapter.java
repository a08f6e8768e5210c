/*
 * Binds a list of reply entries, each with avatar, nickname, text and time, into the rows of a
 * list view. getCount reports how many entries there are. getView inflates a row on first use,
 * caches its child views in a ViewHolder stored as the row's tag, and then fills them from the
 * entry at that position.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetSpSubJudgeListByJudgeIdData;

import java.util.List;

import org.xutils.x;

public class CommentResponseAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetSpSubJudgeListByJudgeIdData.DataEntity> mDatas;

    /**
     * Keeps the caller's list by reference, so entries the caller adds later appear once the
     * adapter is told to refresh.
     */
    public CommentResponseAdapter(Context context, List<GetSpSubJudgeListByJudgeIdData.DataEntity> datas) {
        this.mC = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a position in it.
        return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        // Without a recycled view, the row is inflated and its children are looked up once. Later
        // calls reuse them from the tag instead of searching the view tree again.
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_comment_detail, null);
            viewHloder.imageView = (ImageView) convertView.findViewById(R.id.item_comment_detail_head_image);
            viewHloder.content = (TextView) convertView.findViewById(R.id.item_comment_detail_content);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_comment_detail_username);
            viewHloder.time = (TextView) convertView.findViewById(R.id.item_comment_detail_time);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetSpSubJudgeListByJudgeIdData.DataEntity dataEntity = mDatas.get(position);
        viewHloder.content.setText(dataEntity.content);
        viewHloder.name.setText(dataEntity.nickname);
        viewHloder.time.setText(dataEntity.logtime);
        // An avatar that already contains "http" is used as a full address; anything else is
        // treated as a path and gets the image host prefix. avatar must be non-null here, since
        // contains is called on it.
        if (dataEntity.avatar.contains("http")) {
            x.image().bind(viewHloder.imageView, dataEntity.avatar, BaseApplication.roundImageOptions);
        } else {
            x.image().bind(viewHloder.imageView, "http://img.shop.example" + dataEntity.avatar, BaseApplication.roundImageOptions);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView content;
        TextView name;
        TextView time;
    }
}
