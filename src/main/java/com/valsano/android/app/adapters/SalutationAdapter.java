/*
 * Feeds a list of ClientConfigHolder.Salutation values to a Spinner, showing each one as text from
 * getSalutationName(ctx). The closed spinner view and the drop-down rows both go through
 * createViewFromResource and differ only in the layout resource, which must inflate to a TextView.
 * The list is kept as given and no data-set observers are stored, so count, items and ids read the
 * list directly on each call.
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

import com.valsano.android.app.model.ClientConfigHolder;

import java.util.List;

public class SalutationAdapter implements SpinnerAdapter {

	private final int resource;
	private final int dropDownViewResource;
	private final LayoutInflater inflater;
	/**
	 * Backing list; positions index it directly, so an out-of-range position throws from List.get.
	 */
	private final List<ClientConfigHolder.Salutation> salutations;
	private final Context ctx;

	public SalutationAdapter(Context context, int textViewResourceId, int dropDownViewResId, List<ClientConfigHolder.Salutation> salutations) {
		this.ctx = context;
		this.resource = textViewResourceId;
		this.dropDownViewResource = dropDownViewResId;
		inflater = LayoutInflater.from(context);
		this.salutations = salutations;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, dropDownViewResource);
	}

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
		return salutations.size();
	}

	@Override
	public Object getItem(int position) {
		return salutations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the salutation's ordinal(), so a salutation keeps the same id wherever it sits
		// in the list.
		return salutations.get(position).ordinal();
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
		// Ids correspond to the salutation ordinals
		return true;
	}

	@Override
	public boolean isEmpty() {
		return salutations.isEmpty();
	}

	private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
		View view;
		final TextView text;
		// Reuses the recycled view when one is given; otherwise inflates with attachToRoot false
		// so the parent stays in charge of adding it.
		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}
		// A layout whose root is not a TextView fails the cast here, is logged, and surfaces as an
		// IllegalStateException.
		try {
			text = (TextView) view;
		} catch (final ClassCastException e) {
			Log.e(getClass().getSimpleName(), "You must supply a resource ID for a TextView");
			throw new IllegalStateException("CountryAdapter requires the resource ID to be a TextView", e);
		}
		text.setText(salutations.get(position).getSalutationName(ctx));
		return view;
	}
}
