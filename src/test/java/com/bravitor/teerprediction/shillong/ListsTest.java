/*
 * Each test opens MainActivity, taps Home's Shillong card, then switches ViewPager tabs: 1 for
 * previous results and 2 for common numbers. Rows must appear in the order given, with dates as
 * dd-MM-yyyy. Two pulls on a swipe layout, made before any answer, must still leave one copy of
 * each row.
 */
package com.bravitor.teerprediction.shillong;

import static com.bravitor.teerprediction.TestHost.idle;
import static com.bravitor.teerprediction.TestHost.idleUntil;
import static com.bravitor.teerprediction.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bravitor.teerprediction.MainActivity;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.TestHost;
import com.bravitor.teerprediction.sunday.SundayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The Shillong section's lists from the backend, opened from Home's Shillong card. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private MainActivity activity;

    @Before
    public void openShillong() throws Exception {
        TestHost.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.shillongCardId).performClick();
        idle();
    }

    /**
     * idle after the switch lets the tab's fragment build its views before they are looked up.
     */
    private void openTab(int tab) {
        ((ViewPager) activity.findViewById(R.id.viewPagerId)).setCurrentItem(tab);
        idle();
    }

    @Test
    public void previousResultsAreListedNewestFirstAndReloadedOnPull() throws Exception {
        openTab(1);
        RecyclerView list = activity.findViewById(R.id.prevRecyclerId);
        idleUntil(() -> list.getChildCount() == 3);
        // There are nine texts for three rows, each a date and then two numbers, newest date
        // first.
        List<String> rows = Arrays.asList("15-12-2026", "58", "09", "14-12-2026", "21", "63", "12-12-2026", "74", "31");
        assertEquals(rows, texts(list));

        // Two pulls back to back, then idleFor(1000), must leave the same three rows, not six.
        TestHost.pull(activity.findViewById(R.id.preResSwipeId));
        TestHost.pull(activity.findViewById(R.id.preResSwipeId));
        TestHost.idleFor(1000);
        assertEquals(rows, texts(list));
    }

    @Test
    public void aSecondPullBeforeTheAnswerListsTheSundayCommonNumbersOnce() throws Exception {
        // With SundayFragment shown, tab 2 holds the Sunday common list of one row.
        activity.setFragment(new SundayFragment());
        idle();
        openTab(2);
        RecyclerView list = activity.findViewById(R.id.commonRecyclerId);
        idleUntil(() -> list.getChildCount() == 1);
        TestHost.pull(activity.findViewById(R.id.cmnSwipeId));
        TestHost.pull(activity.findViewById(R.id.cmnSwipeId));
        TestHost.idleFor(1000);
        // One row gives the number pair, then its two single digits.
        assertEquals(Arrays.asList("36, 63", "3", "6"), texts(list));
    }

    @Test
    public void commonNumbersShowTheirTablesTitlesAndTheAdThatOpensItsLink() {
        openTab(2);
        RecyclerView sunday = activity.findViewById(R.id.sundayCommonRecyclerId);
        idleUntil(() -> sunday.getChildCount() == 1);
        // texts reads the whole tab: three blocks of title, date and rows, then the ad's link text
        // last.
        List<String> shown = texts(activity.findViewById(R.id.cmnSwipeId));
        assertEquals(Arrays.asList("Shillong Common Numbers", "16-12-2026", "18, 45", "1", "8", "54, 72", "5", "2",
                "Sunday Common Numbers", "13-12-2026", "36, 63", "3", "6",
                "2Night Common Numbers", "16-12-2026", "27, 88", "2", "7",
                "https://teer-results.example/visit"), shown);

        // A tap on the ad image must start an ACTION_VIEW intent for that same link.
        activity.findViewById(R.id.customAdImageId).performClick();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals(Uri.parse("https://teer-results.example/visit"), visit.getData());
    }
}
