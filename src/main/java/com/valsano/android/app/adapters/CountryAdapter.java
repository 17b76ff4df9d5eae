/*
 * Feeds a spinner from a list of countries, with one layout for the closed view and another for
 * drop-down rows. Both paths go through createViewFromResource, which reuses or inflates a view,
 * requires it to be a TextView and sets the country's name. Observers are never kept, so the list
 * must not change after construction.
 */
package com.valsano.android.app.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.valsano.android.app.model.Country;

import java.util.List;

/**
 * Spinner adapter over a fixed list of countries. Each row is a bare TextView showing the
 * country's name.
 */
public class CountryAdapter implements SpinnerAdapter {

	private final int resource;
	private final int dropDownViewResource;
	private final LayoutInflater inflater;
	private final List<Country> countries;

	public CountryAdapter(Context context, int textViewResourceId, int dropDownViewResId, List<Country> countries) {
		this.resource = textViewResourceId;
		this.dropDownViewResource = dropDownViewResId;
		inflater = LayoutInflater.from(context);
		this.countries = countries;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, dropDownViewResource);
	}

	/**
	 * Observers are dropped, so a change to the list would never reach the spinner.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// do nothing
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// do nothing
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside 0 to size minus 1 makes List.get throw, here and in both view
		// methods.
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// All views are the same
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, resource);
	}

	@Override
	public int getViewTypeCount() {
		// Views are all of the same type
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		// Ids correspond to the positions of the fixed list
		return true;
	}

	@Override
	public boolean isEmpty() {
		return countries.isEmpty();
	}

	private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
		View view;
		final TextView text;
		// A recycled view came from this adapter, so it is already a TextView holding an older
		// name that gets overwritten below.
		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}
		try {
			// The root of the layout must itself be a TextView. A layout that only wraps one ends
			// here with IllegalStateException.
			text = (TextView) view;
		} catch (final ClassCastException e) {
			Log.e(getClass().getSimpleName(), "You must supply a resource ID for a TextView");
			throw new IllegalStateException("CountryAdapter requires the resource ID to be a TextView", e);
		}
		text.setText(countries.get(position).getName());
		return view;
	}
}
