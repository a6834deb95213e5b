/*
 * Lets the signed-in user set a new password by typing it twice. onCreateView reads the session
 * values from the fragment arguments and wires the button, which validates the two fields and then
 * calls changePassword. changePassword posts a "chgpass" request with the email and new password,
 * and its callbacks report the result in a toast. The progress dialog is created in the click
 * handler, so the dialog helpers work only after a click.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class PasswordChange extends Fragment {

    /**
     * The request goes to this endpoint, and the "tag" parameter selects the password change.
     */
    private static String URL_CHANGE_PASS = "http://api.company.example/";
    EditText input_new_password, input_confirm_new_password;
    String new_password, new_confirm_password, account_number, email, uid, active;
    ProgressDialog pDialog;
    Button btn_change_password;
    public PasswordChange() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_password_change, container, false);

        btn_change_password = (Button) view.findViewById(R.id.btn_change_password);
        input_new_password = (EditText) view.findViewById(R.id.input_new_password);
        input_confirm_new_password = (EditText) view.findViewById(R.id.input_confirm_new_password);

        // The fragment must be created with arguments that hold these keys; a missing key leaves
        // the field null, and email is sent in the request.
        Bundle bundle = this.getArguments();
        account_number = bundle.getString("account_number");
        email = bundle.getString("email");
        uid = bundle.getString("uid");
        active = bundle.getString("active");

        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click and stored in the field, so showDialog and
                // hideDialog act on the one from the latest click. changePassword is reached only
                // from here, which ensures pDialog is set before it is used.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Connecting....");
                pDialog.setCancelable(true);
                new_password = input_new_password.getText().toString();
                new_confirm_password = input_confirm_new_password.getText().toString();

                // Both fields must be non-empty and identical before anything is sent: "abc" and
                // "abc" go through, "abc" and "abd" show the mismatch toast, and an empty field
                // shows the completion toast.
                if (!new_password.equals("") && !new_confirm_password.equals("")) {

                    if (new_password.equals(new_confirm_password)) {
                        changePassword();
                    } else {
                        Toast.makeText(getActivity(), "Password Doesn't Match", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please complete the field", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }


    /**
     * Posts the email and new password with the "chgpass" tag. A "success" of "1" clears both
     * inputs and confirms; any other value shows the failure toast.
     */
    private void changePassword() {

        showDialog();

        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "chgpass");
        params.put("email", email);
        params.put("newpas", new_password);

        PostJsonObjectRequest passChange = new PostJsonObjectRequest(Request.Method.POST, URL_CHANGE_PASS, params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response", response.toString());

                        try {
                            String result = response.getString("success");
                            if (result.equals("1")) {
                                // The inputs are cleared only on success, so after a failure the
                                // user can resend without typing again.
                                input_new_password.setText("");
                                input_confirm_new_password.setText("");
                                Toast.makeText(AppController.getInstance(), "You have successfully change your password", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AppController.getInstance(), "Coundn't change password, something went wrong.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Sits outside the try block, so the dialog closes even when the reply has
                        // no "success" key.
                        hideDialog();

                    }
                },  new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("Error ChangePass", volleyError.toString());

                        // TimeoutError and NoConnectionError are checked first because
                        // NoConnectionError extends NetworkError in Volley and would otherwise
                        // fall into that branch.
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

        AppController.getInstance().addToRequestQueue(passChange);


    }

    /**
     * These helpers dereference pDialog directly, so they rely on the button click having created
     * it.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }
}
