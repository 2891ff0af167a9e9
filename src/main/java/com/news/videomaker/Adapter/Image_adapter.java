/*
 * Shows each URI in the list as an image in its own images_holder2 row, loading the picture from
 * the URI when the row is bound. The adapter keeps the caller's list itself, not a copy. Adding or
 * removing URIs there changes what getItemCount reports, but rows are redrawn only after the
 * adapter is notified.
 */
package com.news.videomaker.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.R;

import java.util.List;

/**
 * Thumbnails of the images picked in Images_studio, one row per picked URI.
 */
public class Image_adapter extends RecyclerView.Adapter<Image_adapter.ViewHolder> {

    /**
     * Held by reference. An empty list shows no rows, and a null list fails as soon as the count
     * is asked for.
     */
    List<Uri> itemList;
    Context context;

    public Image_adapter(List<Uri> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_holder2, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // setImageURI loads the picture as the row binds. A recycled holder is given the new URI
        // each time, so no earlier picture stays on it.
        holder.images_holder_img.setImageURI(itemList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView images_holder_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Looked up once per holder, so binding does no further view lookups.
            images_holder_img = itemView.findViewById(R.id.images_holder_img);
        }
    }


}
