/*
 * Shows a read-only preview of an item whose title, dates, HTML description, subject, teacher,
 * class, audience, images and optional PDF arrive as intent extras. onCreate binds the views and
 * sets up the toolbar, then passes the extras bundle to bindIntentExtras. That method fills or
 * hides each text block and builds the attachment strip. addImageViews clears the strip and adds
 * one tappable thumbnail per image URI, and each thumbnail opens a full-screen viewer.
 * addPdfAttachment then appends a tile that opens the file in an external viewer, sharing the
 * strip mLinearImage and the heading txtDetailsPhoto with addImageViews.
 */
package com.dalbenia.radical.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

import core.ui.base.AppBaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends AppBaseActivity {

    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtTClass)
    TextView mTxtClass;
    @BindView(R.id.textNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    @BindView(R.id.text_detail_2)
    TextView txtDetailsPhoto;
    @BindView(R.id.layout_send_to)
    LinearLayout mTxtSendLayout;
    @BindView(R.id.text_send_to)
    TextView mTxtSendTo;
    @BindView(R.id.txtDate)
    TextView mTxtlblTime;
    @BindView(R.id.txtDummyDateCreated)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtDummyNotice)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.llImage)
    LinearLayout mLinearImage;
    @BindView(R.id.txtType)
    TextView mTxtType;
    @BindView(R.id.txtDummyDate)
    TextView mTxtTime;

    /**
     * Appends one PDF tile to mLinearImage and shows the attachment heading, reusing the image
     * item layout with its remove button hidden. It never clears the strip, so it has to run after
     * addImageViews, which does.
     */
    private void addPdfAttachment(final String filePath) {
        txtDetailsPhoto.setVisibility(View.VISIBLE);
        LayoutInflater vi;
        vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.image_view_home_work, null);

        final ImageView imageViewMain = v.findViewById(R.id.imageviewMain);
        View btnCross = v.findViewById(R.id.btnCross);
        btnCross.setVisibility(View.GONE);
        imageViewMain.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));

        // Opens the attached PDF in an external viewer through the app's FileProvider
        imageViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    File file = new File(filePath);
                    Uri outputFileUri;
                    // A missing file makes the tap do nothing, with no message to the user.
                    if (file.exists()) {
                        // The authority is the package name plus .provider, which must match a
                        // FileProvider the app declares; a file outside that provider's configured
                        // paths makes getUriForFile throw, and the outer catch only logs it.
                        outputFileUri = FileProvider.getUriForFile(PreviewActivity.this, getApplicationContext().getPackageName() +
                                ".provider", file);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Lets the receiving viewer read the content URI, which it could not open
                        // without this grant.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(outputFileUri, "application/pdf");
                        // When no installed app handles application/pdf, the failure is only
                        // logged.
                        try {
                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        mLinearImage.addView(v);

    }

    /**
     * Title, date and from-date each appear only when their key holds a non-empty string.
     * Otherwise the value and its label are hidden together: a bundle without the from-date key
     * hides both mTxtFromDate and mTxtDateFrom. The other text fields are set from their keys
     * without any check.
     */
    private void bindIntentExtras(Bundle extras) {
        if (extras.containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(extras.getString(AppUtils.EXTRA_TITLE))) {
            mTxtTitleDetail.setText(extras.getString(AppUtils.EXTRA_TITLE));
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitleDetail.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setVisibility(View.GONE);
            mTxtTitleDetail.setVisibility(View.GONE);
        }

        if (extras.containsKey("MountCarmelBalachaur.intent.extra.DATE") && !TextUtils.isEmpty(extras.getString("MountCarmelBalachaur.intent.extra.DATE"))) {
            // Only the text is set here; visibility stays as the layout defines it.
            mTxtTime.setText(extras.getString("MountCarmelBalachaur.intent.extra.DATE"));

        } else {
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }

        if (extras.containsKey("MountCarmelBalachaur.intent.extra.FROM_DATE") && !TextUtils.isEmpty(extras.getString("MountCarmelBalachaur.intent.extra.FROM_DATE"))) {
            mTxtFromDate.setText(extras.getString("MountCarmelBalachaur.intent.extra.FROM_DATE"));
        } else {
            mTxtFromDate.setVisibility(View.GONE);
            mTxtDateFrom.setVisibility(View.GONE);
        }
        // The description is parsed as HTML, and LinkMovementMethod makes any links in it
        // tappable.
        mTxtContent.setText(Html.fromHtml(extras.getString("MountCarmelBalachaur.intent.extra.DESCRIPTION")));
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtCreatedDate.setText(extras.getString("MountCarmelBalachaur.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(extras.getString("MountCarmelBalachaur.intent.extra.SUBJECT"));
        mTxtTeacher.setText(extras.getString("MountCarmelBalachaur.intent.extra.TEACHER"));
        mTxtClass.setText(extras.getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
        mtxtDummyNoticeFor.setText(extras.getString("extra_entity_for"));
        // Images go in before the PDF because addImageViews empties the strip first.
        addImageViews(extras.getParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES"));
        if (extras.containsKey(AppUtils.EXTRA_PDF_PATH) && !TextUtils.isEmpty(extras.getString(AppUtils.EXTRA_PDF_PATH))) {
            addPdfAttachment(extras.getString(AppUtils.EXTRA_PDF_PATH));
        }
    }

    /**
     * Rebuilds the attachment strip by removing all children. For a non-null, non-empty list it
     * then shows the heading and adds one thumbnail per URI, in list order. A null or empty list
     * leaves the strip empty and does not change the heading's visibility.
     */
    private void addImageViews(final ArrayList<Uri> imageUris) {
        mLinearImage.removeAllViews();
        LayoutInflater vi;
        if (imageUris != null && imageUris.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            int id = 0;
            for (int i = 0; i < imageUris.size(); i++) {
                vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = vi.inflate(R.layout.image_view_home_work, null);

                final ImageView imageViewMain = v.findViewById(R.id.imageviewMain);
                View btnCross = v.findViewById(R.id.btnCross);
                btnCross.setVisibility(View.GONE);
                // Thumbnails get ids in list order, so three URIs give ids 0, 1 and 2.
                imageViewMain.setId(id);
                id++;
                // The placeholder drawable shows until Glide finishes loading the URI into the
                // same view.
                imageViewMain.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                Glide.with(this).load(imageUris.get(i)).into(imageViewMain);

                // A final copy of the loop index, so each listener opens the URI at its own
                // position.
                final int position = i;
                imageViewMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URI is passed to the viewer in its string form.
                        startActivity(new Intent(PreviewActivity.this, ImageFullViewActivity.class).
                                putExtra(AppUtils.EXTRA_IMAGE_PATH, imageUris.get(position) + ""));
                    }
                });

                mLinearImage.addView(v);

            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before bindIntentExtras, which writes to the bound fields.
        ButterKnife.bind(this);
        // The toolbar gets an up arrow with a custom icon and the fixed title Preview.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Preview");
        }

        final Bundle extras = getIntent().getExtras();
        // Without extras, every view keeps its layout defaults.
        if (extras != null) {

            bindIntentExtras(extras);

        }
    }
}
