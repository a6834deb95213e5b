/*
 * Menu of toll-road buttons. The SLEX and Skyway buttons each replace the view with id
 * fragment_toll_rates with their own fragment, using the activity's support fragment manager. Each
 * change goes on the back stack, so Back returns to this menu.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class TollRates extends Fragment {

    Button btn_slex, btn_skyway, btn_star_tollway, btn_tplex, btn_mcx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_toll_rates, container, false);

        btn_slex = (Button) view.findViewById(R.id.btn_slex);
        btn_skyway = (Button) view.findViewById(R.id.btn_skyway);
        btn_star_tollway = (Button) view.findViewById(R.id.btn_star_tollway);
        btn_tplex = (Button) view.findViewById(R.id.btn_tplex);
        btn_mcx = (Button) view.findViewById(R.id.btn_mcx);

        btn_slex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Slex();

                // Using the activity's manager rather than a child manager means the replacement
                // happens at the activity level.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // The activity's view hierarchy must contain a view with this id, or the committed
                // transaction fails when it runs.
                fragmentTransaction.replace(R.id.fragment_toll_rates, fragment);
                // With a null name on the back stack, Back undoes this replace and shows the menu
                // again.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        btn_skyway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Skyway();

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.fragment_toll_rates, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
