/*
 * Stand-in for droidninja filepicker (stubs/, see README): the library is not served from Maven Central.
 * Gathers the options the callers set and starts FilePickerActivity, which hands the picked documents
 * back as the library does: RESULT_OK with a ParcelableArrayList of Uri under "SELECTED_DOCS".
 */
package droidninja.filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import droidninja.filepicker.models.sort.SortingTypes;

import java.util.ArrayList;

public class FilePickerBuilder {
    private final Intent options = new Intent();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        options.putExtra("MAX_COUNT", maxCount);
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selected) {
        options.putStringArrayListExtra("SELECTED_PHOTOS", selected);
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        options.putExtra("TITLE", title);
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean enable) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        return this;
    }

    public FilePickerBuilder withOrientation(int orientation) {
        return this;
    }

    public void pickFile(Fragment fragment) {
        pickFile(fragment, FilePickerConst.REQUEST_CODE_DOC);
    }

    public void pickFile(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), FilePickerActivity.class).putExtras(options);
        fragment.startActivityForResult(intent, requestCode);
    }
}
