package com.dalbenia.radical.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a photo as a file in the app's own storage, to be uploaded from there. */
public class BitmapFileManager {

    /**
     * Writes the bitmap to name.jpg (compressed, quality 80) or name.png (lossless) in the app's
     * files folder and gives back its path; null when it cannot be written.
     */
    public String saveBitmap(Context context, String name, Bitmap bitmap, boolean compress) {
        File file = new File(context.getFilesDir(), name + (compress ? ".jpg" : ".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(compress ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, compress ? 80 : 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
