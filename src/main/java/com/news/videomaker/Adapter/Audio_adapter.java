/*
 * Shows the audio tracks as rows with a title and a duration, and lets the user choose one row as
 * the studio's background audio. Tapping a row pauses the main `New_Studio.player`, plays the
 * track through the shared `New_Studio.mp` and stores its path in `New_Studio.back_aud_path`.
 * Tapping the selected row again pauses the track and clears that path. `selectedPosition` holds
 * the one chosen row, and a full rebind after each change keeps the highlight on that row alone.
 */
package com.news.videomaker.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Model.Pager_3_pojo;
import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;

import java.util.List;

public class Audio_adapter extends RecyclerView.Adapter<Audio_adapter.ViewHolder> {

    List<Pager_3_pojo> itemList;
    Context context;
    /**
     * Index of the row chosen as background audio, or -1 when there is none. The click handler and
     * the bind step both read it, so at most one row is highlighted.
     */
    int selectedPosition=-1;

    public Audio_adapter(
            List<Pager_3_pojo> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }


    /**
     * Rebinding every row after the change repaints the highlight to match the new value; passing
     * -1 leaves no row highlighted.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_3_holder
                , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.audio_title.setText(itemList.get(position).getTitle());
        holder.audio_duration.setText(itemList.get(position).getDuration());

        // The handler uses the position captured when this row was bound. Rows are rebound after
        // each selection change, so the captured value is refreshed then.
        holder.audio_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The studio's main player is paused first in both branches, so it never plays
                // together with the preview track.
                if(New_Studio.player.isPlaying()){
                    New_Studio.player.pause();
                }

                // A second tap on the selected row deselects it: `edited_` goes back to false, the
                // preview is paused, the row is repainted white on the dark background, and both
                // the selection and the shared audio path are cleared.
                if(selectedPosition==position){
                    New_Studio.edited_=false;
                    if(New_Studio.mp.isPlaying()){
                        New_Studio.mp.pause();
                    }

                    holder.audio_title.setTextColor(Color.parseColor("#ffffff"));
                    holder.audio_cc.setBackgroundResource(R.drawable.black_bg_5);

                    selectedPosition=-1;
                    New_Studio.back_aud_path=null;
                }else {
                    // Any other row becomes the new selection: the studio's next button is
                    // relabelled, `edited_` is set, the row gets the black-text highlighted look,
                    // and then the track is loaded and played.
                    New_Studio.studio_next.setText("Save Audio & Continue");
                    New_Studio.edited_=true;
                    selectedPosition = position;
                    holder.audio_title.setTextColor(Color.parseColor("#000000"));
                    holder.audio_cc.setBackgroundResource(R.drawable.main_btn_5);


                    Log.d("njnjn","   "+itemList.get(position).getPath());
                    if (New_Studio.player.isPlaying()) {
                        New_Studio.player.stop();
                    }

                    Log.d("vvfdfngn","  "+itemList.get(position).getPath());

                    // Both branches create a new `MediaPlayer`, give it the track path, call
                    // `prepare()` and start it. `prepare()` runs synchronously on the click's
                    // thread, so a slow file delays the UI until it is ready.
                    try {

                        if (New_Studio.mp != null) {
                            if(New_Studio.mp.isPlaying()){

                                New_Studio.mp.pause();
                            }
                            // The earlier player is released before it is replaced.
                            New_Studio.mp.release();

                            New_Studio.mp =new MediaPlayer();
                            New_Studio.mp.setDataSource(itemList.get(position).getPath());
                            New_Studio.mp.prepare();
                            New_Studio.mp.start();
                        } else {


                            New_Studio.mp =new MediaPlayer();
                            New_Studio.mp.setDataSource(itemList.get(position).getPath());
                            New_Studio.mp.prepare();
                            New_Studio.mp.start();

                        }
                    } catch (Exception e) {
                        // A failure to load or play is only printed. Playback stops at the failing
                        // step, but the path below is still stored, so the track still becomes the
                        // background audio.
                        e.printStackTrace();
                    }

                    // The deselect branch sets this shared field to null, so it holds a path only
                    // while a row is selected.
                    New_Studio.back_aud_path=itemList.get(position).getPath();
                }


                 // The handler recolored only the tapped row. Rebinding all rows also repaints the
                 // previously selected row as unselected.
                 notifyDataSetChanged();


            }
        });



        // Both text color and background are set on every bind, so a recycled view never keeps
        // another row's highlight.
        if(selectedPosition==position){

            holder.audio_title.setTextColor(Color.parseColor("#000000"));
            holder.audio_cc.setBackgroundResource(R.drawable.main_btn_5);
        }else {

            holder.audio_title.setTextColor(Color.parseColor("#ffffff"));
            holder.audio_cc.setBackgroundResource(R.drawable.black_bg_5);
        }






    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Caches the row's views, looked up by id in the `pager_3_holder` layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView audio_title,audio_duration;
          ConstraintLayout audio_cc;
          ImageView audio_icon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            audio_title=itemView.findViewById(R.id.audio_title);
            audio_cc=itemView.findViewById(R.id.audio_cc);
            audio_icon=itemView.findViewById(R.id.audio_icon);
            audio_duration=itemView.findViewById(R.id.audio_duration);
        }
    }


}
