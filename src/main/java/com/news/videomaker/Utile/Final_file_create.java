/*
 * Copies a finished video to the first unused Final_fileN.mp4 in the app's external Pictures
 * directory, where N counts up from 0. On Android Q and later the copy is a plain stream copy;
 * older versions go through Copy_file_28 instead. If the copy throws, the target is deleted.
 * Afterwards the studio's export button is revealed and set pulsing, but only when the copy left a
 * file and an earlier Final_file already existed. Gif_Lab and Green_Lab call it from
 * onPostExecute, on the UI thread that the button needs.
 */
package com.news.videomaker.Utile;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Final_file_create {

    /**
     * source_path must name a readable file; context supplies both the output directory and the
     * button animation.
     */
    static public void create(Context context,String source_path){


        File out_dir =context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File final_file =new File(out_dir,"Final_file" + 0 + ".mp4");

        // first free index for the final file
        int j = 0;
        // Example: if Final_file0 and Final_file1 exist, j stops at 2 and the copy goes to
        // Final_file2.mp4.
        while (final_file.exists()) {
            j++;
            final_file = new File(out_dir, "Final_file" + j + ".mp4");
        }

          try {
               // android.os.FileUtils.copy only exists from API 29 (Q), so older versions need the
               // other branch.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                   try (InputStream copy_in = new FileInputStream(new File(source_path)); OutputStream copy_out = new FileOutputStream(final_file)) {
                       FileUtils.copy(copy_in, copy_out);
                   }

               }
               else {
                   new Copy_file_28(source_path, final_file.getAbsolutePath()).copy_();
               }
           } catch (IOException e) {
               e.printStackTrace();
               Log.d("vdvdvdvdv",e.toString());
               // A part-written final file is no final file.
               final_file.delete();

           }

            // j above 0 means this copy landed at index 1 or higher, so at least one earlier final
            // file existed.
            if (j>0){
                if (final_file.exists())
                {
                    New_Studio.Export_btn_next.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_infinity);
                    New_Studio.Export_btn_next.startAnimation(animation);

                }

            }
    }
}
