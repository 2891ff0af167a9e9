/*
 * Shows a referral screen: a vertical list fed by Refer_adapter, a back button, and a code label
 * that copies a fixed referral code to the clipboard when tapped.
 */
package com.news.videomaker.UI;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Adapter.Refer_adapter;
import com.news.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class Referr_Activity extends AppCompatActivity {
    RecyclerView rec_refer;
    List<String> itemList;
    ImageView back;
    TextView refer_code_text;
    ClipboardManager clipboard;
    ClipData clip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referr);

        clipboard= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        rec_refer=findViewById(R.id.rec_refer);
        back=findViewById(R.id.back);
        refer_code_text=findViewById(R.id.refer_code_text);

        itemList = new ArrayList<>();

        // Five identical "g" entries give Refer_adapter five rows; the row count comes only from
        // the list's size.
        itemList.add("g");
        itemList.add("g");
        itemList.add("g");
        itemList.add("g");
        itemList.add("g");

        rec_refer.setAdapter(new Refer_adapter(itemList,Referr_Activity.this));
        rec_refer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back behaves like the system back action and returns to the previous screen.
                onBackPressed();
            }
        });

        refer_code_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is the constant "43HERT" under the clip label "label"; it is not
                // read from refer_code_text, so the two can differ.
                clip = ClipData.newPlainText("label",  "43HERT");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(Referr_Activity.this, "Referral copied", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
