package base.recycler.adapter.listener;

import android.view.View;

/** A list row was tapped: the row's view and the item it shows. */
public interface OnItemClickListener {
    void onItemClick(View view, Object value);
}
