/*
 * Starts the main screen by placing MainFragment in main_container and, on every creation, asks
 * the server for the user's verification status. The options menu turns each item into an Intent:
 * most open a screen class, five open webview_load with a link read from SharedHelper, one sends
 * verification again and one logs out. verify is the only network path here; it posts through the
 * shared MySingleton queue and writes its result back into SharedHelper on the main thread, where
 * Volley delivers replies.
 */
package com.belleto.piliteproapp.activites;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import com.belleto.piliteproapp.fragments.Account_Seting;
import com.belleto.piliteproapp.fragments.Hitory;
import com.belleto.piliteproapp.fragments.MainFragment;
import com.belleto.piliteproapp.fragments.Send_ding;
import com.belleto.piliteproapp.fragments.webview_load;
import com.belleto.piliteproapp.fragments.withdraw_Hitory;
import com.belleto.piliteproapp.fragments.withdraw_req;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hosts MainFragment and opens the other screens from its menu. The verification status from
 * the server is kept under SharedHelper.status, which withdraw_req reads.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only on first creation: after a recreation the FragmentManager restores the fragment
        // itself, and replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new MainFragment()).commit();
        }
        // Runs on every onCreate, recreations included, so the stored status is refreshed each
        // time the screen is rebuilt.
        verify(Constants.checkverifystatus);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_news:
                startActivity(new Intent(this, News.class));
                return true;
            case R.id.menu_balance:
                startActivity(new Intent(this, account_balance.class));
                return true;
            case R.id.menu_history:
                startActivity(new Intent(this, Hitory.class));
                return true;
            case R.id.menu_withdraw:
                startActivity(new Intent(this, withdraw_req.class));
                return true;
            case R.id.menu_withdraw_history:
                startActivity(new Intent(this, withdraw_Hitory.class));
                return true;
            case R.id.menu_send:
                startActivity(new Intent(this, Send_ding.class));
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, Account_Seting.class));
                return true;
            case R.id.menu_whitepaper:
                // The argument is a SharedHelper key name, not the link itself; openLink looks the
                // stored value up.
                openLink(SharedHelper.whitepaper_link);
                return true;
            case R.id.menu_roadmap:
                openLink(SharedHelper.roadmap);
                return true;
            case R.id.menu_privacy:
                openLink(SharedHelper.privacy_link);
                return true;
            case R.id.menu_facebook:
                openLink(SharedHelper.fb_link);
                return true;
            case R.id.menu_telegram:
                openLink(SharedHelper.telegram_link);
                return true;
            case R.id.menu_verify:
                verify(Constants.insertcverify);
                return true;
            case R.id.menu_logout:
                // The stored user is cleared before login opens; finish() then removes this screen
                // so Back cannot return to a logged-out main screen.
                SharedHelper.del(this);
                startActivity(new Intent(this, LoginActivity_socialmedia.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openLink(String key) {
        Intent intent = new Intent(this, webview_load.class);
        intent.putExtra("url", SharedHelper.getKey(this, key));
        startActivity(intent);
    }

    /**
     * Posts the stored ding_id to user_verification.php (submit) or check_verify_status.php
     * (on start), and stores the status that the server replies.
     */
    private void verify(String url) {
        // Read once when the request is built and captured for getParams, so a later change to the
        // stored id does not alter a request already queued.
        final String ding_id = SharedHelper.getKey(this, SharedHelper.ding_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expected reply shape: {"response": {"error": bool, "message": ..., "data":
                    // [{"status": ...}]}}; a missing "response" or "error" throws and is only
                    // printed below.
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    if (!arrayData2.getBoolean("error")) {
                        // Only the first row of data is read.
                        String status = arrayData2.getJSONArray("data").getJSONObject(0).optString("status");
                        SharedHelper.putKey(MainActivity.this, SharedHelper.status, status);
                    } else {
                        Toast.makeText(MainActivity.this, arrayData2.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and non-2xx replies both land here, after the retry policy has
                // run out.
                Log.d("VolleyError", "" + error);
                Toast.makeText(MainActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a form body; Volley calls this when it builds the POST.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("ding_id", ding_id);
                return hashMap;
            }
        };
        // 5 s timeout and one retry; Volley grows the timeout by the 1.0 multiplier, so the retry
        // waits up to 10 s before the error listener fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
