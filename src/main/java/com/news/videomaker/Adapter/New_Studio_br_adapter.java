package com.news.videomaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.news.videomaker.Model.Br_bg_POJO;
import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;

import java.util.List;

/**
 * Shows band background photos from a `Br_bg_POJO.Line` list, loaded with Glide. Tapping one
 * writes its photo into the studio's top or bottom band, depending on the `line` value given at
 * construction. The photo is stored in a shared `New_Studio` field and loaded into both the normal
 * and the bitmap view of that band. The tapped item is then marked as the single selection.
 */
public class New_Studio_br_adapter extends RecyclerView.Adapter<New_Studio_br_adapter.ViewHolder> {

    List<Br_bg_POJO.Line> itemList;
    Context context;
    int selectedPosition=-1;
    /**
     * Chooses the target band for the adapter's whole life: 0 means top, and any other value means
     * bottom.
     */
    int line;

    public New_Studio_br_adapter(
            List<Br_bg_POJO.Line> itemList, Context context, int line) {
        this.itemList = itemList;
        this.context = context;
        this.line = line;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.styles_holder, parent
                ,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The same photo value is used here for the thumbnail and, on tap, for the studio band.
        Glide.with(context).load(itemList.get(position).getPhoto()).into(holder.styles_holder_img);

        holder.styles_holder_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // `edited_` is cleared on every pick, whichever band is targeted.
                New_Studio.edited_=false;


                if(line==0){

                    // The shared field is assigned even when the photo is null. In that case
                    // nothing is loaded, so the band views keep their previous image.
                    New_Studio.lower_photo_top=itemList.get(position).getPhoto();

                   if(New_Studio.lower_photo_top !=null){
                       Glide.with(context).load(New_Studio.lower_photo_top).into(New_Studio.top_bg);
                       Glide.with(context).load(New_Studio.lower_photo_top).into(New_Studio.top_bg_bit);

                   }



                }
                else {

                    // Same as the top band, but for the bottom field and the bottom views.
                    New_Studio.lower_photo_bottom=itemList.get(position).getPhoto();

                    if(New_Studio.lower_photo_bottom !=null){
                        Glide.with(context).load(New_Studio.lower_photo_bottom).into(New_Studio.bottom_bg);

                        Glide.with(context).load(New_Studio.lower_photo_bottom).into(New_Studio.bottom_bg_bit);
                    }

                }

                // Records the tapped row, then rebinds all rows so only this one shows the
                // selection overlay.
                selectedPosition=position;
                notifyDataSetChanged();
            }
        });






        // The overlay visibility is set on every bind, so recycled views drop any old mark; -1
        // means no item is marked.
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
        ImageView styles_holder_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            styles_holder_img=itemView.findViewById(R.id.styles_holder_img);
            styles_holder_img_selected=itemView.findViewById(R.id.styles_holder_img_selected);
        }
    }
}
