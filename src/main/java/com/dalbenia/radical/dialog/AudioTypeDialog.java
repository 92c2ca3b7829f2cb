/*
 * Abstract base that holds the record-audio and choose-file labels; the binding class routes their
 * taps to the onClick each subclass supplies.
 */
package com.dalbenia.radical.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalbenia.radical.R;

public abstract class AudioTypeDialog extends androidx.fragment.app.DialogFragment {
    @BindView(R.id.txtRecordAudio)
    TextView txtRecordAudio;

    @BindView(R.id.txtChooseFile)
    TextView txtChooseFile;

    @OnClick
    public abstract void onClick(View view);
}
