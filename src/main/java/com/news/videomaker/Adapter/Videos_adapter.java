/*
 * Lists text names, one holder_videos row each, writing the string at the row's position into
 * hol_saved_name. The caller's list is kept by reference. The row count therefore follows that
 * list's size, and changes show once the adapter is notified.
 */
package com.news.videomaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.R;

import java.util.List;

/**
 * Names of the finished clips in Private_BOX, listed by New_Studio before they are merged and
 * exported.
 */
public class Videos_adapter extends RecyclerView.Adapter<Videos_adapter.ViewHolder> {

    List<String> itemList;
    Context context;

    public Videos_adapter(List<String> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_videos, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each bind overwrites the text, so a recycled row never keeps an older name.
        holder.hol_saved_name.setText(itemList.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count is just the list size, with no header or footer rows added.
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView hol_saved_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            hol_saved_name = itemView.findViewById(R.id.hol_saved_name);
        }
    }


}
