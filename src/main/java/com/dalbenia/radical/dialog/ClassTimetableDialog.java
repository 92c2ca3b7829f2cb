/*
 * Shows a full-screen dialog with ten feature options and a cancel button, and reports the tapped
 * one to an OptionSelectedListener as a code from 1 to 11 before closing. The Context and the
 * listener come only from the three-argument constructor. The no-argument constructor, which the
 * framework uses when it recreates the fragment, leaves both null, and onCreate then dismisses the
 * dialog. onCreateView inflates the layout, binds the views, sizes the window and puts an icon on
 * each option using the stored Context.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

/**
 * Dialog listing the class options; the chosen option is passed to the listener.
 */

@SuppressLint("ValidFragment")
public class ClassTimetableDialog extends DialogFragment {

    @BindView(R.id.txt_syllabus)
    TextView mTxtSyllabus;
    @BindView(R.id.txt_homework)
    TextView mTxtHomework;
    @BindView(R.id.txt_notice)
    TextView mTxtNotice;
    @BindView(R.id.txt_gallery)
    TextView mTxtGallery;
    @BindView(R.id.txt_diary)
    TextView mTxtDiary;
    @BindView(R.id.txt_attendance)
    TextView mTxtAttendance;
    @BindView(R.id.txt_warning_cards)
    TextView mTxtWarningCards;
    @BindView(R.id.txt_appreciation_cards)
    TextView mTxtAppreciationCards;
    @BindView(R.id.txt_leaves)
    TextView mTxtLeaves;
    @BindView(R.id.txt_test)
    TextView mTxtTest;
    /**
     * onClick calls this with no null check.
     */
    private OptionSelectedListener listener;

    /**
     * Used only to load the option icons in onCreateView.
     */
    private Context context;

    public ClassTimetableDialog() {
    }

    @SuppressLint("ValidFragment")
    public ClassTimetableDialog(Context context, boolean addVisible, ClassTimetableDialog.OptionSelectedListener listener) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_class_timetable, container, false);
        ButterKnife.bind(this, view);

        // requireDialog throws IllegalStateException if the fragment has no dialog, rather than
        // returning null.
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The attendance option is made visible whatever the layout declares.
        mTxtAttendance.setVisibility(View.VISIBLE);

        AppUtils.setTextViewDrawable(mTxtSyllabus, R.drawable.ic_syllabus_color, context);
        AppUtils.setTextViewDrawable(mTxtHomework, R.drawable.ic_homework_color, context);
        AppUtils.setTextViewDrawable(mTxtNotice, R.drawable.ic_notice_color, context);
        AppUtils.setTextViewDrawable(mTxtGallery, R.drawable.ic_gallery_color, context);
        AppUtils.setTextViewDrawable(mTxtDiary, R.drawable.ic_diary_color, context);
        AppUtils.setTextViewDrawable(mTxtAttendance, R.drawable.ic_attendance_color, context);
        AppUtils.setTextViewDrawable(mTxtWarningCards, R.drawable.ic_warning, context);
        AppUtils.setTextViewDrawable(mTxtAppreciationCards, R.drawable.ic_appreciation_color, context);
        AppUtils.setTextViewDrawable(mTxtLeaves, R.drawable.ic_leave_color, context);
        AppUtils.setTextViewDrawable(mTxtTest, R.drawable.ic_test_color, context);

        // setCancelable is not called here, so a back press or outside touch closes the dialog
        // without any callback to the listener.
        return view;
    }


    @OnClick({R.id.txt_syllabus, R.id.txt_homework, R.id.txt_notice, R.id.txt_gallery, R.id.txt_diary,
            R.id.txt_attendance, R.id.btn_cancel,R.id.txt_warning_cards, R.id.txt_appreciation_cards,
            R.id.txt_leaves,R.id.txt_test})
    public void onClick(View view) {
        // Codes are syllabus 1, homework 2, notice 3, gallery 4, diary 5, attendance 6, warning
        // cards 7, appreciation cards 8, leaves 9, test 10 and cancel 11; each listed id calls the
        // listener and then closes the dialog.
        switch (view.getId()) {
            case R.id.txt_homework:
                listener.onOptionSelected(2);
                break;
            case R.id.txt_syllabus:
                listener.onOptionSelected(1);
                break;
            case R.id.txt_notice:
                listener.onOptionSelected(3);
                break;
            case R.id.txt_gallery:
                listener.onOptionSelected(4);
                break;
            case R.id.txt_diary:
                listener.onOptionSelected(5);
                break;
            case R.id.txt_attendance:
                listener.onOptionSelected(6);
                break;
            case R.id.txt_warning_cards:
                listener.onOptionSelected(7);
                break;
            case R.id.txt_appreciation_cards:
                listener.onOptionSelected(8);
                break;
            case R.id.txt_leaves:
                listener.onOptionSelected(9);
                break;
            case R.id.txt_test:
                listener.onOptionSelected(10);
                break;
            case R.id.btn_cancel:
                listener.onOptionSelected(11);
                break;
            // Not reached for the bound ids; an unknown id returns without dismissing.
            default:
                return;
        }
        requireDialog().dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Receives one code per option tap, on the UI thread, just before the dialog dismisses.
     */
    public interface OptionSelectedListener {
        /**
         * option is a code from 1 to 11 as mapped in onClick.
         */
        void onOptionSelected(int option);
    }
}
