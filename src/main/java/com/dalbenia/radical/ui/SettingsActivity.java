/*
 * Shows a settings menu in which each tapped entry opens another screen or a PDF report. The
 * warning-card and dashboard-images entries are made visible only when the user type is 1. The
 * warning-card entry is then hidden again for every user. The two report entries build a PDF
 * address from the stored base URL and school code, and open it with ACTION_VIEW only if some
 * installed app can handle it.
 */
package com.dalbenia.radical.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;

import java.util.List;

public class SettingsActivity extends AppBaseActivity {

    @BindView(R.id.txtWarningCard)
    TextView mTxtWcard;

    @BindView(R.id.txtManageDashboardImages)
    TextView mTxtManageDashboardImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setToolbar(getToolbar());
            getActionBarCompat().setDisplayHomeAsUpEnabled(true);
            getActionBarCompat().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getActionBarCompat().setTitle(AppUtils.formatTitle(getString(R.string.title_activity_settings)));
        }

        if (SessionUtils.getUserType(this) == 1) {
            mTxtWcard.setVisibility(View.VISIBLE);
            mTxtManageDashboardImages.setVisibility(View.VISIBLE);
        } else {
            mTxtWcard.setVisibility(View.GONE);
            mTxtManageDashboardImages.setVisibility(View.GONE);
        }

        // Runs after the user-type branch, so the warning-card entry ends up hidden for every user
        // type.
        mTxtWcard.setVisibility(View.GONE);


    }

    /**
     * One handler serves all six entries and picks the action by the tapped view's id.
     */
    @OnClick({R.id.txtTermsTest, R.id.txtReport, R.id.txtReport_1, R.id.txtChangePwd, R.id.txtWarningCard, R.id.txtManageDashboardImages})
    void onClick(View v) {

        Intent i;

        switch (v.getId()) {
            case R.id.txtChangePwd:
                i = new Intent(this, ChangePasswordActivity.class);
                startActivity(i);
                break;
            case R.id.txtWarningCard:
                i = new Intent(this, WarningCardColorActivity.class);
                startActivity(i);
                break;

            case R.id.txtManageDashboardImages:
                i = new Intent(this, ManageDashboardScrollerImagesActivity.class);
                startActivity(i);
                break;

            case R.id.txtTermsTest:
                i = new Intent(this, TermsTestActivity.class);
                startActivity(i);

                break;

            case R.id.txtReport:

                i = new Intent(Intent.ACTION_VIEW);
                // Plain concatenation adds no separator, so the base URL must end with a slash. A
                // base "B/" and school code "S" give "B/OutPass/S/InstalledParents.pdf".
                String wbAddress = SessionUtils.getBaseUrl(this) + "OutPass/" + SessionUtils.getSchoolCode(SettingsActivity.this) + "/InstalledParents.pdf";
                i.setDataAndType(Uri.parse(wbAddress), "application/pdf");
                // With NO_HISTORY, the viewer leaves no back-stack entry once the user navigates
                // away from it.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                PackageManager pm = getPackageManager();
                // Checking for a handler first avoids the ActivityNotFoundException that
                // startActivity throws when no app accepts the intent.
                List<ResolveInfo> list = pm.queryIntentActivities(i, 0);
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                // The policy is built with no detections, so StrictMode VM checks are off for the
                // whole process from here on.
                StrictMode.setVmPolicy(builder.build());
                if (list.size() > 0) {
                    startActivity(i);
                } else {
                    Toast.makeText(this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same flow as txtReport, but for the NotInstalledParents.pdf report.
            case R.id.txtReport_1:
                i = new Intent(Intent.ACTION_VIEW);
                String wbAddress1 = SessionUtils.getBaseUrl(this) + "OutPass/" + SessionUtils.getSchoolCode(SettingsActivity.this) + "/NotInstalledParents.pdf";
                i.setDataAndType(Uri.parse(wbAddress1), "application/pdf");
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                PackageManager pm1 = getPackageManager();
                List<ResolveInfo> list1 = pm1.queryIntentActivities(i, 0);
                StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder1.build());
                if (list1.size() > 0) {
                    startActivity(i);
                } else {
                    Toast.makeText(this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Only the up arrow is handled here. Other items go to the base class.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
