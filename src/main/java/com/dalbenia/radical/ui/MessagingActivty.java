package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.dalbenia.radical.Fragment.PreviousCommunicationFragmentNew;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

import core.ui.base.AppBaseActivity;

/**
 * The dashboard's "Messaging": hosts PreviousCommunicationFragmentNew (the admin-note threads) in
 * its "Messaging" mode, so that a tapped thread opens its chat (AdminNoteCommentActivity).
 */
public class MessagingActivty extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasToolbar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("extra_activity_from", "Messaging");
            PreviousCommunicationFragmentNew fragment = new PreviousCommunicationFragmentNew();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
