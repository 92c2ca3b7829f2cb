package base.recycler.adapter.listener;

import android.view.View;

/** Click on a row of a list adapter: the row's view and the item it shows. */
public interface OnItemClickListener {
    void onItemClick(View view, Object value);
}
