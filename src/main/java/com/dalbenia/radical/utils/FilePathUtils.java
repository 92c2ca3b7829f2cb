package com.dalbenia.radical.utils;

import android.app.Activity;
import android.net.Uri;

/** Turns the file: URI strings of picked files into the local paths the uploads read. */
public class FilePathUtils {

    public String getPath(Activity activity, String uriString) {
        return Uri.parse(uriString).getPath();
    }
}
