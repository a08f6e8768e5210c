package ixvitro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Decodes picked image files for upload.
 */
public class ImageDisplayer {

    /** Longest side, in pixels, of an image decoded for upload. */
    private static final int MAX_SIDE = 1280;

    private static ImageDisplayer sInstance;

    private ImageDisplayer(Context context) {
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageDisplayer(context);
        }
        return sInstance;
    }

    /**
     * Decodes the image file at srcPath. With limitSize true it is sampled down (by powers of two)
     * until its longest side is at most MAX_SIDE; with false it is decoded whole.
     *
     * @throws IOException when the file is missing or is not an image
     */
    public Bitmap compressImg(String srcPath, boolean limitSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + srcPath);
        }
        int sample = 1;
        if (limitSize) {
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + srcPath);
        }
        return bitmap;
    }
}
