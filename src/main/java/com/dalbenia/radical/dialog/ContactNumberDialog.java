/*
 * Asks the user for a contact number in a full-screen dialog and passes the typed text to the
 * listener, or an empty string on cancel. The listener comes only from the two-argument
 * constructor, and onCreate closes the dialog if it is missing. onCreateView wires the update
 * button to check for non-empty input before reporting and dismissing, while the cancel button
 * reports and dismisses at once.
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

public class ContactNumberDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Used to resolve the input's text colour.
     */
    private Context context;
    private OnContactNumberListener listener;

    public ContactNumberDialog() {
    }

    @SuppressLint("ValidFragment")
    public ContactNumberDialog(Context context, OnContactNumberListener listener) {
        this.context = context;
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
        View view = inflater.inflate(R.layout.layout_update_contact_number_dialog, container, false);
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView txt_title = view.findViewById(R.id.txt_title);

        // Declared final so both click handlers can read it.
        final EditText mEtxtContactNumber = view.findViewById(R.id.edt_contact_number);
        mEtxtContactNumber.setTextColor(AppUtils.getColor(context, android.R.color.black));
        Button btn_update = view.findViewById(R.id.btn_update);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked: any non-empty text, including spaces or letters, is
                // passed on as typed.
                if (!TextUtils.isEmpty(mEtxtContactNumber.getText())) {
                    listener.onContactNumberEntered(mEtxtContactNumber.getText().toString());
                    requireDialog().dismiss();
                } else {
                    // The dialog stays open so the user can still type a number.
                    Snackbar.make(mEtxtContactNumber, "Please enter contact number.", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports the empty string; update never sends one, so an empty value tells
                // the listener the user cancelled.
                listener.onContactNumberEntered("");
                requireDialog().dismiss();
            }
        });

        txt_title.setText("Update Contact Number");
        return view;
    }


    /**
     * Implemented by the caller to receive the entered number or the empty cancel value.
     */
    public interface OnContactNumberListener {
        void onContactNumberEntered(String contactNumber);

    }
}
