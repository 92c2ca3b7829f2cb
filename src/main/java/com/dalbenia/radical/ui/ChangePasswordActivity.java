package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/**
 * Opened from Settings. It holds the fields its binding sets; its button does nothing yet.
 */
public class ChangePasswordActivity extends AppBaseActivity {

    EditText mEdtOldPwd;
    EditText mEdtNewPwd;
    EditText mEdtConfirmPwd;
    Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    void onClick(View v) {
    }
}
