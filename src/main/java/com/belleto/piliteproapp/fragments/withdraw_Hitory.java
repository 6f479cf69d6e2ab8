/*
 * Shows the signed-in user's withdrawal history as a vertical list. onCreate builds an empty model
 * list, hands it to Withdraw_History_adapter and attaches that adapter to the RecyclerView before
 * gethistory runs, so the adapter is in place when the asynchronous reply arrives. gethistory
 * posts the stored ding_id through the shared Volley queue. On a success reply, each element of
 * response.data becomes one Withdraw_Historymodel appended to the list, and then the adapter is
 * told to redraw. An error reply shows the server's message as a toast.
 */
package com.belleto.piliteproapp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.belleto.piliteproapp.R;
import com.belleto.piliteproapp.adapter.Withdraw_History_adapter;
import com.belleto.piliteproapp.apihelper.Constants;
import com.belleto.piliteproapp.apihelper.MySingleton;
import com.belleto.piliteproapp.apihelper.SharedHelper;
import com.belleto.piliteproapp.model.Withdraw_Historymodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class withdraw_Hitory extends AppCompatActivity {
    Withdraw_History_adapter adapter;
    RecyclerView historyrecycler;
    List<Withdraw_Historymodel> historymodels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdrawhitory);

        historyrecycler = findViewById(R.id.historyrecycler);
        // This is the list given to the adapter below; the response listener appends rows to it
        // and then notifies the adapter, so it must exist before the adapter is built.
        historymodels=new ArrayList<>();
        adapter=new Withdraw_History_adapter(this,historymodels);

        historyrecycler.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        historyrecycler.setAdapter(adapter);
        gethistory();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
    public void gethistory(){
        // The id is read once, when the request is built, and is sent as the "id" form field by
        // getParams.
        String ding_id =SharedHelper.getKey(this,SharedHelper.ding_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.withdraw_historyurl,
                response -> {
                    Log.d("response_login", response);
                    try {
                        // Expects a body like {"response": {"error": false, "data": [...]}}; if a
                        // key is missing, getJSONObject or getBoolean throws, and the catch below
                        // only prints it, leaving the list unchanged.
                        JSONObject object = new JSONObject(response);
                        JSONObject arrayData2 = object.getJSONObject("response");
                        boolean error = arrayData2.getBoolean("error");
                        if (!error) {
// feed data into models list
                            JSONArray userdata = arrayData2.getJSONArray("data");
                            // An empty data array adds no rows, but the adapter is still notified,
                            // so the list shows empty without any message.
                            for (int j=0; j < userdata.length(); j++) {
                                Withdraw_Historymodel his = new Withdraw_Historymodel();
                                JSONObject jsonObject = userdata.getJSONObject(j);
                                // optString returns an empty string for a missing field, so a
                                // partial record still becomes a row.
                                his.id = jsonObject.optString("id");
                                his.dingid = jsonObject.optString("user_id");
                                his.amount = jsonObject.optString("amount");
                                his.date = jsonObject.optString("date");
                                his.status = jsonObject.optString("status");
                                // Rows are appended without clearing the list, so each call to
                                // gethistory adds to what is already shown.
                                historymodels.add(his);
                            }
// inform adapter
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(this, arrayData2.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // Any Volley failure, including a timeout, ends here with the same connection toast.
            Log.d("VolleyError", "" + error);
            Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("id", ding_id);
                return MyData;
            }
        };
        // Each attempt waits up to 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
