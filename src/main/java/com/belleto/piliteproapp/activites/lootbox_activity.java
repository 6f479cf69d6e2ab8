/*
 * Runs a timed loot box: pressing start stores the current time, picks a random coin reward and
 * begins a 30-minute countdown, which is shown through a once-a-second Timer whose ticks are
 * posted back to the UI thread. Tapping the revealed reward opens a dialog. Claiming it triples
 * the reward; closing it keeps the base amount. Either way the reward is posted to the server,
 * which returns the new coin total to store. The stored start time lets the countdown resume from
 * onResume after the screen is left, and onPause stops the timer. Interstitial ads from AppLovin
 * MAX and AdMob are preloaded and shown after opening the box and after the reward call, according
 * to two stored flags.
 */
package com.belleto.piliteproapp.activites;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class lootbox_activity extends AppCompatActivity {
    ImageView iv_box ;
    LinearLayout ll_reward ,ll_hr;
    DecimalFormat df;

    ProgressDialog progressDialog;

    /**
     * Created when the activity is constructed on the main thread, so runnables posted by the
     * timer task run on the UI thread and may touch views.
     */
    private Handler mHandler_hr  = new Handler();
    private Timer mTimer_hr = null;
    /**
     * Period in milliseconds between countdown ticks.
     */
    public static final long NOTIFY_INTERVAL_hr = 1000;


    TextView  tv_reward_point ;
    Button imgStart;
    TextView tv_timerhr;

    Animation animation;

    private InterstitialAd admobInterstitialAd;
    private MaxInterstitialAd interstitialAd, interstitialAd_2nd;
    String is_admob = "0";
    String is_aplovin;

     /**
      * Cooldown length in minutes; 30 gives 1000 * 60 * 30 = 1,800,000 ms between openings.
      */
     static int  duration = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lootbox);

        adLoad();

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);


        // The pattern allows at most two fraction digits, so a rate such as 0.1234 is sent and
        // shown rounded to two places.
        df = new DecimalFormat("#");
        df.setMaximumFractionDigits(2);

        iv_box = findViewById(R.id.iv_box);
        ll_reward = findViewById(R.id.ll_reward);
        ll_hr= findViewById(R.id.ll_hr);
        tv_timerhr = findViewById(R.id.tv_timerhr);
        tv_reward_point = findViewById(R.id.tv_reward_point);
        imgStart = findViewById(R.id.imgStart);

        animation = AnimationUtils.loadAnimation(this,R.anim.bounce);
        // The bounce repeats until clearAnimation is called when the reward is tapped.
        animation.setRepeatCount(Animation.INFINITE);

        iv_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial_applovin();
            }
        });

        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabling first stops a second tap from restarting the cooldown;
                // lootBox_available re-enables the button once the stored time has expired. The
                // start time is saved before runTimerhr so the countdown reads it at once.
                imgStart.setEnabled(false);

                Calendar calendar = Calendar.getInstance();
                long currentTime = calendar.getTimeInMillis();
                SharedHelper.putKey(lootbox_activity.this,SharedHelper.lootboxTime,""+currentTime);

                runTimerhr();

                random_point();

                showInterstitial_applovin();

            }
        });


        ll_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ll_reward.clearAnimation();
                ll_reward.setVisibility(View.GONE);
                showDialog();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume recomputes the remaining time from the stored start rather than from
        // in-memory state, and starts a fresh Timer; onPause cancels it, so only one runs while
        // visible.
        runTimerhr();
    }






    /**
     * Reward type sent to the server: -1 until random_point picks one, then 0 for coins or 1 for a
     * rate.
     */
    int random_coin_rate= -1;

    int radom_coin = 0;
    double random_hash_rate = 0.0;



    /**
     * Hides the countdown row and lets the user start a new box.
     */
    private void lootBox_available(){

        ll_hr.setVisibility(View.GONE);

      imgStart.setEnabled(true);


    }




    /**
     * Remaining time is the cooldown minus the time since the stored start. Example: started 10
     * minutes ago, diff = 600,000, so hours = 1,800,000 - 600,000 = 1,200,000 ms, that is 20
     * minutes and 0 seconds. A stored value of "no" is treated as no box ever opened. A value that
     * fails to parse lands in the catch and shows a toast.
     */
    private void runTimerhr() {


        try {

            String  time_extra = SharedHelper.getKey(lootbox_activity.this,SharedHelper.lootboxTime);
            if (!time_extra.equals("no")) {
                Calendar calendar = Calendar.getInstance();
                long currentTime = calendar.getTimeInMillis();
                long StartTime = Long.parseLong(time_extra);
                long diff = currentTime - StartTime;

                long init = 1000 * 60 * duration;
                long hours = (init - diff);

                long diffSeconds = hours / 1000 % 60;
                long diffMinutes = hours / (60 * 1000) % 60;

                Log.e("TIME..", "" + diff+" initime="+init+" hours="+hours+" sec="+diffSeconds);

                if (hours > 0) {

                    // With diff at zero or more, hours never exceeds the cooldown, so minutes stay
                    // at or below duration. The else branch only reopens the box when the
                    // remaining time comes out larger than that.
                    if (diffMinutes <= duration) {
                        ll_hr.setVisibility(View.VISIBLE);
                        mTimer_hr = new Timer();
                        mTimer_hr.scheduleAtFixedRate(new TimeDisplayTimerTask_hr(), 5, NOTIFY_INTERVAL_hr);
                    } else {
                        lootBox_available();
                    }
                } else {
                    lootBox_available();
                }
            }else{
                lootBox_available();
            }

        } catch (Exception e) {

            Toast.makeText(this,"Error-703: "+e.getMessage(),Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Each tick reads the stored start time again and recomputes what is left, so a drifting Timer
     * cannot make the display run slow. The work is posted through mHandler_hr because Timer
     * threads must not touch views.
     */
    class TimeDisplayTimerTask_hr extends TimerTask {
        @Override
        public void run() {
            mHandler_hr.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        Calendar calendar = Calendar.getInstance();
                        long currentTime = calendar.getTimeInMillis();
                        long StartTime = Long.parseLong(SharedHelper.getKey(lootbox_activity.this,SharedHelper.lootboxTime));
                        long diff = currentTime - StartTime;

                        long init = 1000 * 60 * duration;
                        long hours = (init - diff);

                        long diffSeconds = hours / 1000 % 60;
                        long diffMinutes = hours / (60 * 1000) % 60;

                        Log.e("TIME", "" + diff+" initime="+init+" hours="+hours+" sec="+diffSeconds);

                        if (hours > 0) {
                            // Neither part is zero-padded, so 5 minutes 7 seconds shows as "5:7".
                            String str_testing = diffMinutes + ":" + diffSeconds;
                            tv_timerhr.setText(str_testing);
                            Log.e("TIME", str_testing);

                        } else {
                            // On expiry the box becomes available and this timer stops itself, so
                            // it does not keep ticking in the background.
                            lootBox_available();
                            mTimer_hr.cancel();

                        }

                    }catch (Exception e){
                        // A missing or unparseable stored time stops the timer rather than failing
                        // on every tick.
                        if (mTimer_hr != null) {
                            mTimer_hr.cancel();
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with onResume: without this, each resume would add another Timer, all updating
        // the same TextView.
        if (mTimer_hr != null) {
            mTimer_hr.cancel();
        }

    }

    private void random_point(){
        // With a fixed at 0, the coin branch runs.
        int a=0;



        if(a==0){
            random_coin_rate = a;
            // nextInt(6) gives 0 to 5, so the coin reward is 1 to 6.
            radom_coin= new Random().nextInt(6) + 1;
            tv_reward_point.setText("+ "+radom_coin+" Pii Pro coins");
        }else if (a==1){
            random_coin_rate = a;

            random_hash_rate = new Random().nextDouble() * (0.19);
            tv_reward_point.setText("+ "+df.format(random_hash_rate)+ " Rate");

        }

        ll_reward.setVisibility(View.VISIBLE);
        ll_reward.startAnimation(animation);

        iv_box.setImageResource(R.drawable.boxopen);



    }

    /**
     * The dialog cannot be cancelled, so its three controls are the only way out; each dismisses
     * and then calls claim. The cross and close controls keep the base reward, and ll_claim asks
     * for the tripled one.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(lootbox_activity.this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_reward);
        TextView tv_point = dialog.findViewById(R.id.tv_point);
        tv_point.setText(tv_reward_point.getText().toString());

        dialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                claim(false);
            }
        });

        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                claim(false);
            }
        });
        dialog.findViewById(R.id.ll_claim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
                claim(true);
            }
        });


        dialog.show();
    }

    /**
     * Called once per dialog choice, so the reward is tripled at most once, for example 4 coins
     * become 12. Both paths send the reward to the server.
     */
    private void claim(boolean isclaim){

        ll_reward.setVisibility(View.GONE);

        if (isclaim){
            if (random_coin_rate == 0) {

                radom_coin =  radom_coin*3;
            }else if(random_coin_rate == 1 ){
                random_hash_rate =  random_hash_rate*3;
            }

        }





        lootbox_API();

    }

    public void lootbox_API() {
        // The dialog cannot be cancelled and is dismissed in both the success and the error
        // listener.
        progressDialog.show();

        StringRequest stringRequest = new
                StringRequest(Request.Method.POST, Constants.update_lootbox,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressDialog.dismiss();


                                try {
                                    Log.d("responsereward", response.toString());

                                    JSONObject object = new JSONObject(response);
                                    JSONObject arrayData2 = object.getJSONObject("response");

                                    if (!arrayData2.getBoolean("error")) {

                                       // Only the updated "coins" total from the first data
                                       // element is stored; a parse failure is just printed, and
                                       // the ad below is still shown.
                                       JSONArray data = arrayData2.getJSONArray("data");

                                        JSONObject obj = data.getJSONObject(0);

                                        String coins = obj.optString("coins");

                                        SharedHelper.putKey(lootbox_activity.this, SharedHelper.coins, coins);

                                    } else {
                                        String result = arrayData2.getString("message");
                                        Toast.makeText(lootbox_activity.this, result, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The follow-up ad runs after a server reply whatever it
                                // contained, but not after a network error.
                                showInterstitial_applovin();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("VolleyError", "" + error);
                        Toast.makeText(lootbox_activity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built at send time, so it carries the tripled values if claim has already
                // changed them. The rate goes through df and is sent with at most two decimals.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("ding_id", SharedHelper.getKey(lootbox_activity.this,SharedHelper.ding_id));
                hashMap.put("lootbox_reward_type", random_coin_rate+"");
                hashMap.put("lootbox_coins", radom_coin+"");
                hashMap.put("lootbox_rate", df.format(random_hash_rate));





                return hashMap;
            }

        };
        // A 5000 ms timeout with zero retries, so a reward post that times out is not sent a
        // second time by Volley.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance(lootbox_activity.this).addToRequestQueue(stringRequest);
    }

    //applovin and admob ads

    private void adLoad() {

        // The flags choose which networks are used; "1" enables a network, and any other value
        // leaves it off.
        is_admob = SharedHelper.getKey(this, SharedHelper.is_admob);
        is_aplovin = SharedHelper.getKey(this,SharedHelper.is_applovin);

        // AppLovin is always initialized, but a MAX interstitial is only created when its flag is
        // "1".
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {

            }
        } );

        //admob ads
        if (is_admob.equals("1")) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Loads an AdMob interstitial in advance so one can be ready at the first show call.
            Load_Admob_Ads();
        }

        if (is_aplovin.equals("1"))
            applovin_adstop_2nd();

    }


    /**
     * Despite its name, this goes through LoadAd and can show AdMob, AppLovin or both, depending
     * on the flags.
     */
    private void showInterstitial_applovin() {

        LoadAd();
    }
    private void showInterstitial_applovin_2nd() {

        // If no ad is loaded yet, a new one is requested for the next call instead of waiting for
        // it, so this call shows nothing.
        if ( interstitialAd_2nd.isReady() )
        {
            interstitialAd_2nd.showAd();
        }
        else
        {
            // Not ready yet, load a new interstitial ad
            applovin_adstop_2nd();
        }
    }


    private void applovin_adstop_2nd() {

        // Each call replaces the previous instance, using the ad unit id from the string
        // resources.
        interstitialAd_2nd = new MaxInterstitialAd(getString(R.string.APPLOVINID_2nd), this);
        interstitialAd_2nd.loadAd();


    }



    private void Load_Admob_Ads() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The AdMob unit id comes from SharedHelper rather than resources; the callback fills or
        // clears admobInterstitialAd.
        InterstitialAd.load(this, SharedHelper.getKey(this, SharedHelper.admob_inter_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The admobInterstitialAd reference will be null until
                // an ad is loaded.
                admobInterstitialAd = interstitialAd;
                Log.i("TAG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                admobInterstitialAd = null;
            }
        });
    }


    private void showInterstitial_Admob() {
        // With no ad loaded this call shows nothing and starts a new load for the next call.
        if (admobInterstitialAd != null) {
            admobInterstitialAd.show(lootbox_activity.this);
        } else {
            Load_Admob_Ads();
        }
    }



    private void LoadAd() {

        // Shows are delayed by 100 ms on the main thread; with both flags set, AdMob is attempted
        // first and then AppLovin.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (is_admob.equals("1"))
                    showInterstitial_Admob();

                if (is_aplovin.equals("1"))
                    showInterstitial_applovin_2nd();


            }

        }, 100);
    }




}
