/*
 * Declares a fragment with ButterKnife-bound fields for an empty text, a list, a no-record layout
 * and an image. It adds no methods beyond those inherited from BaseFragment.
 */
package com.dalbenia.radical.Fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalbenia.radical.R;

import core.ui.base.BaseFragment;

public class PreviousCommunicationFragment extends BaseFragment {
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

}
