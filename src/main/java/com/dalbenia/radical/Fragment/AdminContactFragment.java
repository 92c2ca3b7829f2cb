package com.dalbenia.radical.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.api.model.Attachment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.BitmapFileManager;
import com.dalbenia.radical.utils.ImagePicker;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import e.f.c.o_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import m.b0;
import m.v;
import m.w;

import p.b_2;
import p.d_2;
import p.r;

/**
 * Screen for sending a title, a description and an optional photo to the admin as one note. Only
 * the newest captured photo is shown in llImage.
 */
public class AdminContactFragment extends BaseFragment {

    private Context mContext;
    private LoadingDialog mProgressDialog;
    /**
     * Paths of saved photos. Only the entry at index 0 is uploaded, and the cross button removes
     * index 0.
     */
    private final ArrayList<Attachment> mImages = new ArrayList<>();

    @BindView(R.id.edtTitle)
    EditText mEdtTitle;

    @BindView(R.id.edtContent1)
    EditText mEdtDescription;

    @BindView(R.id.llImage)
    LinearLayout mLayoutImage;

    @Override
    public void A0(Context context) {
        super.A0(context);
        // Used for toasts, the dialog and casts to AppCompatActivity, so every click and callback
        // path here needs it.
        mContext = context;
    }

    @Override
    public View H0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.admin_parent_note, container, false);
        bindViews(v);
        // Created after the views are bound and before any click, because uploadImagesAndSubmit
        // calls show() on it with no null check.
        mProgressDialog = new LoadingDialog(mContext, "Please wait...");
        return v;
    }

    @Override
    public void K0() {
        // The dialog is dismissed before the parent step runs, so it does not outlive the
        // fragment's view.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss(mContext);
        }
        super.K0();
    }

    @OnClick({R.id.btnCancel, R.id.btnSave, R.id.imgCamera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // Validation runs first, so empty fields never reach the network check or the
                // upload.
                if (validateInput()) {
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        uploadImagesAndSubmit();
                    } else {
                        Toast.makeText(mContext, h0(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btnCancel:
                ((AppCompatActivity) mContext).finish();
                break;

            case R.id.imgCamera:
                launchCamera();
                break;
        }
    }

    private boolean validateInput() {
        // Both fields are checked after trimming, so whitespace-only input counts as empty. The
        // title is still sent untrimmed.
        if(TextUtils.isEmpty(mEdtTitle.getText().toString().trim())){
            Toast.makeText(mContext, "Please enter title.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(TextUtils.isEmpty(mEdtDescription.getText().toString().trim())){
            Toast.makeText(mContext, "Please enter description.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void launchCamera() {
        Intent photoCaptureIntent = ImagePicker.getPickImageIntent(mContext);
        // 234 is the request code that y0 matches on, so change both together.
        W1(photoCaptureIntent, 234);
    }

    private void addImage(Bitmap photoBitmap) {
        // Earlier thumbnails are removed from the layout, leaving only the newest one visible.
        mLayoutImage.removeAllViews();
        mLayoutImage.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.image_view_home_work, null);

        ImageView imageView = vi.findViewById(R.id.imageviewMain);
        imageView.setImageBitmap(photoBitmap);

        BitmapFileManager manager = new BitmapFileManager();
        // The millisecond suffix gives each capture its own file name, unless two captures land in
        // the same millisecond.
        String fileName = "AdminContract"+new Date().getTime();
        String path = manager.saveBitmap(mContext, fileName, photoBitmap,true);
        mImages.add(new Attachment(0, path));
        mLayoutImage.addView(vi);
        vi.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutImage.getChildAt(0).setVisibility(View.GONE);
                mImages.remove(0);
            }
        });
    }

    private void uploadImagesAndSubmit() {
        // The dialog stays open across both the upload and the note request, and each exit of the
        // callbacks dismisses it.
        mProgressDialog.show();
        if (mImages.size() > 0) {
            File file = new File(mImages.get(0).getPath());
            // The upload parts use the upload-specific session values. These differ from the DbCon
            // and ParentId written into the note JSON.
            b0 dbCon = b0.d(w.f, SessionUtils.getUploadDbCon(mContext));
            b0 parentId = b0.d(w.f, SessionUtils.getUploadParentId(mContext));
            b0 requestFile = b0.c(v.d("multipart/form-data"), file);
            // The form field is named "file" and carries the local file name.
            w.b_2 fileToUpload = w.b_2.c("file", file.getName(), requestFile);

            ApiClient.getInstance(mContext).getApiService().
                            uploadFile(parentId, dbCon, fileToUpload).
                            K0(new d_2<String>() {
                                @Override
                                public void a(b_2<String> call, r<String> response) {
                                    if (response != null && response.d()) {
                                        // The body string of a successful upload becomes the
                                        // note's ImgName.
                                        submitNote(response.a());
                                    } else {
                                        Toast.makeText(mContext,
                                                AdminContactFragment.this.h0(R.string.not_responding),
                                                Toast.LENGTH_SHORT).show();
                                        if (mProgressDialog != null) {
                                            mProgressDialog.dismiss(mContext);
                                        }
                                    }
                                }

                                @Override
                                public void b(b_2<String> call, Throwable t) {
                                    Toast.makeText(mContext,
                                            AdminContactFragment.this.h0(R.string.not_responding),
                                            Toast.LENGTH_SHORT).show();
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss(mContext);
                                    }
                                }
                            });
        } else {
            // Without a photo the note is sent straight away with an empty ImgName.
            submitNote("");
        }
    }

    private void submitNote(String images) {
        final o_2 jsonObject = new o_2();

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, h0(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // A null image name and an empty one are both sent as "".
        jsonObject.x("ImgName", TextUtils.isEmpty(images) ? "" : images);
        jsonObject.x("DbCon", SessionUtils.getDbCon(mContext));
        jsonObject.x("Desc", mEdtDescription.getText().toString().trim());
        jsonObject.x("ParentId", SessionUtils.getParentId(mContext));
        jsonObject.x("StudentId", SessionUtils.getStudentId(mContext));
        jsonObject.x("Title", mEdtTitle.getText().toString());

        String baseUrl = AppUtils.getToken(F());

        ApiClient.getInstance(mContext).getApiService()
                .addAdminNote(baseUrl, jsonObject)
                .K0(new d_2<o_2>() {
                    @Override
                    public void a(b_2<o_2> call, r<o_2> response) {
                        if (response.d()) {
                            // An "OK" status only closes the progress dialog
                            if (response.a().D("Status").m().equalsIgnoreCase("OK")) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss(mContext);
                                }
                                return;
                            } else if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                                Toast.makeText(mContext, "Note added successfully.", Toast.LENGTH_SHORT).show();

                                // The host's own intent is handed back with RESULT_OK before the
                                // activity closes, so the starting screen sees a successful
                                // result.
                                Intent intent = ((AppCompatActivity) mContext).getIntent();
                                ((AppCompatActivity) mContext).setResult(Activity.RESULT_OK, intent);
                                ((AppCompatActivity) mContext).finish();

                            } else {
                                Toast.makeText(mContext, "Note not added.Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, response.e(), Toast.LENGTH_SHORT).show();

                        }

                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss(mContext);
                        }

                    }

                    @Override
                    public void b(b_2<o_2> call, Throwable t) {
                        Toast.makeText(mContext, AdminContactFragment.this.h0(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss(mContext);
                        }
                    }
                });
    }

    @Override
    public void y0(int requestCode, int resultCode, Intent data) {
        // Only non-cancelled results for request 234 are handled, and a null bitmap is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 234) {
            Bitmap photoBitmap = ImagePicker.getImageFromResult(mContext, resultCode, data);

            if (photoBitmap != null) {
                addImage(photoBitmap);
            }
        }
    }

    @Override
    public void L0() {
        super.L0();
        // Released so the fragment stops referencing the host.
        mContext = null;
    }
}
