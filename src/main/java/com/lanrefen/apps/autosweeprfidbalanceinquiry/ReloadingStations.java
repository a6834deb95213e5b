/*
 * Shows a scrolling list of reloading stations. onCreateView inflates the layout, finds the
 * RecyclerView and gives it a LinearLayoutManager, which sets how rows are laid out.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A simple {@link Fragment} subclass.
 */
public class ReloadingStations extends Fragment {

    RecyclerView rv_reloading_list;
    public ReloadingStations() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_reloading_stations, container, false);

        rv_reloading_list = (RecyclerView) view.findViewById(R.id.rv_reloading_list);
        // A RecyclerView lays out no rows without a layout manager; a LinearLayoutManager built
        // this way stacks them vertically.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv_reloading_list.setLayoutManager(llm);

        return view;
    }

}
