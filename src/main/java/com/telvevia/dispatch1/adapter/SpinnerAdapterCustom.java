/*
 * Shows the name of each CrewTypesData in a spinner, using the same row layout for the closed
 * spinner and for its drop-down list. Both paths go through getRow.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.pojomodels.CrewTypesData;

import java.util.ArrayList;

/**
 * Shows the name of each crew type in a spinner, one row of the given layout per type. Positions
 * are the indexes of the list passed in.
 */
public class SpinnerAdapterCustom extends ArrayAdapter<CrewTypesData> {
    private int layoutResource;
    private LayoutInflater mLayoutInflator;

    public SpinnerAdapterCustom(Context context, int layoutResource, ArrayList<CrewTypesData> crewTypesList) {
        super(context, layoutResource, crewTypesList);
        this.layoutResource = layoutResource;
        mLayoutInflator = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent);
    }

    private View getRow(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is. Only a missing row is inflated, and it is not
        // attached to the parent, because the spinner attaches it itself.
        if (view == null) {
            view = mLayoutInflator.inflate(layoutResource, parent, false);
        }
        // The layout given to the constructor must hold a TextView with id driverName. Its text is
        // replaced on every call, so a recycled row never keeps an old name.
        TextView name = view.findViewById(R.id.driverName);
        name.setText(getItem(position).getName());
        return view;
    }
}
