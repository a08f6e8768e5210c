/*
 * Lists comments on a dish, each row showing the commenter's avatar, nickname, time and text.
 * getView inflates the row views and caches them on first use, then fills them from the comment at
 * that position. It loads the avatar asynchronously through the xUtils image loader with the
 * application's round image options.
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
import com.wellatro.yidiandingcan.bean.GetProductJudgeListPageData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DishCommentAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetProductJudgeListPageData.DataEntity> mCommentList;

    private final ImageOptions imageOptions;

    public DishCommentAdapter(Context context, List<GetProductJudgeListPageData.DataEntity> commentList) {
        this.mC = context;
        this.mCommentList = commentList;
        this.imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.morentu1)
                .setFailureDrawableId(R.mipmap.morentu1)
                .build();
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows.
        return mCommentList != null && mCommentList.size() > 0 ? mCommentList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        // The row is inflated and its views looked up only when no recycled view is given;
        // otherwise the cached ViewHolder is read from the tag.
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_dish_detail_comment, null);
            viewHloder.head = (ImageView) convertView.findViewById(R.id.item_dish_detail_user_logo);
            viewHloder.content = (TextView) convertView.findViewById(R.id.item_dish_detail_comment_content);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_dish_detail_comment_name);
            viewHloder.time = (TextView) convertView.findViewById(R.id.item_dish_detail_comment_time);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetProductJudgeListPageData.DataEntity comment = mCommentList.get(position);
        viewHloder.name.setText(comment.nickname);
        viewHloder.time.setText(comment.logtime);
        viewHloder.content.setText(comment.content);
        // A relative avatar path gets the image host prefix; an address that already contains
        // "http" is used unchanged. The avatar must be non-null for contains to be called.
        String avatar = comment.avatar;
        if (!avatar.contains("http")) {
            avatar = "http://img.shop.example" + avatar;
        }
        x.image().bind(viewHloder.head, avatar, BaseApplication.roundImageOptions);
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView content;
        TextView name;
        TextView time;
    }
}
