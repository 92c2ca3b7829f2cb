/*
 * Links AudioTypeDialog's two labels to views in an inflated layout and forwards taps on either of
 * them to the dialog's abstract onClick, so the subclass decides what each does. The constructor
 * finds each view by id, casts it to TextView, sets a debouncing listener and keeps the view so
 * unbind can detach it. unbind clears both fields and listeners and works once only.
 */
package com.dalbenia.radical.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class AudioTypeDialog_ViewBinding implements Unbinder {
    private AudioTypeDialog target;

    private View recordAudioView;
    private View chooseFileView;

    public AudioTypeDialog_ViewBinding(AudioTypeDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.txtRecordAudio, "field 'txtRecordAudio' and method 'onClick'");
        target.txtRecordAudio = Utils.castView(view, R.id.txtRecordAudio, "field 'txtRecordAudio'", TextView.class);
        recordAudioView = view;
        // Calls the subclass's onClick, which must tell the two labels apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtChooseFile, "field 'txtChooseFile' and method 'onClick'");
        target.txtChooseFile = Utils.castView(view, R.id.txtChooseFile, "field 'txtChooseFile'", TextView.class);
        chooseFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AudioTypeDialog target = this.target;
        // A second unbind throws, because the first one set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtRecordAudio = null;
        target.txtChooseFile = null;

        recordAudioView.setOnClickListener(null);
        recordAudioView = null;
        chooseFileView.setOnClickListener(null);
        chooseFileView = null;
    }
}
