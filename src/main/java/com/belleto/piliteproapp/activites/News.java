/*
 * Shows news items fetched from the backend in a vertical RecyclerView. onCreate hands an empty
 * list to News_adapter and then calls gethistory, which posts the stored referral code, appends
 * one Newsmodel per entry of the response's "data" array to that same list and tells the adapter
 * to redraw. Because the adapter holds this list object, it has to be filled in place rather than
 * replaced.
 */
package com.belleto.piliteproapp.activites;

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
import com.belleto.piliteproapp.adapter.News_adapter;
import com.belleto.piliteproapp.apihelper.Constants;
import com.belleto.piliteproapp.apihelper.MySingleton;
import com.belleto.piliteproapp.apihelper.SharedHelper;
import com.belleto.piliteproapp.model.Newsmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class News extends AppCompatActivity {
    RecyclerView historyrecycler;

    List<Newsmodel> newsmodels;
    News_adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        historyrecycler=findViewById(R.id.historyrecycler);

        newsmodels=new ArrayList<>();
        adapter=new News_adapter(News.this,newsmodels);
        historyrecycler.setLayoutManager(new LinearLayoutManager(News.this,RecyclerView.VERTICAL,false));
        historyrecycler.setAdapter(adapter);
        gethistory();

        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();

            }
        });

    }

    /**
     * Each call appends to newsmodels without clearing it first, so calling it a second time would
     * show every item twice.
     */
    public void gethistory(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.GET_NEWS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_login", response);
                try {

                    JSONObject obj = new JSONObject(response);
                    // Expects an object whose "response" holds a boolean "error" plus a "data"
                    // array or a "message"; absent fields inside an entry become empty strings
                    // through optString.
                    JSONObject arrayData2 = obj.getJSONObject("response");
                    Boolean error = arrayData2.getBoolean("error");
                    if (error == false) {
                        JSONArray userdata = arrayData2.getJSONArray("data");

                        for (int i=0;i<userdata.length();i++){
                            Newsmodel model=new Newsmodel();
                            JSONObject obj2 = userdata.getJSONObject(i);
                             model.id=obj2.optString("id");
                             model.tittle=obj2.optString("tittle");
                             model.des=obj2.optString("des");
                             model.image=obj2.optString("image");
                             model.date=obj2.optString("date");
                             newsmodels.add(model);

                        }

                        // Called once after the loop rather than per item; if parsing throws
                        // partway through, the items already added stay in the list but are not
                        // shown until a later notification.
                        adapter.notifyDataSetChanged();


                    } else {
                        Toast.makeText(News.this, arrayData2.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Parse failures are only printed, so the user sees an empty list with no
                    // message.
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError", "" + error);
                Toast.makeText(News.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the referral code that the login screen stored under myRefral after a
                // successful login or sign-up.
                params.put("refral", SharedHelper.getKey(News.this,SharedHelper.myRefral));

                return params;
            }
        };
        // 5000 ms initial timeout with one retry, and the retry waits 10000 ms because Volley
        // grows the timeout by the 1.0 multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MySingleton.getInstance(News.this).addToRequestQueue(stringRequest);
    }
}
