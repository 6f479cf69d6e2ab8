/*
 * Adapter over a caller-supplied list: onCreateViewHolder inflates rows and caches their two
 * TextViews in ViewHolder, and onBindViewHolder fills them from the item at the position and
 * re-arms the row's click listener for that item.
 */
package com.belleto.piliteproapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belleto.piliteproapp.R;
import com.belleto.piliteproapp.activites.NewsDetail;
import com.belleto.piliteproapp.model.Newsmodel;

import java.util.List;

/**
 * Shows one news_row per Newsmodel. A tap opens NewsDetail with the item's "title", "des" and
 * "logo" (the image path under Constants.baseImage).
 */
public class News_adapter extends RecyclerView.Adapter<News_adapter.ViewHolder> {

    Context context;
    /**
     * The caller's list itself, not a copy; after changing it the caller must notify the adapter
     * so the row count and contents stay in step.
     */
    List<Newsmodel> newsmodels;

    public News_adapter(Context context, List<Newsmodel> newsmodels) {
        this.context = context;
        this.newsmodels = newsmodels;
    }

    @NonNull
    @Override
    public News_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only
        // for its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.news_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull News_adapter.ViewHolder holder, int position) {

        Newsmodel model = newsmodels.get(position);

        holder.t_title.setText(model.tittle);
        holder.t_date.setText(model.date);

        // Set on every bind, replacing the listener of a reused row, so a tap always opens the
        // item last bound to it rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsDetail.class);
                intent.putExtra("title", model.tittle);
                intent.putExtra("des", model.des);
                intent.putExtra("logo", model.image);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsmodels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView t_title, t_date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            t_title = itemView.findViewById(R.id.t_title);
            t_date = itemView.findViewById(R.id.t_date);
        }
    }

}
