/*
 * Shows a searchable, tappable list of contacts fetched from the server, choosing one of three
 * requests when the view is created. onCreateView reads an optional call-from argument and the
 * session user type, then runs loadContactsForClass, loadContactsForTeacher or loadAllTeachers.
 * Each callback parses its JSON array into ClassContact objects, stores them in teacherList and
 * hands them to the shared adapter. The search box filters teacherList by display name into a
 * separate list and leaves teacherList unchanged, so clearing the text restores the full set.
 * Tapping a contact either opens StudentContactNumberActivity with that contact's students or, for
 * user type 1, places a phone call once the call permission is held, with selectedContact carrying
 * the choice across the permission request.
 */
package com.dalbenia.radical.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.dalbenia.radical.adapter.ParentContactAdapter;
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

public class TeachersContactNumberFragment extends BaseFragment {
    /**
     * onCreateView gives this box a hint and makes it visible only on the all-teachers branch, but
     * attaches both search listeners on every branch.
     */
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    /**
     * Set in onAttach and cleared in onDetach. The dialog calls use it, so they rely on the
     * fragment still being attached; the network callbacks return once it is cleared.
     */
    private Context context;
    /**
     * Shown when a load returns an empty array or a search matches nothing; it also serves as the
     * anchor view for the permission snackbars.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    /**
     * Created in setUpRecyclerView, which must run before any load or search because every
     * response callback and both search listeners write to it.
     */
    private ParentContactAdapter contactAdapter;
    /**
     * Holds the unfiltered result of whichever load ran last and is replaced by a new list on each
     * successful response. It is null until then, and the search listeners only read it.
     */
    ArrayList<ClassContact> teacherList;
    /**
     * Records the last tapped contact so that onRequestPermissionsResult can call it once the
     * permission arrives.
     */
    private ClassContact selectedContact;
    private LoadingDialog loadingDialog;
    /**
     * Stays empty unless the fragment arguments carry the call-from key; any non-empty value sends
     * onCreateView to loadContactsForClass regardless of user type.
     */
    private String callFrom = "";

    public TeachersContactNumberFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // Views must be bound before setUpRecyclerView and the edtSearch calls below, since both
        // use the bound fields.
        bindViews(rootView);
        setUpRecyclerView();
        // onAttach runs before onCreateView, so context is already set when the dialog is built
        // here.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("MountCarmelBalachaur.intent.extra.CALL_FROM")) {
                callFrom = bundle.getString("MountCarmelBalachaur.intent.extra.CALL_FROM");
            }
        }
        // Without a network only a toast is shown: no request is sent, the dialog is never shown
        // and teacherList stays null, so searching changes nothing.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (TextUtils.isEmpty(callFrom)) {
                // User types 1 and 10 get every teacher plus a visible search box; any other type
                // gets the contacts for the session's TeacherId.
                if (SessionUtils.getUserType(context) == 1 || SessionUtils.getUserType(context) == 10) {
                    loadingDialog.show();
                    edtSearch.setHint("Search teacher by name");
                    AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, getActivity());
                    edtSearch.setVisibility(View.VISIBLE);
                    loadAllTeachers();
                } else {
                    loadingDialog.show();
                    loadContactsForTeacher();
                }
            } else {
                // A non-empty callFrom takes precedence over the user-type check above.
                loadingDialog.show();
                loadContactsForClass();
            }
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        // Matching is a case-insensitive substring test on the display name; for example the query
        // "Ab" matches "xaby" and "ABC" but not "bca".
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ArrayList<ClassContact> searchList = new ArrayList<>();
                // When teacherList is null or empty the adapter is left alone, yet the action is
                // still reported as handled.
                if (teacherList != null && teacherList.size() > 0) {
                    for (int index = 0; index < teacherList.size(); index++) {
                        if (teacherList.get(index).getDisplayName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                            searchList.add(teacherList.get(index));
                        }
                    }
                    // The adapter is cleared whether or not anything matched; only a non-empty
                    // result is set back into it.
                    contactAdapter.clearContacts();
                    if (searchList.size() > 0) {
                        contactAdapter.setContacts(searchList);
                        mTxtEmpty.setVisibility(View.GONE);
                    } else {
                        mTxtEmpty.setVisibility(View.VISIBLE);
                    }
                }
                // Returning true for the search action consumes it, so the keyboard's default
                // handling for that action does not run.
                handled = true;
            }
            return handled;
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This repeats the editor-action filter on every keystroke, so results update
                // without pressing search.
                if (charSequence.length() > 0) {
                    ArrayList<ClassContact> searchList = new ArrayList<>();
                    if (teacherList != null && teacherList.size() > 0) {
                        for (int index = 0; index < teacherList.size(); index++) {
                            if (teacherList.get(index).getDisplayName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                searchList.add(teacherList.get(index));
                            }
                        }
                        contactAdapter.clearContacts();
                        if (searchList.size() > 0) {
                            contactAdapter.setContacts(searchList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Empty text shows the full teacherList again; the null check covers text
                    // typed before any load has finished.
                    contactAdapter.clearContacts();
                    if (teacherList != null)
                        contactAdapter.setContacts(teacherList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        return rootView;
    }

    /**
     * Sends only the session's DbCon with the auth token and reads the contacts from the
     * "ClassContacts" array of the reply.
     */
    private void loadContactsForClass() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbName(context));
        ApiClient.getInstance(context).getApiService().getClassContacts(AppUtils.getToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can arrive after onDetach cleared context; returning here avoids using
                // a detached context. The dialog was already dismissed in onDestroyView.
                if (context == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    // "Status" is compared without regard to case; any other value shows the
                    // server's "Message" text instead.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ClassContacts").isJsonNull()) {
                            JsonArray contacts = response.body().getAsJsonArray("ClassContacts");
                            // BooleanTypeAdapter is registered for primitive boolean, so every
                            // boolean field of ClassContact is parsed through it.
                            Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter()).create();
                            // A new list replaces the old one, so the search listeners filter only
                            // the latest response.
                            teacherList = new ArrayList<>();
                            if (contacts.size() > 0) {
                                for (int i = 0; i < contacts.size(); i++) {
                                    ClassContact contact = gson.fromJson(contacts.get(i)
                                            .getAsJsonObject(), ClassContact.class);
                                    teacherList.add(contact);
                                }
                            } else {
                                // For an empty array the empty view is shown, and the empty list
                                // is still handed to the adapter below.
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                            contactAdapter.setContacts(teacherList);
                            contactAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached on success, on a non-success status and on an HTTP error alike, so the
                // dialog closes in each of these outcomes.
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                // Network or parsing failures end here with a generic message; the dialog is
                // closed as on the success path.
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    /**
     * Like loadContactsForClass, but it adds the session's TeacherId, calls getTeacherContacts and
     * reads the same "ClassContacts" key.
     */
    private void loadContactsForTeacher() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbName(context));
        jsonObject.addProperty("TeacherId", SessionUtils.getTeacherId(context));
        ApiClient.getInstance(context).getApiService().getTeacherContacts(AppUtils.getToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ClassContacts").isJsonNull()) {
                            JsonArray contacts = response.body().getAsJsonArray("ClassContacts");
                            Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter()).create();
                            teacherList = new ArrayList<>();
                            if (contacts.size() > 0) {
                                for (int i = 0; i < contacts.size(); i++) {
                                    ClassContact contact = gson.fromJson(contacts.get(i)
                                            .getAsJsonObject(), ClassContact.class);
                                    teacherList.add(contact);
                                }
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                            contactAdapter.setContacts(teacherList);
                            contactAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    /**
     * Reads the "Teachers" array, marks every entry as a teacher and sorts the entries by name
     * before showing them.
     */
    private void loadAllTeachers() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbName(context));
        ApiClient.getInstance(context).getApiService().getTeachers(AppUtils.getToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Teachers").isJsonNull()) {
                            JsonArray contacts = response.body().getAsJsonArray("Teachers");
                            Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter()).create();
                            teacherList = new ArrayList<>();
                            if (contacts.size() > 0) {
                                for (int i = 0; i < contacts.size(); i++) {
                                    ClassContact contact = gson.fromJson(contacts.get(i)
                                            .getAsJsonObject(), ClassContact.class);
                                    // The teacher flag makes callContact dial getAltPhone instead
                                    // of getPhone for these entries.
                                    contact.setTeacher(true);
                                    teacherList.add(contact);
                                }
                                // The sort compares lower-cased display names; for example "beta",
                                // "Alpha" and "alpha2" come out as "Alpha", "alpha2", "beta".
                                Collections.sort(teacherList, new Comparator<ClassContact>() {
                                    @Override
                                    public int compare(ClassContact contact1, ClassContact contact2) {
                                        return contact1.getDisplayName().toLowerCase().compareTo(contact2.getDisplayName().toLowerCase());
                                    }
                                });
                                contactAdapter.setContacts(teacherList);
                                contactAdapter.notifyDataSetChanged();
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                            contactAdapter.setContacts(teacherList);
                            contactAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    private void requestCallPermission() {
        // Request code 4 is the value onRequestPermissionsResult checks, so the two must be
        // changed together.
        requestPermissions(PermissionUtils.CALL_PERMISSIONS, 4);
    }

    private void setUpRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // One listener serves every row; the tapped view's id decides whether a call is attempted.
        contactAdapter = new ParentContactAdapter(new ParentContactAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(View view, ClassContact contact) {
                selectedContact = contact;
                // Every user type other than 1, including 10, opens the student contact screen
                // whichever part of the row was tapped.
                if (SessionUtils.getUserType(context) != 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MountCarmelBalachaur.intent.extra.name", contact.getName());
                    bundle.putParcelableArrayList("MountCarmelBalachaur.intent.extra.STUDENT_CONTACT_LIST", contact.getStudentContacts());
                    startActivity(new Intent(context, StudentContactNumberActivity.class).putExtras(bundle));
                } else {
                    // For user type 1 only taps on the phone icon act; other taps are ignored.
                    if (view.getId() == R.id.imgPhone) {
                        if (PermissionUtils.hasPermission(context, PermissionUtils.CALL_PERMISSIONS)) {
                            callContact(contact);
                        } else {
                            // When the system says a rationale should be shown, the request waits
                            // until the user presses OK on an indefinite snackbar.
                            if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                                Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestCallPermission();
                                            }
                                        })
                                        .show();
                            } else {
                                requestCallPermission();
                            }
                        }
                    }
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(contactAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null)
            loadingDialog.dismiss(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing context here is the signal the network callbacks check before touching any UI.
        context = null;
    }

    /**
     * Uses ACTION_CALL, which dials directly and needs the call permission, so callers check or
     * request it first. For example, ":12345,67890" loses the colon and becomes "tel:12345".
     */
    public void callContact(ClassContact contact) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Teachers are called on their alternate number; only the first of several comma-separated numbers is dialled
        String phone = !contact.isTeacher() ? contact.getPhone() : contact.getAltPhone();
        phone = phone.replace(":", "");
        phone = phone.trim();
        if (phone.contains(",")) {
            phone = phone.split(",")[0];
        }
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            if (PermissionUtils.isGranted(grantResults)) {
                // The call is placed from onShown, after the granted snackbar appears, and uses
                // the contact stored in selectedContact.
                Snackbar.make(mTxtEmpty, "Permission granted.", Snackbar.LENGTH_SHORT)
                        .setCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar snackbar) {
                                super.onShown(snackbar);
                                callContact(selectedContact);
                            }
                        }).show();
            } else {
                // On denial only a message is shown and no call is attempted.
                Snackbar.make(mTxtEmpty, "Permissions not granted. ", Snackbar.LENGTH_LONG)
                        .setCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                            }
                        }).show();
            }
        } else {
            // Other request codes are passed to the superclass unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
