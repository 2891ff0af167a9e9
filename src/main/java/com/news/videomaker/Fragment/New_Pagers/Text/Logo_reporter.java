/*
 * Edits the reporter and logo overlay of the studio screen by writing straight into static views
 * held on New_Studio, where each setting is applied to a pair: a view and its "_bit" counterpart.
 * onCreateView binds the widgets and attaches all listeners, then restores the panel from
 * New_Studio's flags and current texts, and finally fills a horizontal strip with 29 bundled
 * drawables. Image picks leave through startActivityForResult under three request codes and come
 * back in onActivityResult. A spec-logo pick is also handed to PickiT, whose completion callback
 * stores the resolved file path in New_Studio.spec_gif_path. expand, collapse and slideAnimator
 * animate the height of the two text-size seek bars.
 */
package com.news.videomaker.Fragment.New_Pagers.Text;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.news.videomaker.Adapter.Image_adapter2;
import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PickiTCallbacks so the PickiT instance created in onCreateView can report its
 * URI-to-path result back here.
 */
public class Logo_reporter extends Fragment implements PickiTCallbacks {
    View view;
    RecyclerView rec_spec;
    Switch switch_reporter_logo, switch_logo, switch_reporter_name, switch_city;
    ImageView upload_gif, city_color, reporter_color, city_down, reporter_down;
    /**
     * The three request codes must stay distinct: onActivityResult tells a logo pick, a
     * reporter-image pick and a spec-logo pick apart only by this number.
     */
    int IMAGE_PICKER_LOGO = 100;
    int IMAGE_PICKER_REPORTER_IMG = 200;
    int IMAGE_PICKER_SPEC_LOGO = 300;
    TextView upload_logo_btn, upload_reporter_img_btn;
    /**
     * Static, so the reference outlives any one fragment instance; onCreateView rebinds it to the
     * newly inflated switch each time.
     */
    public static Switch switch_spec;
    LinearLayout up_logo_ll, up_reporter_ll;
    EditText reporter_name_edt, city_edt;
    /**
     * Created once per onCreateView with this fragment as its callback; spec-logo picks go through
     * it in onActivityResult.
     */
    PickiT pickiT;
    SeekBar city_seek, reporter_seek;
    /**
     * Each flag mirrors its seek bar's open or closed state and its arrow's rotation; both start
     * closed, at 0 degrees.
     */
    boolean city_expanded = false, reporter_expanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_logo_reporter, container, false);

        // PickiT is given the context, this callback and the hosting activity, and must exist
        // before any spec-logo pick returns.
        pickiT = new PickiT(view.getContext(), this, getActivity());

        switch_reporter_logo = view.findViewById(R.id.switch_reporter_logo);
        switch_logo = view.findViewById(R.id.switch_logo);
        switch_spec = view.findViewById(R.id.switch_spec);
        switch_reporter_name = view.findViewById(R.id.switch_reporter_name);
        switch_city = view.findViewById(R.id.switch_city);
        rec_spec = view.findViewById(R.id.rec_spec);
        city_color = view.findViewById(R.id.city_color);
        city_seek = view.findViewById(R.id.city_seek);
        reporter_seek = view.findViewById(R.id.reporter_seek);
        reporter_color = view.findViewById(R.id.reporter_color);
        up_logo_ll = view.findViewById(R.id.up_logo_ll);
        up_reporter_ll = view.findViewById(R.id.up_reporter_ll);
        upload_logo_btn = view.findViewById(R.id.upload_logo_btn);
        upload_reporter_img_btn = view.findViewById(R.id.upload_reporter_img_btn);
        reporter_name_edt = view.findViewById(R.id.reporter_name_edt);
        city_edt = view.findViewById(R.id.city_edt);
        upload_gif = view.findViewById(R.id.upload_gif);
        reporter_down = view.findViewById(R.id.reporter_down);
        city_down = view.findViewById(R.id.city_down);
        city_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // city_expanded records whether the seek bar is expanded. The arrow turns to 180 when
                // the bar is open and back to 0 when it is closed.
                if (city_expanded) {
                    collapse(city_seek);
                    // rotation() animates to an absolute angle, so repeated taps always settle on
                    // 0 or 180 and never accumulate.
                    city_down.animate().setDuration(200).rotation(0);
                    city_expanded = false;
                } else {
                    // The flag flips before the animation starts, so a second tap during the slide
                    // takes the collapse branch.
                    city_expanded = true;
                    city_seek.setVisibility(View.VISIBLE);
                    expand(city_seek);
                    city_down.animate().setDuration(200).rotation(180);

                }
            }
        });
        reporter_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reporter_expanded follows the same open/closed rule as city_expanded, for the reporter
                // size seek bar.
                if (reporter_expanded) {
                    collapse(reporter_seek);
                    reporter_down.animate().setDuration(200).rotation(0);
                    reporter_expanded = false;
                } else {
                    reporter_expanded = true;
                    reporter_seek.setVisibility(View.VISIBLE);
                    expand(reporter_seek);
                    reporter_down.animate().setDuration(200).rotation(180);
                }
            }
        });
        // Seek bar progress becomes a pixel text size for the reporter name pair.
        reporter_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Scrolls the studio's scroll container back to its origin on every progress
                // change.
                New_Studio.scroll.scrollTo(0, 0);
                // The plain view gets half the pixel size of its _bit copy; for example, progress
                // 20 gives 30 px here and 60 px on reporter_name_txt_bit. COMPLEX_UNIT_PX means
                // the system font scale is not applied.
                New_Studio.reporter_name_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (progress * 3.0f) / 2.0f);
                New_Studio.reporter_name_txt_bit.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress * 3.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same size rule as the reporter seek bar, applied to the city text pair.
        city_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                New_Studio.scroll.scrollTo(0, 0);
                // For example, progress 10 gives city_text 15 px and city_text_bit 30 px.
                New_Studio.city_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (progress * 3.0f) / 2.0f);
                New_Studio.city_text_bit.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress * 3.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Opens the system image picker through a chooser; the chosen image comes back in
        // onActivityResult under IMAGE_PICKER_LOGO.
        upload_logo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Images"), IMAGE_PICKER_LOGO);
            }
        });
        // Uses the same image picker, but request code 300 routes the result to the spec-logo
        // branch, which also resolves a file path.
        upload_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Images"), IMAGE_PICKER_SPEC_LOGO);
            }
        });
        // The reporter image pick returns under IMAGE_PICKER_REPORTER_IMG and fills the reporter
        // image pair.
        upload_reporter_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Images"), IMAGE_PICKER_REPORTER_IMG);
            }
        });
        // Each edit copies the whole field text into both reporter name views on the studio
        // screen.
        reporter_name_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Drops any pending composition from the keyboard before the change is applied.
                reporter_name_edt.clearComposingText();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                New_Studio.reporter_name_txt.setText(s.toString());
                New_Studio.reporter_name_txt_bit.setText(s.toString());
                // Typing turns the name on. setChecked only notifies its listener when the state
                // actually changes, so the views are shown once and later keystrokes cause no
                // repeat callback.
                switch_reporter_name.setChecked(true);
            }


            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Mirrors the reporter name watcher for the city field and the city text pair.
        city_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                city_edt.clearComposingText();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                New_Studio.city_text.setText(s.toString());
                New_Studio.city_text_bit.setText(s.toString());
                // As with the reporter name, typing forces the city switch on so the switch
                // listener makes both city views visible.
                switch_city.setChecked(true);


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Each of the five switches toggles one pair of studio views between VISIBLE and GONE;
        // GONE also removes the view from layout, so it takes no space.
        switch_reporter_logo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    New_Studio.reporter_img_bit.setVisibility(View.VISIBLE);
                    New_Studio.reporter_img.setVisibility(View.VISIBLE);
                } else {
                    New_Studio.reporter_img_bit.setVisibility(View.GONE);
                    New_Studio.reporter_img.setVisibility(View.GONE);

                }
            }
        });
        switch_city.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    New_Studio.city_text_bit.setVisibility(View.VISIBLE);
                    New_Studio.city_text.setVisibility(View.VISIBLE);
                } else {
                    New_Studio.city_text_bit.setVisibility(View.GONE);
                    New_Studio.city_text.setVisibility(View.GONE);

                }
            }
        });
        switch_reporter_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    New_Studio.reporter_name_txt_bit.setVisibility(View.VISIBLE);
                    New_Studio.reporter_name_txt.setVisibility(View.VISIBLE);
                } else {
                    New_Studio.reporter_name_txt_bit.setVisibility(View.GONE);
                    New_Studio.reporter_name_txt.setVisibility(View.GONE);
                }
            }
        });
        switch_logo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    New_Studio.logo_img_bit.setVisibility(View.VISIBLE);
                    New_Studio.logo_img.setVisibility(View.VISIBLE);
                } else {
                    New_Studio.logo_img_bit.setVisibility(View.GONE);
                    New_Studio.logo_img.setVisibility(View.GONE);
                }
            }
        });
        // switch_spec controls the spec-logo pair; onActivityResult also turns it on after a
        // spec-logo pick.
        switch_spec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    New_Studio.logo_spec_img_bit.setVisibility(View.VISIBLE);
                    New_Studio.logo_spec_img.setVisibility(View.VISIBLE);
                } else {
                    New_Studio.logo_spec_img_bit.setVisibility(View.GONE);
                    New_Studio.logo_spec_img.setVisibility(View.GONE);
                }
            }
        });
        // Only the positive button applies a color: the live-selection callback is empty and
        // cancel does nothing, so dismissing leaves the earlier background in place.
        city_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder
                        .with(view.getContext())
                        .setTitle("Choose color")
                        .initialColor(0xffff0000)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Sets the background of both city views and of the swatch itself,
                                // so the swatch shows the color in use.
                                New_Studio.city_text.setBackgroundColor(selectedColor);
                                New_Studio.city_text_bit.setBackgroundColor(selectedColor);
                                city_color.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });
        // Same dialog flow as city_color, applied to the reporter name pair and this swatch.
        reporter_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder
                        .with(view.getContext())
                        .setTitle("Choose color")
                        .initialColor(0xffff0000)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                New_Studio.reporter_name_txt.setBackgroundColor(selectedColor);
                                New_Studio.reporter_name_txt_bit.setBackgroundColor(selectedColor);
                                reporter_color.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });

        // These restores run after every listener is attached, so the setChecked and setText calls
        // below fire those listeners and push state back to the studio views. The highlight
        // styling here matches what onActivityResult applies after a pick; keep the two in step.
        if (New_Studio.logo_selected) {
            // Marks the logo button as done with a tinted background, white text and a tinted ok
            // icon on its left.
            up_logo_ll.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fe6727")));
            upload_logo_btn.setTextColor(Color.WHITE);
            upload_logo_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ok, 0, 0, 0);
            upload_logo_btn.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            switch_logo.setChecked(true);
        }
        // Same done styling for the reporter image button, with its own tint.
        if (New_Studio.reporter_selected) {
            up_reporter_ll.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E5344B")));
            upload_reporter_img_btn.setTextColor(Color.WHITE);
            upload_reporter_img_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ok, 0, 0, 0);
            upload_reporter_img_btn.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            switch_reporter_logo.setChecked(true);
        }
        // The _bit view's text is the source of truth here. An empty text leaves the field blank
        // and the switch untouched.
        if (New_Studio.reporter_name_txt_bit.getText().length() > 0) {
            // setText triggers the TextWatcher, which writes the same text back to both views and
            // checks the switch.
            reporter_name_edt.setText(New_Studio.reporter_name_txt_bit.getText().toString());
            switch_reporter_name.setChecked(true);
        }
        if (New_Studio.city_text_bit.getText().length() > 0) {
            city_edt.setText(New_Studio.city_text_bit.getText().toString());
            switch_city.setChecked(true);
        }


        // Runs last, once the view and rec_spec are bound, because it uses both.
        loadSpecLogos();
        return view;
    }

    /**
     * Builds the resource ids spec_1 to spec_29 in order and shows them through Image_adapter2 in
     * a horizontal, non-reversed LinearLayoutManager.
     */
    private void loadSpecLogos() {

        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.spec_1);
        images.add(R.drawable.spec_2);
        images.add(R.drawable.spec_3);
        images.add(R.drawable.spec_4);
        images.add(R.drawable.spec_5);
        images.add(R.drawable.spec_6);
        images.add(R.drawable.spec_7);
        images.add(R.drawable.spec_8);
        images.add(R.drawable.spec_9);
        images.add(R.drawable.spec_10);
        images.add(R.drawable.spec_11);
        images.add(R.drawable.spec_12);
        images.add(R.drawable.spec_13);
        images.add(R.drawable.spec_14);
        images.add(R.drawable.spec_15);
        images.add(R.drawable.spec_16);
        images.add(R.drawable.spec_17);
        images.add(R.drawable.spec_18);
        images.add(R.drawable.spec_19);
        images.add(R.drawable.spec_20);
        images.add(R.drawable.spec_21);
        images.add(R.drawable.spec_22);
        images.add(R.drawable.spec_23);
        images.add(R.drawable.spec_24);
        images.add(R.drawable.spec_25);
        images.add(R.drawable.spec_26);
        images.add(R.drawable.spec_27);
        images.add(R.drawable.spec_28);
        images.add(R.drawable.spec_29);

        // The adapter receives the context and the id list; the order of the list is the order
        // shown in the strip.
        Image_adapter2 adapter = new Image_adapter2(view.getContext(), images);
        rec_spec.setAdapter(adapter);
        rec_spec.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Only RESULT_OK is handled. A cancelled pick changes nothing. Each branch reads the chosen
     * image URI from data.getData().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_PICKER_LOGO) {
                // Setting the static flag lets a later onCreateView restore the done styling and
                // the checked switch for the logo.
                New_Studio.logo_selected = true;
                New_Studio.logo_img.setImageURI(data.getData());
                New_Studio.logo_img_bit.setImageURI(data.getData());
                up_logo_ll.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fe6727")));
                upload_logo_btn.setTextColor(Color.WHITE);
                upload_logo_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ok, 0, 0, 0);
                upload_logo_btn.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                // Forces the logo switch on so its listener makes both logo views visible.
                switch_logo.setChecked(true);
            }
            if (requestCode == IMAGE_PICKER_REPORTER_IMG) {
                // Same flow as the logo branch, for the reporter image pair and its button.
                New_Studio.reporter_selected = true;
                New_Studio.reporter_img.setImageURI(data.getData());
                New_Studio.reporter_img_bit.setImageURI(data.getData());
                up_reporter_ll.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E5344B")));
                upload_reporter_img_btn.setTextColor(Color.WHITE);
                upload_reporter_img_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ok, 0, 0, 0);
                upload_reporter_img_btn.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                switch_reporter_logo.setChecked(true);

            }
            if (requestCode == IMAGE_PICKER_SPEC_LOGO) {
                // Asks PickiT to resolve the URI to a file path for the running SDK level; the
                // result arrives in PickiTonCompleteListener.
                pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
                // Only logo_spec_img is loaded from the URI; logo_spec_img_bit is set to GONE just
                // below.
                New_Studio.logo_spec_img.setImageURI(data.getData());
                New_Studio.logo_spec_img_bit.setVisibility(View.GONE);
                // The switch listener fires only if the switch was off, in which case it makes
                // both spec views visible again. If the switch was already on, the _bit view stays
                // GONE.
                switch_spec.setChecked(true);
            }

        }
    }


    /**
     * Required by PickiTCallbacks; no action is taken for this event.
     */
    @Override
    public void PickiTonUriReturned() {

    }

    /**
     * Required by PickiTCallbacks; the start of path resolution needs no handling here.
     */
    @Override
    public void PickiTonStartListener() {

    }

    /**
     * Required by PickiTCallbacks; progress reports are ignored.
     */
    @Override
    public void PickiTonProgressUpdate(int progress) {

    }

    /**
     * Stores any non-null path as the spec GIF path and confirms with a toast. A null path leaves
     * spec_gif_path as it was and shows nothing.
     */
    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        if (path != null) {
            New_Studio.spec_gif_path = path;
            Toast.makeText(view.getContext(), "Selected", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Finds the view's natural height by measuring with UNSPECIFIED specs, then animates
     * layoutParams.height from 0 up to that value. For example, a measured height of 48 px grows 0
     * to 48.
     */
    private void expand(final View v) {
        v.setVisibility(View.VISIBLE);
        // With UNSPECIFIED mode, the size 0 passed here is not a limit; the view reports the
        // height it wants.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);

        ValueAnimator animator = slideAnimator(0, v.getMeasuredHeight(), v);
        animator.start();
    }

    /**
     * Animates from the current laid-out height down to 0. Layout must have happened first, or
     * getHeight() is 0 and nothing visible shrinks.
     */
    private void collapse(final View v) {
        int initialHeight = v.getHeight();
        ValueAnimator animator = slideAnimator(initialHeight, 0, v);

        // Only onAnimationEnd acts: it hides the view. The other callbacks are required by
        // AnimatorListener.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                v.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {


            }
        });
        // Started after the listener is added, so the end callback is in place before the
        // animation can finish.
        animator.start();
    }

    /**
     * Builds an int animator between the two heights, using ValueAnimator's default duration
     * because none is set. On each frame it writes the current value into the view's layout
     * height.
     */
    private ValueAnimator slideAnimator(int start, int end, final View view) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                // setLayoutParams is needed to request a new layout pass; changing
                // layoutParams.height alone does not resize the view.
                view.setLayoutParams(layoutParams);

            }
        });
        return animator;
    }

}
