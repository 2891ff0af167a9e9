/*
 * Lists device music in a horizontal list and toggles microphone recording into numbered .3gp
 * files in the app's external Pictures folder. Each tap on the record button first stops any
 * playback on the shared static player and the studio player, then either stops the current
 * recording, asks for microphone access, or starts a new recording. When a recording stops, its
 * file path goes into the static recorded_path and its name is shown. MediaRecorderReady must run
 * after AudioSavePathInDevice is set and before prepare and start, since it reads that path.
 */
package com.news.videomaker.Fragment.New_Pagers.Audio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Adapter.Audio_adapter;
import com.news.videomaker.Model.Pager_3_pojo;
import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;
import com.news.videomaker.Utile.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Audio_fragment extends Fragment {

    /**
     * Static player shared with other screens; the record button pauses it if it is playing.
     */
    public static MediaPlayer mp;

    RecyclerView rec_pager3;
    List<Pager_3_pojo> itemList;
    Audio_adapter audio_adapter;
    View view;

    TextView record_audio, main_audio_txt;

    MediaRecorder mediaRecorder;
    String AudioSavePathInDevice = null;
    /**
     * True from a successful start() until the next tap, which takes the stop branch.
     */
    boolean recording_start = false;

    /**
     * recorded_path holds the absolute path of the last finished recording, so other code can read
     * it without a fragment instance.
     */
    public static String back_aud_path = "" ,recorded_path = "";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;

    public Audio_fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_audio_fragment, container, false);

        // Holds a flag under Constants.RECORD_AUDIO that tells whether the microphone permission
        // has already been requested once.
        sharedPreferences = view.getContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        myEdit = sharedPreferences.edit();

        itemList = new ArrayList<>();
        rec_pager3 = view.findViewById(R.id.rec_pager3);
        record_audio = view.findViewById(R.id.record_audio);
        main_audio_txt = view.findViewById(R.id.main_audio_txt);

        record_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is halted before recording starts or stops, and the adapter's selected
                // position is reset to -1.
                if (mp.isPlaying()) {
                    mp.pause();
                    audio_adapter.setSelectedPosition(-1);
                }
                if (New_Studio.player.isPlaying()) {
                    New_Studio.player.stop();
                }

                // Stop branch: finishes the file that MediaRecorderReady set up and returns the
                // button to its record look.
                if (recording_start == true) {
                    if (mediaRecorder != null) {
                        // stop() finalizes the file and release() frees the recorder; each new
                        // recording builds a fresh MediaRecorder, so the old one is not reused.
                        mediaRecorder.stop();
                        mediaRecorder.release();
                        record_audio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mic, 0, 0);
                        record_audio.setText("Record Audio");
                        File nextFile = new File(view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                "recorded_audio" + 0 + ".3gp");
                        // Example: with recorded_audio0.3gp and recorded_audio1.3gp present, the
                        // loop ends at count 2, so recordedName becomes recorded_audio1.3gp.
                        int audio_count = 0;
                        while (nextFile.exists()) {
                            audio_count++;
                            nextFile = new File(view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                    "recorded_audio" + audio_count + ".3gp");
                        }
                        // The last existing numbered file is the one just recorded
                        String recordedName = "recorded_audio" + (audio_count - 1) + ".3gp";
                        File recordedFile = new File(view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), recordedName);

                        // Published so the studio can use the recording; the text view shows only
                        // the file name.
                        recorded_path = recordedFile.getAbsolutePath();
                        main_audio_txt.setText(recordedFile.getName());
                    }
                    // The flag is cleared even when mediaRecorder is null, so the next tap tries
                    // to start again.
                    recording_start = false;
                } else if (ContextCompat.checkSelfPermission(view.getContext(),
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                    // The first denial path sets the flag and shows the system prompt; on later
                    // taps without the grant, a dialog sends the user to the app settings instead.
                    if (sharedPreferences.getInt(Constants.RECORD_AUDIO, 0) == 1) {
                        alert_dialog();
                    } else {
                        myEdit.putInt(Constants.RECORD_AUDIO, 1);
                        myEdit.apply();
                        // Shows the system permission prompt with request code 1 on the hosting
                        // activity.
                        ActivityCompat.requestPermissions((Activity) view.getContext(),
                                new String[]{android.Manifest.permission.RECORD_AUDIO},
                                1);
                    }
                } else {

                    // Find the first unused numbered file name
                    File outputFile = new File(view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            "recorded_audio" + 0 + ".3gp");
                    int audio_count = 0;
                    while (outputFile.exists()) {
                        audio_count++;
                        outputFile = new File(view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                "recorded_audio" + audio_count + ".3gp");
                    }

                    // Must be set before MediaRecorderReady, which passes it to setOutputFile.
                    AudioSavePathInDevice = outputFile.getAbsolutePath();
                    MediaRecorderReady();

                    // If prepare() or start() throws, the recorder is released and the toggle
                    // state and button label stay as they were.
                    try {
                        mediaRecorder.prepare();
                        mediaRecorder.start();
                        // Set only after start() succeeds, so a failed start leaves the button in
                        // record mode.
                        recording_start = true;
                        record_audio.setText("Stop & Save");
                        record_audio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_baseline_stop_24, 0, 0);
                        Toast.makeText(view.getContext(), "Recording started", Toast.LENGTH_LONG).show();
                    } catch (IllegalStateException e) {

                        e.printStackTrace();
                        mediaRecorder.release();

                    } catch (IOException e) {

                        e.printStackTrace();
                        mediaRecorder.release();
                    }
                }
            }
        });

        loadMusic();

        return view;
    }

    /**
     * Fills itemList from the MediaStore music table, then builds the adapter once the list is
     * complete and attaches it with a horizontal layout manager.
     */
    private void loadMusic() {
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.RELATIVE_PATH
        };
        // Keeps only rows flagged as music and leaves out other audio such as ringtones or
        // notifications.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        Cursor cursor = view.getContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                null
        );
        // Column 2 is the title, 3 the path and 5 the duration; rows without a duration are
        // skipped, as in the studio's own list.
        while (cursor.moveToNext()) {
            // The duration arrives as a string of milliseconds and is parsed with Long.parseLong
            // before formatting.
            if (cursor.getString(5) != null) {
                itemList.add(new Pager_3_pojo(cursor.getString(2), cursor.getString(3),
                        New_Studio.LONG_TO_MIN(Long.parseLong(cursor.getString(5)))));
            }
        }
        cursor.close();
        // Built after the cursor loop, so the adapter gets the full list in one step.
        audio_adapter = new Audio_adapter(itemList, view.getContext());
        rec_pager3.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rec_pager3.setAdapter(audio_adapter);
    }

    /**
     * Configures a new recorder for mic input, 3GP container and AAC encoding; MediaRecorder needs
     * the source, then the format, then the encoder in this order before prepare().
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
    }

    /**
     * Explains why the microphone is needed and offers to open this app's system settings page,
     * where the permission can be granted by hand.
     */
    public void alert_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("Permission required");
        builder.setMessage("To make video we need permission of Microphone");

        // Not cancelable, so the user must choose one of the two buttons to dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Give access",
                (dialog, id) -> {

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", view.getContext().getPackageName(), null);
                    intent.setData(uri);
                    // Opens the app details screen with request code 10; the dialog is then
                    // closed.
                    startActivityForResult(intent, 10);

                    dialog.cancel();
                });

        builder.setNegativeButton(
                "Denied", (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }
}
