/*
 * Dialog fragment that shows an alert with a title, a message, two buttons and an optional
 * single-choice list, and reports every click, along with the fragment tag, to an optional
 * listener.
 */
package com.valsano.android.app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsano.android.app.R;

import java.io.Serializable;
import java.util.ArrayList;

public class AlertDialogFragment
    extends DialogFragment
    implements DialogInterface.OnClickListener
{

    protected OnAlertDialogListener listener;
    protected CharSequence title;
    protected CharSequence message;
    protected CharSequence positiveButtonText;
    protected CharSequence negativeButtonText;
    protected ArrayList<CharSequence> items;
    protected int selectedItem;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle);
        builder.setNegativeButton(negativeButtonText, this);
        builder.setPositiveButton(positiveButtonText, this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The list appears only when items is set. Buttons and list entries share this onClick, so
        // the listener tells them apart by which.
        if (items != null) {
            builder.setSingleChoiceItems(
                items.toArray(new CharSequence[items.size()]),
                selectedItem,
                this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // A list tap gives which as the item index, 0 or more, and does not close the dialog on
        // its own, so the dialog is dismissed here. A button press gives a negative constant, and
        // the dialog closes itself.
        if (which >= 0)
            dismiss();
        if (listener != null) {
            listener.onAlertDialogClick(getTag(), which);
        }
    }

    /**
     * Serializable so it can travel through the fragment arguments bundle.
     */
    public interface OnAlertDialogListener
        extends Serializable
    {


        void onAlertDialogClick(String tag, int which);

    }

}
