/*
 * Shows holiday items passed in as a JSON array string in the fragment arguments, ordered newest
 * first. onCreateView binds the views and builds the adapter through setupRecyclerView. It then
 * turns each array element into a HolidayItem with a lenient Gson, sorts the items by their date
 * string and hands them to the adapter. No request is made, so the whole list is built while the
 * view is being created. The empty text is hidden when at least one item arrives and shown when
 * the array is empty.
 */
package com.dalbenia.radical.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.model.HolidayItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.HolidayListAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;

import core.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CalenderListFragment extends BaseFragment {

    /**
     * Bound from the shared fragment_list layout, the same layout ClassContactNumberFragment
     * inflates.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    @BindView(android.R.id.empty)
    TextView mTxtEmpty;

    /**
     * This holds a reference to the main object adapter for the recycler view.
     */
    private HolidayListAdapter adapter;

    private LoadingDialog progressDialog;

    public CalenderListFragment() {
        super();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_list, container, false);

        // Binding has to come first because setupRecyclerView uses mRecyclerView and the parsing
        // branch below toggles mTxtEmpty.
        bindViews(view);

        // Creates the adapter, which must exist before the parsing branch calls clear and addAll
        // on it.
        setupRecyclerView();

        // The dialog is only dismissed in this fragment, and that dismissal happens later in this
        // same method.
        progressDialog = new LoadingDialog(getActivity(),"Please wait...");

        // Without arguments nothing is parsed and the empty text keeps whatever visibility the
        // layout gives it.
        if (getArguments() != null) {
            // The list travels under AppUtils.HOLIDAY_LIST_KEY as one JSON array string.
            JsonArray holidayListArray = AppUtils.parseJsonArray(getArguments().getString(AppUtils.HOLIDAY_LIST_KEY));

            int size = holidayListArray.size();
            ArrayList<HolidayItem> holidayItems = new ArrayList<>();


            if (size > 0) {

                for (int i = 0; i < size; i++) {
                    // Each element must be a JSON object, because Gson's getAsJsonObject throws
                    // for any other element type.
                    JsonObject holidayObj = holidayListArray.get(i).getAsJsonObject();

                    // Lenient parsing, with BooleanTypeAdapter registered for primitive boolean
                    // fields of HolidayItem.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setLenient();
                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                    Gson gson = gsonBuilder.create();

                    HolidayItem item = gson.fromJson(holidayObj, HolidayItem.class);
                    holidayItems.add(item);
                }
                //populate your recyclerview
                mTxtEmpty.setVisibility(View.GONE);


                // Clearing first means the adapter holds only the items from these arguments.
                adapter.clear();

                // newest date first
                Collections.sort(holidayItems, new Comparator<HolidayItem>() {
                    @Override
                    public int compare(final HolidayItem object1, final HolidayItem object2) {

                        // If either item has no date, the pair is reported as equal.
                        if (object1.getDate() != null && object2.getDate() != null) {
                            String date1 = object1.getDate();
                            String date2 = object2.getDate();

                            // Both strings are parsed with the pattern MMM dd yyyy hh:mma: month
                            // abbreviation, day, year, then 12-hour time with an AM/PM marker.
                            // Comparing date2 against date1 reverses the natural order, so the
                            // later moment sorts first.
                            return DateUtils
                                    .parseDate("MMM dd yyyy hh:mma", date2)
                                    .compareTo(DateUtils.parseDate("MMM dd yyyy hh:mma", date1));
                        }
                        return 0;
                    }
                });

                adapter.addAll(holidayItems);
                // Redraws the whole list after the bulk replace.
                adapter.notifyDataSetChanged();
            } else {
                mTxtEmpty.setVisibility(View.VISIBLE);
            }

            if (progressDialog != null) {
                progressDialog.dismiss(getActivity());
            }

        }


        // Return the associated layout view back to the view controller.
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The plain dismiss is called only when the dialog is actually visible at teardown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Item id 1 and the home button are both consumed with no action by returning true. Every
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case 1:
                return true;
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Must run after view binding because it uses mRecyclerView. The click listener is empty, so
     * tapping a holiday does nothing.
     */
    private void setupRecyclerView() {
        // A fixed size lets RecyclerView skip relayout of itself when adapter contents change.
        mRecyclerView.setHasFixedSize(true);

        adapter = new HolidayListAdapter(new HolidayListAdapter.OnHolidayClickListener() {
            @Override
            public void onHolidayClick(View view, HolidayItem item, int position) {

            }

        });


        // Single vertical column, not reversed.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        /**
         * This will set the adapter for the recycler view layout.
         */

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }
}
