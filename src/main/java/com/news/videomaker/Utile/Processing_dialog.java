/*
 * Wraps a full-screen, non-cancelable dialog with a message and a progress bar. Call progress()
 * first, since it creates the Dialog and finds the ProgressBar that stop() and update() both use.
 */
package com.news.videomaker.Utile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.news.videomaker.R;

public class Processing_dialog {
    Dialog dialog1;
    ProgressBar progress_bar;
    public void progress(Context context,String message) {
        final Dialog dialog = new Dialog(context);
        dialog1=dialog;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.Dailoganmiation;
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Views are looked up only after setContentView has inflated the layout, which must happen
        // first for them to be found.
        TextView text = dialog1.findViewById(R.id.text);
        text.setText(message);
        progress_bar=dialog1.findViewById(R.id.progress_bar);


    }

    public void stop() {
        dialog1.dismiss();
    }

    public void update(int per) {
        // The animated setProgress overload exists from API 24 (N); older devices set the value
        // without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progress_bar.setProgress( per ,true);
        } else {
            progress_bar.setProgress(per);
        }


    }
}
