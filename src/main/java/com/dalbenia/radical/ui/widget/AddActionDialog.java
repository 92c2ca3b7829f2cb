package com.dalbenia.radical.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalbenia.data.model.IconMenuItem;

import java.util.ArrayList;

/** A legend of a screen's marks: each IconMenuItem's icon and title, in its colour. */
@SuppressLint("ValidFragment")
public class AddActionDialog extends DialogFragment {
    private final Context context;
    private final ArrayList<IconMenuItem> items;

    public AddActionDialog(Context context, ArrayList<IconMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayAdapter<IconMenuItem> adapter = new ArrayAdapter<IconMenuItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                IconMenuItem item = getItem(position);
                view.setText(item.getTitle());
                view.setTextColor(Color.parseColor(item.getColor()));
                view.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
                return view;
            }
        };
        return new AlertDialog.Builder(context).setAdapter(adapter, null).create();
    }
}
