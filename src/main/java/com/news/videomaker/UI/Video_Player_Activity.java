/*
 * Plays one local video file in a full-screen ExoPlayer view; its absolute path arrives in the
 * "holder_data" extra. The path is turned into a content URI through the app's FileProvider.
 * Without a path, a toast is shown and no player is created. The lifecycle methods pause the
 * player in onPause, play it in onResume and release it in onDestroy, each one checking for a null
 * player.
 */
package com.news.videomaker.UI;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.news.videomaker.R;

import java.io.File;

public class Video_Player_Activity extends AppCompatActivity {


    public PlayerView playerView;
    String file_path;
    public ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        if (getIntent()!=null)
        {

            file_path=getIntent().getStringExtra("holder_data");

        }

      playerView=findViewById(R.id.playerView);

        if (file_path!=null)
        {
            // Throws IllegalArgumentException if the file lies outside the provider's configured
            // paths.
            Uri file_in_uri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider",
                    new File(file_path));
            player = new ExoPlayer.Builder(this).build();

            playerView.setPlayer(player);

            MediaItem mediaItem = MediaItem.fromUri(file_in_uri);


            // Clearing first leaves the playlist holding only this one item.
            player.clearMediaItems();
            player.addMediaItem(mediaItem);
            player.prepare();

            player.play();

        }
        else {

            Toast.makeText(this, "Can't find file", Toast.LENGTH_SHORT).show();

        }


    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain or loss, so the status and navigation bars are hidden again
        // after a dialog or user interaction brings them back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player exists only when a path was given, hence the null checks here and in onPause
        // and onResume.
        if (player!=null)
        player.release();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player!=null)
            player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also follows onCreate, so play() is called a second time at start; on a player
        // that is already playing this changes nothing.
        if (player!=null)
            player.play();


    }
}
