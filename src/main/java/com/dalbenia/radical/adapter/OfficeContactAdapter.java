/*
 * Binds OfficeContact objects to item_contact rows showing the office name and number. setContacts
 * replaces the adapter's list and refreshes all rows, and getItemCount and onBindViewHolder read
 * that list. A tap on the row and a tap on the phone icon both call onContactClick with the same
 * contact. The view argument tells the listener which of the two was tapped.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.api.model.OfficeContact;
import com.dalbenia.radical.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of the office contacts list: the office's name, its number and a phone icon. */
public class OfficeContactAdapter extends RecyclerView.Adapter<OfficeContactAdapter.ViewHolder> {

    public interface OnContactClickListener {
        void onContactClick(View view, OfficeContact contact);
    }

    private final OnContactClickListener listener;
    private final ArrayList<OfficeContact> contacts = new ArrayList<>();

    public OfficeContactAdapter(OnContactClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the rows with the list. */
    public void setContacts(List<OfficeContact> list) {
        // Clearing before adding makes repeated loads replace the rows; an empty list leaves none.
        contacts.clear();
        contacts.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OfficeContact contact = contacts.get(position);
        holder.txtContactName.setText(contact.getName());
        holder.txtContactNumber.setText(contact.getNumber());
        holder.itemView.setOnClickListener(v -> listener.onContactClick(v, contact));
        // Once the icon has its own click listener, it takes the taps made on it, so the row's
        // listener does not fire for them. The icon view is passed instead of itemView.
        holder.imgPhone.setOnClickListener(v -> listener.onContactClick(v, contact));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtContactName;
        final TextView txtContactNumber;
        final View imgPhone;

        ViewHolder(View itemView) {
            super(itemView);
            txtContactName = itemView.findViewById(R.id.txtContactName);
            txtContactNumber = itemView.findViewById(R.id.txtContactNumber);
            imgPhone = itemView.findViewById(R.id.imgPhone);
        }
    }
}
