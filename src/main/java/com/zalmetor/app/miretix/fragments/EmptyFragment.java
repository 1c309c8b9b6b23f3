/*
 * Placeholder page whose view is a single TextView holding only six line breaks, giving it several
 * lines of blank height; HomeKingKongAreaFrag uses it for tabs that have no menu items.
 */
package com.zalmetor.app.miretix.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EmptyFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        TextView view = new TextView(getContext());
        view.setText("\n\n\n\n\n\n");
        return view;

    }
}
