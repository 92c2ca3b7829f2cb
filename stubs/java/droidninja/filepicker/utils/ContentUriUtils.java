/*
 * Stand-in for droidninja filepicker (stubs/, see README): the library is not served from Maven Central.
 * The picker hands back file: URIs, whose path is the file's path.
 */
package droidninja.filepicker.utils;

import android.content.Context;
import android.net.Uri;

import java.net.URISyntaxException;

public class ContentUriUtils {
    public static final ContentUriUtils INSTANCE = new ContentUriUtils();

    public String getFilePath(Context context, Uri uri) throws URISyntaxException {
        if (!"file".equals(uri.getScheme())) throw new URISyntaxException(uri.toString(), "not a file");
        return uri.getPath();
    }
}
