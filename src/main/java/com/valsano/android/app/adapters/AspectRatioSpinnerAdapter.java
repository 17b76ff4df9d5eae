/*
 * Spinner adapter that draws each aspect ratio as a label taken from objects, next to an icon
 * whose drawable is looked up by the name in icons at the same index. The closed view and the
 * drop-down list share getCustomView, which inflates a new row on every call and ignores
 * convertView.
 */
package com.valsano.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsano.android.app.R;

public class AspectRatioSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] data;
    private String[] icons;

    public AspectRatioSpinnerAdapter(Context context, int textViewResourceId, String[] objects, String[] icons) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.data = objects;
        this.icons = icons;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

    /**
     * The icons array must be at least as long as objects, or the index lookup fails.
     * getIdentifier resolves the name at run time against this package's drawables and returns 0
     * when no drawable has that name.
     */
    public View getCustomView(int position, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View row = layoutInflater.inflate(R.layout.aspect_ratio_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.tv_aspect_ratio_name);
        label.setText(data[position]);
        int resId = context.getResources().getIdentifier(icons[position], "drawable", context.getPackageName());
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        icon.setImageResource(resId);
        return row;
    }
}
