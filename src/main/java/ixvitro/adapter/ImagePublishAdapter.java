/*
 * Supplies the grid cells for photos picked for a post. getCount adds one "add" cell after the
 * photos while fewer than CustomConstants.MAX_IMAGE_SIZE are picked, and getItemViewType gives
 * that cell its own type so recycled views keep their kind. getView builds 80 dp tall cells: a
 * grey TextView for the add cell, or an ImageView showing the photo at sourcePath, decoded by
 * thumbnail at a power-of-two sample size. The list is the caller's own, read on each call, so
 * changes to it show after the grid redraws.
 */
package ixvitro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ixvitro.model.ImageItem;
import ixvitro.util.CustomConstants;

/**
 * Cells of the photos picked for a post: a thumbnail per photo and, while fewer than
 * CustomConstants.MAX_IMAGE_SIZE are picked, a last "add" cell at position size.
 */
public class ImagePublishAdapter extends BaseAdapter {

    /** Longest side, in pixels, of a thumbnail. */
    private static final int THUMB_SIDE = 240;

    private Context mContext;
    private List<ImageItem> mDataList;

    public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        int size = mDataList == null ? 0 : mDataList.size();
        // With 3 photos and a maximum above 3, the count is 4 and position 3 is the add cell; once
        // the maximum is reached there is no add cell.
        return size < CustomConstants.MAX_IMAGE_SIZE ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so null is returned for it.
        return isAddCell(position) ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a photo and type 1 is the add cell; the instanceof checks in getView still
        // build a fresh view if a recycled one is of the other kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isAddCell(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 80 dp in pixels, rounded to nearest: 160 at density 2.
        int side = (int) (80 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        if (isAddCell(position)) {
            TextView add = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            add.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.LTGRAY);
            add.setText("+\n添加照片");
            return add;
        }
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The file is decoded again each time the cell is bound.
        imageView.setImageBitmap(thumbnail(mDataList.get(position).sourcePath));
        return imageView;
    }

    private boolean isAddCell(int position) {
        // A position equal to the list size is the add cell; when the list is full getCount ends
        // before that position, so it never comes up.
        return position == (mDataList == null ? 0 : mDataList.size());
    }

    private Bitmap thumbnail(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // The sample doubles until longest side / sample is at most 240: a 3000x2000 photo goes 1,
        // 2, 4, 8, 16, since 3000 / 8 = 375 is still too big and 3000 / 16 = 187 fits; an
        // unreadable file leaves the bounds non-positive, the loop ends at once and the decode
        // below returns null, leaving the cell blank.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > THUMB_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
