/*
 * Alert dialog holding a NumberPicker whose range, start value and title come from the fields
 * minValue, maxValue, value and title. These fields must be set before onCreateDialog runs. Both
 * buttons share onClick, which reports only a positive click to the hosting activity.
 */
package com.valsano.android.app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsano.android.app.R;

public class NumberPickerDialog
    extends DialogFragment
    implements DialogInterface.OnClickListener
{

    protected int minValue;
    protected int maxValue;
    protected CharSequence title;

    protected int value;

    protected NumberPicker npNumberPicker;

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        View view = getActivity().getLayoutInflater().inflate(
            R.layout.di_number_picker,
            null);
        npNumberPicker = (NumberPicker) view.findViewById(R.id.npNumberPicker);
        npNumberPicker.setMinValue(minValue);
        npNumberPicker.setMaxValue(maxValue);
        npNumberPicker.setValue(value);
        return new AlertDialog.Builder(
            getActivity(),
            R.style.AlertDialogStyle)
            .setView(view)
            .setTitle(title)
            .setNegativeButton( R.string.cancel, this)
            .setPositiveButton( R.string.ok, this)
            .create();
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int which )
    {
        // The picked value goes to the activity together with this fragment's tag, so one listener
        // can tell several dialogs apart. An activity without the listener interface gets nothing,
        // and the dialog is dismissed for either button.
        if ( which == AlertDialog.BUTTON_POSITIVE && getActivity() instanceof AlertDialogFragment.OnAlertDialogListener )
            ( (AlertDialogFragment.OnAlertDialogListener) getActivity() ).onAlertDialogClick(
                getTag(),
                npNumberPicker.getValue());
        dismiss();
    }
}
