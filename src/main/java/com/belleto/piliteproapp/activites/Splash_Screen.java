/*
 * Entry screen. It starts the push-notification and ad SDKs, then sends the user to
 * No_InternetScreen if neither Wi-Fi nor mobile data is connected. Otherwise it waits 4 s. If the
 * stored ding_id equals "no", it opens the social-media login. If not, getwalet POSTs that id to
 * Constants.getwalet, copies the returned wallet, rate, link and ad-network settings into
 * SharedHelper, and opens MainActivity. account_balance later reads these stored values. On a
 * server or network error the screen stays open and shows a toast.
 */
package com.belleto.piliteproapp.activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;
import com.belleto.piliteproapp.R;
import com.belleto.piliteproapp.apihelper.Constants;
import com.belleto.piliteproapp.apihelper.MySingleton;
import com.belleto.piliteproapp.apihelper.SharedHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash_Screen extends AppCompatActivity {
    Handler handler;

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    public static final String SHARED_PREFS = "sharedprefs_ding";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logcat gets verbose output, and no log alerts appear on screen; initialization happens
        // before the layout is set.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();



        setContentView(R.layout.activity_splash__screen);
        AudienceNetworkAds.initialize(this);

        sharedpreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // Connectivity is checked only once, at launch. After a failure, No_InternetScreen
        // restarts this screen once the user's retry succeeds.
        if(checkConnection())
        {
            HomeScreen();
        }else {

            Intent intent = new Intent(Splash_Screen.this, No_InternetScreen.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Same test as in No_InternetScreen: a connected Wi-Fi or mobile network gives true, and a
     * null NetworkInfo counts as disconnected.
     */
    private boolean checkConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMgr .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifi != null && wifi.isConnected()) {
            return  true;
        }

        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return  true;
        }else {

            return false;
        }
       }

    private void HomeScreen() {
        handler = new Handler();

        // The 4000 ms delay keeps the splash visible. If the user leaves first, onDestroy removes
        // this Runnable, so neither login nor the wallet request starts from a closed screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // "no" is the value treated as "no stored account". Signup_Sceen writes the real
                // id after a successful sign-up.
                if (SharedHelper.getKey(Splash_Screen.this, SharedHelper.ding_id).equals("no")) {
                    Intent intent1 = new Intent(Splash_Screen.this,   LoginActivity_socialmedia.class);
                    startActivity(intent1);
                    finish();
                } else {
                    getwalet();
                }

            }
        }, 4000);

    }

    private void getwalet() {

        // Read once and captured by getParams, which sends it as the only form field, ding_id.
        final String id = SharedHelper.getKey(this,SharedHelper.ding_id);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Constants.getwalet, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject jobj = new JSONObject(response);
                    JSONObject arrayData = jobj.getJSONObject("response");
                    Log.d("TAG", "........................: "+response);
                    if(!arrayData.getBoolean("error"))
                    {

                        JSONArray data = arrayData.getJSONArray("data");

                        // Only the first entry of "data" is read; an empty array throws into the
                        // catch.
                        JSONObject  object  = data.getJSONObject(0);
                        // optString yields an empty string for a missing key, so an absent setting
                        // is stored as "". account_balance treats "" like "no" for its three rate
                        // fields.
                        String coins = object.optString("coins");
                        String minningcoins =  object.optString("minningcoins");
                        String coin_price =  object.optString("coin_price");
                        String hr_point =  object.optString("hr_point");
                        String fb_link =  object.optString("fb_link");
                        String telegram_link =  object.optString("telegram_link");
                        String twitter_link =  object.optString("twitter_link");
                        String privacy_link =  object.optString("privacy_link");
                        String paper_link =  object.optString("white_paper_link");
                        String roadmap_link =  object.optString("roadmap_link");
                        String is_withdraw =  object.optString("is_withdraw");
                        String withdraw_limit =  object.optString("withdraw_limit");
                        String is_admob= object.optString("is_admob");
                        String is_unity =object.optString("is_unity");
                        String is_applovin = object.optString("is_applovin");
                        String admob_app_id = object.optString("admob_app_id");
                        String admob_inter_id = object.optString("admob_inter_id");

                        String lootbox_coins = object.optString("lootbox_coins");
                        String lootbox_rate = object.optString("lootbox_rate");
                        String active_user = object.optString("active_user");


                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.lootboxCoin,lootbox_coins);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.lootboxRate,lootbox_rate);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.active_user,active_user);

                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.coins,coins);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.minningCoin,minningcoins);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.Coin_price,coin_price);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.hr_point,hr_point);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.fb_link,fb_link);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.telegram_link,telegram_link);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.twitter_link,twitter_link);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.privacy_link,privacy_link);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.whitepaper_link,paper_link);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.roadmap,roadmap_link);

                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.is_withdraw,is_withdraw);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.withdraw_limit,withdraw_limit);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.is_admob,is_admob);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.is_unity,is_unity);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.is_applovin,is_applovin);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.admob_app_id,admob_app_id);
                        SharedHelper.putKey(Splash_Screen.this,SharedHelper.admob_inter_id,admob_inter_id);


                        // Only the exact string "1" enters this block. It takes the meta-data
                        // bundle PackageManager returns for this package, logs the AdMob
                        // application-id entry, overwrites that entry with the server's
                        // admob_app_id, and logs it again. If the manifest declares no meta-data,
                        // ai.metaData is null, and the NullPointerException catch absorbs that
                        // case.
                        if(is_admob.equals("1")){
                            try {
                                ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                                Bundle bundle = ai.metaData;
                                String myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
                                Log.d("TAG", "Name Found: " + myApiKey);
                                ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", admob_app_id);
                                String ApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
                                Log.d("TAG","ReNamed Found: " + ApiKey);
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("TAG", "Failed to load meta-data, NameNotFound: " + e.getMessage());
                            } catch (NullPointerException e) {
                                Log.e("TAG", "Failed to load meta-data, NullPointer: " + e.getMessage());
                            }
                        }


                        // MainActivity opens only after every key above is written, so it reads
                        // the fresh values.
                        Intent intent = new Intent(Splash_Screen.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    }else
                    {
                        // A server-reported error leaves the user on the splash; nothing here
                        // retries or navigates on.
                        Toast.makeText(Splash_Screen.this, "Error 6001: please try again later", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Parse failures show the same error, and the screen also stays put.
                    e.printStackTrace();
                    Toast.makeText(Splash_Screen.this, "Error 6001: please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", ""+error);
                // Reached once the retry policy gives up; the user again stays on this screen.
                Toast.makeText(Splash_Screen.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String , String> hashMap  = new HashMap<>();
                hashMap.put("ding_id",id);

                return  hashMap;
            }
        };
        // Same policy as the sign-up request: 5000 ms, then one retry at 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is still null when onCreate took the no-connection branch.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
