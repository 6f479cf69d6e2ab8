/*
 * Loads the signed-in user's transaction history from the history endpoint and lists it in a
 * vertical RecyclerView. onCreate builds an empty list and adapter, attaches them, then calls
 * gethistory once. The response listener appends one Historymodel per JSON entry to that same list
 * and notifies the adapter, so the adapter and the listener must keep sharing one list instance.
 */
package com.belleto.piliteproapp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belleto.piliteproapp.R;
import com.belleto.piliteproapp.adapter.History_adapter;
import com.belleto.piliteproapp.apihelper.Constants;
import com.belleto.piliteproapp.apihelper.MySingleton;
import com.belleto.piliteproapp.apihelper.SharedHelper;
import com.belleto.piliteproapp.model.Historymodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Hitory extends AppCompatActivity {
    RecyclerView historyrecycler;
    List<Historymodel> historymodels;
    History_adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hitory);

        historyrecycler = findViewById(R.id.historyrecycler);
        // This list is handed to History_adapter and is only ever appended to. Calling gethistory
        // again would add the same entries a second time.
        historymodels = new ArrayList<>();
        adapter = new History_adapter(this, historymodels);

        historyrecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyrecycler.setAdapter(adapter);

        gethistory();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public void gethistory() {

        // The id is read once, before the request is built, and getParams posts it under the key
        // "id".
        final String ding_id = SharedHelper.getKey(this, SharedHelper.ding_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.historyurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_login", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject arrayData2 = jsonObject.getJSONObject("response");
                    boolean check = arrayData2.getBoolean("error");
                    // The list is filled only when "error" is false. Otherwise the server's
                    // "message" text is toasted.
                    if (!check) {
                        JSONArray userdata = arrayData2.getJSONArray("data");

                        // An empty "data" array adds nothing but still notifies the adapter,
                        // leaving an empty list on screen.
                        for (int i = 0; i < userdata.length(); i++) {
                            Historymodel model = new Historymodel();
                            JSONObject obj = userdata.getJSONObject(i);
                            // optString gives an empty string for a missing key, so an absent
                            // field leaves that value blank instead of dropping the row. The "from
                            // user" and "to user" keys contain a space and must match the server
                            // exactly.
                            model.id = obj.optString("id");
                            model.amount = obj.optString("amount");
                            model.date = obj.optString("date");
                            model.from_user = obj.optString("from user");
                            model.to_user = obj.optString("to user");
                            model.title = obj.optString("title");

                            historymodels.add(model);

                        }
                        // Notifies once after the loop rather than per item. This runs on the main
                        // thread, where Volley delivers responses.
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(Hitory.this, arrayData2.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // A parse failure part way through leaves the rows added so far in the list
                    // without a notify, and toasts the exception text.
                    e.printStackTrace();
                    Toast.makeText(Hitory.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //displaying the error in toast if occurrs
                Log.d("VolleyError", "" + error);
                Toast.makeText(Hitory.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", ding_id);
                return params;
            }
        };
        // Uses a 5000 ms timeout and one retry, the same as the other screens.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));
        //adding the string request to request queue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


}
