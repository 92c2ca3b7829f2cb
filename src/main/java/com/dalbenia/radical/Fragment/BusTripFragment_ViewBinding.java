/*
 * Wires BusTripFragment's four view fields to views found by id in the given root view, and unbind
 * sets them back to null. Each lookup is required and typed, so a missing or wrongly typed view
 * fails with the quoted field name. unbind works once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dalbenia.radical.R;

public class BusTripFragment_ViewBinding implements Unbinder {
  private BusTripFragment target;

  public BusTripFragment_ViewBinding(BusTripFragment target, View source) {
    this.target = target;

    target.mTxtBusNumber = Utils.findRequiredViewAsType(source, R.id.txt_bus_number, "field 'mTxtBusNumber'", TextView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerTrips, "field 'mRecyclerView'", RecyclerView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    BusTripFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtBusNumber = null;
    target.mTxtEmpty = null;
    target.mRecyclerView = null;
    target.mapView = null;
  }
}
