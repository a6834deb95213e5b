/*
 * Login screen that checks the entered credentials against the server and opens MainActivity for a
 * verified account. onCreate binds the views, refills the fields from saved preferences when
 * "remember me" was set before, and makes the login button call loginAccount once both fields hold
 * text. loginAccount first saves or clears the stored credentials according to the checkbox, then
 * posts a "loginApp" request. Its callback decides between starting MainActivity with the account
 * details as extras and showing a toast. The progress dialog is shown before the request and
 * hidden in both callbacks.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {


    EditText input_username, input_password;
    Button btn_login;
    /**
     * The text of both fields, copied on each click and read later by loginAccount when it builds
     * the request.
     */
    String email_or_account, password;
    ProgressDialog  pDialog;
    CheckBox checkbox_remember_me;
    /**
     * The preferences file "Login Pref" and its editor, created once in onCreate and reused for
     * each login attempt.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPreferencesEditor;
    private Boolean saveLoginDetails;


    private static String LOGIN_URL = "http://api.company.example/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btn_login = (Button) findViewById(R.id.btn_login);
        checkbox_remember_me = (CheckBox) findViewById(R.id.cbox_remember_me);
        input_username = (EditText) findViewById(R.id.input_username);
        input_password = (EditText) findViewById(R.id.input_password);

        loginPreferences = getSharedPreferences("Login Pref", MODE_PRIVATE);
        loginPreferencesEditor = loginPreferences.edit();

        saveLoginDetails = loginPreferences.getBoolean("Save Login", false);

        // When "Save Login" was stored as true, the last saved username and password are put back
        // in the fields and the checkbox is ticked; otherwise the fields keep their layout
        // defaults.
        if (saveLoginDetails) {
            input_username.setText(loginPreferences.getString("username", ""));
            input_password.setText(loginPreferences.getString("password", ""));
            checkbox_remember_me.setChecked(true);
        }

        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Connecting....");
        pDialog.setCancelable(true);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                email_or_account = input_username.getText().toString();
                password = input_password.getText().toString();

                // Only the exact empty string is rejected, so a username of "  " passes and is
                // sent as is.
                if (!email_or_account.equals("") && !password.equals("")) {
                    loginAccount();
                } else {
                    Toast.makeText(Login.this, "Please complete the field.", Toast.LENGTH_SHORT).show();
                }
            }
        });





    }

    /**
     * Sends the entered credentials with the "loginApp" tag and acts on the "success" code in the
     * reply. The stored preferences change before the request goes out, so they are updated
     * whether or not the login then succeeds.
     */
    private void loginAccount() {

        showDialog();

        if (checkbox_remember_me.isChecked()) {
            loginPreferencesEditor.putBoolean("Save Login", true);
            loginPreferencesEditor.putString("username", email_or_account);
            loginPreferencesEditor.putString("password", password);
            // commit writes synchronously, so the saved values are on disk before the network
            // request is queued.
            loginPreferencesEditor.commit();
        } else {
            // clear removes every key in this file, "Save Login" included, so the next launch
            // starts with empty fields and the checkbox unticked.
            loginPreferencesEditor.clear();
            loginPreferencesEditor.commit();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "loginApp");
        params.put("email_or_account", email_or_account);
        params.put("password", password);

        PostJsonObjectRequest login = new PostJsonObjectRequest(Request.Method.POST, LOGIN_URL, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("RESPONSE", response.toString());

                try {
                    String result = response.getString("success");
                    Log.e("Result", result);

                    // "1" means the credentials matched, "0" means they did not, and any other
                    // value, such as "2", brings up the customer care toast.
                    if (result.equals("1")) {

                        // All six keys must be present; getString throws on a missing one, and the
                        // catch below then skips the rest without any toast or navigation.
                        String account_number = response.getString("account_number");
                        String email = response.getString("email");
                        String activeUser = response.getString("active");
                        String plate_number = response.getString("plate_number");
                        String uid = response.getString("id");
                        String fullname = response.getString("name");

                        // A matched account goes on only when "active" is "1"; for example "0"
                        // shows the not-verified toast and leaves the user on this screen.
                        if (activeUser.equals("1")) {
                            Intent in = new Intent(getApplicationContext(), MainActivity.class);
                            // These extras use the same key names that CheckBalance and
                            // PasswordChange read from their fragment arguments.
                            in.putExtra("account_number", account_number);
                            in.putExtra("plate_number", plate_number);
                            in.putExtra("email", email);
                            in.putExtra("uid", uid);
                            in.putExtra("active", activeUser);
                            in.putExtra("name", fullname);

                            startActivity(in);
                        } else {
                            Toast.makeText(Login.this, "Your account is not verified, please verify your account first.", Toast.LENGTH_SHORT).show();
                        }



                    } else if (result.equals("0")) {
                        Toast.makeText(getApplicationContext(), "Incorrect User or Pass", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Contact Customer Care.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the try/catch, so the dialog is hidden on every parsed or unparsed
                // reply.
                hideDialog();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                // tested before the NetworkError branch.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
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

        AppController.getInstance().addToRequestQueue(login);
    }

    /**
     * Both helpers check isShowing first, so calling them twice in a row has no extra effect.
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
