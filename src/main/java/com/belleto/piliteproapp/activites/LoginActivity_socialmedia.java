/*
 * Signs a user in with a Google account, or with a fixed guest email, and then asks the backend
 * whether that email already has an account. The email passes from signIn through onActivityResult
 * and handleSignInResult into fetch_user, which posts it to the login endpoint. A success stores
 * the returned profile through SharedHelper and opens MainActivity, while a backend error opens a
 * full-screen sign-up dialog prefilled with the email and name. The dialog's button calls signup,
 * which posts the entered details and, on success, stores the profile the same way and closes the
 * dialog before leaving.
 */
package com.belleto.piliteproapp.activites;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.belleto.piliteproapp.R;
import com.belleto.piliteproapp.apihelper.Constants;
import com.belleto.piliteproapp.apihelper.MySingleton;
import com.belleto.piliteproapp.apihelper.SharedHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity_socialmedia extends AppCompatActivity {
    RelativeLayout login;
    /**
     * Set only by showDialog and dismissed by signup after a successful sign-up, so signup relies
     * on showDialog having run first.
     */
    Dialog dialog;
    /**
     * Shown only while a sign-up request is in flight; fetch_user never touches it, so the login
     * lookup runs without a visible indicator.
     */
    ProgressBar matchrecycler_load;
    RelativeLayout rlt_demo;
    TextView tvterms;
    FirebaseAuth mAuth;
    FirebaseUser firebaseUser;
    /**
     * Request code that matches the Google sign-in result in onActivityResult; results with any
     * other request code are ignored there.
     */
    int RC_SIGN_IN =0;
    GoogleSignInClient mGoogleSignInClient;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_socialmedia);

        matchrecycler_load=findViewById(R.id.matchrecycler_load);

        FacebookSdk.sdkInitialize(LoginActivity_socialmedia.this);
        login=findViewById(R.id.rlt_login);
        tvterms=findViewById(R.id.tvterms);
        rlt_demo=findViewById(R.id.rlt_demo);
        tvterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.termsURL));
                startActivity(browserIntent);
            }
        });
        rlt_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips Google and looks up a fixed guest email with the name Guest and an empty
                // image, so the guest takes the same login-or-sign-up path as a real account.
                fetch_user("guest01@example.com","Guest","");
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });

        mAuth = FirebaseAuth.getInstance();
        firebaseUser = mAuth.getCurrentUser();
    }

    /**
     * Builds a new Google client on every tap and asks for the email, because fetch_user keys the
     * backend lookup on it; the outcome arrives in onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // getResult throws ApiException when sign-in fails or is cancelled; that case is only
        // logged with its status code, so the user stays on this screen with no message.
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String imgpath="empty";

            // Keeps the literal "empty" when the account has no photo: getPhotoUrl() then returns
            // null, and the exception from calling toString on it is swallowed by the empty catch.
            try{

                if (account.getPhotoUrl().toString()!=null&&!account.getPhotoUrl().toString().equals(""))
                {
                    imgpath=account.getPhotoUrl().toString();
                }

            }
            catch (Exception e)
            {
            }
            fetch_user(account.getEmail(),account.getDisplayName(),imgpath);

        } catch (ApiException e) {
            Log.w("Error", "signInResult:failed code=" + e.getStatusCode());

        }
    }

    /**
     * Posts only the email; the name is kept solely to prefill the sign-up dialog if the backend
     * reports no account. The body is expected to be an object whose "response" member holds a
     * boolean "error", a "data" array on success and a "message" on failure.
     */
    public void fetch_user(final String email, final String name, final String img )
    {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.loginurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_login", response);
                try {

                    JSONObject obj = new JSONObject(response);
                    JSONObject arrayData2 = obj.getJSONObject("response");
                    // A missing "response" or "error" member throws here and ends in the catch
                    // toast, not in the sign-up dialog.
                    Boolean error = arrayData2.getBoolean("error");

                    if (error == false) {

                        JSONArray userdata = arrayData2.getJSONArray("data");
                       // Only the first record of "data" is used; an empty array throws here and
                       // is reported by the catch block. optString yields an empty string for
                       // absent fields, so missing profile values are stored as empty strings
                       // instead of failing.
                       JSONObject obj2 = userdata.getJSONObject(0);
                        String id = obj2.optString("id");
                        String ding_id = obj2.optString("ding id");
                        // The name is read from the key "Name" here, whereas signup reads "name",
                        // so each endpoint's key casing has to be kept as it is.
                        String Name = obj2.optString("Name");
                        String phone = obj2.optString("phone");
                        String email = obj2.optString("email");
                        String coins = obj2.optString("coins");
                        String my_refral = obj2.optString("refral");
                        String minningcoins=obj2.optString("minningcoins");

                        // Every profile value is saved before MainActivity starts, so screens
                        // opened from there can read them; News, for example, sends the stored
                        // myRefral value with its request.
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.minningCoin,minningcoins);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.id,id);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.ding_id,ding_id);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.Name,Name);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.phone,phone);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.email,email);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.coins,coins);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.myRefral,my_refral);


                        Intent i = new Intent(LoginActivity_socialmedia.this, MainActivity.class);
                        startActivity(i);
                        // finish removes this screen from the back stack, so Back from
                        // MainActivity does not return to the login screen.
                        finish();

                    }
                    else {
                        // email here is the method parameter, because the local email above exists
                        // only in the success branch; any error:true answer is treated as an
                        // unknown user and leads to sign-up.
                        showDialog(email,name);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity_socialmedia.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "" + error);
                Toast.makeText(LoginActivity_socialmedia.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();


            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);

                return params;
            }
        };
        // 5000 ms initial timeout with one retry; Volley grows the timeout by timeout times the
        // 1.0 multiplier, so the retry waits 10000 ms before the error listener fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Goes onto the shared queue from MySingleton; Volley delivers the listeners on the main
        // thread, which is why they can show toasts and start activities directly.
        MySingleton.getInstance(LoginActivity_socialmedia.this).addToRequestQueue(stringRequest);

    }


    /**
     * Each call builds a new cancellable full-screen Dialog and replaces the dialog field, which
     * signup later dismisses.
     */
    public void showDialog(final String emaill, final String namee) {

        dialog = new Dialog(LoginActivity_socialmedia.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_signup__sceen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button signupbtn=dialog.findViewById(R.id.signupbtn);
        final EditText etname =dialog.findViewById(R.id.etname);
        final  EditText erphone =dialog.findViewById(R.id.erphone);
        final  EditText etEmail =dialog.findViewById(R.id.etEmail);
        final  EditText etrefral =dialog.findViewById(R.id.etrefral);
        // The email box is prefilled, but its text is never read: signup receives the emaill
        // argument, so edits made in that box have no effect.
        etEmail.setText(emaill);
        etname.setText(namee);
        signupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone=erphone.getText().toString();
                String name=etname.getText().toString();
                String refral=etrefral.getText().toString();
                // Only name and phone are required; an empty one gets an inline error and no
                // request is sent, while the referral code may stay blank and is posted as an
                // empty string.
                if(name.equals(""))
                {
                    etname.setError("Enter Name");
                    return;
                }
                if(phone.equals(""))
                {
                    erphone.setError("Enter Phone");
                    return;
                }
                signup(emaill,name,phone,refral);
            }
        });

        dialog.show();

    }
    public void signup(final String email,final String name,final String phone,final String referal){

        // Shown before the request is queued; the success, backend-error, parse-failure and
        // network-error paths each hide it again.
        matchrecycler_load.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.signurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_login", response);
                try {

                   JSONObject obj = new JSONObject(response);
                    JSONObject arrayData2 = obj.getJSONObject("response");
                    Boolean error = arrayData2.getBoolean("error");
                    // On success the stored profile is refreshed exactly as in fetch_user, then
                    // the dialog is dismissed before MainActivity starts.
                    if (error == false) {
matchrecycler_load.setVisibility(View.GONE);
                        JSONArray userdata = arrayData2.getJSONArray("data");
                        JSONObject obj2= userdata.getJSONObject(0);
                        String id = obj2.optString("id");
                        String ding_id = obj2.optString("ding id");
                        String Name = obj2.optString("name");
                        String phone = obj2.optString("phone");
                        String email = obj2.optString("email");
                        String coins = obj2.optString("coins");
                        String my_refral = obj2.optString("refral");
                        String minningcoins=obj2.optString("minningcoins");
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.minningCoin,minningcoins);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.id,id);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.ding_id,ding_id);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.Name,Name);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.phone,phone);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.email,email);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.coins,coins);
                        SharedHelper.putKey(LoginActivity_socialmedia.this,SharedHelper.myRefral,my_refral);


                        dialog.dismiss();
                        Intent i = new Intent(LoginActivity_socialmedia.this, MainActivity.class);
                        startActivity(i);
                        finish();

                    } else {
                        matchrecycler_load.setVisibility(View.GONE);
                        // On error:true the backend's "message" is shown and the dialog stays
                        // open, so the user can correct the fields and tap again; a missing
                        // message throws and falls into the catch toast.
                        Toast.makeText(LoginActivity_socialmedia.this, arrayData2.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    Toast.makeText(LoginActivity_socialmedia.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    matchrecycler_load.setVisibility(View.GONE);
e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "" + error);
                matchrecycler_load.setVisibility(View.GONE);
                Toast.makeText(LoginActivity_socialmedia.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("phone", phone);
                params.put("name", name);
                params.put("refral", referal);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MySingleton.getInstance(LoginActivity_socialmedia.this).addToRequestQueue(stringRequest);
    }


}
