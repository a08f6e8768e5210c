/*
 * Shows a list of bitmaps as square thumbnails, one ImageView per item, with a count of 0 when the
 * list is null or empty.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

public class UpLoadImageAdapter extends SuperBaseAdapter {

    private Context mC;
    private  List<Bitmap> mDrawableList;

    public UpLoadImageAdapter(Context context, List<Bitmap> drawableList) {
        mC = context;
        mDrawableList=drawableList;
    }

    @Override
    public int getCount() {
        return (mDrawableList!=null&&mDrawableList.size()>0)?mDrawableList.size():0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is built on every call and convertView is not reused, so no view state
        // carries over between positions.
        ImageView imageView=new ImageView(mC);
        // AbsListView.LayoutParams is the type that list and grid parents expect for their
        // children; both sides use dip2px(63), so the cell is square and CENTER_CROP fills it by
        // trimming the longer side of the bitmap.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(UIUtils.dip2px(63), UIUtils.dip2px(63));
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(mDrawableList.get(position));
        return imageView;
    }

}
