/*
 * Has no screen of its own. It reads the notice type from the launching intent, picks the activity
 * that handles that type, forwards the ids it was given, and finishes at once. Without a notice
 * type, or for a type it does not list, nothing is started and the activity simply closes.
 */
package com.dalbenia.radical.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.dalbenia.radical.Fragment.PreviousWarningCardFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

import core.ui.base.AppBaseActivity;

public class NotificationDetailActivity extends AppBaseActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.content_web_view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);


		if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey(AppUtils.EXTRA_NOTICE_TYPE) && getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE)!=null){
			Intent intent = null;
			// Six string extras are copied here under the keys the target screens read; any extra
			// that was missing is copied as null.
			Bundle bundle = new Bundle();
			// Matching ignores case. "Notice" and "Work" open the same view screen and differ only
			// in the NOTICE_TYPE extra copied below.
			if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("Notice")){
				intent = new Intent(this, NotificationViewActivity.class);
			}else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("Work")){
				intent = new Intent(this, NotificationViewActivity.class);
			}else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("WCardApproval")){
				intent = new Intent(this, AdminWaningCardActivity.class);
			}else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("WCardParent")){
				// The fragment tag and CALL_FROM are set directly on the intent; putExtras below
				// adds the bundle to them without removing them.
				intent = new Intent(this, FragmentHolderActivity.class);
				intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
				intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Dashboard");
			}else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("ParentNoteComment")){
				intent = new Intent(this, AdminNoteDetailActivity.class);
			} else if (getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE).equalsIgnoreCase("Outpass")) {
				intent = new Intent(this, OutpassActivity.class);
			}

			bundle.putString("extra_activity_from", "Notification");
			bundle.putString("MountCarmelBalachaur.intent.extra.ID", getIntent().getStringExtra(AppUtils.EXTRA_ID));
			bundle.putString("MountCarmelBalachaur.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.EXTRA_NOTICE_TYPE));
			bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.EXTRA_CLASS_ID));
			bundle.putString(AppUtils.EXTRA_PARENT_ID, getIntent().getStringExtra(AppUtils.EXTRA_PARENT_ID));
			bundle.putString("MountCarmelBalachaur.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.EXTRA_STUDENT_ID));

			if (intent!=null)
				startActivity(intent.putExtras(bundle));
		}

		// Runs whether or not a target was started, so this activity never stays on the back
		// stack.
		finish();
	}
}
