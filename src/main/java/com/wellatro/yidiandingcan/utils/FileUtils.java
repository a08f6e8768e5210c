package com.wellatro.yidiandingcan.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.wellatro.yidiandingcan.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps to the app's cache directory, e.g. an image to hand to a share.
 */
public class FileUtils {

    /**
     * Writes the bitmap as name.png to the external cache directory (the internal one when there
     * is none) and returns that file. A null bitmap or a failed write still returns the file's
     * path; the file is then empty or missing.
     */
    public static File saveFile(String name, Bitmap bmp) {
        Context context = BaseApplication.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, name + ".png");
        if (bmp == null) {
            LogUtils.d("saveFile: no bitmap for " + name);
            return file;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.d("saveFile failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
