/*
 * Shows the font names from TypefaceManager as a single-choice list, with the entry equal to
 * currentFontKey preselected. Tapping an entry hands its name to the target fragment through
 * onActivityResult with request code 1 and RESULT_OK, then dismisses. Cancel dismisses without
 * sending a result.
 */
package com.valsano.android.app.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsano.android.app.R;
import com.valsano.android.app.util.TypefaceManager;

public class FontSelectionDialog extends DialogFragment {

    public static final String TYPEFACE_KEY = "typeface_key";
    protected String currentFontKey;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CharSequence[] fonts = TypefaceManager.getTypefaceSelection(getActivity());

        // Falls back to 0 when currentFontKey is null or empty, or matches no entry. For example,
        // an unknown key preselects the first font.
        int selectedFontIndex = 0;
        if (!TextUtils.isEmpty(currentFontKey)) {
            for (int i = 0; i < fonts.length; i++) {
                if (TextUtils.equals(fonts[i], currentFontKey)) {
                    selectedFontIndex = i;
                    break;
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setTitle(R.string.select_font_title)
                .setSingleChoiceItems(fonts, selectedFontIndex,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Guards the array access, so an index outside the list sends no
                                // result and only dismisses.
                                if (which >= 0 && which < fonts.length) {
                                    Intent extras = new Intent();
                                    extras.putExtra(TYPEFACE_KEY, fonts[which].toString());

                                    // Calls the target's onActivityResult directly, so the caller
                                    // has to set a target fragment before showing the dialog.
                                    getTargetFragment().onActivityResult(1, Activity.RESULT_OK, extras);
                                }
                                dismiss();
                            }
                        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
        return builder.create();
    }
}
