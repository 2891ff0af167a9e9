/*
 * Robolectric test that two counter calls on the server become rows in the notification tab. Each
 * row is styled by how many videos are left, and a banner is shown next to the list. The zero
 * row's button leads to the subscription tab of a new MainActivity.
 */
package com.news.videomaker.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.MainActivity;
import com.news.videomaker.Main_user;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.Test_host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend_server;

@RunWith(RobolectricTestRunner.class)
public class Notification_fragmentTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the row's drawable was created from, so icons compare as ids rather than as
     * bitmaps.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.holder_noti_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheCounterNotificationsAndTheBanner_zeroLeftOpensSubscription() throws Exception {
        String id = Main_user.register("noti@main-screen.example");
        Backend_server server = Test_host.server();
        // Exports counted by the server's video_counter (the call the app's export makes): 11 -> 10, then 1 -> 0.
        server.set_remain_videos("noti@main-screen.example", 11);
        // execute() runs synchronously on the test thread, so each count is checked before the app
        // is opened.
        assertEquals("10", WebService.getClient().video_counter(id).execute().body().getDownloads());
        server.set_remain_videos("noti@main-screen.example", 1);
        assertEquals("0", WebService.getClient().video_counter(id).execute().body().getDownloads());

        MainActivity main = Main_user.open("noti@main-screen.example", "1");
        main.findViewById(R.id.NOTIFICATION).performClick();
        // Called once the tab is selected and before the list is looked up, with its result
        // ignored.
        Main_user.tab(main);
        RecyclerView list = main.findViewById(R.id.rec_noti);
        // Exactly two rows are expected, one per counter call, in the order the counts were made.
        Main_user.await_rows(list, 2);
        Test_host.await(() -> main.findViewById(R.id.banner_ll).getVisibility() == View.VISIBLE);

        View ten = list.getChildAt(0);
        assertEquals("10 Download left", text(ten, R.id.holder_noti_title));
        assertEquals("Only 10 videos are left in your plan.", text(ten, R.id.holder_noti_msg));
        // A nonzero count gets the noti_2 icon and no button, while zero gets noti_1 and a visible
        // button.
        assertEquals(R.drawable.noti_2, icon(ten));
        assertEquals(View.GONE, ten.findViewById(R.id.holder_noti_btn).getVisibility());
        View zero = list.getChildAt(1);
        assertEquals("0 Download left", text(zero, R.id.holder_noti_title));
        assertEquals(R.drawable.noti_1, icon(zero));
        assertEquals(View.VISIBLE, zero.findViewById(R.id.holder_noti_btn).getVisibility());
        assertEquals("New line backgrounds are here. Pick one in the studio.", text(main.getWindow().getDecorView(), R.id.banner_text));

        zero.findViewById(R.id.holder_noti_btn).performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), buy.getComponent().getClassName());
        // Building MainActivity from the started intent shows that the intent itself selects the
        // subscription tab.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, buy).setup().get();
        assertEquals(Subscription_fragment.class, Main_user.tab(again).getClass());
    }
}
