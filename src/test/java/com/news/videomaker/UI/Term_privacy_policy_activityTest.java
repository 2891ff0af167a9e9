package com.news.videomaker.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.news.videomaker.R;
import com.news.videomaker.Test_host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Term_privacy_policy_activityTest {

    @Before
    public void start_server() throws Exception {
        Test_host.server();
    }

    /** Opens the screen with this intent and waits until the server's text is in the web view. */
    private static ShadowWebView.LoadDataWithBaseURL shown(Intent intent, String title) {
        Term_privacy_policy_activity screen = Robolectric.buildActivity(Term_privacy_policy_activity.class, intent).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.term_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.web_view));
        Test_host.await(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL();
    }

    private static String served(String name) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/host/backend/other", name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void termsFromLoginScreenShowServerText() throws Exception {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        login.findViewById(R.id.terms_text).performClick();
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(Term_privacy_policy_activity.class.getName(), terms.getComponent().getClassName());

        ShadowWebView.LoadDataWithBaseURL page = shown(terms, "Terms & Condition");
        assertEquals(served("terms.txt"), page.data);
        assertEquals("text/html", page.mimeType);
    }

    @Test
    public void privacyShowsServerText() throws Exception {
        Intent privacy = new Intent().putExtra("key", "privacy");
        privacy.setClassName("com.news.videomaker", Term_privacy_policy_activity.class.getName());
        ShadowWebView.LoadDataWithBaseURL page = shown(privacy, "Privacy Policy");
        assertEquals(served("privacy.txt"), page.data);
    }
}
