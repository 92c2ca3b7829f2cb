package base.recycler.adapter.listener;

import android.view.View;

/** An OnItemClickListener that ignores clicks until a subclass overrides onItemClick. */
public class SimpleItemClickListener implements OnItemClickListener {
    @Override
    public void onItemClick(View view, Object value) {
    }
}
