package com.dalbenia.radical.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalbenia.data.model.IconMenuItem;

import java.util.ArrayList;

/** A small dialog listing entries, each with its icon and its title (in its colour, when one is given). */
public class AddActionDialog extends DialogFragment {

    private final Context context;
    private final ArrayList<IconMenuItem> items;

    public AddActionDialog() {
        this(null, new ArrayList<IconMenuItem>());
    }

    @SuppressLint("ValidFragment")
    public AddActionDialog(Context context, ArrayList<IconMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = this.context != null ? this.context : inflater.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        for (IconMenuItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            row.setCompoundDrawablePadding(padding);
            row.setPadding(0, padding / 2, 0, padding / 2);
            if (!TextUtils.isEmpty(item.getColor())) row.setTextColor(Color.parseColor(item.getColor()));
            list.addView(row);
        }
        return list;
    }
}
