/*
 * Stand-in for darsh multipleimageselect (stubs/, see README): the library is not served from Maven
 * Central. Lists the images in the device's Pictures folder; the user ticks up to "limit" of them
 * and "Done" hands them back as the library does: RESULT_OK with a ParcelableArrayList "images".
 */
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;

public class AlbumSelectActivity extends Activity {

    private final ArrayList<File> files = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int limit = getIntent().getIntExtra("limit", 10);
        // Only files directly in the public Pictures folder are listed, matched by extension; the
        // library reads every album from the MediaStore.
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (found != null) {
            for (File file : found) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("Done");
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        layout.addView(done);
        layout.addView(listView);
        setContentView(layout);
        done.setOnClickListener(v -> {
            ArrayList<Image> images = new ArrayList<>();
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            // Ticks beyond the limit are dropped in list order; the library stops the user from
            // ticking past it.
            for (int i = 0; i < files.size() && images.size() < limit; i++) {
                if (checked.get(i)) images.add(new Image(files.get(i).getAbsolutePath()));
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
            finish();
        });
    }
}
