package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

import java.util.ArrayList;

import core.ui.base.AppBaseActivity;

/**
 * Opened from a work's or notice's details (ViewDetailsActivity) with its image URLs and the tapped image's
 * index among them: shows one image at a time, Previous and Next move through them.
 */
public class ImageSlideActivtiy extends AppBaseActivity implements View.OnClickListener {

    private ArrayList<String> images;
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_slide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra("MountCarmelBalachaur.intent.extra.IMAGES");
        position = Math.max(0, Math.min(getIntent().getIntExtra(AppUtils.EXTRA_POSITION, 0), images.size() - 1));
        findViewById(R.id.btnPrevious).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);
        showImage();
    }

    private void showImage() {
        Glide.with(this).load(images.get(position).replace(" ", "%20")).into((ImageView) findViewById(R.id.imgSlide));
        findViewById(R.id.btnPrevious).setEnabled(position > 0);
        findViewById(R.id.btnNext).setEnabled(position < images.size() - 1);
    }

    @Override
    public void onClick(View v) {
        position += v.getId() == R.id.btnNext ? 1 : -1;
        showImage();
    }
}
