/*
 * Stand-in for droidninja filepicker (stubs/, see README): the library is not served from Maven Central.
 * Lists the PDF and Word files in the device's Documents and Download folders; tapping one hands it
 * back as a file: Uri under "SELECTED_DOCS".
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FilePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<File> files = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DOWNLOADS}) {
            File[] found = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (found == null) continue;
            for (File file : found) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".pdf") || name.endsWith(".doc") || name.endsWith(".docx")) files.add(file);
            }
        }
        Collections.sort(files);
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) names.add(file.getName());
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Uri> picked = new ArrayList<>();
            picked.add(Uri.fromFile(files.get(position)));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS, picked));
            finish();
        });
        setContentView(listView);
        if (getIntent().hasExtra("TITLE")) setTitle(getIntent().getStringExtra("TITLE"));
    }
}
