/*
 * Lets the user pick an intro video from the gallery and plays it at once in the shared studio
 * player. PickiT turns the picked content URI into a file path in the background and reports it
 * through the callback methods. The completion callback stores the path in New_Studio.intro_path
 * and marks the upload button as selected. When the view is rebuilt, an existing intro_path shows
 * the selected state again.
 */
package com.news.videomaker.Fragment.New_Pagers.Text;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;

public class Intro_fragment extends Fragment implements PickiTCallbacks {

    /**
     * Request code that ties the gallery chooser result back to onActivityResult.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 100;

    View view;

    PickiT pickiT;
    ImageView intro_img;
    TextView popup_upload;

    public Intro_fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_intro, container, false);

        // This fragment is passed as the callback target, so PickiT's results arrive in the
        // PickiTon methods below.
        pickiT = new PickiT(view.getContext(), this, getActivity());
        popup_upload = view.findViewById(R.id.popup_upload);
        intro_img = view.findViewById(R.id.intro_img);
        popup_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
            }
        });

        // Restores the selected look when an intro was already chosen before this view was
        // created.
        if (New_Studio.intro_path != null) {
            popup_upload.setText("Intro selected");
            intro_img.setImageResource(R.drawable.ic_ok);
            intro_img.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FE6727")));
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the gallery request is handled; a cancelled pick leaves the
        // player and intro_path unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_GALLERY_VIDEO) {

                Uri selectedVideoUri = data.getData();

                if (selectedVideoUri != null) {
                    if (data.getData() != null) {

                        // Starts resolving the file path; the result comes later in
                        // PickiTonCompleteListener, not from this call.
                        pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);

                        // Playback uses the content URI directly, so preview starts without
                        // waiting for the path lookup.
                        MediaItem mediaItem = MediaItem.fromUri(data.getData());
                        New_Studio.player.clearMediaItems();
                        New_Studio.player.addMediaItem(mediaItem);
                        New_Studio.player.prepare();
                        New_Studio.player.setPlayWhenReady(true);

                        // Shows the player panel and hides the main panel while the intro plays.
                        New_Studio.rr22.setVisibility(View.VISIBLE);
                        New_Studio.main_rr.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void PickiTonUriReturned() {

    }

    @Override
    public void PickiTonStartListener() {

    }

    @Override
    public void PickiTonProgressUpdate(int progress) {
        Log.d("vdvdvv", "  " + progress);
    }

    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {

        // A null path leaves intro_path and the button unchanged, even though the video is already
        // playing.
        if (path != null) {

            New_Studio.intro_path = path;
            popup_upload.setText("Intro selected");
            intro_img.setImageResource(R.drawable.ic_ok);
            intro_img.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FE6727")));
        }
    }
}
