/*
 * Lists a student's library books, loaded once from the API into a RecyclerView through
 * LibraryDataAdapter. onCreate reads an optional student id and name from the intent, then
 * setupRecyclerView attaches the adapter and calls loadBooks. loadBooks posts the DbCon value and
 * a student id, turns the BookData array into LibraryBook objects with Gson and hands them to the
 * adapter. An empty result shows the no-record layout. A search icon in the toolbar opens
 * SearchLibraryBookActivity.
 */
package com.dalbenia.radical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.core.model.LibraryBook;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.LibraryDataAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryActivity extends AppBaseActivity {

        @BindView(R.id.relative_no_record)
        RelativeLayout mLayoutNorecord;
        @BindView(R.id.recyclerLibraryData)
        RecyclerView mRecyclerLibraryData;
        private LibraryDataAdapter libraryDataAdapter;
        private LoadingDialog progressDialog;
        /**
         * Stays -1 unless the STUDENT_ID extra is present; with no extra, users other than type 2
         * send -1 as StudentId.
         */
        private int studentId =-1;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_library;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ButterKnife.bind(this);
            if (hasToolbar()) {
                setSupportActionBar(getToolbar());
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
                getSupportActionBar().setTitle("Library");
            }
            // Created before setupRecyclerView runs, because loadBooks shows it.
            progressDialog = new LoadingDialog(this, "Please wait...");
            // The same extras carry the student id and the name put into the title.
            if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.STUDENT_ID")){
                studentId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.STUDENT_ID");
                getSupportActionBar().setTitle("Library - "+getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));
            }
            // Runs last, so the bound views and the dialog exist before the first load.
            setupRecyclerView();
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // The search item is added before the superclass is called, and the superclass's
            // return value decides whether the menu shows.
            menu.add(Menu.NONE, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.ic_search)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // Opens the search screen without a request code; after the break the call still
                // reaches the superclass, as every other item does.
                case 2:
                    startActivity(new Intent(this, SearchLibraryBookActivity.class));
                    break;

                default:
                    break;
            }
            return super.onOptionsItemSelected(item);
        }

        private void setupRecyclerView() {
            mRecyclerLibraryData.setHasFixedSize(true);
            // The adapter takes a click listener in its constructor.
            libraryDataAdapter = new LibraryDataAdapter(new LibraryDataAdapter.OnBookClickListener() {
                @Override
                public void onBookClick(View view, LibraryBook object) {
                    // book clicks are not handled
                }
            });
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerLibraryData.setLayoutManager(mLayoutManager);
            mRecyclerLibraryData.setAdapter(libraryDataAdapter);
            loadBooks();
        }

        /**
         * Without a network only a toast is shown and the list stays as it is. Otherwise each call
         * sends one request with no chunking and hands the whole parsed list to setBooks.
         */
        protected void loadBooks() {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog.show();
            try {
                JsonObject dataObject = new JsonObject();
                dataObject.addProperty("DbCon", SessionUtils.getDbCon(this));
                // user type 2 asks for its own books, others for the student passed in
                if(SessionUtils.getUserType(this)==2) {
                    // The session student id goes in as a JSON string, while the else branch adds
                    // studentId as a JSON number.
                    dataObject.addProperty("StudentId", SessionUtils.getStudentId(this));
                } else {
                    dataObject.addProperty("StudentId", studentId);
                }
                ApiClient.getInstance(this).getApiService().getLibraryBooks(AppUtils.getToken(LibraryActivity.this), dataObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    // BookData must be non-null and non-empty to reach the
                                    // adapter; otherwise only the no-record layout is shown and
                                    // the adapter keeps what it held.
                                    if (!response.body().get("BookData").isJsonNull() && response.body().get("BookData").getAsJsonArray().size() > 0) {
                                        JsonArray jsonArray = response.body().get("BookData").getAsJsonArray();
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.setLenient();
                                        // Same lenient Gson with BooleanTypeAdapter for primitive
                                        // booleans as the leave loads use.
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = gsonBuilder.create();
                                        ArrayList<LibraryBook> list = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            JsonObject dataObject = jsonArray.get(i).getAsJsonObject();
                                            list.add(gson.fromJson(dataObject, LibraryBook.class));
                                        }
                                        libraryDataAdapter.setBooks(list);
                                        // Only the no-record layout's visibility is switched; the
                                        // RecyclerView itself is never hidden here.
                                        mLayoutNorecord.setVisibility(View.GONE);
                                    } else {
                                        mLayoutNorecord.setVisibility(View.VISIBLE);
                                    }
                                    // In this branch and every one below it, the dialog is
                                    // dismissed before any toast is shown.
                                    if (progressDialog != null) progressDialog.dismiss(LibraryActivity.this);
                                } else {
                                    if (progressDialog != null) progressDialog.dismiss(LibraryActivity.this);
                                    // A Status other than Success, ignoring case, shows the
                                    // server's Message text.
                                    Toast.makeText(LibraryActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) progressDialog.dismiss(LibraryActivity.this);
                                Toast.makeText(LibraryActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null) progressDialog.dismiss(LibraryActivity.this);
                            Toast.makeText(LibraryActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network and conversion failures show the not-responding text and leave
                        // the list unchanged.
                        if (progressDialog != null) progressDialog.dismiss(LibraryActivity.this);
                        Toast.makeText(LibraryActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Errors raised while building or enqueuing the request are printed to the log.
                e.printStackTrace();
            }
        }
    }
