package com.dalbenia.radical.adapter;

import com.dalbenia.data.model.ClassContact;

import java.util.List;

/** The rows of the teacher contacts list: the display name, the number and a phone icon, as the class cards show them. */
public class ParentContactAdapter extends ClassContactAdapter {

    public interface OnContactClickListener extends ClassContactAdapter.OnContactClickListener {
    }

    public ParentContactAdapter(OnContactClickListener listener) {
        super(listener);
    }

    /** Replaces the rows with the list. */
    public void setContacts(List<ClassContact> list) {
        clear();
        addAll(list);
    }

    public void clearContacts() {
        clear();
    }

    @Override
    protected String name(ClassContact contact) {
        return contact.getDisplayName();
    }
}
