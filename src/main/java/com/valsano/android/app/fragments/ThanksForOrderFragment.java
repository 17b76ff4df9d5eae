/*
 * Shows an order thank-you screen by copying the title and name strings into a
 * ThanksForOrderViewModel and binding the fr_thanks_for_order layout to it.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.valsano.android.app.R;
import com.valsano.android.app.databinding.FrThanksForOrderBinding;
import com.valsano.android.app.viewmodels.ThanksForOrderViewModel;

public class ThanksForOrderFragment
        extends BaseFragment {

    /**
     * Title and names must be set before onCreate runs, here by the subclass from fragment
     * arguments; they stay null if absent.
     */
    protected String title;
    protected String firstName;
    protected String lastName;

    private ThanksForOrderViewModel viewModel;

    @Override
    public CharSequence getTitle(Context context) {
        // This screen has an empty title.
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model comes from ViewModelProviders scoped to this fragment, so a model that
        // survives recreation is reused and receives the fields again.
        viewModel = ViewModelProviders.of(this).get(ThanksForOrderViewModel.class);
        viewModel.setTitle(title);
        viewModel.setFirstName(firstName);
        viewModel.setLastName(lastName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Not attached to container; the fragment manager adds the returned root.
        final FrThanksForOrderBinding binding = DataBindingUtil.inflate(inflater, R.layout.fr_thanks_for_order, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }
}
