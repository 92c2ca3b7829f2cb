/*
 * Shows a fixed amount in a read-only field and lets the user proceed with it or cancel, reporting
 * either the amount or 0.0 to the listener. The amount and listener come from the three-argument
 * constructor, and onCreate closes the dialog if the listener is absent. The proceed handler
 * parses the field's text back into a Double instead of reading the amount field.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

public class PaymentDialog extends androidx.fragment.app.DialogFragment {
    private Context context;
    private OnPaymentListener listener;
    /**
     * The constructor replaces the 0.0 default; the value must not be null, because onCreateView
     * calls toString on it.
     */
    Double amount=0.0;


    public PaymentDialog() {
    }

    @SuppressLint("ValidFragment")
    public PaymentDialog(Context context,Double mAmount, OnPaymentListener listener) {
        this.context = context;
        this.amount = mAmount;
        this.listener = listener;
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
        View view = inflater.inflate(R.layout.layout_payment_dialog, container, false);
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView txt_title = view.findViewById(R.id.txt_title);

        final EditText mEtxtAmount = view.findViewById(R.id.edt_amount);
        // Double.toString gives text such as 250.0 for 250, or 1.0E7 for ten million;
        // Double.valueOf later reads either form back to the same value.
        mEtxtAmount.setText(amount.toString());
        // Disabled so the user cannot change the amount shown.
        mEtxtAmount.setEnabled(false);
        mEtxtAmount.setTextColor(AppUtils.getColor(context, android.R.color.black));
        Button btn_proceed= view.findViewById(R.id.btn_proceed);
        Button btn_cancel= view.findViewById(R.id.btn_cancel);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mEtxtAmount.getText())) {
                    // Double.valueOf reads back the text set from amount, so the reported value
                    // equals amount.
                    listener.onAmountEntered(Double.valueOf(mEtxtAmount.getText().toString()));
                    requireDialog().dismiss();
                } else {
                    Snackbar.make(mEtxtAmount, "Please enter amount to pay.", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports 0.0, the same value that proceeding with a zero amount would
                // report.
                listener.onAmountEntered(0.0);
                requireDialog().dismiss();
            }
        });
        txt_title.setText("Payment");
        return view;
    }


    public interface OnPaymentListener {
        void onAmountEntered(Double amount);

    }
}
