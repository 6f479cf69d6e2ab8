/*
 * Shows one news item whose title, description and logo path arrive as intent extras, with an
 * interstitial ad loop running alongside. onCreate starts the ad SDK and then calls
 * applovin_adstop, which builds and loads an ad and schedules a check on the shared handler.
 * showInterstitial_applovin either shows that ad or starts the cycle again. The handler is the
 * only state the loop shares, and onDestroy clears it so no check runs after the screen closes.
 */
package com.belleto.piliteproapp.activites;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bumptech.glide.Glide;
import com.belleto.piliteproapp.R;
import com.belleto.piliteproapp.apihelper.Constants;

public class NewsDetail extends AppCompatActivity {
    private MaxInterstitialAd interstitialAd;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {

            }
        } );
        // This runs as soon as initializeSdk returns, not from its empty callback, so the ad cycle
        // does not wait for initialization to finish.
        applovin_adstop();

        TextView tittle = findViewById(R.id.title);
        TextView des = findViewById(R.id.des);
        ImageView newslogo = findViewById(R.id.newslogo);
        tittle.setText(getIntent().getStringExtra("title"));
        des.setText(getIntent().getStringExtra("des"));

        String lgourl = getIntent().getStringExtra("logo");
        // The extra holds a path relative to Constants.baseImage, and Glide loads the joined URL
        // into the view asynchronously.
        Glide.with(this).load(Constants.baseImage+lgourl).into(newslogo);

        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void showInterstitial_applovin() {

        // If no ad is ready after 6 s, a fresh ad object is created and loaded, and the check
        // repeats 6 s later until one shows or the screen is destroyed.
        if ( interstitialAd.isReady() )
        {
            interstitialAd.showAd();
        }
        else
        {
            applovin_adstop();
        }

    }
    private void applovin_adstop() {
        // Each call replaces the field with a new ad object, so the next check always looks at the
        // latest load.
        interstitialAd = new MaxInterstitialAd( getString(R.string.APPLOVINID), this );
        interstitialAd.loadAd();
        LoadAd();

    }
    private void LoadAd()
    {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial_applovin();
            }
        },6000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending Runnable on this handler, which ends the repeating
        // check.
        handler.removeCallbacksAndMessages(null);
    }

}
