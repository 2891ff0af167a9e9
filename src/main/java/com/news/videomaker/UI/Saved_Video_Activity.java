/*
 * Lists saved exported videos: onCreate starts LoadFilesTask, which scans the Downloads/NEW_VIDEOS
 * public directory off the main thread and builds a Saved_Vid_POJO for each file whose name begins
 * with "Exported". Back on the main thread it hides the spinner and shows the entries in a
 * two-column grid. Each entry carries the path, the name, the last-modified time as "yyyy-MM-dd
 * HH:mm" and a frame thumbnail, or a null thumbnail when metadata reading fails.
 */
package com.news.videomaker.UI;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Adapter.Saved_Vid_adapter;
import com.news.videomaker.Model.Saved_Vid_POJO;
import com.news.videomaker.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Saved_Video_Activity extends AppCompatActivity {
    RecyclerView rec_videos;
    ImageView back;
    ProgressBar progress_videos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_video);

        rec_videos=findViewById(R.id.rec_videos);
        back=findViewById(R.id.back);
        progress_videos=findViewById(R.id.progress_videos);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Get the directory path where video files are located
        String directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS+"/NEW_VIDEOS").getAbsolutePath();
        // Execute the AsyncTask to load files
        new LoadFilesTask(rec_videos,progress_videos).execute(directoryPath);
    }
    /**
     * Holds the views passed to its constructor rather than reading activity fields, and builds
     * the adapter with this activity as context.
     */
    public class LoadFilesTask extends AsyncTask<String, Void, List<Saved_Vid_POJO>> {

        private RecyclerView recyclerView;
        private ProgressBar progressBar;

        public LoadFilesTask(RecyclerView recyclerView, ProgressBar progressBar) {
            this.recyclerView = recyclerView;
            this.progressBar = progressBar;
        }

        @Override
        protected List<Saved_Vid_POJO> doInBackground(String... directoryPaths) {
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/NEW_VIDEOS");
            File[] files = directory.listFiles();
            List<Saved_Vid_POJO> saved_videos = new ArrayList<>();
            // Directory missing or unreadable
            if (files == null) {
                return saved_videos;
            }

            for (File file : files) {
                // Only names beginning with "Exported" are listed; the order follows listFiles,
                // which does not sort.
                if (file.getName().startsWith("Exported")) {
                    // lastModified is in epoch milliseconds, which SimpleDateFormat formats with
                    // the device's default time zone.
                    long timestamp = file.lastModified();
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // Retrieve video properties using MediaMetadataRetriever
                        retriever.setDataSource(file.getAbsolutePath());

                        // Get the thumbnail bitmap of the video
                        Bitmap thumbnail = retriever.getFrameAtTime();

                        // Release the retriever
                        retriever.release();

                        // A new SimpleDateFormat is created per file.
                        saved_videos.add(new Saved_Vid_POJO(file.getAbsolutePath(), file.getName(),new SimpleDateFormat("yyyy-MM-dd HH:mm").format(timestamp), thumbnail));
                    } catch (Exception e) {
                        // Handle any exceptions that occur during video property retrieval; the
                        // retriever is released on this path too.
                        try {
                            retriever.release();
                        } catch (IOException ignored) {
                        }
                        // Files the retriever cannot read are still listed, with a null thumbnail
                        // for the adapter to handle.
                        saved_videos.add(new Saved_Vid_POJO(file.getAbsolutePath(), file.getName(),new SimpleDateFormat("yyyy-MM-dd HH:mm").format(timestamp), null));
                    }

                }
            }

            return saved_videos;
        }

        @Override
        protected void onPostExecute(List<Saved_Vid_POJO> files) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // An empty result sets no adapter, so the screen stays blank once the spinner is
            // hidden.
            if (files != null && files.size()>0 ) {
                recyclerView.setAdapter(new Saved_Vid_adapter(files,Saved_Video_Activity.this,1));
                // Two columns per row; the layout manager is set after the adapter, both on the
                // main thread.
                recyclerView.setLayoutManager(new GridLayoutManager(Saved_Video_Activity.this, 2));
            }
        }
    }
}
