package base.recycler.adapter.listener;

import android.view.View;

/** An OnItemClickListener that ignores taps until a caller overrides onItemClick. */
public class SimpleItemClickListener implements OnItemClickListener {
    @Override
    public void onItemClick(View view, Object value) {
    }
}
