/*
 * Shows a list of Historymodel records in a RecyclerView, one history_row layout per record.
 * RecyclerView sizes the list with getItemCount, inflates rows through onCreateViewHolder, and
 * fills a recycled row through onBindViewHolder with the amount, title and date of the record at
 * that position. The list is held by reference, so the caller's later changes show up only after
 * the adapter is notified.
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
import com.belleto.piliteproapp.model.Historymodel;

import java.util.List;

public class History_adapter extends RecyclerView.Adapter<History_adapter.ViewHolder> {

    Context context;
    List<Historymodel> historymodels;

    public History_adapter(Context context, List<Historymodel> historymodels) {
        this.context = context;
        this.historymodels = historymodels;
    }

    @NonNull
    @Override
    public History_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.history_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull History_adapter.ViewHolder holder, int position) {

        Historymodel model = historymodels.get(position);

        holder.t_amt.setText(model.amount);
        holder.t_title.setText(model.title);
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

            // Looks views up once per inflated row, so binding only calls setText.
            t_date = itemView.findViewById(R.id.t_date);
            t_status = itemView.findViewById(R.id.t_status);
            t_title = itemView.findViewById(R.id.t_title);
            t_amt = itemView.findViewById(R.id.t_amt);
        }
    }

}
