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

import com.dalbenia.core.api.ApiClient;
import com.dalbenia.core.model.LibraryBook;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.LibraryDataAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import app.base.ui.AppBaseActivity;
import app.network.NetworkChecker;

import e.f.c.f_2;
import e.f.c.g_2;
import e.f.c.i_2;
import e.f.c.o_2;

import java.util.ArrayList;

import p.b_2;
import p.d_2;
import p.r;

/**
 * Shows library books for the session's own student when the user type is 2, otherwise for the
 * student passed in the STUDENT_ID extra. The search item opens SearchLibraryBookActivity.
 */
public class LibraryActivity extends AppBaseActivity {

        @BindView
        RelativeLayout mLayoutNorecord;
        @BindView
        RecyclerView mRecyclerLibraryData;
        private LibraryDataAdapter libraryDataAdapter;
        private LoadingDialog progressDialog;
        /**
         * Stays -1 unless the STUDENT_ID extra is passed. For user types other than 2, this value
         * is sent as StudentId.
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
                getSupportActionBar().u(true);
                getSupportActionBar().y(AppUtils.getDrawable(this, R.drawable.ic_up));
                getSupportActionBar().B("Library");
            }
            progressDialog = new LoadingDialog(this, "Please wait...");
            if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.STUDENT_ID")){
                studentId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.STUDENT_ID");
                // The title gets the "name" extra appended only when a student id was passed.
                getSupportActionBar().B("Library - "+getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));
            }
            setupRecyclerView();
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Item id 2 must match the case in onOptionsItemSelected.
            menu.add(Menu.NONE, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.ic_search)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case 2:
                    startActivity(new Intent(this, SearchLibraryBookActivity.class));
                    break;

                default:
                    break;
            }
            // Handled items still fall through to the superclass result.
            return super.onOptionsItemSelected(item);
        }

        /**
         * Books are loaded only after the adapter is attached, so the results land in the visible
         * list.
         */
        private void setupRecyclerView() {
            mRecyclerLibraryData.setHasFixedSize(true);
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
         * Makes one request with no paging. Without a network only a toast is shown, and both the
         * list and the no-record layout keep their current state.
         */
        protected void loadBooks() {
            if (!NetworkChecker.isNetworkAvailable(this)) {
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog.show();
            try {
                o_2 dataObject = new o_2();
                dataObject.x("DbCon", SessionUtils.getDbConnection(this));
                // user type 2 asks for its own books, others for the student passed in
                if(SessionUtils.getUserType(this)==2) {
                    // The session id is sent as its stored string, while the passed studentId is
                    // sent as a number.
                    dataObject.x("StudentId", SessionUtils.getStudentId(this));
                } else {
                    dataObject.w("StudentId", studentId);
                }
                ApiClient.getInstance(this).getService().getLibraryBooks(AppUtils.getToken(LibraryActivity.this), dataObject).K0(new d_2<o_2>() {
                    @Override
                    public void a(b_2<o_2> call, r<o_2> response) {
                        if (response.d()) {
                            if (response.a() != null) {
                                if (response.a().D("Status").m().equalsIgnoreCase("Success")) {
                                    // A null or empty "BookData" shows the no-record layout. The
                                    // adapter keeps any books it already had.
                                    if (!response.a().D("BookData").o() && response.a().D("BookData").j().size() > 0) {
                                        i_2 jsonArray = response.a().D("BookData").j();
                                        g_2 gsonBuilder = new g_2();
                                        gsonBuilder.c();
                                        gsonBuilder.d(boolean.class, new BooleanTypeAdapter());
                                        f_2 gson = gsonBuilder.b();
                                        ArrayList<LibraryBook> list = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            o_2 dataObject = jsonArray.v(i).k();
                                            list.add(gson.f(dataObject, LibraryBook.class));
                                        }
                                        libraryDataAdapter.setBooks(list);
                                        mLayoutNorecord.setVisibility(View.GONE);
                                    } else {
                                        mLayoutNorecord.setVisibility(View.VISIBLE);
                                    }
                                    // The dialog is hidden on every reply path, before any toast
                                    // is shown.
                                    if (progressDialog != null) progressDialog.hide(LibraryActivity.this);
                                } else {
                                    if (progressDialog != null) progressDialog.hide(LibraryActivity.this);
                                    Toast.makeText(LibraryActivity.this, response.a().D("Message").m(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) progressDialog.hide(LibraryActivity.this);
                                Toast.makeText(LibraryActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null) progressDialog.hide(LibraryActivity.this);
                            Toast.makeText(LibraryActivity.this, response.e(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void b(b_2<o_2> call, Throwable t) {
                        // On failure only the not-responding toast is shown, and the current list
                        // stays as it was.
                        if (progressDialog != null) progressDialog.hide(LibraryActivity.this);
                        Toast.makeText(LibraryActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
