/*
 * Lists office contact numbers fetched once from the contacts API and dials a contact when its
 * phone icon is tapped. onCreateView builds the adapter and list and calls loadContacts, whose
 * Retrofit callback parses GenericContacts with a lenient Gson into OfficeContact objects for the
 * adapter. A phone tap records the contact in selectedContact and calls at once if
 * CALL_PERMISSIONS are held. Otherwise it requests them with code 4, first showing a rationale
 * Snackbar when PermissionUtils asks for one. onRequestPermissionsResult then places the call for
 * selectedContact once the grant message appears.
 */
package com.dalbenia.radical.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.api.model.OfficeContact;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.OfficeContactAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.PermissionUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfficeContactNumberFragment extends BaseFragment {
    private Context context;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    private OfficeContactAdapter adapter;
    private LoadingDialog progressDialog;
    /**
     * Last tapped contact, shared between the click handler and onRequestPermissionsResult, which
     * dials it after a grant.
     */
    OfficeContact selectedContact;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(view);
        mRecyclerView.setHasFixedSize(true);
        // Any click records the contact, but only a click on imgPhone goes on to check permissions
        // and dial.
        adapter = new OfficeContactAdapter((clickedView, contact) -> {
            this.selectedContact = contact;
            if (clickedView.getId() == R.id.imgPhone) {
                if (PermissionUtils.hasPermission(context, PermissionUtils.CALL_PERMISSIONS)) {
                    callContact(contact);
                } else {
                    if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                        // The rationale stays on screen until the user taps OK, and only that tap
                        // sends the permission request.
                        Snackbar snackbar = Snackbar.make(mTxtEmpty, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestCallPermission();
                            }
                        });
                        snackbar.show();
                    } else {
                        requestCallPermission();
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        progressDialog = new LoadingDialog(context, "Please wait...");
        loadContacts();
        return view;
    }

    // Request code 4 is handled in onRequestPermissionsResult
    private void requestCallPermission() {
        requestPermissions(PermissionUtils.CALL_PERMISSIONS, 4);
    }

    private void loadContacts() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
            Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getContacts(AppUtils.getToken(getActivity()), jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                    if (context == null)
                        return;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A JSON null GenericContacts leaves the list unchanged and shows no
                            // empty text.
                            if (!response.body().get("GenericContacts").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("GenericContacts");
                                GsonBuilder builder = new GsonBuilder();
                                // Lenient parsing with BooleanTypeAdapter registered for primitive
                                // boolean fields of OfficeContact.
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = builder.create();
                                ArrayList<OfficeContact> contacts = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        contacts.add(gson.fromJson(jsonArray.get(i).getAsJsonObject(), OfficeContact.class));
                                    }
                                    adapter.setContacts(contacts);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty array shows the empty-text view over the unchanged
                                    // list.
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }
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
                    // Once detached, a failure is ignored without showing a toast.
                    if (context == null)
                        return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss(context);
                    }
                }
            });
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
    }

    public void callContact(OfficeContact contact) {
        // ACTION_CALL places the call directly, which is why the click path checks
        // CALL_PERMISSIONS first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Colons are removed and the ends trimmed before the comma split, so "12:34, 5678" becomes
        // "1234, 5678" and then dials "1234".
        String number = contact.getNumber().replace(":", "").trim();
        // Only the first of several comma-separated numbers is dialled
        if (number.contains(",")) {
            number = number.split(",")[0];
        }
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only results for the code sent by requestCallPermission are handled here; any other code
        // goes to the superclass.
        if (requestCode == 4) {
            Snackbar snackbar;
            if (PermissionUtils.isGranted(grantResults)) {
                snackbar = Snackbar.make(mTxtEmpty, "Permission granted.", Snackbar.LENGTH_SHORT);
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(final Snackbar snackbar) {
                        super.onShown(snackbar);
                        callContact(selectedContact);
                    }
                });
            } else {
                snackbar = Snackbar.make(mTxtEmpty, "Permission not granted. ", Snackbar.LENGTH_LONG);
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(final Snackbar snackbar, final int event) {
                        super.onDismissed(snackbar, event);
                    }
                });
            }
            snackbar.show();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
