/*
 * Lets a user write a titled note with an optional photo and send it to an admin endpoint. Save
 * first checks the two text fields and then the network. It then calls uploadImagesAndSubmit,
 * which either uploads the one stored photo and passes the server's reply string to submitNote, or
 * calls submitNote with an empty string at once. The camera button opens a picker whose result
 * returns through onActivityResult into addImage, which saves the bitmap to a file and records its
 * path in mImages. mContext is set in onAttach and cleared in onDetach, and all four network
 * callbacks return early when it is null, so replies that arrive after detach are ignored.
 */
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
import com.dalbenia.data.model.Attachment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.BitmapFileManager;
import com.dalbenia.radical.utils.ImagePicker;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminContactFragment extends BaseFragment {

    /**
     * Held from onAttach until onDetach; the callbacks below take a null value to mean the
     * fragment has left its activity.
     */
    private Context mContext;
    /**
     * Created in onCreateView, so it must not be used before the view exists; it is shown when a
     * save starts and dismissed when a request fails or the note call finishes.
     */
    private LoadingDialog mProgressDialog;
    /**
     * Path of the saved photo shown, at index 0: it is uploaded, and the cross button removes it.
     */
    private final ArrayList<Attachment> mImages = new ArrayList<>();

    /**
     * Filled in by bindViews through AdminContactFragment_ViewBinding; null before onCreateView
     * and after unbind.
     */
    @BindView(R.id.edtTitle)
    EditText mEdtTitle;

    @BindView(R.id.edtContent1)
    EditText mEdtDescription;

    /**
     * Holds at most one thumbnail, because addImage clears it before adding.
     */
    @BindView(R.id.llImage)
    LinearLayout mLayoutImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.admin_parent_note, container, false);
        bindViews(v);
        mProgressDialog = new LoadingDialog(mContext, "Please wait...");
        return v;
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the dialog does not outlive the view if a request is still running.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss(mContext);
        }
        super.onDestroyView();
    }

    /**
     * The binding class attaches a debouncing listener to each of the three views, and every
     * listener calls this method with the clicked view.
     */
    @OnClick({R.id.btnCancel, R.id.btnSave, R.id.imgCamera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // Validation runs before the network check, so an empty field reports its own
                // message even when offline.
                if (validateInput()) {
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        uploadImagesAndSubmit();
                    } else {
                        Toast.makeText(mContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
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

    /**
     * Tests trimmed text, so a field holding only spaces counts as empty; the title is checked
     * first and only the first failure is shown.
     */
    private boolean validateInput() {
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
        // 234 is the request code that onActivityResult matches on, so change both together.
        startActivityForResult(photoCaptureIntent, 234);
    }

    /**
     * Shows the bitmap as a thumbnail, writes it to a file and keeps the returned path as the only
     * attachment.
     */
    private void addImage(Bitmap photoBitmap) {
        // Earlier thumbnails and their files are dropped, so the one photo shown is the one sent.
        mLayoutImage.removeAllViews();
        mImages.clear();
        mLayoutImage.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.image_view_home_work, null);

        ImageView imageView = vi.findViewById(R.id.imageviewMain);
        imageView.setImageBitmap(photoBitmap);

        BitmapFileManager manager = new BitmapFileManager();
        // Appending the current time in milliseconds gives each capture a distinct file name
        // unless two captures fall in the same millisecond.
        String fileName = "AdminContract"+new Date().getTime();
        String path = manager.saveBitmap(mContext, fileName, photoBitmap,true);
        // The attachment gets id 0 and the saved path; uploadImagesAndSubmit reads this path back
        // from index 0.
        mImages.add(new Attachment(0, path));
        mLayoutImage.addView(vi);
        vi.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail is hidden but stays in the layout, while its path leaves the list,
                // so the next save takes the no-image branch.
                mLayoutImage.getChildAt(0).setVisibility(View.GONE);
                mImages.remove(0);
            }
        });
    }

    /**
     * Shows the dialog first. With a stored photo it sends the photo as the multipart part "file"
     * together with two form fields, and moves on to submitNote only after a successful upload,
     * passing the response body as the image name.
     */
    private void uploadImagesAndSubmit() {
        mProgressDialog.show();
        if (mImages.size() > 0) {
            File file = new File(mImages.get(0).getPath());
            // The upload uses the session's separate upload connection and parent id values, not
            // the ones sent later with the note.
            RequestBody dbCon = RequestBody.create(MultipartBody.FORM, SessionUtils.getUploadDbCon(mContext));
            RequestBody parentId = RequestBody.create(MultipartBody.FORM, SessionUtils.getUploadParentId(mContext));
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            ApiClient.getInstance(mContext).getApiService().
                            uploadFile(parentId, dbCon, fileToUpload).
                            enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // A reply that arrives after onDetach is dropped here;
                                    // onDestroyView has already dismissed the dialog by then.
                                    if (mContext == null)
                                        return;
                                    if (response != null && response.isSuccessful()) {
                                        submitNote(response.body());
                                    } else {
                                        Toast.makeText(mContext,
                                                AdminContactFragment.this.getString(R.string.not_responding),
                                                Toast.LENGTH_SHORT).show();
                                        if (mProgressDialog != null) {
                                            mProgressDialog.dismiss(mContext);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    if (mContext == null)
                                        return;
                                    Toast.makeText(mContext,
                                            AdminContactFragment.this.getString(R.string.not_responding),
                                            Toast.LENGTH_SHORT).show();
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss(mContext);
                                    }
                                }
                            });
        } else {
            // With no photo, no upload is made and the note goes out with an empty image name.
            submitNote("");
        }
    }

    /**
     * Builds the JSON note from the text fields and session values, posts it with the auth token,
     * and acts on the reply's "Status" text, compared case-insensitively.
     */
    private void submitNote(String images) {
        final JsonObject jsonObject = new JsonObject();

        // The network is checked again because this can run after an upload; when offline it
        // dismisses the dialog that uploadImagesAndSubmit showed.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            mProgressDialog.dismiss(mContext);
            return;
        }

        // A null and an empty image name are both sent as "".
        jsonObject.addProperty("ImgName", TextUtils.isEmpty(images) ? "" : images);
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(mContext));
        jsonObject.addProperty("Desc", mEdtDescription.getText().toString().trim());
        jsonObject.addProperty("ParentId", SessionUtils.getParentId(mContext));
        jsonObject.addProperty("StudentId", SessionUtils.getStudentId(mContext));
        jsonObject.addProperty("Title", mEdtTitle.getText().toString());

        String token = AppUtils.getToken(getActivity());

        ApiClient.getInstance(mContext).getApiService()
                .addAdminNote(token, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (mContext == null)
                            return;
                        // Non-2xx replies show the HTTP message instead of reading a status.
                        if (response.isSuccessful()) {
                            // An "OK" status only closes the progress dialog
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss(mContext);
                                }
                                return;
                            } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                Toast.makeText(mContext, "Note added successfully.", Toast.LENGTH_SHORT).show();

                                // Returns RESULT_OK with the activity's own intent so that the
                                // caller learns the note was stored, then finishes.
                                Intent intent = ((AppCompatActivity) mContext).getIntent();
                                ((AppCompatActivity) mContext).setResult(Activity.RESULT_OK, intent);
                                ((AppCompatActivity) mContext).finish();

                            } else {
                                Toast.makeText(mContext, "Note not added.Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();

                        }

                        // Reached by every branch except "OK", including after finish() on
                        // success.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss(mContext);
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (mContext == null)
                            return;
                        Toast.makeText(mContext, AdminContactFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss(mContext);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 234 and RESULT_OK are handled, so cancelling the picker
        // keeps the current photo.
        if (resultCode == Activity.RESULT_OK && requestCode == 234) {
            Bitmap photoBitmap = ImagePicker.getImageFromResult(mContext, resultCode, data);

            // A null bitmap from the picker is ignored and any existing photo stays.
            if (photoBitmap != null) {
                addImage(photoBitmap);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that pending callbacks see null and stop before touching the UI.
        mContext = null;
    }
}
