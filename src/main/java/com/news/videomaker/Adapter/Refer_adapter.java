/*
 * Inflates one refer_holder row per entry of the list and binds nothing, so each row shows the
 * layout's own content. The list is held by reference and only its size matters: a list of N
 * strings gives N identical rows.
 */
package com.news.videomaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.R;

import java.util.List;

/**
 * Referral list of Referr_Activity. The entries are placeholders, so every row shows the layout
 * as it is and only the count of entries matters.
 */
public class Refer_adapter extends RecyclerView.Adapter<Refer_adapter.ViewHolder> {

    List<String> itemList;
    Context context;

    public Refer_adapter(List<String> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refer_holder, parent,
                false);
        return new ViewHolder(view);
    }

    /**
     * Left empty, so rows are never filled per position and a recycled holder keeps what the
     * layout gave it.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list fails here with a NullPointerException.
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView refer_profile;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            refer_profile = itemView.findViewById(R.id.refer_profile);
        }
    }


}
