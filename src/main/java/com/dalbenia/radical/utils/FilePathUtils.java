package com.dalbenia.radical.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Turns the file: URI strings of picked files into the local paths the uploads read. */
public class FilePathUtils {

    public String getPath(Activity activity, String uriString) {
        return Uri.parse(uriString).getPath();
    }

    /**
     * A JPEG copy of the picked image in the cache folder, at most 1280 pixels on its longer side;
     * the original path when it can't be read or written.
     */
    public String compressImage(Activity activity, String uriString) {
        String path = getPath(activity, uriString);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(activity.getCacheDir(), "compressed_" + new File(path).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
