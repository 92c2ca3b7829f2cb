/*
 * Fragment that only binds the no-record text view to mTxtTitle and adds no behavior.
 */
package com.dalbenia.radical.Fragment;

import android.widget.TextView;

import core.ui.base.BaseFragment;
import butterknife.BindView;

import com.dalbenia.radical.R;

public class DescriptionFragment extends BaseFragment {
    @BindView(R.id.textNoRecord)
    TextView mTxtTitle;

}
