/*
 * Spinner adapter over a list of items that shows them through ArrayAdapter's default row views,
 * built from the layout resource passed to the constructor.
 */
package com.pribetor.customer.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A subclass of ArrayAdapter that implements the SpinnerAdapter interface.
 */
public class StatusSpinnerAdapter<T> extends ArrayAdapter {
    Context context;

    public StatusSpinnerAdapter(Context context, int resource, List<T> ele) {
        super(context, resource, ele);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows are built with getView rather than ArrayAdapter's getDropDownView, so the
        // open list uses the same layout resource as the closed spinner.
        View v = super.getView(position, convertView, parent);
        return v;
    }
}
