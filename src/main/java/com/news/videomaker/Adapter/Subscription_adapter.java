/*
 * Shows subscription plans as cards, with the card color cycling through three colors by position.
 * Each card shows the plan name, its description, and a summary line of price, video count and
 * days. Tapping a card's row opens `RazerpayActivity`, carrying the plan's price, total videos,
 * name and id as extras.
 */
package com.news.videomaker.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Model.Subscription_pojo;
import com.news.videomaker.R;
import com.news.videomaker.RazerpayActivity;

import java.util.List;

public class Subscription_adapter extends RecyclerView.Adapter<Subscription_adapter.ViewHolder> {

    List<Subscription_pojo.Plan> itemList;
    Context context;

    public Subscription_adapter(List<Subscription_pojo.Plan> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subsription_holder
        , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // `position % 3` repeats the three colors in order. Positions 0, 3 and 6 get the first
        // color, and position 4 gives 1, so it gets the second. Positions are never negative, so
        // the remainder is always 0 to 2, one branch always runs, and a recycled card is always
        // repainted.
        int colorIndex = position%3;
        if(colorIndex==0){
            holder.sub_holder_card.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#00CFA5")));
        }
        else if(colorIndex==1){
            holder.sub_holder_card.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#E5344B")));

        }
        else if(colorIndex==2){
            holder.sub_holder_card.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#005D64")));

        }

        holder.sub_holder_title.setText(itemList.get(position).getName());
        holder.sub_holder_des.setText(itemList.get(position).getDescription());
        // Builds the rupee sign followed by, for example, "199 | 10 videos | 30 Days" for price
        // 199, 10 videos and 30 days.
        holder.plan.setText("\u20B9 "+itemList.get(position).getPrice() + " | "+itemList.get(position).getTotalVideo()+
        " videos | "+itemList.get(position).getTime()+" Days");

        // The whole row layout is clickable, not only the title.
        holder.sub_holder_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The receiving activity must read these values back with the same keys ("Price",
                // "TotalVideo", "Name", "Id") and with the types the getters return, because the
                // `putExtra` overload chosen follows those types.
                Intent intent = new Intent(context , RazerpayActivity.class);
                intent.putExtra("Price" , itemList.get(position).getPrice());
                intent.putExtra("TotalVideo" , itemList.get(position).getTotalVideo());
                intent.putExtra("Name" , itemList.get(position).getName());
                intent.putExtra("Id" , itemList.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Caches the card, text and row views, looked up by id in the `subsription_holder` layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView sub_holder_card;
        TextView sub_holder_des;
        TextView sub_holder_title;
        TextView plan;
        LinearLayout sub_holder_ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            sub_holder_card=itemView.findViewById(R.id.sub_holder_card);
            sub_holder_des=itemView.findViewById(R.id.sub_holder_des);
            sub_holder_title=itemView.findViewById(R.id.sub_holder_title);
            sub_holder_ll=itemView.findViewById(R.id.sub_holder_ll);
            plan=itemView.findViewById(R.id.plan);

        }
    }


}
