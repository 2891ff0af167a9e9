/*
 * Lists saved videos with a thumbnail and a line made of the name plus the creation date. Tapping
 * the thumbnail opens `Video_Player_Activity` with the file path. The share icon sends the file
 * through a `FileProvider` URI in a chooser. The adapter-wide `type` picks the layout: 0 for the
 * `holder_save_videos` holder, 1 for the vertical one. Because `getItemViewType` returns `type`
 * for every position, all rows share one layout. The adapter extends the raw
 * `RecyclerView.Adapter`, so `onBindViewHolder` casts the holder to the class that matches `type`.
 */
package com.news.videomaker.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.news.videomaker.Model.Saved_Vid_POJO;
import com.news.videomaker.R;
import com.news.videomaker.UI.Video_Player_Activity;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class Saved_Vid_adapter extends RecyclerView.Adapter {

    List<Saved_Vid_POJO> itemList;
    Context context;
    int selectedPosition = -1;
    /**
     * Fixed at construction and used both as the view type and as the branch selector when
     * binding; 0 and 1 are the values with a layout.
     */
    int type;

    public Saved_Vid_adapter(List<Saved_Vid_POJO> itemList, Context context, int type) {
        this.itemList = itemList;
        this.context = context;
        this.type = type;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // `viewType` is always the adapter's `type`, because `getItemViewType` returns it for
        // every row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_save_videos, parent, false);
            return new ViewHolder(view);
        }
      if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_save_videos_vertical, parent, false);
            return new ViewHolder_Vertical(view);
        } else {

          return null;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the same view type for every position means RecyclerView never mixes holder
        // classes, so the casts in `onBindViewHolder` match the holder that was created.
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The branch tests `type` rather than the holder class. That works because `type` 0 always
        // produced a `ViewHolder`, and this branch assumes every other value produced a
        // `ViewHolder_Vertical`. In both branches the name is marked selected, which lets a
        // marquee-ellipsized TextView scroll long text, and the shown text is the name and the
        // created date joined by one space.
        if (type==0) {
            // Without a bitmap the thumbnail is cleared to a black background instead of an image.
            if (itemList.get(position).getBitmap() != null) {
                ((ViewHolder) holder).hol_saved_thumb.setImageBitmap(itemList.get(position).getBitmap());
            } else {
                ((ViewHolder) holder).hol_saved_thumb.setImageDrawable(null);
                ((ViewHolder) holder).hol_saved_thumb.setBackgroundColor(Color.BLACK);
            }

            ((ViewHolder) holder).hol_saved_name.setSelected(true);
            ((ViewHolder) holder).hol_saved_name.setText(itemList.get(position).getName() + " " + itemList.get(position).getCreated_date());

            ((ViewHolder) holder).hol_saved_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player receives only the file path, under the extra key "holder_data".
                    context.startActivity(new Intent(context, Video_Player_Activity.class)
                            .putExtra("holder_data", itemList.get(position).getFile_path()));
                }
            });

            ((ViewHolder) holder).share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The authority is the package name plus ".provider". A matching provider must
                    // be declared, with a path that covers this file; otherwise `getUriForFile`
                    // throws `IllegalArgumentException`.
                    Uri uri = FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider",
                            new File(itemList.get(position).getFile_path()));

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The shared text is the current time, formatted by `Date.toString`.
                    intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(Calendar.getInstance().getTime()));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    intent.setType("video/*");

                    // If no app can handle the chooser, the exception is caught and nothing else
                    // happens, so the tap has no visible effect.
                    try {
                        context.startActivity(Intent.createChooser(intent, "Share Video Via"));
                    } catch (ActivityNotFoundException exception) {

                    }
                }
            });

        } else {
            // This branch repeats the horizontal branch against `ViewHolder_Vertical`; a change to
            // one should be made in the other too.
            if (itemList.get(position).getBitmap() != null) {
                ((ViewHolder_Vertical) holder).hol_saved_thumb.setImageBitmap(itemList.get(position).getBitmap());
            } else {
                ((ViewHolder_Vertical) holder).hol_saved_thumb.setImageDrawable(null);
                ((ViewHolder_Vertical) holder).hol_saved_thumb.setBackgroundColor(Color.BLACK);
            }

            ((ViewHolder_Vertical) holder).hol_saved_name.setSelected(true);
            ((ViewHolder_Vertical) holder).hol_saved_name.setText(itemList.get(position).getName() + " " + itemList.get(position).getCreated_date());

            ((ViewHolder_Vertical) holder).hol_saved_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, Video_Player_Activity.class)
                            .putExtra("holder_data", itemList.get(position).getFile_path()));
                }
            });

            ((ViewHolder_Vertical) holder).share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same `FileProvider` authority rule as the horizontal branch.
                    Uri uri = FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider",
                            new File(itemList.get(position).getFile_path()));

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(Calendar.getInstance().getTime()));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    intent.setType("video/*");

                    // As above, a missing handler is caught and the tap then does nothing.
                    try {
                        context.startActivity(Intent.createChooser(intent, "Share Video Via"));
                    } catch (ActivityNotFoundException exception) {

                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Holder for layout type 0, caching the thumbnail, name and share views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ShapeableImageView hol_saved_thumb;
        TextView hol_saved_name;
        ImageView share;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            hol_saved_thumb = itemView.findViewById(R.id.hol_saved_thumb);
            hol_saved_name = itemView.findViewById(R.id.hol_saved_name);
            share = itemView.findViewById(R.id.share);
        }
    }

    /**
     * Holder for layout type 1. It reads the same three view ids, so the vertical layout must
     * define `hol_saved_thumb`, `hol_saved_name` and `share` as well.
     */
    public class ViewHolder_Vertical extends RecyclerView.ViewHolder {

        ShapeableImageView hol_saved_thumb;
        TextView hol_saved_name;
        ImageView share;


        public ViewHolder_Vertical(@NonNull View itemView) {
            super(itemView);

            hol_saved_thumb = itemView.findViewById(R.id.hol_saved_thumb);
            hol_saved_name = itemView.findViewById(R.id.hol_saved_name);
            share = itemView.findViewById(R.id.share);

        }
    }


}
