package com.dalbenia.radical.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText that tells its listener when text is pasted into it. */
public class GoEditText extends AppCompatEditText {

    public interface OnPasteListener {
        void onPaste();
    }

    private OnPasteListener onPasteListener;

    public GoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPasteListener(OnPasteListener onPasteListener) {
        this.onPasteListener = onPasteListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste && onPasteListener != null) {
            onPasteListener.onPaste();
        }
        return consumed;
    }
}
