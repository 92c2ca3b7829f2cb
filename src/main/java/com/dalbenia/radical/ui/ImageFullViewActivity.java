/*
 * Sets up a toolbar with an up arrow and an "Image" title. It then loads the image at the path
 * string from the intent extras into a full-screen ImageView with Glide, and tapping up finishes
 * the activity.
 */
package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

/**
 * Shows the image from the AppUtils.EXTRA_IMAGE_PATH extra full screen via Glide.
 */
public class ImageFullViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_view);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        // When the layout has no such toolbar, the action bar setup is skipped entirely.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Image");

            toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }


        ImageView imgFullView = findViewById(R.id.imgFullView);

        // With no extras the image view is left empty.
        if(getIntent().getExtras()!=null) {

            Glide.with(this).load(getIntent().getExtras().getString(AppUtils.EXTRA_IMAGE_PATH)).into(imgFullView);
        }


    }

    /**
     * Returning true shows the options menu even though this method adds no items to it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes this screen, and the item is still passed on to the superclass afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
