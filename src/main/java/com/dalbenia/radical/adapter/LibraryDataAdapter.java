/*
 * Binds LibraryBook objects to item_library_book rows. The title goes in one text view, and the
 * author, issue date and due date go in a second. setBooks replaces the adapter's list and
 * refreshes all rows. getItemCount and onBindViewHolder read that list, and row taps pass the book
 * to the listener.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.core.model.LibraryBook;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The books issued to a student, one row each with its title, author and dates. */
public class LibraryDataAdapter extends RecyclerView.Adapter<LibraryDataAdapter.ViewHolder> {

    public interface OnBookClickListener {
        void onBookClick(View view, LibraryBook object);
    }

    private final OnBookClickListener listener;
    private final ArrayList<LibraryBook> books = new ArrayList<>();

    public LibraryDataAdapter(OnBookClickListener listener) {
        this.listener = listener;
    }

    public void setBooks(ArrayList<LibraryBook> list) {
        books.clear();
        books.addAll(list);
        // This rebinds every visible row at once, so a shorter list also removes the rows beyond
        // its end.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LibraryBook book = books.get(position);
        holder.txtBookName.setText(book.getBookName());
        // This builds two lines in one TextView: the author, then "Issued <issue>, due <due>". The
        // dates are shown as the model returns them, and string concatenation turns a null value
        // into the text "null".
        holder.txtBookDetail.setText(book.getAuthorName() + "\nIssued " + book.getIssueDate() + ", due " + book.getDueDate());
        holder.itemView.setOnClickListener(v -> listener.onBookClick(v, book));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtBookName;
        final TextView txtBookDetail;

        ViewHolder(View itemView) {
            super(itemView);
            txtBookName = itemView.findViewById(R.id.txtBookName);
            txtBookDetail = itemView.findViewById(R.id.txtBookDetail);
        }
    }
}
