/*
 * Stand-in for droidninja filepicker (stubs/, see README): the library is not served from Maven Central.
 * The library's request code and result key for picked documents.
 */
package droidninja.filepicker;

public final class FilePickerConst {
    public static final int REQUEST_CODE_DOC = 234;
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private FilePickerConst() {
    }
}
