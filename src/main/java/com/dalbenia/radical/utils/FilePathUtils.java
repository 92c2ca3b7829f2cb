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
     * Writes a JPEG copy of the picked image, at most 1280 pixels a side, to the cache folder and
     * gives its path; an image that doesn't decode keeps its own path.
     */
    public String compressImage(Activity activity, String uriString) {
        String path = getPath(activity, uriString);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        float scale = Math.min(1f, 1280f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File out = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return path;
        }
        return out.getAbsolutePath();
    }
}
