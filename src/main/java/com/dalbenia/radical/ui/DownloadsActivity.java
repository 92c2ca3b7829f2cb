/*
 * Shows a list of files for a class and, when the user taps one, opens it or downloads it first.
 * onCreate reads the class id and name from the intent, builds the loading dialog, then calls
 * loadDownloads. On success, loadDownloads parses each returned entry into a DownloadItem and
 * hands the list to the adapter. Tapping an item's download icon looks in the SchoolApp folder on
 * external storage: a file already there is opened through the FileProvider, and a missing one is
 * fetched by DownloadTask and opened when the task finishes. resolveInDir checks every local path,
 * and the downloadedFile field carries the target file from DownloadTask's background step to its
 * completion step.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.DownloadItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.DownloadsAdapter;
import com.dalbenia.radical.db.DatabaseHelper;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.FileDownloader;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadsActivity extends AppBaseActivity {

    @BindView(R.id.downloads_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_text)
    TextView mTextEmpty;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;

    /**
     * Shared by loadDownloads and DownloadTask, which both call show() on it without a null check,
     * so it must be created before either runs.
     */
    private LoadingDialog progressDialog;
    /**
     * The loadDownloads callback appends each parsed entry here and passes this same list to the
     * adapter.
     */
    private ArrayList<DownloadItem> items;

    private DownloadsAdapter adapter;
    /**
     * Sent with the request only for user types 1, 3 and 10; it stays 0 when the intent has no
     * extras.
     */
    int classId;
    /**
     * Written in DownloadTask.doInBackground and read in onPostExecute to build the view intent;
     * each new task overwrites it.
     */
    private File downloadedFile;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        getSupportActionBar().setTitle(AppUtils.formatTitle("Downloads"));

        items = new ArrayList<>();

        // Without extras, the title stays as formatted above and classId keeps its default of 0.
        if (getIntent().getExtras() != null) {
            classId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_NAME")) {
                getSupportActionBar().setTitle("Downloads - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
            } else {
                getSupportActionBar().setTitle(AppUtils.formatTitle("Downloads"));
            }
        }

        // Created before loadDownloads because that method shows it straight away.
        progressDialog = new LoadingDialog(this, "Please wait...");

        // The request is enqueued asynchronously and its callback runs on the main thread later,
        // so the adapter and layout manager set up below already exist when the callback uses
        // them.
        loadDownloads();

        items = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_download_color_new);
        // Copies the drawable's constant state and mutates the copy, so changes to this instance
        // do not spread to other users of the same resource.
        Drawable wrapped = d.getConstantState().newDrawable().mutate();

        // setBackground exists only from API 16; older devices get the drawable set as the image
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(wrapped);
        } else {
            mImgHW.setImageDrawable(wrapped);
        }


        mTextEmpty.setText("Download not found.");

        adapter = new DownloadsAdapter(new DownloadsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, DownloadItem item, int pos) {
                // Only the download icon reacts; taps on other views in the row do nothing.
                if (v.getId() == R.id.imgDownload) {

                    File localFile;

                    // This is the folder DownloadTask writes into, so a file fetched earlier is
                    // found here and opened without another download.
                    File schoolAppDir = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/");
                    if (item.getFileName().contains(".pdf")) {
                        localFile = resolveInDir(schoolAppDir, item.getFileName());
                    } else {
                        localFile = resolveInDir(schoolAppDir, item.getFileName());
                    }

                    // resolveInDir returns null when the name would resolve outside SchoolApp, for
                    // example "../x.pdf", so nothing is opened or fetched.
                    if (localFile == null) {
                        Toast.makeText(DownloadsActivity.this, "There is no file for download.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (localFile.exists()) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);

                        // The authority is the package name plus ".provider" and must match the
                        // app's declared provider; the content URI plus the read grant below let
                        // the viewer app read the file.
                        Uri fileUri = FileProvider.getUriForFile(DownloadsActivity.this, getApplicationContext().getPackageName() + ".provider", localFile);
                        // Any name containing ".doc", including ".docx", is sent as a Word type;
                        // every other name is sent as PDF.
                        viewIntent.setDataAndType(fileUri, item.getFileName().contains(".doc") ? "application/msword" : "application/pdf");

                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // Asks the package manager whether any activity handles the intent,
                        // because startActivity throws when none does.
                        List<ResolveInfo> list = getPackageManager().queryIntentActivities(viewIntent, 0);
                        // Replaces the process VM policy with an empty builder's policy, so no VM
                        // checks are active when the intent starts.
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        if (list.size() > 0) {
                            startActivity(viewIntent);
                        } else {
                            Toast.makeText(DownloadsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached only when the file is not on disk yet.
                        if (NetworkUtils.isNetworkAvailable(DownloadsActivity.this)) {
                            if (!TextUtils.isEmpty(item.getFileName())) {
                                // Test items are fetched from base URL + "TestImages/" + school
                                // code + "/" + name, all others from base URL + "UploadedPdf/" +
                                // name; for example, a Test item "a.pdf" comes from base +
                                // "TestImages/" + code + "/a.pdf".
                                if (item.getType().equalsIgnoreCase("Test")) {
                                    if (item.getFileName().contains(".pdf")) {
                                        // Each branch returns after starting the task so that the
                                        // toast at the end is skipped.
                                        new DownloadTask().execute(SessionUtils.getBaseUrl(DownloadsActivity.this) + "TestImages/" + SessionUtils.getSchoolCode(DownloadsActivity.this) + "/" + item.getFileName(), item.getFileName());
                                        return;
                                    } else if (item.getFileName().contains(".doc")) {
                                        new DownloadTask().execute(SessionUtils.getBaseUrl(DownloadsActivity.this) + "TestImages/" + SessionUtils.getSchoolCode(DownloadsActivity.this) + "/" + item.getFileName(), item.getFileName());
                                        return;
                                    }
                                } else {
                                    if (item.getFileName().contains(".pdf")) {
                                        new DownloadTask().execute(SessionUtils.getBaseUrl(DownloadsActivity.this) + "UploadedPdf/" + item.getFileName(), item.getFileName());
                                        return;
                                    } else if (item.getFileName().contains(".doc")) {
                                        new DownloadTask().execute(SessionUtils.getBaseUrl(DownloadsActivity.this) + "UploadedPdf/" + item.getFileName(), item.getFileName());
                                        return;
                                    }
                                }
                            }
                            // Reached for an empty name, or for a name containing neither ".pdf"
                            // nor ".doc".
                            Toast.makeText(DownloadsActivity.this, "There is no file for download.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DownloadsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        LinearLayoutManager mManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_downloads;
    }

    /**
     * Returns dir/name only when its canonical path lies inside dir's canonical path. Adding the
     * separator stops a sibling folder such as "SchoolAppX" from passing the prefix test. Returns
     * null when the path escapes dir or when canonicalisation throws an IOException.
     */
    private static File resolveInDir(File dir, String name) {
        File file = new File(dir, name);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss(this);
        }
        super.onDestroy();
    }

    /**
     * Downloads one file into SchoolApp off the main thread, then opens it. execute takes the URL
     * first and the file name second; onPreExecute shows the dialog and onPostExecute dismisses
     * it.
     */
    public class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String downloadLink = params[0];
            String fileName = params[1];

            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root, "SchoolApp");
            // Creates the folder if it does not exist; the returned flag is not checked.
            myDir.mkdir();
            downloadedFile = resolveInDir(myDir, fileName);
            // A name that escapes the folder returns the empty string, which onPostExecute treats
            // as a failure.
            if (downloadedFile == null) {
                return "";
            }
            try {
                // Creates an empty file first; an IOException is only logged, and the download is
                // still attempted.
                downloadedFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileDownloader fileDownloader = new FileDownloader();
            String result = fileDownloader.download(downloadLink, downloadedFile);
            // FileDownloader signals success with "OK". On any other result the partly written
            // file is deleted, so a later tap does not find it on disk and try to open it.
            if (!result.equals("OK")) { // download not completed
                File partialFile = new File(Environment.getExternalStorageDirectory() + "/SchoolApp/" + fileName);
                if (partialFile.exists()) {
                    partialFile.delete();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground; the dialog is dismissed whatever the
            // result.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success, refreshes the list and opens the saved file the same way the tap handler
            // opens a file already on disk.
            if (result.equalsIgnoreCase("OK")) {
                adapter.notifyDataSetChanged();
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);

                Uri fileUri = FileProvider.getUriForFile(DownloadsActivity.this, getApplicationContext().getPackageName() + ".provider", downloadedFile);
                viewIntent.setDataAndType(fileUri, downloadedFile.getName().contains(".doc") ? "application/msword" : "application/pdf");

                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                List<ResolveInfo> list = getPackageManager().queryIntentActivities(viewIntent, 0);
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                if (list.size() > 0) {
                    startActivity(viewIntent);
                } else {
                    Toast.makeText(DownloadsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
            } else {
                // Every failure, including a rejected file name, only shows a toast.
                Toast.makeText(DownloadsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            progressDialog.show();
            super.onPreExecute();
        }
    }


    /**
     * Without a network connection this only shows a toast, leaving the list empty and the
     * empty-state view hidden.
     */
    private void loadDownloads() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {

            progressDialog.show();
            JsonObject mObject = new JsonObject();
            mObject.addProperty("DbCon", SessionUtils.getDbCon(this));
            // User types 1, 3 and 10 send the class id from the intent; every other type sends the
            // class id stored in the session.
            if (SessionUtils.getUserType(this) == 1 || SessionUtils.getUserType(this) == 3
                    || SessionUtils.getUserType(this) == 10) {
                mObject.addProperty("ClassId", classId);
            } else {
                mObject.addProperty("ClassId", SessionUtils.getClassId(this));
            }
            mObject.addProperty("Entity", SessionUtils.getEntity(this));
            mObject.addProperty("EntityId", SessionUtils.getEntityId(this));

            ApiClient.getInstance(this)
                    .getApiService()
                    .getDownloads(AppUtils.getToken(this), mObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Every path below dismisses the dialog; an unsuccessful HTTP response
                            // or a missing body falls through to a toast showing the HTTP message.
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // Status is compared case-insensitively; any other status
                                    // shows the empty-state view.
                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                        // Records the Downloads module in the local database on
                                        // each successful response, before the entries are parsed.
                                        new DatabaseHelper().updateModule("Downloads", DownloadsActivity.this);
                                        JsonArray mArray = response.body().getAsJsonArray("FileDownloads");
                                        if (mArray.size() > 0) {
                                            GsonBuilder builder = new GsonBuilder();
                                            // Lenient parsing, with BooleanTypeAdapter registered
                                            // for boolean fields of DownloadItem.
                                            builder.setLenient();
                                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                            Gson gson = builder.create();
                                            for (int i = 0; i < mArray.size(); i++) {
                                                DownloadItem item = gson.fromJson(mArray.get(i).getAsJsonObject(), DownloadItem.class);
                                                items.add(item);
                                            }
                                            // The adapter is attached only when at least one entry
                                            // arrived; an empty array shows the empty-state view
                                            // instead.
                                            mRecyclerView.setAdapter(adapter);
                                            adapter.setItems(items);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        }
                                        if (progressDialog != null) {
                                            progressDialog.dismiss(DownloadsActivity.this);
                                        }
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss(DownloadsActivity.this);
                                        }
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    }
                                    // Returns here so the toast below appears only for an HTTP
                                    // failure or an empty body.
                                    return;
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss(DownloadsActivity.this);
                                    }
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(DownloadsActivity.this);
                                }
                            }
                            Toast.makeText(DownloadsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (progressDialog != null) {
                                progressDialog.dismiss(DownloadsActivity.this);
                            }
                            Toast.makeText(DownloadsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes the activity, and the event is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
