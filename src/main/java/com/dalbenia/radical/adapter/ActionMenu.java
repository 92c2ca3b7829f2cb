package com.dalbenia.radical.adapter;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.function.IntConsumer;

/** The row menus behind a three-dot button: the actions listed under the button, the picked one's code (1 = first) handed on. */
final class ActionMenu {
    private ActionMenu() {
    }

    static void show(View anchor, String[] actions, IntConsumer onPick) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < actions.length; i++) menu.getMenu().add(Menu.NONE, i + 1, i, actions[i]);
        menu.setOnMenuItemClickListener(m -> {
            onPick.accept(m.getItemId());
            return true;
        });
        menu.show();
    }
}
