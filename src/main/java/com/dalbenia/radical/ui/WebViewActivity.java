package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

import core.ui.base.AppBaseActivity;

/** Opened from the home (About Us, the bottom link bar) with a URL: loads it, titled by "name" or SUBJECT. */
public class WebViewActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("MountCarmelBalachaur.intent.extra.name");
        getActionBarCompat().setTitle(name != null ? name : getIntent().getStringExtra("MountCarmelBalachaur.intent.extra.SUBJECT"));
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra(AppUtils.EXTRA_URL));
    }
}
