/*
 * Supplies the cells of a review's picture grid: one square, center-cropped ImageView of 63 dip
 * per path. Each image is loaded from the image host with the square image options. A null or
 * empty array gives zero cells.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.utils.UIUtils;

import org.xutils.x;

public class CommentImageAdapter extends SuperBaseAdapter {
    private Context mC;
    private String[] mDrawableList;

    public CommentImageAdapter(Context context, String[] drawableList) {
        this.mC = context;
        this.mDrawableList = drawableList;
    }

    @Override
    public int getCount() {
        if (mDrawableList != null && mDrawableList.length > 0) {
            return mDrawableList.length;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call and convertView is not reused.
        // AbsListView.LayoutParams is needed because the parent is a grid, an AbsListView.
        ImageView imageView = new ImageView(mC);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(UIUtils.dip2px(63), UIUtils.dip2px(63));
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        x.image().bind(imageView, "http://admin.shop.example" + mDrawableList[position], BaseApplication.squareImageOptions);
        return imageView;
    }
}
