/*
 * Registers a new account. signup reads five form fields and POSTs them as form parameters to
 * Constants.signurl through MySingleton's request queue. On success it stores the returned user
 * record in SharedHelper and opens MainActivity. The progress bar shown at the start is hidden on
 * every outcome: a server-reported error, a parse failure or a network error.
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
import com.android.volley.Request;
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

public class Signup_Sceen extends AppCompatActivity {
    Button signupbtn;
    EditText etname, erphone,etEmail,etpass,etrefral;
    ProgressBar matchrecycler_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup__sceen);

        matchrecycler_load = findViewById(R.id.matchrecycler_load);
        signupbtn = findViewById(R.id.signupbtn);
        etname = findViewById(R.id.etname);
        erphone = findViewById(R.id.erphone);
        etEmail =findViewById(R.id.etEmail);
        etpass = findViewById(R.id.etpass);
        etrefral = findViewById(R.id.etrefral);


        signupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                signup();
            }
        });


    }

    /**
     * The fields are read once into final locals because the anonymous getParams can only capture
     * effectively final values. Nothing is validated here, so empty fields are sent as empty
     * strings.
     */
    public void signup(){
        matchrecycler_load.setVisibility(View.VISIBLE);
        final String password=etpass.getText().toString();
        final String  email=etEmail.getText().toString();
        final String  phone=erphone.getText().toString();
        final String  name=etname.getText().toString();
        final String  refral=etrefral.getText().toString();

        StringRequest stringRequest=new StringRequest(Request.Method.POST, Constants.signurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_login", response);
                try{
                    JSONObject jobj = new JSONObject(response);
                    // The reply must wrap everything in a "response" object whose boolean "error"
                    // picks the branch. A missing key throws, and the catch below handles it.
                    JSONObject arrayData = jobj.getJSONObject("response");
                    if(!arrayData.getBoolean("error"))
                    {
                        matchrecycler_load.setVisibility(View.GONE);
                        JSONArray userdata = arrayData.getJSONArray("data");
                        // Only the first element of "data" is used; an empty array throws into the
                        // catch.
                        JSONObject obj = userdata.getJSONObject(0);
                        String id        = obj.optString("id");
                        // optString returns an empty string for an absent key, so a missing field
                        // is stored as "" instead of failing. The key is read exactly as written,
                        // space included.
                        String user_id =   obj.optString("ding id");
                        String Name     =  obj.optString("name");
                        String phone     = obj.optString("phone");
                        String email     = obj.optString("email");
                        String coins     = obj.optString("coins");
                        String my_referc = obj.optString("refral");

                        // Other screens read these keys. Splash_Screen checks ding_id to choose
                        // between login and the wallet refresh, and account_balance reads coins.
                        SharedHelper.putKey(Signup_Sceen.this,SharedHelper.id,id);
                        SharedHelper.putKey(Signup_Sceen.this,SharedHelper.ding_id,user_id);
                        SharedHelper.putKey(Signup_Sceen.this,SharedHelper.Name,Name);
                        SharedHelper.putKey(Signup_Sceen.this,SharedHelper.phone,phone);
                        SharedHelper.putKey(Signup_Sceen.this,SharedHelper.email,email);
                        SharedHelper.putKey(Signup_Sceen.this,SharedHelper.coins,coins);
                        SharedHelper.putKey(Signup_Sceen.this,SharedHelper.myRefral,my_referc);

                        Intent i = new Intent(Signup_Sceen.this, MainActivity.class);
                        startActivity(i);
                        // Finishing here keeps Back from returning to the filled-in form.
                        finish();

                    }else
                    {
                        matchrecycler_load.setVisibility(View.GONE);
                        // The server's own message is shown, and the user stays on the form to try
                        // again.
                        Toast.makeText(Signup_Sceen.this, arrayData.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(Signup_Sceen.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    matchrecycler_load.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", ""+error);
                matchrecycler_load.setVisibility(View.GONE);
                Toast.makeText(Signup_Sceen.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String , String> hashMap  = new HashMap<>();
                hashMap.put("password", password);
                hashMap.put("email", email);
                hashMap.put("phone", phone);
                hashMap.put("name", name);
                hashMap.put("refral", refral);
                return  hashMap;
            }
        };

        // The first attempt times out after 5000 ms and one retry is allowed. With a backoff
        // multiplier of 1.0, Volley raises the retry's timeout to 10000 ms, so an unresponsive
        // server reaches the error listener after about 15 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
