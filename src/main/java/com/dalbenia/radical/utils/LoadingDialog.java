package com.dalbenia.radical.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The "Please wait..." dialog shown during server calls. It cannot be cancelled by the user. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }

    /** Dismisses the dialog if it is showing and the activity it belongs to is not destroyed. */
    public void dismiss(Context context) {
        if (!isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        dismiss();
    }
}
