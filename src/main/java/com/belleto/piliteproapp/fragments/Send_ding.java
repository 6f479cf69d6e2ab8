/*
 * Lets the user transfer coins to another user id and shows an interstitial ad afterwards.
 * onCreate first sets up the ad network chosen by the cached is_admob and is_applovin flags. It
 * then checks both inputs and compares the amount with the cached coin balance before sendcoin
 * posts the transfer. A successful transfer clears the form and calls getwalet, which refreshes
 * the cached coins and minningCoin that the next balance check reads. After any parsed reply, the
 * ad path picks the network again from the same flags, so adLoad must run before a transfer
 * completes.
 */
package com.belleto.piliteproapp.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.belleto.piliteproapp.R;
import com.belleto.piliteproapp.apihelper.Constants;
import com.belleto.piliteproapp.apihelper.MySingleton;
import com.belleto.piliteproapp.apihelper.SharedHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Send_ding extends AppCompatActivity {
    ProgressBar matchrecycler_load;
    Button submitbtn;
    EditText etdingid,etamount;


    private InterstitialAd admobInterstitialAd;
    private MaxInterstitialAd interstitialAd,interstitialAd_2nd;
    /**
     * is_admob starts as "0", but adLoad replaces it with the cached flag. is_aplovin has no
     * default and is set only in adLoad, which LoadAd relies on.
     */
    String is_admob="0",is_aplovin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_send_ding);

        // Can run before the views are bound because it only reads SharedHelper and starts ad
        // loading.
        adLoad();
        submitbtn=findViewById(R.id.submitbtn);
        etdingid=findViewById(R.id.etdingid);
        etamount=findViewById(R.id.etamount);
        matchrecycler_load=findViewById(R.id.matchrecycler_load);



        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (etdingid.getText().toString().equals("")){
                    etdingid.setError("Please Fill the Field First");
                }
                else if (etamount.getText().toString().equals("")){
                    etamount.setError("Please Fill the Field First");
                }
                else {

                    try {
                        // Both values are parsed as doubles. A non-numeric amount or cached
                        // balance raises NumberFormatException, which is toasted and stops the
                        // transfer.
                        double amt = Double.parseDouble(etamount.getText().toString());
                        double wal = Double.parseDouble(SharedHelper.getKey(Send_ding.this,SharedHelper.coins));

                        // Example: cached coins "50" and amount "75.5" give 50 < 75.5, so the
                        // toast appears and nothing is sent. An amount equal to the balance
                        // passes. Only the cached balance is checked here, and getwalet updates it
                        // after each successful send.
                        if (wal < amt) {
                            Toast.makeText(Send_ding.this, "You have insufficient coins to transfer", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            sendcoin();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(Send_ding.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }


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


    private void adLoad() {

        is_admob = SharedHelper.getKey(this, SharedHelper.is_admob);
        is_aplovin = SharedHelper.getKey(this, SharedHelper.is_applovin);


        // AdMob takes precedence: the AppLovin branch runs only when is_admob is not "1". With
        // neither flag set, no ad is loaded.
        if (is_admob.equals("1")) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            Load_Admob_Ads();

        } else if (is_aplovin.equals("1")) {
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                }
            });

            // Creates the AppLovin interstitial that showInterstitial_applovin_2nd later reads.
            // LoadAd reaches that method only under the same flag test as this branch.
            applovin_adstop_2nd();

        }
    }


    public void sendcoin() {

        matchrecycler_load.setVisibility(View.VISIBLE);
        // The button stays disabled until a reply or network error arrives, so a second tap cannot
        // queue another transfer meanwhile.
        submitbtn.setEnabled(false);
        final String from=SharedHelper.getKey(this,SharedHelper.ding_id);
        final String  to=etdingid.getText().toString();
        final String  amount=etamount.getText().toString();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.insertcoin, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                Log.d("response_login",response);
                // Re-enabled before parsing, so a malformed reply still frees the button.
                submitbtn.setEnabled(true);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    boolean check = arrayData2.getBoolean("error");
                    if(check)
                    {   matchrecycler_load.setVisibility(View.GONE);
                        // On failure the server's explanation is read from "data", not "message"
                        // as in the other replies.
                        Toast.makeText(Send_ding.this, arrayData2.getString("data"), Toast.LENGTH_SHORT).show();
                    }else {
                        matchrecycler_load.setVisibility(View.GONE);
                        Toast.makeText(Send_ding.this, "Amount sended!", Toast.LENGTH_SHORT).show();
                        etamount.setText("");
                        etdingid.setText("");
                        // Refreshes the cached balance so the next client-side check accounts for
                        // the amount just sent.
                        getwalet();

                    }


                    // Reached after both the error and the success branch, so an ad is tried after
                    // every parsed reply. A parsing exception skips it.
                    showInterstitial_applovin();


                }catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //displaying the error in toast if occurrs
                Log.d("VolleyError", "" + error);
                matchrecycler_load.setVisibility(View.GONE);
                submitbtn.setEnabled(true);
                Toast.makeText(Send_ding.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                    params.put("from_userId",from);
                    params.put("to_userId",to);
                    params.put("amount",amount);

                return params;
            }
        };
        // Uses zero retries: a transfer that times out after 5000 ms is not resent by Volley, and
        // the error listener reports it instead.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                1.0f));
        //adding the string request to request queue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }




    /**
     * Reads the first element of the reply's "data" array and stores its coins and minningcoins
     * strings in SharedHelper. An empty array throws on getJSONObject(0), and the exception is
     * only printed.
     */
    public void getwalet() {

        final String id=SharedHelper.getKey(this,SharedHelper.ding_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.getwalet, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    boolean check = arrayData2.getBoolean("error");

                    if (!check) {

                        JSONArray data = arrayData2.getJSONArray("data");
                        JSONObject object = data.getJSONObject(0);
                        String coins = object.optString("coins");
                        String minningcoins = object.optString("minningcoins");

                        SharedHelper.putKey(Send_ding.this, SharedHelper.coins, coins);
                        SharedHelper.putKey(Send_ding.this,SharedHelper.minningCoin,minningcoins);

                    } else {
                        Toast.makeText(Send_ding.this, arrayData2.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //displaying the error in toast if occurrs
                Log.d("VolleyError", "" + error);
                Toast.makeText(Send_ding.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ding_id",id);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        //adding the string request to request queue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Only delegates to LoadAd, which picks the network from the cached flags.
     */
    private void showInterstitial_applovin() {

        LoadAd();

    }

    private void showInterstitial_applovin_2nd() {

        // An ad that has not finished loading is not shown. A new instance is created and loaded
        // instead, so a later transfer can show it.
        if (interstitialAd_2nd.isReady()) {
            interstitialAd_2nd.showAd();
        } else {
            applovin_adstop_2nd();
        }
    }
    private void applovin_adstop_2nd()
    {
        interstitialAd_2nd = new MaxInterstitialAd(getString(R.string.APPLOVINID_2nd), this);
        interstitialAd_2nd.loadAd();
    }

    private void Load_Admob_Ads() {

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from SharedHelper. A loaded ad is kept in admobInterstitialAd, and
        // a failed load clears the field, so showInterstitial_Admob requests a fresh load.
        InterstitialAd.load(this, SharedHelper.getKey(this, SharedHelper.admob_inter_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        admobInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        admobInterstitialAd = null;
                    }
                });
    }

    private void showInterstitial_Admob() {
        // Shows the loaded ad, or, when none is ready, starts another load and shows nothing this
        // time.
        if (admobInterstitialAd != null) {
            admobInterstitialAd.show(this);
        } else {
            Load_Admob_Ads();
        }
    }

    private void LoadAd() {

        // Runs the network choice 100 ms later on the current thread's Looper, which here is the
        // main thread that Volley delivers responses on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (is_admob.equals("1")) {
                    showInterstitial_Admob();
                } else if (is_aplovin.equals("1")) {
                    showInterstitial_applovin_2nd();
                }
            }
        }, 100);

    }

}
