/*
 * Lets a user ask for a statement of account (SOA) for one of their plates, for a chosen month and
 * year. onCreateView reads the user's details from the fragment arguments, fills the month and
 * year spinners, and calls loadAccounts. That posts a listActiveAccounts request, and its reply
 * fills the account spinner with plate numbers. Only when that reply is parsed does the submit
 * button get its listener, which calls soaRequest with the chosen plate, a month number and a
 * year. Both requests post to URL_SOA through the AppController queue and share one progress
 * dialog, shown before each request and hidden in every callback.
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

public class SoaRequest extends Fragment {

    Spinner spnr_soa_account_list, spnr_soa_months, spnr_soa_year;
    ArrayAdapter<String> adapter, adapterMonths, adapterYear;
    Button btn_soa_request_submit;

    ProgressDialog pDialog;
    /**
     * The first five fields come from the arguments bundle. spnr_account_number and
     * spnr_plate_number hold whichever history entry was read last.
     */
    String account_number, plate_number, email, uid, active, spnr_account_number, spnr_plate_number;

    /**
     * The month sent is the position here plus one, so January is sent as "1" and December as
     * "12". The order must stay January to December.
     */
    String[] months = {
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"
    };

    /**
     * The year string picked here is sent to the server as it stands.
     */
    String[] years = {
            "2015",
            "2016",
            "2017",
            "2018",
            "2019",
            "2020"
    };

    private static String URL_SOA = "http://api.example/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_soa_request, container, false);

        spnr_soa_account_list = (Spinner) view.findViewById(R.id.spnr_soa_account_list);
        spnr_soa_months = (Spinner) view.findViewById(R.id.spnr_soa_months);
        spnr_soa_year = (Spinner) view.findViewById(R.id.spnr_soa_year);

        btn_soa_request_submit = (Button) view.findViewById(R.id.btn_soa_request_submit);

        adapterMonths = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, months);
        adapterMonths.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnr_soa_months.setAdapter(adapterMonths);

        adapterYear = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, years);
        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnr_soa_year.setPrompt("Select Year");
        spnr_soa_year.setAdapter(adapterYear);

        // The fragment must be given an arguments Bundle before it is shown, because getArguments
        // returns null otherwise and the next line throws. A key that is missing yields null, and
        // that null goes into the request parameters.
        Bundle bundle = this.getArguments();
        account_number = bundle.getString("account_number");
        plate_number = bundle.getString("plate_number");
        email = bundle.getString("email");
        uid = bundle.getString("uid");
        active = bundle.getString("active");

        // Progress dialog
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage( "Loading Account....");
        // A cancelable dialog can be closed with Back, but this does not cancel the request in
        // flight.
        pDialog.setCancelable(true);



        // The request starts before the view is returned, so the submit button does nothing until
        // the account list arrives.
        loadAccounts();

        return view;
    }

    private void loadAccounts() {
        showDialog();
        // Request parameters
        Map<String, String> params = new HashMap<String, String>();
        // Both requests go to the same URL, and this tag is the parameter that sets them apart.
        params.put("tag", "listActiveAccounts");
        params.put("email", email);
        params.put("plate_number", plate_number);
        params.put("uid", uid);
        params.put("account_number", account_number);
        params.put("active", active);

        // Request instance
        PostJsonObjectRequest listAccounts = new PostJsonObjectRequest(Request.Method.POST,
                URL_SOA, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response", response.toString());

                // The spinner shows plate numbers only, in the order of the history array, and the
                // plate is what soaRequest later sends.
                List<String> list = new ArrayList<String>();

                try {
                    // Extract JSON array from the response
                    JSONArray result = response.getJSONArray("history");

                    // Collect the plate number of each account
                    for (int i = 0; i < result.length(); i++) {
                        // Get JSON object
                        JSONObject c = result.getJSONObject(i);
                        // getString throws if either key is missing. That skips the rest of the
                        // try block, so no adapter is set and the submit button stays without a
                        // listener.
                        spnr_account_number = c.getString("AccountNumber");
                        spnr_plate_number = c.getString("Plate");

                        list.add(spnr_plate_number);
                    }

                    // A new adapter replaces any earlier one each time a reply arrives.
                    adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnr_soa_account_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();


                    btn_soa_request_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The selection is null when the history array was empty, because the
                            // spinner then has no items.
                            Object selected = spnr_soa_account_list.getSelectedItem();
                            // No plate to request for when the account list is empty
                            if (selected == null) {
                                return;
                            }
                            String plate_number = selected.toString();
                            // Example: March sits at position 2, so "3" is sent.
                            int array_month = spnr_soa_months.getSelectedItemPosition() + 1;
                            String month = String.valueOf(array_month);
                            String year = spnr_soa_year.getSelectedItem().toString();
                            Log.e("account", plate_number);
                            Log.e("month" , month);
                            Log.e("year", year);

                            soaRequest(plate_number, month, year);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This logs the last entry read, or null values if none were read.
                Log.e("AccountNumber",spnr_account_number + " - " + spnr_plate_number);

                // This runs after the try block, so the dialog is closed whether parsing succeeded
                // or failed.
                hideDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError",error.toString());

                // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be
                // tested first to get the toast. Errors of any other kind are only logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(AppController.getInstance(),
                            "No Internet Connection", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Log.e("AuthFailureError",error.toString());
                } else if (error instanceof NetworkError) {
                    Log.e("NetworkError",error.toString());
                } else if (error instanceof ParseError) {
                    Log.e("ParseError",error.toString());
                }

                hideDialog();
            }
        });
        // The request is queued on the application-wide Volley queue, and Volley delivers its
        // callbacks on the main thread.
        AppController.getInstance().addToRequestQueue(listAccounts);
    }

    /**
     * Posts the requestsoa tag with the plate, the month number and the year, then reports the
     * server's answer in a toast.
     */
    private void soaRequest(String plate_number, String month, String year) {
        showDialog();
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("tag", "requestsoa");
        params2.put("plate_number", plate_number);
        params2.put("month", month);
        params2.put("year", year);

        PostJsonObjectRequest soaResult = new PostJsonObjectRequest(Request.Method.POST,
                URL_SOA, params2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response SOA", response.toString());

                String result;

                try {
                    // A missing "success" key throws and is caught below. The value is compared as
                    // text: "1" means sent and "0" means no data, and any other value is only
                    // logged.
                    result = response.getString("success");

                    if (result.equals("1")) {
                        Toast.makeText(AppController.getInstance(), "You have successfully requested your SOA. Please check you email.", Toast.LENGTH_SHORT).show();
                    } else if (result.equals("0")) {
                        Toast.makeText(AppController.getInstance(), "Date out of Range or you do not have transaction beyond those date.", Toast.LENGTH_SHORT).show();
                    }

                        Log.e("RESULT", result);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                hideDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Error SOA", error.toString());

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(AppController.getInstance(),
                            "No Internet Connection", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Log.e("AuthFailureError",error.toString());
                } else if (error instanceof NetworkError) {
                    Log.e("NetworkError",error.toString());
                } else if (error instanceof ParseError) {
                    Log.e("ParseError",error.toString());
                }

                hideDialog();
            }
        });
        AppController.getInstance().addToRequestQueue(soaResult);
    }

    /**
     * The two checks let show and hide be called more than once, which matters because both
     * requests share this single dialog.
     */
    private void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }
}
