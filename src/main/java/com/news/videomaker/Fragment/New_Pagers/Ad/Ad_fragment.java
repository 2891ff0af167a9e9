/*
 * Lets the user choose one of five ad layouts with a radio group and pick up to two images for it
 * from the gallery. Choosing a layout stores its code in the public static ad_style and shows or
 * hides the two image slots. A pick button starts a chooser. onActivityResult records in img_index
 * which slot asked and hands the returned Uri to PickiT. PickiT's completion callback then
 * resolves that Uri to a file path, which is shown in the slot. Two private helpers can also queue
 * AD_Lab.processing tasks that cut a clip into pieces of 30, and delete earlier output files.
 */
package com.news.videomaker.Fragment.New_Pagers.Ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.news.videomaker.R;
import com.news.videomaker.Utile.New_u.AD_Lab;

import java.io.File;

public class Ad_fragment extends Fragment implements PickiTCallbacks {

    /**
     * Static, so these point at the views of whichever instance last ran onCreateView, which
     * reassigns them each time.
     */
    public static TextView pick_btn_1, pick_btn_2;
    /**
     * Layout code "0" to "4". "0" means no layout is chosen, and it makes both pick buttons refuse
     * with a Snackbar. Being static, the value outlives this fragment's view.
     */
    public static String ad_style = "0";
    RadioGroup radio_group;
    double total_sections;
    ImageView img_1, img_2;
    LinearLayout img_ll11, img_ll22;
    boolean flag = true;
    double cur_sections = 0;
    /**
     * Task index handed to AD_Lab.processing. Trim_video advances it before each task, so it runs
     * 0, 1, 0, 1 and so on.
     */
    int index = -1;
    public static int cur_index_up, cur_index_down;
    View view;
    private static final int REQUEST_TAKE_IMAGES = 100;
    private static final int REQUEST_TAKE_IMAGES_LAST_AD = 253;
    private static final int REQUEST_TAKE_IMAGES_LAST_AD_2 = 255;
    /**
     * Which slot the pending pick fills. onActivityResult sets it and PickiTonCompleteListener
     * reads it later, so it must be set before pickiT.getPath is called.
     */
    String img_index = "1";
    PickiT pickiT;

    public Ad_fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so field values such as img_index
        // survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ad_fragment, container, false);
        pick_btn_1 = view.findViewById(R.id.pick_btn_1);
        pick_btn_2 = view.findViewById(R.id.pick_btn_2);
        radio_group = view.findViewById(R.id.radio_group);
        img_ll11 = view.findViewById(R.id.img_ll11);
        img_ll22 = view.findViewById(R.id.img_ll22);
        img_1 = view.findViewById(R.id.img_1);
        img_2 = view.findViewById(R.id.img_2);
        pickiT = new PickiT(view.getContext(), this, getActivity());


        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids above 5 are folded with modulo 5, so id 7 becomes 2 and selects style "1".
                // An id that folds to 0, such as 10, matches no case and changes nothing.
                if (checkedId > 5) {
                    checkedId %= 5;
                }
                // Case 1 resets to no ad and hides both slots. Cases 2, 3 and 5 show only the
                // first slot, and case 4 shows both.
                switch (checkedId) {
                    case 1:
                        ad_style = "0";
                        img_ll11.setVisibility(View.GONE);
                        img_ll22.setVisibility(View.GONE);
                        break;
                    case 2:
                        ad_style = "1";
                        img_ll11.setVisibility(View.VISIBLE);
                        img_ll22.setVisibility(View.GONE);
                        break;
                    case 3:
                        ad_style = "2";
                        img_ll11.setVisibility(View.VISIBLE);
                        img_ll22.setVisibility(View.GONE);

                        break;
                    case 4:
                        ad_style = "3";
                        img_ll11.setVisibility(View.VISIBLE);
                        img_ll22.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        ad_style = "4";
                        img_ll11.setVisibility(View.VISIBLE);
                        img_ll22.setVisibility(View.GONE);
                        break;
                }
            }
        });

        pick_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad_style.equals("0")) {
                    // Both buttons anchor their Snackbar to pick_btn_1 through the stored root
                    // view, because the listener's own parameter named view shadows the field.
                    Snackbar.make(Ad_fragment.this.view.findViewById(R.id.pick_btn_1), "Please select ad type..", Snackbar.LENGTH_SHORT).show();
                } else {
                    final Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    // This request code tells onActivityResult that the first slot asked for an
                    // image.
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_TAKE_IMAGES_LAST_AD);
                }
            }
        });
        pick_btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad_style.equals("0")) {
                    Snackbar.make(Ad_fragment.this.view.findViewById(R.id.pick_btn_1), "Please select ad type..", Snackbar.LENGTH_SHORT).show();
                } else {
                    final Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    // This request code routes the result to the second slot.
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_TAKE_IMAGES_LAST_AD_2);
                }
            }
        });
        return view;
    }


    @Override
    public void PickiTonUriReturned() {

    }

    @Override
    public void PickiTonStartListener() {

    }

    @Override
    public void PickiTonProgressUpdate(int progress) {

    }

    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        // A pick that could not be read gives no path and fills no slot.
        if (!wasSuccessful) {
            return;
        }
        // Only "2" fills the second slot; any other value, including the default "1", fills the
        // first.
        if (img_index.equals("2")) {
            img_2.setImageURI(Uri.fromFile(new File(path)));
            img_2.setVisibility(View.VISIBLE);
            pick_btn_2.setBackgroundResource(R.drawable.main_btn_5);
        } else {
            img_1.setImageURI(Uri.fromFile(new File(path)));
            img_1.setVisibility(View.VISIBLE);
            pick_btn_1.setBackgroundResource(R.drawable.main_btn_5);

        }
    }

    /**
     * Queues one AD_Lab.processing task per call, and recurses while at least 30 remain between
     * cur_sections and total_sections. Each full piece starts at the old cur_sections with length
     * "30". For example, with total_sections 70 and cur_sections 0, tasks start at 0 and at 30
     * with length 30. The remaining 10 is under 30, so a last task starts at 60 with length 10 and
     * the recursion stops. In the full-piece branch, flag only alternates; in the tail it chooses
     * how the remaining length is worked out.
     */
    private void Trim_video(String path) {
        // Pre-increment, then wrap: -1 becomes 0, 0 becomes 1, and 1 becomes 2, which wraps back
        // to 0.
        if (++index == 2) index = 0;
        if (total_sections - cur_sections >= 30) {
            if (flag) {
                Log.d("TAG", "Trim_video: if if ");
                double startTime = cur_sections;
                cur_sections = cur_sections + 30;
                new AD_Lab.processing(view.getContext(), path, "" + startTime, "30", index).execute();
                flag = false;
            } else {
                double startTime = cur_sections;
                cur_sections = cur_sections + 30;
                new AD_Lab.processing(view.getContext(), path, "" + startTime, "30", index).execute();
                flag = true;
            }
            Trim_video(path);
        } else {
            Log.d("hnfgn", "fhhhh");
            if (flag) {
                Log.d("FadeMove", "Trim_video: else if ");
                double startTime = cur_sections;
                new AD_Lab.processing(view.getContext(), path, "" + startTime, String.valueOf(total_sections - startTime), index).execute();
                flag = false;
            } else {
                Log.d("FadeMove", "Trim_video: else else ");
                double startTime = cur_sections;
                cur_sections = total_sections - cur_sections;
                new AD_Lab.processing(view.getContext(), path, "" + startTime, String.valueOf(cur_sections), index).execute();
                flag = true;

            }
        }
        if (total_sections == cur_sections)
            Toast.makeText(view.getContext(), "Success", Toast.LENGTH_SHORT).show();


    }







    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a different result code and is ignored, so img_index keeps its
        // old value.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_IMAGES_LAST_AD) {
                // Set before getPath because the slot is chosen when PickiT calls back, not here.
                img_index = "1";
                pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
            }if (requestCode == REQUEST_TAKE_IMAGES_LAST_AD_2) {
                img_index = "2";
                pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
            }
        }
    }

    /**
     * Deletes Ad_merged0.mp4, Ad_merged1.mp4 and so on from the app's external Pictures folder,
     * stopping at the first missing number, so a gap leaves the later files in place. It then
     * deletes every entry of the finals_v1 and finals_v2 subfolders. Any exception, such as a null
     * listFiles result for a missing folder, ends the cleanup at that point and is only logged.
     */
    private void clear_dir() {
        try {
            File direc = view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file1 = new File(direc, "Ad_merged" + 0 + ".mp4");
            if (file1.exists()) {
                int i = 0;
                while (file1.exists()) {
                    file1.delete();
                    i++;
                    Log.d("gdgdf", file1.getName());
                    file1 = new File(direc, "Ad_merged" + i + ".mp4");
                }
            }
            File direc1 = view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v1");
            File[] files1 = direc1.listFiles();
            if (files1.length > 0) {
                for (int i = 0; i < files1.length; i++) {
                    Log.d("gdgdf", files1[i].getName());
                    files1[i].delete();
                }
            }
            File direc2 = view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v2");
            File[] files2 = direc2.listFiles();
            if (files2.length > 0) {
                for (int i = 0; i < files2.length; i++) {
                    Log.d("gdgdf", files2[i].getName());
                    files2[i].delete();
                }
            }

        } catch (Exception e) {
            Log.d("kjjk", e.getMessage());
        }
    }
}
