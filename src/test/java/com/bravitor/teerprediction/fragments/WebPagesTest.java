/*
 * Checks that two pages load in one WebView with JavaScript on: the predictions page, opened from
 * the menu, and the champions page, the fourth tab of the Shillong section reached from Home's
 * Shillong card. For each page, assertPageLoads calls the WebViewClient by hand. A finished load
 * must hide the progress view. A load error must leave the shown URL alone and toast the error
 * text. A pull on the swipe layout must load the page again.
 */
package com.bravitor.teerprediction.fragments;

import static com.bravitor.teerprediction.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.bravitor.teerprediction.MainActivity;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // TestHost.start runs before the activity is built, and idle follows every action in these
        // tests before anything is asserted.
        TestHost.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void thePredictionsAndChampionsPagesLoadWithJavaScriptAndReloadOnPull() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menuPredictionId);
        idle();
        assertPageLoads("https://predictions-site.example/app-predictions/");

        activity.setFragment(new HomeFragment());
        idle();
        activity.findViewById(R.id.shillongCardId).performClick();
        idle();
        ((ViewPager) activity.findViewById(R.id.viewPagerId)).setCurrentItem(3);
        idle();
        assertPageLoads("https://champions-host.example/app-champions/");
    }

    private void assertPageLoads(String page) throws Exception {
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Robolectric's WebView only records the URL, so the page's own client is handed the
        // finish callback directly.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        assertEquals(View.GONE, activity.findViewById(R.id.progressId).getVisibility());

        // Switching to about:blank first lets the next asserts show two things: the error handler
        // loads nothing, and the pull brings the page back.
        webView.loadUrl("about:blank");
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_INTERNET_DISCONNECTED", page);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertEquals("error: net::ERR_INTERNET_DISCONNECTED", ShadowToast.getTextOfLatestToast());
        // The pull must reload the same page URL that first loaded.
        TestHost.pull(activity.findViewById(R.id.swipeId));
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }
}
