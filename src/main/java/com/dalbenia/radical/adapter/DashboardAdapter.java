package com.dalbenia.radical.adapter;

/** Home-screen tiles shown as DashboardSectionAdapter shows them. */
public class DashboardAdapter extends DashboardSectionAdapter {

    public interface OnItemClickListener extends DashboardSectionAdapter.OnItemClickListener {
    }

    public DashboardAdapter(OnItemClickListener listener) {
        super(listener);
    }
}
