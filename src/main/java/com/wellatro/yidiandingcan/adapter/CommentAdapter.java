/*
 * Shows a shop's reviews, each with an avatar, nickname, level name, time, a line of three star
 * scores, the text, a "fine" badge and a grid of pictures. pictures is a comma-separated string of
 * relative paths. It feeds a CommentImageAdapter for the grid, and on a cell tap it becomes a list
 * of full URLs passed with the tapped index to ImagePagerActivity. Rows reuse a ViewHolder tag, so
 * every view, the grid adapter and the click listener are replaced on each call.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetSpJudgeListData;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.widget.MeasureGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import photoview.image.ImagePagerActivity;

public class CommentAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetSpJudgeListData.DataEntity> mCommentList;
    /**
     * Built once in the constructor: circular and center-cropped, with the same placeholder
     * drawable shown while loading and on failure.
     */
    private final ImageOptions imageOptions;

    public CommentAdapter(Context context, List<GetSpJudgeListData.DataEntity> commentList) {
        this.mC = context;
        this.mCommentList = commentList;
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setCircular(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.mipmap.morentu1).setFailureDrawableId(R.mipmap.morentu1);
        imageOptions = builder.build();
    }

    @Override
    public int getCount() {
        if (mCommentList != null && mCommentList.size() > 0) {
            return mCommentList.size();
        } else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHloder;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_shop_detail_comment, null);
            viewHloder.head = (ImageView) convertView.findViewById(R.id.item_shop_detail_user_logo);
            viewHloder.username = (TextView) convertView.findViewById(R.id.item_shop_detail_user_name);
            viewHloder.content = (TextView) convertView.findViewById(R.id.item_shop_detail_comment_content);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_shop_detail_comment_name);
            viewHloder.time = (TextView) convertView.findViewById(R.id.item_shop_detail_comment_time);
            viewHloder.result = (TextView) convertView.findViewById(R.id.item_shop_detail_comment_result);
            viewHloder.fine = (ImageView) convertView.findViewById(R.id.item_shop_detail_comment_isfine);
            viewHloder.gridview = (MeasureGridView) convertView.findViewById(R.id.item_shop_detail_comment_gridview);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        final GetSpJudgeListData.DataEntity comment = mCommentList.get(position);
        viewHloder.username.setText(comment.nickname);
        viewHloder.name.setText(comment.levelname);
        viewHloder.time.setText(comment.logtime);
        // Joins the three raw scores in the order taste, environment, service; for example, scores
        // 5, 4 and 3 read as 口味:5星  环境:4星  服务:3星.
        viewHloder.result.setText("口味:" + comment.score1 + "星  环境:" + comment.score2 + "星  服务:" + comment.score3 + "星");
        viewHloder.content.setText(comment.content);
        // A new CommentImageAdapter is set even for a comment without pictures, passing null so a
        // recycled grid shows zero cells instead of the previous review's pictures.
        if (!StringUtils.isEmpty(comment.pictures)) {
            viewHloder.gridview.setAdapter(new CommentImageAdapter(mC, comment.pictures.split(",")));
        } else {
            viewHloder.gridview.setAdapter(new CommentImageAdapter(mC, null));
        }
        // Only isfine equal to 1 shows the badge. INVISIBLE keeps the badge's space, so the row
        // layout stays the same for ordinary reviews.
        viewHloder.fine.setVisibility(comment.isfine == 1 ? View.VISIBLE : View.INVISIBLE);
        String avatar = comment.avatar;
        // relative avatar paths are served from the admin host
        if (!avatar.contains("http")) {
            avatar = "http://admin.shop.example" + comment.avatar;
        }
        x.image().bind(viewHloder.head, avatar, BaseApplication.roundImageOptions);
        // The split array is taken once per bind and captured, so cell index n opens picture n of
        // this comment. A comment without pictures has an empty grid, so nothing to open.
        final String[] split = comment.pictures == null ? new String[0] : comment.pictures.split(",");
        viewHloder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mC, ImagePagerActivity.class);
                intent.putExtra("image_index", position);
                ArrayList<String> images = new ArrayList<>();
                // Paths are prefixed in the order they appear in the string, so list index n
                // matches grid cell n.
                for (String image : split
                        ) {
                    images.add("http://admin.shop.example" + image);
                }
                intent.putStringArrayListExtra("image_urls", images);
                mC.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView username;
        TextView content;
        MeasureGridView gridview;
        TextView name;
        TextView time;
        TextView result;
        ImageView fine;
    }


}
