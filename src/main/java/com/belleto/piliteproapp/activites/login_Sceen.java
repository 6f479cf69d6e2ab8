/*
 * Signs a user in: checks that both fields are filled, then posts the email and password to the
 * login endpoint through the shared Volley queue. A successful reply has its first user record
 * copied field by field into SharedHelper storage, and the app moves on to MainActivity. A
 * server-side rejection shows the server's message, a parse failure shows the exception text, and
 * a network failure shows a connectivity toast. The password is read from its field when Volley
 * builds the request body, not when the button is pressed.
 */
package com.belleto.piliteproapp.activites;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belleto.piliteproapp.R;
import com.belleto.piliteproapp.apihelper.Constants;
import com.belleto.piliteproapp.apihelper.MySingleton;
import com.belleto.piliteproapp.apihelper.SharedHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class login_Sceen extends AppCompatActivity {

    ProgressBar matchrecycler_load;
    Button signupbtn;
    EditText etEmail, etpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login__sceen);

        matchrecycler_load = findViewById(R.id.matchrecycler_load);
        signupbtn = findViewById(R.id.signupbtn);
        etEmail = findViewById(R.id.etEmail);
        etpass = findViewById(R.id.etpass);



        // Empty fields are rejected one at a time, email first; each setError marks its field and
        // returns before any request is made, so at most one error shows per tap.
        signupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (etEmail.getText().toString().equals("")) {
                    etEmail.setError("Fill Feild");
                    return;
                }
                if (etpass.getText().toString().equals("")) {
                    etpass.setError("Fill Feild");
                    return;
                }
                // Only the email is passed in; the password is read from etpass later in
                // getParams.
                fetch_user(etEmail.getText().toString());
            }
        });
    }

    //--------------Fetch User Data Api Function-------------
    public void fetch_user(final String email) {
        StringRequest stringRequest = new
                StringRequest(com.android.volley.Request.Method.POST, Constants.loginurl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                Log.d("response_login", response.toString());
                                try {
                                    // Expected shape is
                                    // {"response":{"error":bool,"data":[{...}],"message":...}}; a
                                    // missing "response" or "error" key throws and lands in the
                                    // catch below.
                                    JSONObject object = new JSONObject(response);
                                    JSONObject arrayData2 = object.getJSONObject("response");
                                    if (!arrayData2.getBoolean("error")) {

                                        // Only the first element of "data" is used. optString
                                        // returns an empty string for absent keys, so missing
                                        // fields are stored as empty rather than failing.
                                        JSONArray userdata = arrayData2.getJSONArray("data");
                                        JSONObject obj = userdata.getJSONObject(0);
                                        String id = obj.optString("id");
                                        String ding_id = obj.optString("ding id");
                                        String Name = obj.optString("Name");
                                        String phone = obj.optString("phone");
                                        String email = obj.optString("email");
                                        String coins = obj.optString("coins");
                                        String my_refral = obj.optString("refral");
                                        String minningcoins = obj.optString("minningcoins");

                                        // These keys are what other screens read back for the
                                        // signed-in user, for example ding_id, which the lootbox
                                        // request sends.
                                        SharedHelper.putKey(login_Sceen.this, SharedHelper.minningCoin, minningcoins);
                                        SharedHelper.putKey(login_Sceen.this, SharedHelper.id, id);
                                        SharedHelper.putKey(login_Sceen.this, SharedHelper.ding_id, ding_id);
                                        SharedHelper.putKey(login_Sceen.this, SharedHelper.Name, Name);
                                        SharedHelper.putKey(login_Sceen.this, SharedHelper.phone, phone);
                                        SharedHelper.putKey(login_Sceen.this, SharedHelper.email, email);
                                        SharedHelper.putKey(login_Sceen.this, SharedHelper.coins, coins);
                                        SharedHelper.putKey(login_Sceen.this, SharedHelper.myRefral, my_refral);

                                        Intent i = new Intent(login_Sceen.this, MainActivity.class);
                                        startActivity(i);
                                        // finish() drops the login screen from the back stack, so
                                        // Back from MainActivity does not return here.
                                        finish();

                                    } else {
                                        String result = arrayData2.getString("message");
                                        Toast.makeText(login_Sceen.this, result, Toast.LENGTH_SHORT).show();
                                    }


                                } catch (Exception e) {
                                    // Covers malformed JSON and an empty "data" array, where
                                    // getJSONObject(0) throws.
                                    e.printStackTrace();
                                    Toast.makeText(login_Sceen.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("VolleyError", "" + error);
                        Toast.makeText(login_Sceen.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the body, so the password is whatever the field
                // holds at send time.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("email", email);
                hashMap.put("password", etpass.getText().toString());

                return hashMap;
            }

        };
        // A 5000 ms timeout, Volley's default retry count and a backoff multiplier of 1.0, so
        // every attempt waits the same 5 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        MySingleton.getInstance(login_Sceen.this).addToRequestQueue(stringRequest);
    }





}
