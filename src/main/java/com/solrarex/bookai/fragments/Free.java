/*
 * Fragment whose view is just the inflated fragment_free layout, with no other state or behaviour.
 * Like Chat, it gives view-model factories an empty set of creation extras.
 */
package com.solrarex.bookai.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.solrarex.bookai.R;

public class Free extends Fragment {

    private View layout;

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_free, container, false);

        return layout;

    }

}
