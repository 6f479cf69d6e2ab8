/*
 * Blocking screen shown when the splash finds no network. Its button rechecks connectivity: on
 * success it restarts Splash_Screen and closes itself, and otherwise it shows a toast.
 */
package com.belleto.piliteproapp.activites;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belleto.piliteproapp.R;

public class No_InternetScreen extends AppCompatActivity {
     Button btnNoInternetConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no__internet_screen);
        btnNoInternetConnection = findViewById(R.id.btnNoConnection);
        btnNoInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkConnection())
                {
                    Intent intent = new Intent(No_InternetScreen.this, Splash_Screen.class);
                    startActivity(intent);
                    // Finishing here keeps Back on the splash from returning to this screen.
                    finish();
                }else {
                    Toast.makeText(No_InternetScreen.this, "Please check Internet connection ", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }
    /**
     * Returns true if either the Wi-Fi or the mobile network reports connected. A null
     * NetworkInfo, as on a device without that radio, counts as disconnected. No other network
     * types are checked.
     */
    public boolean checkConnection() {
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
}
