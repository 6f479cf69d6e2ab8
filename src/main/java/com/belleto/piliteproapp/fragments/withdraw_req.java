/*
 * Lets a user request a coin withdrawal, then refreshes the balance and shows an interstitial ad.
 * onCreate first starts ad loading, then fills the form and labels from values kept in
 * SharedHelper; the amount field starts at the stored coin balance. The button's listener checks
 * the guest account, verification status, the withdraw flag, the filled fields and the numeric
 * bounds before inserttransaction posts the form. A success reply triggers getwalet, which reloads
 * the wallet and writes coins, mining coins and coin price back to SharedHelper and to the screen.
 * Every parsed insert reply, success or error, then schedules an ad through LoadAd.
 */
package com.belleto.piliteproapp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

public class withdraw_req extends AppCompatActivity {
    EditText etacc_no;
    EditText etamount,etacc_title;
    TextView tv_coin_rate,tv_withdrawlimit,tv_balance;
    String ding_id="";
    ProgressDialog progressDialog;
    Button sign_btn;
    /**
     * Holds the loaded AdMob interstitial; it is null until onAdLoaded runs, and is set back to
     * null when a load fails.
     */
    private InterstitialAd admobInterstitialAd;
    private MaxInterstitialAd interstitialAd;
    private MaxInterstitialAd interstitialAd_2nd;
    /**
     * is_admob starts as "0", but adLoad overwrites both flags from SharedHelper before anything
     * reads them; only the value "1" enables a network.
     */
    String is_admob="0",is_aplovin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw_req);

        // Ads start loading here so an interstitial may already be loaded when a transaction reply
        // reaches LoadAd; otherwise the show step only starts a new load.
        adLoad();

        progressDialog =new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        // A non-cancelable dialog blocks taps until one of inserttransaction's listeners dismisses
        // it.
        progressDialog.setCancelable(false);
        tv_coin_rate=findViewById(R.id.tv_coin_rate);

        etacc_no =findViewById(R.id.etdingname);
        etamount =findViewById(R.id.etname);
        etacc_title =findViewById(R.id.etMobile);

        // The amount field is prefilled with the whole stored balance, so by default the user
        // requests everything.
        etamount.setText(SharedHelper.getKey(this,SharedHelper.coins));
        ding_id=SharedHelper.getKey(this,SharedHelper.ding_id);
        sign_btn =findViewById(R.id.sign_btn);
        tv_withdrawlimit=findViewById(R.id.tv_withdrawlimit);
        tv_balance=findViewById(R.id.tv_balance);
        // These three values are snapshots taken once in onCreate and used by the click listener;
        // the coin balance, in contrast, is re-read from SharedHelper at click time.
        String withdrawlimit = SharedHelper.getKey(this, SharedHelper.withdraw_limit);
        // The maximum withdraw bound is read from the SharedHelper.twitter_link key.
        String withdrawlimit_max = SharedHelper.getKey(this, SharedHelper.twitter_link);
        String is_withdraw = SharedHelper.getKey(this, SharedHelper.is_withdraw);
        tv_coin_rate.setText("1 coin = "+ SharedHelper.getKey(this, SharedHelper.Coin_price)+" USD");

        tv_withdrawlimit.setText("Minimum Withdraw limit is " + withdrawlimit + " USD");
        tv_balance.setText("Available balance is "+ SharedHelper.getKey(this, SharedHelper.coins));

        sign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: the fixed guest email does nothing, with no toast and no
                // request; then status must be "verified" or "verify"; then is_withdraw must be
                // "1"; each failure has its own toast.
                if (SharedHelper.getKey(withdraw_req.this, SharedHelper.email).equals("guest01@example.com")) {
                    // guest account: nothing happens
                } else if (SharedHelper.getKey(withdraw_req.this, SharedHelper.status).equals("verified") ||SharedHelper.getKey(withdraw_req.this, SharedHelper.status).equals("verify")) {
                    if (is_withdraw.equals("1")) {
                        // Only an empty string or "0" is rejected here; text such as "0.0" passes
                        // this check but fails the greater-than-5 bound later.
                        if (etamount.getText().toString().equals("") || etamount.getText().toString().equals("0")) {
                            etamount.setError("Field Must Be Filled");
                        } else if (etacc_no.getText().toString().equals("")) {
                            // The account title field is not checked, so it may be sent empty.
                            etacc_no.setError("Field Must Be Filled");
                        } else {
                            // All four values must parse as numbers; parseDouble throws
                            // NumberFormatException otherwise, and nothing here catches it.
                            double withdraw_lmit=Double.parseDouble(withdrawlimit);
                            double withdraw_lmit_max=Double.parseDouble(withdrawlimit_max);
                            double wallett=Double.parseDouble(etamount.getText().toString());
                            double wallett2=Double.parseDouble(SharedHelper.getKey(withdraw_req.this, SharedHelper.coins));
                            // Example: limit 10, max 100, balance 50. An amount of 20 passes all
                            // four tests; 60 fails the balance test; 100 fails because the max is
                            // exclusive; 5 fails the greater-than-5 test even with a lower limit.
                            if(wallett<=wallett2 && wallett>=withdraw_lmit && wallett<withdraw_lmit_max && wallett>5) {
                                inserttransaction();
                            }else{
                                // Any failed bound, not only an insufficient balance, shows this
                                // same message.
                                Toast.makeText(withdraw_req.this, "You don't have enough coins to withdraw", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(withdraw_req.this, "Withdraw Not available, try again later!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(withdraw_req.this, "Please Verify your account before withdraw!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
    public void inserttransaction(){
        progressDialog.show();
        // Field values are captured when the request is built, so edits made while it is in flight
        // do not change what is sent.
        String amount=etamount.getText().toString().trim();
        String acc_no=etacc_no.getText().toString().trim();
        String acc_title=etacc_title.getText().toString().trim();
        String user_id =SharedHelper.getKey(this,SharedHelper.ding_id);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.insert_transation,
                response -> {
                    Log.d("response_match", response);
                    progressDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject arrayData2 = object.getJSONObject("response");
                        // Expects {"response": {"error": ..., ...}}; on error the text shown comes
                        // from "data", not "message".
                        boolean error = arrayData2.getBoolean("error");
                        if (!error) {
                            Toast.makeText(this,"Transaction Inserted!", Toast.LENGTH_SHORT).show();

                            // The wallet is reloaded only after a successful insert, which updates
                            // the stored coins that the next click compares against.
                            getwalet();
                        } else {
                            Toast.makeText(this, arrayData2.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                        // Runs for both the success and error branches, but is skipped if parsing
                        // throws before this point.
                        showInterstitial_applovin();
                    } catch (Exception e) {
                        // On a parse failure the dialog is already dismissed; no toast and no ad
                        // follow.
                        e.printStackTrace();
                    }
                }, error -> {
            Log.d("VolleyError", "" + error);
            // On a network failure the dialog is closed, but the user sees no message.
            progressDialog.dismiss();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();

                MyData.put("user_id", user_id);
                MyData.put("title", acc_title);
                MyData.put("acc_no", acc_no);
                MyData.put("amount", amount);


                return MyData;
            }
        };
        // Zero retries means a timed-out insert is not posted again, so one click sends at most
        // one transaction request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Posts ding_id to the wallet endpoint and, on success, refreshes the stored coins, mining
     * coins and coin price from the first data record.
     */
    private void getwalet(){
        String id= SharedHelper.getKey(this,SharedHelper.ding_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.getwalet,
                response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject arrayData2 = object.getJSONObject("response");
                        boolean error = arrayData2.getBoolean("error");

                        if (!error) {
                            JSONArray jsonArray = arrayData2.getJSONArray("data");
                            // Only the first record is used; an empty array makes getJSONObject(0)
                            // throw, which the catch below absorbs.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            String coins=jsonObject.optString("coins");
                            String minningcoins=jsonObject.optString("minningcoins");
                            String coin_price=jsonObject.optString("coin_price");

                            // The new balance is stored, shown and also put back into the amount
                            // field, so the next request defaults to the remaining balance.
                            SharedHelper.putKey(this,SharedHelper.coins,coins);
                            tv_balance.setText("Available balance is "+ coins);
                            etamount.setText(coins);
                            SharedHelper.putKey(withdraw_req.this,SharedHelper.minningCoin,minningcoins);
                            SharedHelper.putKey(withdraw_req.this,SharedHelper.Coin_price,coin_price);

                        } else {
                            Toast.makeText(this, "Error 601: please try again later", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            Log.d("VolleyError", "" + error);
            Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("ding_id", id);

                return MyData;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Like getwalet, but it only shows the first record's coins as the withdraw balance and writes
     * nothing to SharedHelper.
     */
    private void getbalance(){
        String id= SharedHelper.getKey(this,SharedHelper.ding_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.getbalance,
                response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject arrayData2 = object.getJSONObject("response");
                        boolean error = arrayData2.getBoolean("error");

                        if (!error) {
                            JSONArray jsonArray = arrayData2.getJSONArray("data");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            String coins=jsonObject.optString("coins");

                                tv_balance.setText("Available Withdraw balance is " + coins);

                        } else {
                            Toast.makeText(this, "Error 601: please try again later", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            Log.d("VolleyError", "" + error);
            Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("ding_id", id);

                return MyData;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Initializes each enabled SDK and starts one interstitial load for it; both networks can be
     * enabled at once.
     */
    private void adLoad(){
        is_admob=SharedHelper.getKey(this,SharedHelper.is_admob);
        is_aplovin=SharedHelper.getKey(this,SharedHelper.is_applovin);
        if(is_admob.equals("1")){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            Load_Admob_Ads();
        }
        if(is_aplovin.equals("1")){
            // The mediation provider is set before initializeSdk is called.
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration){
                }
            });
            // interstitialAd_2nd is created only here and in applovin_adstop_2nd, under the same
            // "1" flag that LoadAd checks, so LoadAd never reaches it while it is unset.
            applovin_adstop_2nd();
        }
    }
    /**
     * This shows whichever networks are enabled, AdMob as well as AppLovin, by delegating to
     * LoadAd.
     */
    private void showInterstitial_applovin(){
        LoadAd();
    }
    private void showInterstitial_applovin_2nd(){
        // If the ad is not ready, a fresh instance starts loading instead; it is not shown now,
        // but a later LoadAd call can show it.
        if ( interstitialAd_2nd.isReady() )
        {
            interstitialAd_2nd.showAd();
        }
        else{
            applovin_adstop_2nd();
        }
    }
    private void applovin_adstop_2nd(){
        // Each call replaces the previous instance with a new one for the same ad unit.
        interstitialAd_2nd = new MaxInterstitialAd( getString(R.string.APPLOVINID_2nd), this );
        interstitialAd_2nd.loadAd();
    }
    private void Load_Admob_Ads(){
        AdRequest adRequest = new AdRequest.Builder().build();
        // The AdMob interstitial unit id comes from SharedHelper, not from resources.
        InterstitialAd.load(this,SharedHelper.getKey(this,SharedHelper.admob_inter_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        admobInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        // Clearing the reference sends the next showInterstitial_Admob call down
                        // the reload path.
                        admobInterstitialAd = null;
                    }
                });
    }
    private void showInterstitial_Admob(){
        // A loaded ad is shown; otherwise this call only starts a load, and nothing is displayed
        // this time.
        if (admobInterstitialAd != null) {
            admobInterstitialAd.show(this);
        }
        else{
            Load_Admob_Ads();
        }
    }
    private void LoadAd(){
        // The Handler posts to the looper of the calling thread; here that is the main thread,
        // because LoadAd is reached from a Volley response listener.
        Handler handler = new Handler();
        // After a 100 ms delay, each enabled network independently either shows its ready ad or
        // starts a new load.
        handler.postDelayed(new Runnable() {
            public void run() {
                if(is_admob.equals("1")){
                    showInterstitial_Admob();
                }
                if(is_aplovin.equals("1")){
                    showInterstitial_applovin_2nd();
                }
            }
        }, 100);
    }
}
