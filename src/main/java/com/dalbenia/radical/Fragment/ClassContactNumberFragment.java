/*
 * Shows a searchable three-column grid of contacts loaded from the server, and lets the user call
 * a contact or open a class's student list. onCreateView reads an optional CALL_FROM argument and,
 * when the network is up, starts one of three Retrofit requests. Each callback rebuilds the shared
 * contacts list with Gson and fills the adapter. Typing and the keyboard search action both filter
 * that list by a case-insensitive name match. Tapping the phone icon places a call once call
 * permission is held; selectedContact carries the chosen contact across the permission request to
 * onRequestPermissionsResult.
 */
package com.dalbenia.radical.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.model.ClassContact;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.ClassContactAdapter;
import com.dalbenia.radical.ui.StudentContactNumberActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.PermissionUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassContactNumberFragment extends BaseFragment {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    @BindView(android.R.id.empty)
    TextView mTxtEmpty;

    /**
     * Its text filters contacts by name; it is made visible only for the teacher-list load.
     */
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    /**
     * This holds a reference to the main object adapter for the recycler view.
     */
    private ClassContactAdapter adapter;

    /**
     * Shown just before each request starts. It is dismissed in every callback that runs while the
     * fragment is attached, and again in onDestroyView.
     */
    private LoadingDialog progressDialog;

    /**
     * Set in onAttach and set back to null in onDetach. All dialogs, toasts and requests here use this
     * context.
     */
    private Context context;

    /**
     * Full, unfiltered result of the last successful response, and null until one arrives. Both
     * search listeners read from it, and clearing the search box puts all of it back into the
     * adapter.
     */
    private ArrayList<ClassContact> contacts;

    /**
     * Stays empty unless the arguments carry the CALL_FROM key. An empty value picks one of the
     * teacher-based loads, and any other value picks loadClassContacts.
     */
    private String callFrom = "";

    /**
     * Saved on every contact tap so the call can still be placed after the permission result comes
     * back, when the original tap callback has already returned.
     */
    private ClassContact selectedContact;

    public ClassContactNumberFragment() {
        super();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_list, container, false);

        // Binding has to come before setupRecyclerView and before edtSearch is configured on the
        // next lines.
        bindViews(view);

        setupRecyclerView();

        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, getActivity());

        // onAttach runs before onCreateView, so context is already set when the dialog is built
        // here.
        progressDialog = new LoadingDialog(context, "Please wait...");

        Bundle argument = getArguments();
        if (argument != null) {
            if (argument.containsKey("MountCarmelBalachaur.intent.extra.CALL_FROM")) {
                callFrom = argument.getString("MountCarmelBalachaur.intent.extra.CALL_FROM");
            }
        }

        // When offline, no request starts and only a toast is shown, so the grid stays empty and
        // the dialog is never shown.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // With no CALL_FROM value, the user type decides the load. Any type other than 1 loads
            // the teacher's class contacts. Type 1 loads the teacher list and reveals the search
            // box.
            if (TextUtils.isEmpty(callFrom)) {
                if (SessionUtils.getUserType(context) != 1) {
                    if (SessionUtils.getUserType(context) != 1) {
                        progressDialog.show();
                        loadTeacherClassContacts();
                    } else {
                        progressDialog.show();
                        edtSearch.setVisibility(View.VISIBLE);
                        loadTeacherContacts();
                    }
                } else {
                    progressDialog.show();
                    edtSearch.setVisibility(View.VISIBLE);
                    loadTeacherContacts();
                }
            } else {
                // A CALL_FROM value loads every class contact and leaves the search box visibility
                // unchanged.
                progressDialog.show();
                loadClassContacts();
            }
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }


        // Filters the same way as typing, but it also runs for an empty query. Every name contains
        // the empty string, so an empty search shows the whole list.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ArrayList<ClassContact> filteredContacts = new ArrayList<ClassContact>();
                    // With no loaded contacts nothing changes, but the key press is still
                    // consumed.
                    if (contacts != null && contacts.size() > 0) {
                        for (int k = 0; k < contacts.size(); k++) {
                            // The match is a case-insensitive substring test, so the query "ar"
                            // matches both "Arts" and "Library".
                            if (contacts.get(k).getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                                filteredContacts.add(contacts.get(k));
                            }
                        }
                        // The adapter is cleared before refilling so only matches remain. When
                        // nothing matches it stays empty and the empty text appears.
                        adapter.clear();
                        if (filteredContacts.size() > 0) {
                            adapter.addAll(filteredContacts);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }

                    }
                    return true;
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text filters on each keystroke. Deleting back to empty goes to the
                // else branch and restores the full list.
                if (charSequence.length() > 0) {
                    ArrayList<ClassContact> filteredContacts = new ArrayList<ClassContact>();
                    if (contacts != null && contacts.size() > 0) {
                        for (int k = 0; k < contacts.size(); k++) {
                            if (contacts.get(k).getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                filteredContacts.add(contacts.get(k));
                            }
                        }
                        adapter.clear();
                        if (filteredContacts.size() > 0) {
                            adapter.addAll(filteredContacts);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // The full list is restored without touching the empty text, which keeps
                    // whatever state the last filter left it in.
                    adapter.clear();
                    if (contacts != null)
                        adapter.addAll(contacts);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Return the associated layout view back to the view controller.
        return view;
    }

    /**
     * Sends DbCon and TeacherId along with the auth token to fetch the signed-in teacher's class
     * contacts. Results go into a fresh contacts list, in server order, which is then appended to
     * the adapter.
     */
    private void loadTeacherClassContacts() {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("DbCon", SessionUtils.getDbCon(context));
        requestParams.addProperty("TeacherId", SessionUtils.getTeacherId(context));

        ApiClient.getInstance(context).getApiService().getTeacherClassContacts(AppUtils.getToken(getActivity()),
                requestParams).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call,
                                   final Response<JsonObject> response) {
                // The reply can arrive after onDetach has nulled context. Returning early keeps a
                // detached fragment from being touched, and dismissing the dialog is left to
                // onDestroyView.
                if (context == null)
                    return;

                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared ignoring case, so "success" and "SUCCESS" both pass. Any
                    // other status shows the server's Message instead.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null ClassContacts leaves both contacts and the adapter as they
                        // were.
                        if (!response.body().get("ClassContacts").isJsonNull()) {

                            JsonArray contactsArray = response.body().getAsJsonArray("ClassContacts");

                            // Lenient parsing, with BooleanTypeAdapter registered for primitive
                            // boolean fields of ClassContact.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            // Replacing the list, rather than appending to it, means the search
                            // filters see only this response's data.
                            contacts = new ArrayList<ClassContact>();
                            if (contactsArray.size() > 0) {
                                for (int i = 0; i < contactsArray.size(); i++) {
                                    JsonObject contactObj = contactsArray.get(i).getAsJsonObject();
                                    ClassContact contact = gson.fromJson(contactObj, ClassContact.class);
                                    contacts.add(contact);
                                }
                            } else {
                                // An empty array shows the empty text, and the empty list is still
                                // passed to the adapter below.
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }

                            // Appended without clearing, because in this flow onCreateView starts
                            // only one load per view creation.
                            adapter.addAll(contacts);
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Covers a non-2xx status or an empty body, and shows the HTTP status message.
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                // The dialog is hidden on every onResponse path and in onFailure while attached, so it never
                // stays up after the call completes.
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                if (context == null)
                    return;
                // Network error or unreadable response: shows the not-responding message.
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }
        });
    }

    /**
     * Fetches every teacher for the DbCon database and maps each Teachers entry to a ClassContact.
     * Unlike the two class-contact loads, this one sorts the result by name.
     */
    private void loadTeacherContacts() {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("DbCon", SessionUtils.getDbCon(context));

        ApiClient.getInstance(context).getApiService().getTeachers(AppUtils.getToken(getActivity()),
                requestParams).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                if (context == null)
                    return;

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Teachers").isJsonNull()) {
                            JsonArray contactsArray = response.body().getAsJsonArray("Teachers");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            contacts = new ArrayList<ClassContact>();
                            if (contactsArray.size() > 0) {
                                for (int i = 0; i < contactsArray.size(); i++) {
                                    JsonObject contactObj = contactsArray.get(i).getAsJsonObject();
                                    ClassContact contact = gson.fromJson(contactObj, ClassContact.class);
                                    contacts.add(contact);

                                }
                                Collections.sort(contacts, new Comparator<ClassContact>() {
                                    @Override
                                    public int compare(final ClassContact object1, final ClassContact object2) {

                                        String name1 = object1.getName();
                                        String name2 = object2.getName();

                                        // Both names are lowercased before comparing. That makes
                                        // "bio" sort before "Chem", which a plain compareTo would
                                        // reverse because uppercase letters sort first.
                                        return name1.toLowerCase().compareTo(name2.toLowerCase());
                                    }
                                });
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }

                            adapter.addAll(contacts);
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                if (context == null)
                    return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }
        });
    }

    /**
     * Fetches class contacts using DbCon alone, with no teacher id. The response is handled
     * exactly as in loadTeacherClassContacts.
     */
    private void loadClassContacts() {
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("DbCon", SessionUtils.getDbCon(context));

        ApiClient.getInstance(context).getApiService().getClassContacts(AppUtils.getToken(getActivity()),
                requestParams).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call,
                                   final Response<JsonObject> response) {
                if (context == null)
                    return;

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ClassContacts").isJsonNull()) {

                            JsonArray contactsArray = response.body().getAsJsonArray("ClassContacts");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            contacts = new ArrayList<ClassContact>();
                            if (contactsArray.size() > 0) {
                                for (int i = 0; i < contactsArray.size(); i++) {
                                    JsonObject contactObj = contactsArray.get(i).getAsJsonObject();
                                    ClassContact contact = gson.fromJson(contactObj, ClassContact.class);
                                    contacts.add(contact);
                                }
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }

                            adapter.addAll(contacts);
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                if (context == null)
                    return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }
        });
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Because this runs before onCreateView, the requests and the dialog built there can use
        // context.
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the superclass tears down the view, while context is still attached.
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling context here is what the callbacks check to detect a reply that arrives after
        // detach.
        context = null;
    }

    private void requestCallPermission() {
        // request code 4 is handled in onRequestPermissionsResult
        requestPermissions(PermissionUtils.CALL_PERMISSIONS, 4);
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        adapter = new ClassContactAdapter(new ClassContactAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(View view, ClassContact contact) {
                // Saved before branching so onRequestPermissionsResult can call the contact chosen
                // here.
                selectedContact = contact;
                // Only the phone icon places a call. A tap anywhere else on the item opens the
                // student list.
                if (view.getId() == R.id.imgPhone) {
                    boolean hasCallPermissions = PermissionUtils
                            .hasPermission(context, PermissionUtils.CALL_PERMISSIONS);
                    if (hasCallPermissions) {
                        //call numeber
                        callContact(contact);
                    } else {
                        // If the system says a rationale should be shown, an indefinite Snackbar
                        // waits for OK before asking. Otherwise permission is requested at once.
                        final boolean displayMessage = PermissionUtils.shouldShowRationale(getActivity(),
                                PermissionUtils.CALL_PERMISSIONS);
                        if (displayMessage) {
                            final Snackbar snack = Snackbar.make(mTxtEmpty,
                                    R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE);

                            snack.setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    requestCallPermission();
                                }
                            });
                            snack.show();
                        } else {
                            requestCallPermission();
                        }
                    }
                } else {
                    // show student list in another screen
                    Bundle bundle = new Bundle();
                    // Passes the class name and that class's student contacts, as a parcelable
                    // list, to StudentContactNumberActivity.
                    bundle.putString("MountCarmelBalachaur.intent.extra.name", contact.getClassName());
                    bundle.putParcelableArrayList("MountCarmelBalachaur.intent.extra.STUDENT_CONTACT_LIST", contact.getStudentContacts());

                    startActivity(new Intent(context, StudentContactNumberActivity.class).putExtras(bundle));
                }
            }
        });


        // Three columns, scrolling vertically.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        /**
         * This will set the adapter for the recycler view layout.
         */


        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Teachers are dialed on their alternate phone and everyone else on their main phone. Colons
     * are removed, the text is trimmed, and only the part before the first comma is kept. For
     * example, "98:76, 12" becomes "9876, 12" and then "9876". ACTION_CALL dials directly rather
     * than opening the dialer, so callers must already hold call permission.
     */
    public void callContact(ClassContact contact) {

        Intent intent = new Intent(Intent.ACTION_CALL);
        String number = !contact.isTeacher() ? contact.getPhone() : contact.getAltPhone();
        number = number.replace(":", "").trim();
        if (number.contains(",")) {
            number = number.split(",")[0];
        }
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int aRequestCode, String[] aPermissions, int[] aGrantResults) {
        Snackbar snackbar;
        // Only request code 4 is handled here; every other code goes to the superclass.
        if (aRequestCode == 4) {
            if (PermissionUtils.isGranted(aGrantResults)) {
                snackbar = Snackbar.make(mTxtEmpty, "Permission granted.",
                        Snackbar.LENGTH_SHORT);
                // The call is placed from onShown, so it happens once the confirmation Snackbar
                // appears, and it uses the contact saved in selectedContact.
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(final Snackbar transientBottomBar, final int event) {

                    }

                    @Override
                    public void onShown(final Snackbar transientBottomBar) {
                        callContact(selectedContact);
                    }
                });
                snackbar.show();
            } else {
                // On denial the user only sees a long Snackbar, and no call is attempted.
                snackbar = Snackbar.make(mTxtEmpty, "Permissions not granted. ",
                        Snackbar.LENGTH_LONG);
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(final Snackbar transientBottomBar, final int event) {

                    }

                    @Override
                    public void onShown(final Snackbar transientBottomBar) {

                    }
                });
                snackbar.show();
            }
        } else {
            super.onRequestPermissionsResult(aRequestCode, aPermissions, aGrantResults);
        }
    }

}
