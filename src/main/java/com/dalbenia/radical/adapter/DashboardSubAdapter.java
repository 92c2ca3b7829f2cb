package com.dalbenia.radical.adapter;

/** Home-screen tiles shown as DashboardSectionAdapter shows them. */
public class DashboardSubAdapter extends DashboardSectionAdapter {

    public interface OnItemClickListener extends DashboardSectionAdapter.OnItemClickListener {
    }

    public DashboardSubAdapter(OnItemClickListener listener) {
        super(listener);
    }
}
