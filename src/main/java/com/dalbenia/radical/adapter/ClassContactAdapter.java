/*
 * Keeps its own list of class contacts and binds each to an item_contact card with a name and a
 * number, both chosen through the protected name and number methods, so a subclass can change what
 * is shown. A card tap and a phone-icon tap both call the one listener with the view and the
 * contact; the listener tells them apart by the view. clear and addAll each notify the
 * RecyclerView.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.ClassContact;
import com.dalbenia.radical.R;

import java.util.ArrayList;
import java.util.List;

/** The contact cards of the class contacts grid: the name and, on the phone icon, a call. */
public class ClassContactAdapter extends RecyclerView.Adapter<ClassContactAdapter.ViewHolder> {

    public interface OnContactClickListener {
        void onContactClick(View view, ClassContact contact);
    }

    private final OnContactClickListener listener;
    private final ArrayList<ClassContact> contacts = new ArrayList<>();

    public ClassContactAdapter(OnContactClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        contacts.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<ClassContact> list) {
        contacts.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassContact contact = contacts.get(position);
        // Goes through the overridable hooks rather than the getters, so a subclass's choice
        // applies to every card.
        holder.txtContactName.setText(name(contact));
        holder.txtContactNumber.setText(number(contact));
        holder.itemView.setOnClickListener(v -> listener.onContactClick(v, contact));
        // Same arguments as the card tap; only the view differs.
        holder.imgPhone.setOnClickListener(v -> listener.onContactClick(v, contact));
    }

    /** The name shown on the card. */
    protected String name(ClassContact contact) {
        return contact.getName();
    }

    /** The number shown on the card. */
    protected String number(ClassContact contact) {
        // Teachers show their alternate phone, everyone else their main phone. This is only the
        // number shown; what a tap does is up to the listener.
        return contact.isTeacher() ? contact.getAltPhone() : contact.getPhone();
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
