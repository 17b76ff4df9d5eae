/*
 * Shows pick points in a list, one row each with name, street, postcode and city. Rows are reused
 * through convertView, and any of the four fields whose text is empty is hidden, so a row shows
 * only the parts of the address it has.
 */
package com.valsano.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.model.PickPointsResponse;

import java.util.ArrayList;
import java.util.List;

public class PickPointAdapter extends ArrayAdapter<PickPointsResponse.PickPointSuccess.Pickpoint> {

    public PickPointAdapter(Context context, int resource,
                            List<PickPointsResponse.PickPointSuccess.Pickpoint> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; a recycled row is refilled below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adp_pick_point_item, null);
        }

        PickPointsResponse.PickPointSuccess.Pickpoint data = getItem(position);

        List<TextView> textViewList = new ArrayList<>();

        // A null item leaves the row untouched, which for a recycled row keeps the previous pick
        // point's text.
        if (data != null) {

            TextView tvName = convertView.findViewById(R.id.tvName);
            TextView tvStreet = convertView.findViewById(R.id.tvStreet);
            TextView tvPostCode = convertView.findViewById(R.id.tvPostCode);
            TextView tvCity = convertView.findViewById(R.id.tvCity);

            textViewList.add(tvName);
            textViewList.add(tvStreet);
            textViewList.add(tvPostCode);
            textViewList.add(tvCity);

            tvName.setText(data.name);
            tvStreet.setText(data.street);
            tvPostCode.setText(data.zip);
            tvCity.setText(data.city);

            // Visibility is set both ways because a recycled row may have hidden a field earlier;
            // a point with no street hides tvStreet, and a later point with a street in the same
            // row shows it again.
            for (TextView textView : textViewList) {
                // Null text counts as empty, so the field is hidden.
                String textViewText = textView.getText() != null ? textView.getText().toString() : "";

                if ("".equals(textViewText)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }
}
