/*
 * Requests the background lines from the web service when its view is created, groups them by
 * category name, and fills a vertical RecyclerView with one group. The group is chosen by the
 * static New_Studio.top at the moment the response arrives. The adapter gets third argument 0,
 * where Lower_line_BG passes 1 and reads New_Studio.bottom instead. The progress bar is shown
 * before the request and hidden on any answer or failure.
 */
package com.news.videomaker.Fragment.New_Pagers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Adapter.New_Studio_br_adapter;
import com.news.videomaker.Model.Br_bg_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Upper_line_BG extends Fragment {

    RecyclerView rec_upper;
    SeekBar seek_1, seek_2;
    View view;
    ProgressBar progress;

    public Upper_line_BG() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_upper_line, container, false);
        rec_upper = view.findViewById(R.id.rec_upper);
        progress = view.findViewById(R.id.progress);
        // Each new view sends a fresh request, so rotation or recreation fetches the lines again.
        CallWEb();
        return view;
    }

    private void CallWEb() {
        progress.setVisibility(View.VISIBLE);
        WebService.getClient().get_bg_lines().enqueue(new Callback<Br_bg_POJO>() {
            @Override
            public void onResponse(Call<Br_bg_POJO> call, Response<Br_bg_POJO> response) {
                progress.setVisibility(View.GONE);
                // With a null body or no lines, the bar is hidden and the RecyclerView keeps
                // whatever adapter it had.
                if (response.body() != null && response.body().getLine().size() > 0) {
                    List<Br_bg_POJO.Line> ls = new ArrayList<>();
                    List<Br_bg_POJO.Line> line1_ls = new ArrayList<>();
                    List<Br_bg_POJO.Line> line2_ls = new ArrayList<>();
                    List<Br_bg_POJO.Line> line3_ls = new ArrayList<>();
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                            view.getContext(), LinearLayoutManager.VERTICAL, false);
                    linearLayoutManager.setSmoothScrollbarEnabled(true);
                    // A line is tested against all three category names by exact match; unmatched
                    // categories are dropped.
                    for (int i = 0; i < response.body().getLine().size(); i++) {
                        if (response.body().getLine().get(i).getCategory().equals("Single Line"))
                            line1_ls.add(response.body().getLine().get(i));

                        if (response.body().getLine().get(i).getCategory().equals("Double Line"))
                            line2_ls.add(response.body().getLine().get(i));
                        if (response.body().getLine().get(i).getCategory().equals("Double Line Double Text"))
                            line3_ls.add(response.body().getLine().get(i));
                    }
                    // Values 2 and 4 both show double lines, 1 shows single lines and 3 shows
                    // double lines with double text. Any other value of New_Studio.top leaves ls
                    // empty, so no rows appear.
                    switch (New_Studio.top) {
                        case 1:
                            ls = line1_ls;
                            break;
                        case 2:
                            ls = line2_ls;
                            break;
                        case 3:
                            ls = line3_ls;
                            break;
                        case 4:
                            ls = line2_ls;
                            break;
                    }
                    // Third argument 0 marks this list apart from the one Lower_line_BG builds
                    // with 1.
                    New_Studio_br_adapter adapter = new New_Studio_br_adapter(ls, view.getContext(), 0);
                    rec_upper.setAdapter(adapter);
                    rec_upper.setLayoutManager(linearLayoutManager);


                }
            }

            @Override
            public void onFailure(Call<Br_bg_POJO> call, Throwable t) {
                // On failure only the progress bar is hidden; the list stays as it was.
                progress.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
