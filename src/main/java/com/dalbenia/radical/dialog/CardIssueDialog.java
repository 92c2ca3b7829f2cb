/*
 * Asks which kind of card to issue, appreciation or warning, and passes the choice to
 * CardTypeSelectedListener as the code "A" or "W" before closing. The listener comes only from the
 * two-argument constructor; without it onCreate dismisses the dialog. onCreateView inflates the
 * layout, binds the two labels and stretches the window to full screen with no title.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbenia.radical.R;

@SuppressLint("ValidFragment")
public class CardIssueDialog extends androidx.fragment.app.DialogFragment {
    @BindView(R.id.txt_appreciation_cards)
    TextView txtAppreciationCard;

    @BindView(R.id.txt_warning_cards)
    TextView txtWarningCards;

    private CardIssueDialog.CardTypeSelectedListener listener;

    public CardIssueDialog() {
    }

    public CardIssueDialog(Context context, CardIssueDialog.CardTypeSelectedListener cardTypeSelectedListener) {
        this.listener = cardTypeSelectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_card_issue, container, false);
        ButterKnife.bind(this, view);

        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @OnClick({R.id.txt_appreciation_cards, R.id.txt_warning_cards})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_appreciation_cards:
                // The listener receives a one-letter code rather than a label text.
                listener.onCardTypeSelected("A");
                break;

            case R.id.txt_warning_cards:
                listener.onCardTypeSelected("W");
                break;

            // Unknown ids return before dismiss, leaving the dialog open.
            default:
                return;
        }

        requireDialog().dismiss();
    }

    /**
     * Called once per tap with "A" or "W".
     */
    public interface CardTypeSelectedListener {
        void onCardTypeSelected(String cardType);
    }
}
