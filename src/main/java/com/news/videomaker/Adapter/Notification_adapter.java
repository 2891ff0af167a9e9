/*
 * Binds notification rows with a name, message and time. Three exact names choose a special icon
 * and background tint, and every other name keeps the default bell set just before the checks. A
 * "0 Download left" row that is also the last row in the list shows an action button, which opens
 * `MainActivity` with a fragment extra.
 */
package com.news.videomaker.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.MainActivity;
import com.news.videomaker.Model.Notification_pojo;
import com.news.videomaker.R;

import java.util.List;

public class Notification_adapter  extends RecyclerView.Adapter<Notification_adapter.ViewHolder> {

    List<Notification_pojo.Notification> itemList;
    Context context;

    public Notification_adapter(
            List<Notification_pojo.Notification> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noti_holder
        , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.holder_noti_title.setText(itemList.get(position).getName());
        holder.holder_noti_msg.setText(itemList.get(position).getMessage());
        holder.holder_noti_time.setText(itemList.get(position).getTime());

        // Only these three exact names change the icon, tint and button. Any other name shows the
        // plain bell and no button, whatever the recycled view last showed.
        holder.holder_noti_img.setImageResource(R.drawable.ic_bell);
        holder.holder_noti_img.setBackgroundTintList(null);
        holder.holder_noti_btn.setVisibility(View.GONE);
        // Names are compared with `equals`, so the match is exact and case-sensitive; a name that
        // differs only in spacing or case falls back to the default bell.
        if(itemList.get(position).getName().equals("0 Download left")){
            holder.holder_noti_img.setImageResource(R.drawable.noti_1);
            holder.holder_noti_img.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF2929")));

            Log.d("vsvdsvds",position +"  "+itemList.size());

            // The button appears only when this is also the last row. For example, with 5 items
            // only position 4 can show it; the same name at position 2 keeps it hidden.
            if(position == itemList.size()-1){
                holder.holder_noti_btn.setVisibility(View.VISIBLE);
            }
           else {
                holder.holder_noti_btn.setVisibility(View.GONE);
            }
        }

        // These are separate if checks, not else-if. The three names differ, so at most one of
        // them changes the row.
        if(itemList.get(position).getName().equals("10 Download left")){
            holder.holder_noti_img.setImageResource(R.drawable.noti_2);
            holder.holder_noti_img.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FBBC05")));
            holder.holder_noti_btn.setVisibility(View.GONE);

        }

        if(itemList.get(position).getName().equals("Plan Purchase sucessfully")){
            holder.holder_noti_img.setImageResource(R.drawable.noti_3);
            holder.holder_noti_img.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#2CB162")));
            holder.holder_noti_btn.setVisibility(View.GONE);

        }

        // The listener is attached on every row, but it can only fire where the button was made
        // visible above.
        holder.holder_noti_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both extras use the key "fragment". An Intent keeps one value per key, so the
                // later "2" replaces "1" and `MainActivity` receives "2".
                context.startActivity(new Intent(context , MainActivity.class).putExtra("fragment" , "1")
                 .putExtra("fragment" , "2")
                );
            }
        });




    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Caches the row's views, looked up by id in the `noti_holder` layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView holder_noti_msg,holder_noti_title,holder_noti_time,holder_noti_btn;
        ImageView holder_noti_img;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            holder_noti_btn=itemView.findViewById(R.id.holder_noti_btn);
            holder_noti_time=itemView.findViewById(R.id.holder_noti_time);
            holder_noti_msg=itemView.findViewById(R.id.holder_noti_msg);
            holder_noti_title=itemView.findViewById(R.id.holder_noti_title);
            holder_noti_img=itemView.findViewById(R.id.holder_noti_img);

        }
    }


}
