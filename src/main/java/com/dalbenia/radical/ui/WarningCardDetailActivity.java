package com.dalbenia.radical.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.dalbenia.data.model.WarningCardItem;
import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/**
 * Shows the card a card list hands over under diary_item (colour, reason, date, issuer), read-only. The
 * notification inbox passes only the card's id, and no call fetches one card: then it shows its title only.
 */
public class WarningCardDetailActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_item_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WarningCardItem card = (WarningCardItem) getIntent().getSerializableExtra("MountCarmelBalachaur.intent.extra.diary_item");
        if (card == null) return;
        findViewById(R.id.viewColor).setBackgroundColor(Color.parseColor(card.getColorCode()));
        ((TextView) findViewById(R.id.txtDetails)).setText(getString(R.string.card_details,
                card.getColorName(), card.getReason(), card.getIssueDate(), card.getIssuedBy()));
    }
}
