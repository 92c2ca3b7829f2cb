/*
 * Selection flows from the constructor's selectedFilter, which highlightSelectedFilter shows once
 * the views are bound, to onClick, which passes the tapped option's code to the listener and then
 * dismisses. onCreate dismisses a dialog that has no listener, as after the no-argument
 * constructor.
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
import com.dalbenia.radical.utils.AppUtils;

/**
 * Lets the user pick a card filter (all, pending or processed) and returns the matching AppUtils
 * FILTER code through FilterSelectedListener.
 */
@SuppressLint("ValidFragment")
public class CardFilterDialog extends androidx.fragment.app.DialogFragment {
    @BindView(R.id.txt_all)
    TextView txtAll;

    @BindView(R.id.txt_pending)
    TextView txtPending;

    @BindView(R.id.txt_processed)
    TextView txtProcessed;

    /**
     * Used only to load the highlight drawable.
     */
    private Context context;
    private CardFilterDialog.FilterSelectedListener listener;

    private int selectedFilter;

    public CardFilterDialog() {
    }

    public CardFilterDialog(Context context, int selectedFilter, CardFilterDialog.FilterSelectedListener filterSelectedListener) {
        this.context = context;
        this.listener = filterSelectedListener;
        this.selectedFilter = selectedFilter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a listener a tap could not be reported, so the dialog closes at once.
        if (listener == null) {
            dismiss();
        }
    }

    /**
     * Marks the current filter with a light gray background. Other values highlight nothing.
     */
    private void highlightSelectedFilter() {
        switch (selectedFilter) {
            // The same constants are what onClick reports, so a caller that passes the last result
            // back in gets that option highlighted.
            case AppUtils.FILTER_ALL:
                txtAll.setBackground(AppUtils.getDrawable(context, R.color.light_gray));
                break;

            case AppUtils.FILTER_PENDING:
                txtPending.setBackground(AppUtils.getDrawable(context, R.color.light_gray));
                break;

            case AppUtils.FILTER_PROCESSED:
                txtProcessed.setBackground(AppUtils.getDrawable(context, R.color.light_gray));
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_card_filter, container, false);
        ButterKnife.bind(this, view);

        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Must follow ButterKnife.bind, because the highlight sets the bound views' backgrounds.
        highlightSelectedFilter();

        return view;
    }

    /**
     * Each tap sends the matching FILTER code, even when it equals selectedFilter.
     */
    @OnClick({R.id.txt_all, R.id.txt_pending, R.id.txt_processed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_all:
                listener.onFilterSelected(AppUtils.FILTER_ALL);
                break;

            case R.id.txt_pending:
                listener.onFilterSelected(AppUtils.FILTER_PENDING);
                break;

            case R.id.txt_processed:
                listener.onFilterSelected(AppUtils.FILTER_PROCESSED);
                break;

            // Unknown ids return before dismiss and leave the dialog open.
            default:
                return;
        }

        requireDialog().dismiss();
    }

    public interface FilterSelectedListener {
        void onFilterSelected(int selectedFilter);
    }
}
