/*
 * Shows Withdraw_Historymodel records in a RecyclerView using the withdrawhistory_row layout.
 * RecyclerView gets the size from getItemCount, inflates rows in onCreateViewHolder and fills each
 * recycled row in onBindViewHolder with the record's amount, status and date. The list is held by
 * reference, not copied, so edits by the caller need an adapter notification to appear.
 */
package com.belleto.piliteproapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belleto.piliteproapp.R;
import com.belleto.piliteproapp.model.Withdraw_Historymodel;

import java.util.List;

public class Withdraw_History_adapter extends RecyclerView.Adapter<Withdraw_History_adapter.ViewHolder> {

    Context context;
    List<Withdraw_Historymodel> historymodels;

    public Withdraw_History_adapter(Context context, List<Withdraw_Historymodel> historymodels) {
        this.context = context;
        this.historymodels = historymodels;
    }

    @NonNull
    @Override
    public Withdraw_History_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.withdrawhistory_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Withdraw_History_adapter.ViewHolder holder, int position) {

        // position comes from RecyclerView and lies between 0 and getItemCount() - 1, which keeps
        // this get in range while the list and the adapter agree.
        Withdraw_Historymodel model = historymodels.get(position);

        holder.t_amt.setText(model.amount);
        holder.t_status.setText(model.status);
        holder.t_date.setText(model.date);
    }

    @Override
    public int getItemCount() {
        return historymodels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView t_date, t_title, t_status, t_amt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // All four views are looked up once here, so rebinding a recycled row costs only the
            // setText calls.
            t_date = itemView.findViewById(R.id.t_date);
            t_status = itemView.findViewById(R.id.t_status);
            t_title = itemView.findViewById(R.id.t_title);
            t_amt = itemView.findViewById(R.id.t_amt);
        }
    }

}
