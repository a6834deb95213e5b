/*
 * Shows a form with account number and plate number inputs and an add button. onCreateView
 * inflates the layout and binds the three views to fields, so the fields are null until the view
 * has been created and are replaced each time it is created again.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

/**
 * A simple {@link Fragment} subclass.
 */
public class AddAccount extends Fragment {

    EditText input_account_number, input_plate_number;
    Button btn_add_other_account;
    public AddAccount() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_account, container, false);
        input_account_number = (EditText) view.findViewById(R.id.input_account_number);
        input_plate_number = (EditText) view.findViewById(R.id.input_plate_number);
        btn_add_other_account = (Button) view.findViewById(R.id.btn_add_other_account);


        return view;
    }

}
