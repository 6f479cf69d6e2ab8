/*
 * Shows the signed-in user's stored name, phone and email in editable fields and sends changes to
 * the profile update endpoint. onCreate fills the fields from SharedHelper and wires the buttons,
 * and the save button checks name, password and phone before calling updateuser. updateuser posts
 * the values it captured through the shared Volley queue. When the reply reports no error, it
 * writes the edited name, phone and email back to SharedHelper, so other screens read the new
 * values.
 */
package com.belleto.piliteproapp.fragments;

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

import org.json.JSONObject;

public class Account_Seting extends AppCompatActivity {
    Button signupbtn;
    EditText etname,erphone,etEmail,etpass;
    ProgressBar matchrecycler_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_account__seting);

        signupbtn=findViewById(R.id.signupbtn);
        etname=findViewById(R.id.etname);
        erphone=findViewById(R.id.erphone);
        etEmail=findViewById(R.id.etEmail);
        etpass=findViewById(R.id.etpass);
        // Prefills the password field with "no", so the empty-password check in the save handler
        // passes unless the user clears it. Whatever text remains is posted as the password
        // parameter.
        etpass.setText("no");
        matchrecycler_load=findViewById(R.id.matchrecycler_load);


        // The email field is filled here but its text is never sent; updateuser always posts the
        // email stored in SharedHelper.
        etEmail.setText(SharedHelper.getKey(this,SharedHelper.email));
        etname.setText(SharedHelper.getKey(this,SharedHelper.Name));
        erphone.setText(SharedHelper.getKey(this, SharedHelper.phone));

        // The guest account cannot update its profile
        if (SharedHelper.getKey(this,SharedHelper.email).equals("guest01@example.com")){
            signupbtn.setVisibility(View.GONE);
        }

        signupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Checks run in order and stop at the first empty field, so each tap marks
                    // only one error. The email field is not checked.
                    if (etname.getText().toString().equals("")) {
                        etname.setError("Please Fill The Field First!");
                    } else if (etpass.getText().toString().equals("")) {
                        etpass.setError("Please Fill The Field First!");
                    } else if (erphone.getText().toString().equals("")) {
                        erphone.setError("Please Fill The Field First!");
                    } else {
                        updateuser();
                    }
                }

        });

      findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              finish();
          }
      });

    }

    private void updateuser() {

        // The spinner shown here is hidden again on every path: error flag set, success,
        // unparsable reply and network failure.
        matchrecycler_load.setVisibility(View.VISIBLE);
        // Values are copied into final locals because the anonymous request subclass reads them
        // later in getParams. Edits made after the tap do not change what is sent.
        final String password=etpass.getText().toString();
        final String email=SharedHelper.getKey(this,SharedHelper.email);
        final String  phone=erphone.getText().toString();
        final String name=etname.getText().toString();
        final String ding_id=SharedHelper.getKey(this,SharedHelper.ding_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.updateprofile, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                Log.d("response_login",response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects a body shaped like {"response":{"error":bool,"message":...}}. A
                    // missing key or a non-JSON body throws into the catch, which toasts the
                    // exception message.
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    boolean check = arrayData2.getBoolean("error");
                    if(check)
                    {   matchrecycler_load.setVisibility(View.GONE);
                        Toast.makeText(Account_Seting.this, arrayData2.getString("message"), Toast.LENGTH_SHORT).show();

                    }else {
                        matchrecycler_load.setVisibility(View.GONE);

                        // The cache is updated from the fields as they read when the reply
                        // arrives, not from the captured values. The email key takes the email
                        // field's text, although the stored email was what was sent.
                        SharedHelper.putKey(Account_Seting.this,SharedHelper.Name,etname.getText().toString());
                        SharedHelper.putKey(Account_Seting.this,SharedHelper.phone,erphone.getText().toString());
                        SharedHelper.putKey(Account_Seting.this,SharedHelper.email,etEmail.getText().toString());
                        Toast.makeText(Account_Seting.this, "Updated!", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                    matchrecycler_load.setVisibility(View.GONE);
                    Toast.makeText(Account_Seting.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //displaying the error in toast if occurrs
                Log.d("VolleyError", "" + error);
                matchrecycler_load.setVisibility(View.GONE);
                Toast.makeText(Account_Seting.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("password",password);
                params.put("email",email);
                params.put("phone",phone);
                params.put("name",name);
                params.put("ding_id",ding_id);
                return params;
            }
        };
        // Uses a 5000 ms first timeout and one retry. Volley grows the timeout by the 1.0
        // multiplier to 10000 ms for the retry, so a failure can take about 15 s to reach the
        // error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        //adding the string request to request queue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


}
