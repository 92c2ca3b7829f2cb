/*
 * Feeds a ViewPager one ImageView per image URL: instantiateItem builds the view, loads the URL
 * into it with Glide, adds it to the container and returns the view itself as the page key, which
 * isViewFromObject and destroyItem rely on. A tap reports the page's position.
 */
package com.dalbenia.radical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** The home screen's banner: one page per image URL, a tap handed on with its position. */
public class BannerAdapter extends PagerAdapter {

    public interface BannerClickListener {
        void onBannerClick(int position);
    }

    private final Context context;
    private final ArrayList<String> images;
    private final BannerClickListener listener;

    public BannerAdapter(Context context, ArrayList<String> images, BannerClickListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list is the caller's and isn't copied; the pager learns of changes to it only
        // through notifyDataSetChanged.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(images.get(position)).into(image);
        // The position is captured when the page is built, and each rebuilt page captures its own,
        // so a tap reports that page's index.
        image.setOnClickListener(v -> listener.onBannerClick(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem returned the view itself as the key.
        container.removeView((View) object);
    }
}
