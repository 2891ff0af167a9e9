/*
 * Shows a list of drawable images and applies the tapped one as the studio's logo. A tap switches
 * on `Logo_reporter.switch_spec`, sets the drawable on both logo views in `New_Studio`, makes the
 * bitmap view visible and clears `spec_gif_path`. It then marks that image as the single selected
 * item with an overlay.
 */
package com.news.videomaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Fragment.New_Pagers.Text.Logo_reporter;
import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;

import java.util.List;

public class Image_adapter2 extends RecyclerView.Adapter<Image_adapter2.ViewHolder> {

    /**
     * Each item is a drawable resource id, passed directly to `setImageResource`.
     */
    List<Integer> itemList;
    Context context;
    int selectedPosition=-1;

    public Image_adapter2(Context context, List<Integer> itemList) {

        this.itemList = itemList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_holder, parent
                ,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.images_holder_img.setImageResource(itemList.get(position));

        holder.images_holder_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same drawable goes into both `logo_spec_img` and `logo_spec_img_bit`, and
                // the bitmap view is forced visible even if it was hidden before.
                Logo_reporter.switch_spec.setChecked(true);
                New_Studio.logo_spec_img.setImageResource(itemList.get(position));
                New_Studio.logo_spec_img_bit.setImageResource(itemList.get(position));
                New_Studio.logo_spec_img_bit.setVisibility(View.VISIBLE);
                // The shared GIF path is nulled, so after this tap the studio state holds the
                // chosen drawable and no GIF.
                New_Studio.spec_gif_path=null;
                selectedPosition=position;

                // Rebinding every item moves the selection overlay from the old image to this one.
                notifyDataSetChanged();
            }
        });






        // The overlay is shown or hidden on every bind, so a recycled view never keeps a stale
        // mark. When `selectedPosition` is -1, no item shows it.
        if(position == selectedPosition){

            holder.styles_holder_img_selected.setVisibility(View.VISIBLE);
        }
        else {

            holder.styles_holder_img_selected.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

       LinearLayout styles_holder_img_selected;
       ImageView images_holder_img;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            styles_holder_img_selected=itemView.findViewById(R.id.styles_holder_img_selected);
            images_holder_img=itemView.findViewById(R.id.images_holder_img);

        }
    }


}
