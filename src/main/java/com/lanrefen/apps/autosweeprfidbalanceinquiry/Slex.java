/*
 * Shows toll fares between two points chosen from a pair of spinners that both list the same
 * fifteen names. Pressing the button turns each spinner's zero-based position into an index, asks
 * a fresh SlexMatrix for the fare of classes 0, 1 and 2, and writes each fare, prefixed with the
 * peso sign, into its own TextView.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrefen.apps.autosweeprfidbalanceinquiry.POJO.SlexMatrix;

public class Slex extends Fragment {
    Button btn_check_toll;
    TextView tv_class_1, tv_class_2, tv_class_3;

    Spinner spnr_slex_entry, spnr_slex_exit;
    ArrayAdapter<String> adapter, adapter2;
    SlexMatrix price;

    /**
     * The order of these names is what gives getToll its indices: Magallanes is 0 and Sto.Tomas is
     * 14, so reordering them changes which fare a name shows.
     */
    String[] entry = {
            "Magallanes",
            "C-5",
            "Alabang",
            "Filinvest",
            "Susana Heights",
            "San Pedro",
            "Southwoods",
            "Carmona",
            "Mamplasan",
            "Sta. Rosa",
            "ABI/Greenfield",
            "Cabuyao",
            "Silangan",
            "Calamba",
            "Sto.Tomas"
    };

    String[] exit = {
            "Magallanes",
            "C-5",
            "Alabang",
            "Filinvest",
            "Susana Heights",
            "San Pedro",
            "Southwoods",
            "Carmona",
            "Mamplasan",
            "Sta. Rosa",
            "ABI/Greenfield",
            "Cabuyao",
            "Silangan",
            "Calamba",
            "Sto.Tomas"
    };

    /**
     * Peso sign followed by a space, put in front of each fare.
     */
    String peso = "\u20b1 ";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState){
      View view =  inflater.inflate(R.layout.fragment_slex, container, false);

      spnr_slex_entry = (Spinner) view.findViewById(R.id.spnr_slex_entry);

      spnr_slex_exit = (Spinner) view.findViewById(R.id.spnr_slex_exit);

      btn_check_toll = (Button) view.findViewById(R.id.btn_check_toll);

      tv_class_1 = (TextView) view.findViewById(R.id.tv_class_1);
      tv_class_2 = (TextView) view.findViewById(R.id.tv_class_2);
      tv_class_3 = (TextView) view.findViewById(R.id.tv_class_3);

      adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, entry);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spnr_slex_entry.setAdapter(adapter);

      // This list uses the same names in the same order as the entry spinner, so a position means
      // the same place on either side.
      adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, entry);
      adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spnr_slex_exit.setAdapter(adapter2);

      btn_check_toll.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Spinner positions are zero-based. A spinner with a non-empty adapter starts at 0,
              // so a click with no change asks for Magallanes to Magallanes.
              int entry = spnr_slex_entry.getSelectedItemPosition();
              int exit = spnr_slex_exit.getSelectedItemPosition();

              Log.e("Entry", String.valueOf(entry));
              Log.e("Exit", String.valueOf(exit));

              price = new SlexMatrix();
              Log.e("Price 1" , String.valueOf(price.getToll(0, entry, exit)));

              // The first argument picks the class: 0 fills tv_class_1, 1 fills tv_class_2 and 2
              // fills tv_class_3. With entry 2 and exit 9, each line shows getToll(n, 2, 9) after
              // the peso prefix.
              String class1 = peso + String.valueOf(price.getToll(0, entry, exit));
              String class2 = peso + String.valueOf(price.getToll(1, entry, exit));
              String class3 = peso + String.valueOf(price.getToll(2, entry, exit));

              tv_class_1.setText(class1);
              tv_class_2.setText(class2);
              tv_class_3.setText(class3);
          }
      });




      return view;
  }
}
