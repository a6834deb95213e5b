/*
 * Loads the user's plates into a spinner and looks up the current balance of the chosen plate.
 * onCreateView reads the session values from the fragment arguments and builds the progress
 * dialog, then calls loadAccounts, which posts a "getAllAccounts" request. When the answer arrives
 * it fills the spinner and only then wires the button to checkbalance, which posts a
 * "checkBalanceApp" request and writes the returned balance into the text view. Both requests
 * share one progress dialog, which each shows on start and hides in both its success and error
 * callbacks.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CheckBalance extends Fragment {

    /**
     * Both requests go to this single endpoint, and the "tag" parameter in the POST body picks the
     * operation.
     */
    private static String URL_BALANCE = "http://api.company.example/";
    String account_number, email, uid, plate_number, active;
    TextView tv_remaining_balance;
    ProgressDialog pDialog;
    Spinner spnr_account_check;
    ArrayAdapter<String> adapter;
    /**
     * spnr_plate_number is overwritten once per entry in the loaded list, so after a load it holds
     * the last plate, for example "XYZ" when the list is ["ABC","XYZ"].
     */
    String spnr_plate_number, spnr_account_number;
    Button btn_checkBalance;
    public CheckBalance() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_check_balance, container, false);
        spnr_account_check = (Spinner) view.findViewById(R.id.spnr_account_check);
        tv_remaining_balance = (TextView) view.findViewById(R.id.tv_remaining_balance);
        btn_checkBalance = (Button) view.findViewById(R.id.btn_check_balance);
        // The fragment must be created with arguments that hold these keys; a missing key gives a
        // null string, which then goes into the request parameters.
        Bundle bundle = this.getArguments();
        account_number = bundle.getString("account_number");
        email = bundle.getString("email");
        uid = bundle.getString("uid");
        plate_number = bundle.getString("plate_number");
        active = bundle.getString("active");

        // The dialog must exist before loadAccounts runs, because showDialog and hideDialog use it
        // directly.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading Account....");
        pDialog.setCancelable(true);

        loadAccounts();
        Log.e("RESULT", account_number + " - " + email + " - " + uid + " - " + active + " - " + plate_number);
        return view;
    }

    /**
     * Sends the session values with the "getAllAccounts" tag, and on success turns the response
     * into the spinner's list of plates. The request is handed to AppController's queue, so the
     * callbacks run later and this method returns at once.
     */
    private void loadAccounts() {

        showDialog();

        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "getAllAccounts");
        params.put("email", email);
        params.put("uid", uid);
        params.put("account_number", account_number);
        params.put("plate_number", plate_number);
        params.put("active", active);



        PostJsonObjectRequest listAccounts = new PostJsonObjectRequest(Request.Method.POST, URL_BALANCE, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response", response.toString());

                List<String> list = new ArrayList<String>();
                try {

                    // Expects a "history" array whose entries each carry a "Plate" string; if any
                    // key is missing, the exception skips the rest of this block, so the spinner
                    // keeps its old contents and the button gets no new listener.
                    JSONArray result = response.getJSONArray("history");

                    for (int i = 0; i < result.length(); i++) {

                        JSONObject c = result.getJSONObject(i);
                        spnr_plate_number = c.getString("Plate");

                        list.add(spnr_plate_number);

                    }

                    // A new adapter replaces any earlier one, so reloading shows only the plates
                    // from the latest response, in the order the server sent them.
                    adapter = new ArrayAdapter<String>(
                            getActivity(), android.R.layout.simple_spinner_item, list);

                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spnr_account_check.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // The button becomes active only after a load has parsed successfully, so
                    // until then a click does nothing.
                    btn_checkBalance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object selected = spnr_account_check.getSelectedItem();
                            // No plate to check when the account list is empty
                            if (selected == null) {
                                return;
                            }
                            String spnr_value = selected.toString();
                            checkbalance(spnr_value);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }


                Log.e("AccountNumber 2", spnr_account_number + " - " + spnr_plate_number);

                // Sits outside the try block, so the dialog closes even when parsing fails.
                hideDialog();

            }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("VolleyError", volleyError.toString());
                    // TimeoutError and NoConnectionError are tested first: in Volley,
                    // NoConnectionError is a subclass of NetworkError, so the NetworkError branch
                    // below would otherwise catch it. Errors of other types, such as server
                    // errors, are only logged above before the dialog closes.
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                        Toast.makeText(AppController.getInstance(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    } else if (volleyError instanceof AuthFailureError) {
                        Log.e("AuthFailureError", volleyError.toString());
                    } else if (volleyError instanceof NetworkError) {
                        Log.e("NetworkError", volleyError.toString());
                    } else if (volleyError instanceof ParseError) {
                        Log.e("ParseError", volleyError.toString());
                    }

                    hideDialog();
                }
            });

            AppController.getInstance().addToRequestQueue(listAccounts);

    }


    /**
     * Posts the chosen plate with the "checkBalanceApp" tag and shows the "Currentbalance" value
     * from the response. Each click sends a new request, and the last response to arrive sets the
     * text.
     */
    private void checkbalance(String spnr_value) {

        showDialog();

        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("tag", "checkBalanceApp");
        params2.put("plate_number", spnr_value);

        PostJsonObjectRequest balanceRequest = new PostJsonObjectRequest(Request.Method.POST, URL_BALANCE, params2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response Login", response.toString());

                try {

                    String result = response.getString("Currentbalance");
                    Log.e("RESULT", result);
                    // The balance is shown exactly as the server sent it, with no formatting or
                    // parsing.
                    tv_remaining_balance.setText(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hideDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Error Login", volleyError.toString());
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Toast.makeText(AppController.getInstance(), "No Internet Connection", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Log.e("AuthFailureError", volleyError.toString());
                } else if (volleyError instanceof NetworkError) {
                    Log.e("NetworkError", volleyError.toString());
                } else if (volleyError instanceof ParseError) {
                    Log.e("ParseError", volleyError.toString());
                }

                hideDialog();
            }
        });

        AppController.getInstance().addToRequestQueue(balanceRequest);



    }


    /**
     * The isShowing checks make these calls harmless to repeat, so overlapping requests neither
     * show the dialog twice nor dismiss one that is already closed.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
