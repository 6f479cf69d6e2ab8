/*
 * Lists team members in a RecyclerView and lets the user ping inactive ones. Each bound row shows
 * name, "User ID: " plus the id, and status, and it shows the ping button only when status is
 * "inactive". Tapping the button hides it and calls SendPing, which posts the member's id and the
 * stored sender name to the pingnotification endpoint through the shared Volley queue while a
 * progress dialog is on screen.
 */
package com.belleto.piliteproapp.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
import com.belleto.piliteproapp.model.myteammodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class myteam_adapter extends RecyclerView.Adapter<myteam_adapter.ViewHolder> {

    Context context;
    List<myteammodel> historymodels;

    public myteam_adapter(Context context, List<myteammodel> historymodels) {
        this.context = context;
        this.historymodels = historymodels;
    }

    @NonNull
    @Override
    public myteam_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myteam_adapter.ViewHolder holder, int position) {

        myteammodel model = historymodels.get(position);

        holder.t_name.setText(model.name);
        holder.t_userid.setText("User ID: " + model.user_id);
        holder.t_status.setText(model.status);

        // The comparison is exact and case-sensitive, so "Inactive" hides the button; a null
        // status throws here.
        if (model.status.equals("inactive")) {
            holder.ll_ping.setVisibility(View.VISIBLE);
        } else {
            holder.ll_ping.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, replacing the one from the row's previous use, so a
        // recycled row pings the member now bound to it. The model's status is not changed here,
        // so a later rebind shows the button again while status stays "inactive".
        holder.ll_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ll_ping.setVisibility(View.GONE);
                SendPing(model.user_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historymodels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView t_status, t_name, t_userid;
        LinearLayout ll_ping;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            t_name = itemView.findViewById(R.id.t_title);
            t_status = itemView.findViewById(R.id.t_status);
            t_userid = itemView.findViewById(R.id.t_user_id);
            ll_ping = itemView.findViewById(R.id.ll_ping);

        }
    }


    private void SendPing(String id) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please Wait...");
        progressDialog.show();

        // Read before the request is built; if no name was saved, SharedHelper returns "no" and
        // that is what gets sent.
        String sender_name = SharedHelper.getKey(context, SharedHelper.Name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.pingnotification, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                // Shown for any successful HTTP response, whatever the body says.
                Toast.makeText(context, "Ping Alert Send.", Toast.LENGTH_SHORT).show();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed on both the success and the error path, so it never
                // stays up after the request ends.
                progressDialog.dismiss();
                Log.d("VolleyError", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("ding_id", id);
                hashMap.put("name", sender_name);
                return hashMap;
            }
        };

        // 5000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

}
