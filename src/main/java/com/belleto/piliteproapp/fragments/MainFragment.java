/*
 * Runs the main mining screen. When the view is created it reads the ad-network flags and the
 * stored per-hour rate; onResume then calls getwalet, which pulls the wallet and settings from the
 * server, stores them through SharedHelper and calls timeCheck_for_mining. A 24-hour mining
 * session is only a start timestamp kept under miningTime. While it runs, a Timer posts once a
 * second through a Handler to redraw the countdown and the session earnings; when it ends, a full
 * day at minRate is credited and the total is sent with update_Coin. A separate one-hour countdown
 * under hourTime gates the hourly claim, the daily reward is first checked and then claimed over
 * Volley POSTs, both timers are cancelled in onPause and onDestroy, and most button taps also try
 * to show an interstitial from each enabled ad network.
 */
package com.belleto.piliteproapp.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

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
import com.belleto.piliteproapp.activites.lootbox_activity;
import com.belleto.piliteproapp.apihelper.Constants;
import com.belleto.piliteproapp.apihelper.MySingleton;
import com.belleto.piliteproapp.apihelper.SharedHelper;
import com.unity3d.ads.UnityAds;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends Fragment {

    View v;
    TextView tv_timer, minningCoinRate, tv_timerhr, referalcount,mine_session;
    RelativeLayout tv_loot, rewardbtn;
    RelativeLayout ll_hr_claim,inviteLayout;
    LinearLayout ll_hr;
    TextView walet;
    /**
     * Set to true only by the broadcast receiver when a tick arrives; nothing shown here reads it
     * back.
     */
    boolean serviceRunning = false;
    /**
     * Wallet balance in coins, held as a double rounded to six fraction digits. It is replaced
     * outright by the server value in getwalet, sendreq and sendreqhr, and raised by minRate on
     * each receiver tick.
     */
    double walet_in;
    /**
     * Mining rate in coins per second, derived by dividing the per-hour rate by 3600; an hourly
     * rate of 0.36 gives 0.0001 per second.
     */
    double minRate = 0;
    RelativeLayout progress_lay;
    SharedPreferences sharedPreferences;

    SharedPreferences.Editor mEditor;
    /**
     * Read once in onCreateView from the sharedprefs_ding preferences, with an empty-string
     * default.
     */
    String inter;
    private InterstitialAd admobInterstitialAd;
    private MaxInterstitialAd interstitialAd;
    /**
     * Ads from the AppLovin network are used only when this holds "1"; it is filled from
     * SharedHelper in onCreateView.
     */
    String is_aplovin;
    private MaxInterstitialAd interstitialAd_2nd;
    /**
     * False until checkDailyReward gets a response with error false, so a reward tap before that
     * response arrives only shows the "already" toast.
     */
    boolean isRewardAvailable = false;
    /**
     * True from a successful daily-reward tap until that request's response is handled; while
     * true, the broadcast receiver skips its ticks so a tick cannot overwrite the balance the
     * server is about to return.
     */
    boolean isRewardCalling = false;
    /**
     * Defaults of "0" keep the ad networks off until onCreateView overwrites them with the stored
     * flags.
     */
    String is_admob = "0", is_unity = "0";

    // Adds the mining rate to the wallet on every received tick
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each accepted tick adds one second of mining (minRate) to walet_in, rounds the
            // result to six decimals, shows it and pushes it to the server. With minRate 0.0001
            // and walet_in 1.5, one tick gives 1.5001.
            if (!isRewardCalling) {
                serviceRunning = true;
                String str_time = intent.getStringExtra("time");
                tv_timer.setText(str_time);
                walet_in += minRate;
                // The "#" pattern with Locale.US symbols produces no grouping and always uses '.'
                // as the separator, so Double.parseDouble can read the text back; 1.23456789
                // becomes "1.234568".
                DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
                df.setMaximumFractionDigits(6);
                walet_in = Double.parseDouble(df.format(walet_in));
                walet.setText("" + df.format(walet_in));
                update_Coin("" + df.format(walet_in));
            }
        }
    };

    public MainFragment() {
        // Required empty public constructor
    }

    ImageView ivStart;


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The fields below all read from this view, so every findViewById needs this inflate to
        // have run first.
        v = inflater.inflate(R.layout.fragment_main, container, false);

        // These flags come from values that getwalet stores, so a flag the server changes takes
        // effect only the next time the view is created.
        is_admob = SharedHelper.getKey(getActivity(), SharedHelper.is_admob);
        is_unity = SharedHelper.getKey(getActivity(), SharedHelper.is_unity);
        is_aplovin = SharedHelper.getKey(getActivity(), SharedHelper.is_applovin);
        // AppLovin is set to the MAX mediation provider and initialised whatever is_aplovin says;
        // the empty callback means nothing waits on it.
        AppLovinSdk.getInstance(getActivity()).setMediationProvider("max");
        AppLovinSdk.initializeSdk(getActivity(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
        if(is_admob.equals("1")){
            MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            Load_Admob_Ads();
        }
        if(is_unity.equals("1")){

            // The third argument is Unity's test-mode switch, taken from Constants.test.
            UnityAds.initialize(getActivity(), getString(R.string.unityAppID), Constants.test);
            // Load_Unity_Ads loads only if UnityAds.isInitialized() already reports true at this
            // moment.
            Load_Unity_Ads();

        }
        if(is_aplovin.equals("1")){
            // Creates the second AppLovin interstitial and starts loading it, so
            // showInterstitial_applovin_2nd has an instance to check later.
            applovin_adstop_2nd();
        }

        progress_lay = v.findViewById(R.id.progress_lay);
        // Raises the progress overlay above the other views; getwalet hides it on every outcome of
        // its request.
        progress_lay.bringToFront();

        tv_loot = v.findViewById(R.id.tv_loot);
        ll_hr = v.findViewById(R.id.ll_hr);
        ll_hr_claim = v.findViewById(R.id.ll_hr_claim);
        tv_timerhr = v.findViewById(R.id.tv_timerhr);
        walet = v.findViewById(R.id.walet);
        mine_session=v.findViewById(R.id.mine_session);
        minningCoinRate = v.findViewById(R.id.minningCoinRate);
        referalcount = v.findViewById(R.id.referalcount);
        String minnv = SharedHelper.getKey(getActivity(), SharedHelper.minningCoin);
        // "no" means no rate is stored yet, so a default of 0.00001 per hour is used, which is
        // about 2.78e-9 per second.
        if (minnv.equals("no")) {
            String minCoin = "+0.00001 π/hr";
            minningCoinRate.setText(minCoin);
            minRate = 0.00001 / 3600;

        } else {
            try {
                // The stored per-hour rate is turned into a per-second rate and rounded to twelve
                // fraction digits; for example 0.5 / 3600 = 0.000138888888… becomes
                // 0.000138888889.
                minRate = Double.parseDouble(SharedHelper.getKey(getActivity(), SharedHelper.minningCoin)) / 3600;
                DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
                df.setMaximumFractionDigits(12);
                minRate = Double.parseDouble(df.format(minRate));
            } catch (Exception e) {
                // When the stored text cannot be parsed, 0.00001 is used directly as the
                // per-second rate, with no division by 3600.
                minRate = 0.00001;
            }
            // The label shows the stored text as it is, not the rounded per-second value.
            String minCoin = "+" + minnv + " π/hr";
            minningCoinRate.setText(minCoin);
        }


        rewardbtn = v.findViewById(R.id.rewardbtn);
        ivStart = v.findViewById(R.id.imgStart);
        tv_timer = v.findViewById(R.id.tv_timer);
        inviteLayout=v.findViewById(R.id.inviteLayout);




        // The android.icu Calendar used here needs API 24, so on older devices the daily-reward
        // check never runs and isRewardAvailable stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Date date = Calendar.getInstance().getTime();
            // Formats the date as year-month-day in the device's default time zone; the server
            // receives that local date as "date".
            SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = dff.format(date);
            checkDailyReward(formattedDate);
        }

        rewardbtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Whether a claim can start depends only on the most recent checkDailyReward
                // result; the flag is not cleared after a successful claim.
                if (isRewardAvailable) {
                    // Pauses the broadcast receiver's balance updates until the claim response
                    // clears this flag, either in showmsg or in one of the failure branches.
                    isRewardCalling = true;
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(date);
                    Log.d("dateeeeeeee", formattedDate);
                    sendreq(formattedDate);
                } else {
                    Toast.makeText(getActivity(), "You have already get reward", Toast.LENGTH_SHORT).show();
                }
                // An ad attempt follows every tap, whether or not a claim was sent.
                showInterstitial_applovin();
            }
        });

        sharedPreferences = getActivity().getSharedPreferences("sharedprefs_ding",Context.MODE_PRIVATE);
        mEditor = sharedPreferences.edit();
        inter = sharedPreferences.getString("inter","");
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // isminingRuning is true only while the 24-hour timer task still sees time
                    // left, so a tap during a session does nothing except the ad attempt.
                    if(!isminingRuning) {
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        long time = calendar.getTimeInMillis();
                        // A new session is just the current time in milliseconds stored under
                        // miningTime; timeCheck_for_mining then finds it less than 24 hours old
                        // and starts the per-second timer.
                        SharedHelper.putKey(getActivity(), SharedHelper.miningTime, "" + time);
                        timeCheck_for_mining();
                    }
                }catch (Exception e){
                    // Any exception in starting a session, including a failure inside
                    // SharedHelper, ends in this toast.
                    Toast.makeText(getActivity(), "your device not supported ", Toast.LENGTH_SHORT).show();
                }
                showInterstitial_applovin();
            }
        });

        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text carries the user's own myRefral code and a store link built from
                // this app's package name.
                String shareBody = "The invitation code is [" + SharedHelper.getKey(getActivity(), SharedHelper.myRefral) + "] \n\n " + getString(R.string.app_name) + " is a new digital currency developed by phDs, with over  1 million members worldwide. To claim your " + getString(R.string.app_name) +
                        ", follow this link  \n " + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Wrapping the intent in a chooser lets the user pick the target app every time.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        ll_hr_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ll_hr is visible only while the one-hour countdown runs, so GONE means the last
                // hourly claim is at least an hour old and a new one may be sent.
                if (ll_hr.getVisibility()==View.GONE){
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(date);
                    Log.d("dateeeeeeee", formattedDate);
                    sendreqhr(formattedDate);
                }
                // The ad attempt runs on every tap, even when the claim is blocked.
                showInterstitial_applovin();
            }
        });

        tv_loot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), lootbox_activity.class));
            }
        });


        v.findViewById(R.id.rl_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),Myteam.class);
                startActivity(intent);
            }
        });

        // The start button bounces without end as a visual cue until the view is destroyed.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        animation.setRepeatCount(Animation.INFINITE);
        ivStart.startAnimation(animation);
        // Fetches the referral count once per view creation; unlike the wallet, it is not
        // refreshed in onResume.
        getrefral_Count();
        return v;
    }

    /**
     * Both countdowns redraw once a second, the same step that the broadcast receiver adds minRate
     * for.
     */
    public static final long NOTIFY_INTERVAL_hr = 1000; // 1 seconds
    /**
     * A Handler created with no arguments binds to the looper of the thread that builds the
     * fragment; the timer tasks post through it so view updates run there and not on the Timer's
     * own thread.
     */
    private Handler mHandler_hr = new Handler();
    private Timer mTimer_hr = null;
    boolean isminingRuning_hr = false;

    /**
     * Shows the hourly countdown row and starts a new Timer that fires after 5 ms and then every
     * second; it does nothing while hourTime is "no".
     */
    private void runTimerhr() {
        try {
            if (!SharedHelper.getKey(getActivity(), SharedHelper.hourTime).equals("no")) {
                ll_hr.setVisibility(View.VISIBLE);
                // A fresh Timer is created on each call, because a Timer that has been cancelled
                // cannot schedule again.
                mTimer_hr = new Timer();
                mTimer_hr.scheduleAtFixedRate(new TimeDisplayTimerTask_hr(), 5, NOTIFY_INTERVAL_hr);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error-703: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * hourTime holds the time of the last hourly claim in milliseconds, or "no". If under an hour
     * has passed, the countdown resumes; otherwise the key is reset and the row hidden. A claim
     * made 30 minutes ago gives 3,600,000 − 1,800,000 = 1,800,000 > 0, so runTimerhr is called.
     */
    private void timeCheck_for_reward() {
        try {
            String time = SharedHelper.getKey(getActivity(), SharedHelper.hourTime);
            if (!time.equals("no")) {

                java.util.Calendar calendar = java.util.Calendar.getInstance();
                long currentTime = calendar.getTimeInMillis();
                // A value that is not "no" but not numeric throws here and ends in the "Error-702"
                // toast.
                long StartTime = Long.parseLong(time);
                long diff = currentTime - StartTime;
                long int_timer = TimeUnit.HOURS.toMillis(1);
                if ((int_timer - diff) > 0) {
                    runTimerhr();
                } else {
                    SharedHelper.putKey(getActivity(), SharedHelper.hourTime, "no");
                    ll_hr.setVisibility(View.GONE);
                }

            }else {
                SharedHelper.putKey(getActivity(), SharedHelper.hourTime, "no");
                ll_hr.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error-702: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static final long NOTIFY_INTERVAL = 1000; // 1 seconds
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
     boolean isminingRuning = false;

    /**
     * Starts the per-second mining countdown; it relies on the caller having confirmed that
     * miningTime is a start time less than 24 hours old.
     */
    private void runTimer() {

            try{
                    if (!SharedHelper.getKey(getActivity(), SharedHelper.miningTime).equals("no")) {
                        mTimer = new Timer();
                        // The 5 ms first delay makes the countdown appear almost at once instead
                        // of a second later.
                        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 5, NOTIFY_INTERVAL);
                    }

            }catch (Exception e){
                Toast.makeText(getActivity(), "Your device not allow cloud mining....", Toast.LENGTH_SHORT).show();
            }


    }

    /**
     * Decides whether the stored 24-hour session is still running or has ended. If it is running,
     * the timer is restarted. If it has ended, the key is reset to "no" and a full day of mining
     * is credited. If it is "no", nothing happens.
     */
    private void timeCheck_for_mining() {
            try {
                String time = SharedHelper.getKey(getActivity(), SharedHelper.miningTime);
                if (!time.equals("no")) {
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    long currentTime = calendar.getTimeInMillis();
                    long StartTime = Long.parseLong(time);
                    long diff = currentTime - StartTime;
                    long int_timer = TimeUnit.HOURS.toMillis(24);
                    if ((int_timer - diff) > 0) {
                        runTimer();
                    } else {
                        // Resetting to "no" first means a repeat call, such as the one from the
                        // timer task or the next getwalet, will not credit the same session twice.
                        SharedHelper.putKey(getActivity(), SharedHelper.miningTime, "no");

                        DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
                        df.setMaximumFractionDigits(6);
                        // A full session is always credited as 86,400 seconds, however long ago it
                        // ended; with minRate 0.0001 that adds 8.64 to the balance.
                        long hh = int_timer/1000;
                        double walet_in_temp = hh * minRate;
                        // The credited total goes into a local variable; only the display and the
                        // value sent by update_Coin include it, and walet_in keeps its previous
                        // value.
                        double walet_in_temp1 = walet_in + walet_in_temp;
                        walet_in_temp1 = Double.parseDouble(df.format(walet_in_temp1));
                        walet.setText("" + df.format(walet_in_temp1));
                        mine_session.setText("0");
                        // Resets the countdown display to a full day, ready for the next session.
                        tv_timer.setText("23:59:59");
                        update_Coin(""+df.format(walet_in_temp1));
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error-702: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }


    }


    @Override
    public void onResume() {
        super.onResume();

        // getwalet's success path calls timeCheck_for_mining, so the mining countdown that onPause
        // cancelled resumes only after the wallet response arrives.
        getwalet();

        // Restarts the hourly countdown straight away from the stored claim time, with no server
        // call.
        timeCheck_for_reward();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Timer.cancel drops any scheduled runs; the field keeps the cancelled Timer, so the run
        // methods create new ones when they restart.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimer_hr != null) {
            mTimer_hr.cancel();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a Timer that is already cancelled has no effect, so repeating the onPause
        // work here is harmless.
        if (mTimer_hr != null) {
            mTimer_hr.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Claims the daily reward by POSTing ding_id and the local date to daily_reward. It counts as
     * a success only when error is false and the message contains "Successfully"; the balance is
     * then replaced by the server's coins value rather than added to.
     */
    public void sendreq(String formattedDate) {
        String ding_id = SharedHelper.getKey(getActivity(), SharedHelper.ding_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.daily_reward, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(String response) {

                try {
                    Log.d("responsereward", response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    boolean bool = arrayData2.getBoolean("error");


                    if (!bool) {

                        String msg = arrayData2.getString("message");


                        // The success test matches on the server's message text, so a change in
                        // that wording sends every reply into the toast branch.
                        if (msg.contains("Successfully")) {

                            JSONArray data = arrayData2.getJSONArray("data");
                            JSONObject object = data.getJSONObject(0);
                            String coins = object.optString("coins");

                            // Taken from the first element of the data array, so an empty array
                            // throws and ends in the catch, which only prints the stack trace.
                            walet_in = Double.parseDouble(coins);
                            DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
                            df.setMaximumFractionDigits(6);
                            walet_in = Double.parseDouble(df.format(walet_in));
                            walet.setText("" + df.format(walet_in));

                            // Stores the raw server text, not the rounded copy that is shown.
                            SharedHelper.putKey(getActivity(), SharedHelper.coins, coins);
                            // showmsg clears isRewardCalling, which lets the receiver resume
                            // adding to the new balance.
                            showmsg();

                        } else {
                            isRewardCalling = false;
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();

                        }


                    } else {
                        isRewardCalling = false;
                        Toast.makeText(getActivity(), arrayData2.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "" + error);
                // Clearing the flag on a network error lets the broadcast receiver resume updating
                // the balance.
                isRewardCalling = false;
                Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }

        }) {
            // Volley sends these pairs as a form-encoded POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();

                hashMap.put("ding_id", ding_id);
                hashMap.put("date", formattedDate);


                return hashMap;
            }
        };
        // A 5000 ms timeout with Volley's default retry count and backoff multiplier; the same
        // policy is used by every request in this class.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs asynchronously, and its listeners run later, on the main thread by
        // default in Volley.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Asks daily_reward_check whether a reward can be claimed for this date; error false sets
     * isRewardAvailable to true and error true sets it to false.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void checkDailyReward(String formattedDate) {
        String ding_id = SharedHelper.getKey(getActivity(), SharedHelper.ding_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.daily_reward_check, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.d("responsereward", response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    boolean bool = arrayData2.getBoolean("error");
                    if (bool) {
                        isRewardAvailable = false;
                    } else {
                        isRewardAvailable = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure isRewardAvailable keeps its previous value, which is false
                // unless an earlier check succeeded.
                Log.d("VolleyError", "" + error);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("ding_id", ding_id);
                hashMap.put("date", formattedDate);
                return hashMap;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }


    /**
     * Clears isRewardCalling before showing the dialog, so the receiver resumes whether or not the
     * user taps "ok".
     */
    private void showmsg() {
        isRewardCalling = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Congragulation!").setMessage("Pii Pro Coins Reward Added Your Wallet").setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();

    }


    /**
     * Runs on the Timer's thread every second and posts the real work to mHandler, so all view
     * changes happen on that handler's thread.
     */
    class TimeDisplayTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    try{
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        long currentTime = calendar.getTimeInMillis();
                        // The start time is re-read from storage on every tick, so a new
                        // miningTime takes effect on the next tick.
                        long StartTime = Long.parseLong(SharedHelper.getKey(getActivity(), SharedHelper.miningTime));
                        long diff = currentTime - StartTime;
                        //  1 hour - 3600000 milisec
                        //  1 day  - 86400000 milisec
                        long int_timer = TimeUnit.HOURS.toMillis(24);
                        // Remaining time is 24 hours minus the time elapsed. After 1 h 2 m 5 s
                        // elapsed (3,725,000 ms), the remaining 82,675,000 ms shows as "22:57:55".
                        long long_hours = int_timer - diff;
                        long diffSeconds2 = long_hours / 1000 % 60;
                        long diffMinutes2 = long_hours / (60 * 1000) % 60;
                        // Because the remaining time is never more than 24 hours, hours run 0–23.
                        // The parts are not zero-padded, so five seconds shows as "5".
                        long diffHours2 = long_hours / (60 * 60 * 1000) % 24;


                        Log.e("TIME", diff + " initime=" + int_timer + " hours=" + long_hours + " sec=" + diffSeconds2);


                        if (long_hours > 0) {
                            isminingRuning = true;

                            String str_testing = diffHours2 + ":" + diffMinutes2 + ":" + diffSeconds2;

                            tv_timer.setText(str_testing);


                            DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
                            df.setMaximumFractionDigits(6);
                            // Session earnings are whole elapsed seconds times minRate: 3,725 s ×
                            // 0.0001 = 0.3725, rounded to six decimals for display only.
                            long hh = diff/1000;
                            double walet_in_temp = hh * minRate;
                            walet_in_temp = Double.parseDouble(df.format(walet_in_temp));
                            mine_session.setText("" + df.format(walet_in_temp));

                            Log.e("TIME",str_testing);
                        } else {
                            // At expiry, the timer is cancelled before timeCheck_for_mining, which
                            // sees the ended session, credits a full day and resets miningTime;
                            // the cancel stops this task from being queued again.
                            isminingRuning = false;
                            mTimer.cancel();
                            timeCheck_for_mining();
                        }
                    }catch (Exception e){
                            // Any failure here, such as a miningTime value that cannot be parsed
                            // or a fragment with no activity, shows this toast on every tick until
                            // the timer is cancelled.
                            Toast.makeText(getActivity(), "Your device not allow cloud mining.", Toast.LENGTH_SHORT).show();
                    }



                }
            });
        }
    }

    /**
     * The one-hour version of the mining task, which posts through mHandler_hr to redraw the
     * hourly claim countdown.
     */
    class TimeDisplayTimerTask_hr extends TimerTask {

        @Override
        public void run() {
            mHandler_hr.post(new Runnable() {
                @Override
                public void run() {

                    try{
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        long currentTime = calendar.getTimeInMillis();
                        long StartTime = Long.parseLong(SharedHelper.getKey(getActivity(), SharedHelper.hourTime));
                        long diff = currentTime - StartTime;
                        //  1 hour - 3600000 milisec
                        //  1 day  - 86400000 milisec
                        long int_timer = TimeUnit.HOURS.toMillis(1);
                        // Remaining time is one hour minus the time elapsed; with 125,000 ms
                        // elapsed, 3,475,000 ms remain and show as "57:55".
                        long long_hours = int_timer - diff;

                        long diffSeconds2 = long_hours / 1000 % 60;
                        long diffMinutes2 = long_hours / (60 * 1000) % 60;

                        Log.e("TIME", diff + " initime=" + int_timer + " hours=" + long_hours + " sec=" + diffSeconds2);


                        if (long_hours > 0) {
                            // No hour part is needed because the remaining time is always under
                            // one hour.
                            String str_testing = diffMinutes2 + ":" + diffSeconds2;

                            tv_timerhr.setText(str_testing);
                            Log.e("TIME",str_testing);
                        }else{
                            // When the hour is up, hourTime is reset and the row hidden, which
                            // makes ll_hr_claim accept a new claim.
                            SharedHelper.putKey(getActivity(), SharedHelper.hourTime, "no");
                            ll_hr.setVisibility(View.GONE);
                            mTimer_hr.cancel();
                        }
                    }catch (Exception e){
                            // On any failure the hourly timer stops silently, with no message
                            // shown.
                            if (mTimer_hr!=null){
                                mTimer_hr.cancel();
                            }
                    }



                }
            });
        }
    }

    /**
     * POSTs the given balance text as coins for ding_id to update_coins. On success it stores the
     * server's returned coins in SharedHelper.coins; walet_in and the display are not changed by
     * the response.
     */
    public void update_Coin(String coin) {
        String ding_id =SharedHelper.getKey(getActivity(), SharedHelper.ding_id);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.update_coins, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.d("responsereward", response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    boolean bool = arrayData2.getBoolean("error");


                    if (!bool) {
                        JSONArray data = arrayData2.getJSONArray("data");
                        JSONObject object = data.getJSONObject(0);
                        String coins = object.optString("coins");
                        SharedHelper.putKey(getActivity(), SharedHelper.coins, coins);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "" + error);
                // Called from every receiver tick, so a lost connection can show this toast once a
                // second.
                Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("ding_id", ding_id);
                hashMap.put("coins", coin);
                return hashMap;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Sends the user's myRefral code to getrefralCount and shows the refral_count of the first
     * data element; failures are only logged, so the label keeps its layout text.
     */
    public void getrefral_Count() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.getrefralCount, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    boolean bool = arrayData2.getBoolean("error");
                    if (!bool) {
                        JSONArray data = arrayData2.getJSONArray("data");
                        JSONObject object = data.getJSONObject(0);
                        String count_refral = object.optString("refral_count");
                        referalcount.setText(count_refral);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "" + error);

            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();

                hashMap.put("refral", SharedHelper.getKey(getActivity(), SharedHelper.myRefral));

                return hashMap;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Main sync with the server. It POSTs ding_id to getwalet, sets the balance, recomputes the
     * rate if it changed and stores all returned settings in SharedHelper. It then runs
     * timeCheck_for_mining so that any ended session is credited on top of the fresh balance. The
     * progress overlay is hidden on every outcome.
     */
    public void getwalet() {
        String ding_id = SharedHelper.getKey(getActivity(), SharedHelper.ding_id);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.getwalet, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.d("TAG", "........................: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    boolean error = arrayData2.getBoolean("error");
                    if (!error) {
                        JSONArray data = arrayData2.getJSONArray("data");
                        JSONObject object = data.getJSONObject(0);
                        String walletCoin = object.optString("coins");
                        String minningcoins = object.optString("minningcoins");
                        String coin_price = object.optString("coin_price");
                        String hr_point=object.optString("hr_point");
                        String fb_link = object.optString("fb_link");
                        String telegram_link = object.optString("telegram_link");
                        String twitter_link = object.optString("twitter_link");
                        String privacy_link = object.optString("privacy_link");
                        String paper_link = object.optString("white_paper_link");
                        String roadmap_link = object.optString("roadmap_link");
                        // A coins value that is empty or not numeric throws here; the catch then
                        // hides the overlay and shows "Error 601".
                        walet_in = Double.parseDouble(walletCoin);
                        DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
                        df.setMaximumFractionDigits(6);
                        walet_in = Double.parseDouble(df.format(walet_in));
                        walet.setText("" + df.format(walet_in));


                        String is_withdraw = object.optString("is_withdraw");
                        String withdraw_limit = object.optString("withdraw_limit");
                        String is_admob = object.optString("is_admob");
                        String is_unity = object.optString("is_unity");
                        String is_applovin = object.optString("is_applovin");
                        String admob_app_id = object.optString("admob_app_id");
                        String admob_inter_id = object.optString("admob_inter_id");

                        String minnv = SharedHelper.getKey(getActivity(), SharedHelper.minningCoin);
                        // Compared before the new rate is stored further down. When the rate is
                        // unchanged, the minRate already worked out in onCreateView from the same
                        // stored text is kept; the trim means stray whitespace alone does not
                        // count as a change.
                        if (!minningcoins.trim().equals(minnv)) {
                            // The server rate per hour becomes a per-second rate rounded to twelve
                            // decimals; df has just been used at six digits, so it is widened
                            // first.
                            minRate = Double.parseDouble(minningcoins) / 3600;
                            df.setMaximumFractionDigits(12);
                            minRate = Double.parseDouble(df.format(minRate));
                        }
                        String minCoin = "+" + minningcoins + " π/hr";

                        minningCoinRate.setText(minCoin);


                        String lootbox_coins = object.optString("lootbox_coins");
                        String lootbox_rate = object.optString("lootbox_rate");
                        String active_user = object.optString("active_user");

                        SharedHelper.putKey(getActivity(), SharedHelper.lootboxCoin, lootbox_coins);
                        SharedHelper.putKey(getActivity(), SharedHelper.lootboxRate, lootbox_rate);
                        SharedHelper.putKey(getActivity(), SharedHelper.active_user, active_user);

                        // Storing the rate after the comparison means the next getwalet compares
                        // against this value.
                        SharedHelper.putKey(getActivity(), SharedHelper.minningCoin, minningcoins);
                        SharedHelper.putKey(getActivity(), SharedHelper.hr_point, hr_point);
                        SharedHelper.putKey(getActivity(), SharedHelper.coins, walletCoin);
                        SharedHelper.putKey(getActivity(), SharedHelper.Coin_price, coin_price);
                        SharedHelper.putKey(getActivity(), SharedHelper.fb_link, fb_link);
                        SharedHelper.putKey(getActivity(), SharedHelper.telegram_link, telegram_link);
                        SharedHelper.putKey(getActivity(), SharedHelper.twitter_link, twitter_link);
                        SharedHelper.putKey(getActivity(), SharedHelper.privacy_link, privacy_link);
                        SharedHelper.putKey(getActivity(), SharedHelper.whitepaper_link, paper_link);

                        SharedHelper.putKey(getActivity(), SharedHelper.is_withdraw, is_withdraw);
                        SharedHelper.putKey(getActivity(), SharedHelper.withdraw_limit, withdraw_limit);

                        SharedHelper.putKey(getActivity(), SharedHelper.roadmap, roadmap_link);
                        // These ad flags are local variables that shadow the fields of the same
                        // names, so the fields keep the values read in onCreateView until the view
                        // is created again.
                        SharedHelper.putKey(getActivity(), SharedHelper.is_admob, is_admob);
                        SharedHelper.putKey(getActivity(), SharedHelper.is_unity, is_unity);
                        SharedHelper.putKey(getActivity(), SharedHelper.is_applovin, is_applovin);
                        SharedHelper.putKey(getActivity(), SharedHelper.admob_app_id, admob_app_id);
                        SharedHelper.putKey(getActivity(), SharedHelper.admob_inter_id, admob_inter_id);


                        // Reads the manifest's ads application ID, puts the server's admob_app_id
                        // into the returned meta-data bundle and logs the value before and after;
                        // a missing package or a null bundle is only logged.
                        if(is_admob.equals("1")){
                            try {
                                ApplicationInfo ai = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                                Bundle bundle = ai.metaData;
                                String myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
                                Log.d("TAG", "Name Found: " + myApiKey);

                                ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID",admob_app_id);
                                String ApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
                                Log.d("TAG", "ReNamed Found: " + ApiKey);

                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("TAG", "Failed to load meta-data, NameNotFound: " + e.getMessage());
                            } catch (NullPointerException e) {
                                Log.e("TAG", "Failed to load meta-data, NullPointer: " + e.getMessage());
                            }
                        }

                        // Run after walet_in is set from the server, so a full-day credit for an
                        // ended session is added to the fresh balance.
                        timeCheck_for_mining();
                        progress_lay.setVisibility(View.GONE);
                    } else {
                        progress_lay.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Error 601: please try again later", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    progress_lay.setVisibility(View.GONE);
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error 601: please try again later", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "" + error);
                // The overlay is hidden on network errors too, so the screen never stays blocked.
                progress_lay.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("ding_id", ding_id);
                return hashMap;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }


    /**
     * Claims the hourly reward by POSTing ding_id and the date to hour_reward. On success it
     * replaces the balance, stores the current time as hourTime and starts the one-hour countdown,
     * which keeps ll_hr visible and blocks further claims for an hour.
     */
    public void sendreqhr(String formattedDate) {
        String ding_id = SharedHelper.getKey(getActivity(), SharedHelper.ding_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.hour_reward, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.d("responsereward", response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    boolean bool = arrayData2.getBoolean("error");


                    if (!bool) {

                        String msg = arrayData2.getString("message");


                        if (msg.contains("Successfully")) {

                            JSONArray data = arrayData2.getJSONArray("data");
                            JSONObject object = data.getJSONObject(0);
                            String coins = object.optString("coins");

                            walet_in = Double.parseDouble(coins);
                            DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
                            df.setMaximumFractionDigits(6);
                            walet_in = Double.parseDouble(df.format(walet_in));
                            walet.setText("" + df.format(walet_in));

                            SharedHelper.putKey(getActivity(), SharedHelper.coins, coins);

                            java.util.Calendar calendar = java.util.Calendar.getInstance();
                            long time = calendar.getTimeInMillis();
                            // Recorded on the device when the response arrives, so the hour is
                            // counted from then and not from when the server granted it.
                            SharedHelper.putKey(getActivity(), SharedHelper.hourTime, "" + time);
                            // Called before showmsg so the countdown row is already visible behind
                            // the dialog.
                            timeCheck_for_reward();
                            showmsg();

                        } else {
                            // These resets mirror sendreq's; nothing on the hourly claim path sets
                            // isRewardCalling.
                            isRewardCalling = false;
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        isRewardCalling = false;
                        Toast.makeText(getActivity(), arrayData2.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "" + error);
                isRewardCalling = false;
                Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();

                hashMap.put("ding_id", ding_id);
                hashMap.put("date", formattedDate);


                return hashMap;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    //...Showing Ads section......................................................................................
    private void showInterstitial_applovin() {
        // All interstitial attempts go through LoadAd, which tries each enabled network after a
        // short delay.
        LoadAd();
    }

    private void applovin_adstop() {
        // Creates an interstitial for the APPLOVINID unit and starts loading it.
        interstitialAd = new MaxInterstitialAd(getString(R.string.APPLOVINID), getActivity());
        interstitialAd.loadAd();
    }

    private void showInterstitial_applovin_2nd() {
        // Shows the second unit only when it is ready; otherwise a new instance replaces it and
        // loads, so it is ready for a later tap.
        if (interstitialAd_2nd.isReady()) {
            interstitialAd_2nd.showAd();
        } else {
            applovin_adstop_2nd();
        }
    }

    private void applovin_adstop_2nd() {
        // Each call builds a new instance for APPLOVINID_2nd and starts loading it.
        interstitialAd_2nd = new MaxInterstitialAd(getString(R.string.APPLOVINID_2nd), getActivity());
        interstitialAd_2nd.loadAd();
    }


    private void showInterstitial_unity() {

        // Shows the unityInter placement when it is ready, otherwise requests a load for a later
        // attempt.
        if (UnityAds.isReady(getString(R.string.unityInter))) {
            UnityAds.show(getActivity(), getString(R.string.unityInter));
        } else {

            Load_Unity_Ads();

        }
    }
    private void Load_Unity_Ads() {
        // load is called only once the SDK reports it is initialised; otherwise this call does
        // nothing.
        if ((UnityAds.isInitialized())) {
            UnityAds.load(getString(R.string.unityInter));
        }
    }

    private void Load_Admob_Ads() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads an ad for the interstitial unit ID saved by getwalet. The callback is the only
        // thing that sets admobInterstitialAd; a failed load sets it to null, so
        // showInterstitial_Admob will request another load.
        InterstitialAd.load(getActivity(),SharedHelper.getKey(getActivity(), SharedHelper.admob_inter_id), adRequest, new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The admobInterstitialAd reference will be null until
                        // an ad is loaded.
                        admobInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        admobInterstitialAd = null;
                    }
                });

    }

    private void showInterstitial_Admob() {

        // Shows the loaded ad if there is one, otherwise starts a new load; the same loaded
        // reference is shown again on later taps, since nothing here clears it after showing.
        if (admobInterstitialAd != null) {
            admobInterstitialAd.show(getActivity());
        } else {

            Load_Admob_Ads();

        }
    }

    private void LoadAd() {
        // Waits 100 ms and then checks every network flag on its own, so with more than one flag
        // set to "1" each enabled network may try to show an ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (is_admob.equals("1")) {
                    showInterstitial_Admob();
                }
                if (is_unity.equals("1")) {
                    showInterstitial_unity();
                }
                if (is_aplovin.equals("1")) {
                    showInterstitial_applovin_2nd();
                }
            }
        }, 100L);
    }

}
