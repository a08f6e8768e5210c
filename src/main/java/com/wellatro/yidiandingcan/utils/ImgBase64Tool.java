package com.wellatro.yidiandingcan.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picture into the Base64 text the upload sends as FileContext.
 */
public class ImgBase64Tool {

    /** The bitmap as a JPEG of the given quality (0-100), Base64 on one line. */
    public static String bitmap2Base64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
