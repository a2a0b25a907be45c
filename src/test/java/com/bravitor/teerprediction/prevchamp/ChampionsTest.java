/*
 * Covers the champions screens. ChampionsActivity lists one row per year, newest first, and a tap
 * starts ChampionsListActivity with that year's title and year as extras. The list must show each
 * champion's rank, name and score in the order received. The failure test expects three things
 * when a request fails: the spinner is hidden, a toast gives the exception text, and year rows
 * already loaded stay usable.
 */
package com.bravitor.teerprediction.prevchamp;

import static com.bravitor.teerprediction.TestHost.idleUntil;
import static com.bravitor.teerprediction.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChampionsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @Test
    public void aYearOpensItsChampionsRankedInTheOrderReceived() {
        ChampionsActivity years = Robolectric.buildActivity(ChampionsActivity.class).setup().get();
        RecyclerView yearList = years.findViewById(R.id.championsYearRecyclerId);
        // idleUntil waits for both year rows to be bound, and texts returns the rows' strings top
        // to bottom.
        idleUntil(() -> yearList.getChildCount() == 2);
        assertEquals(Arrays.asList("Champions of 2025", "Champions of 2024"), texts(yearList));

        yearList.getChildAt(0).performClick();
        Intent opened = shadowOf(years).getNextStartedActivity();
        assertEquals(ChampionsListActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric records the started intent but does not start the activity, so the intent is
        // fed to a new build to reach the list screen.
        ChampionsListActivity champions = Robolectric.buildActivity(ChampionsListActivity.class, opened).setup().get();
        RecyclerView list = champions.findViewById(R.id.champListRecyclerId);
        idleUntil(() -> list.getChildCount() == 3);
        // subList(1, 11) drops the content view's first text and keeps the title plus three rows
        // of rank, name and score.
        assertEquals(Arrays.asList("Champions of 2025", "1", "Bob Lyngdoh", "530", "2", "Ria Das", "412", "3", "Joy Sangma", "301"),
                texts(champions.findViewById(android.R.id.content)).subList(1, 11));
        // With this data, the first row's picture view must be GONE.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.championsImageId).getVisibility());
    }

    @Test
    public void aFailedRequestEndsTheSpinnerSaysSoAndKeepsTheRowsShown() throws Exception {
        // The per-year list request is made to fail before the activity is built. The extras are
        // set by hand, under the same keys ChampionsActivity puts on its intent.
        TestHost.backendFails("prevChampListByYear.php", true);
        Intent year = new Intent().putExtra(ChampionsActivity.CHAMP_TITLE, "Champions of 2025").putExtra(ChampionsActivity.CHAMP_YEAR, "2025");
        ChampionsListActivity champions = Robolectric.buildActivity(ChampionsListActivity.class, year).setup().get();
        idleUntil(() -> View.GONE == champions.findViewById(R.id.progressId).getVisibility());
        assertEquals("error: java.net.ConnectException: backend unreachable", ShadowToast.getTextOfLatestToast());

        ChampionsActivity years = Robolectric.buildActivity(ChampionsActivity.class).setup().get();
        RecyclerView yearList = years.findViewById(R.id.championsYearRecyclerId);
        idleUntil(() -> yearList.getChildCount() == 2);
        // After a good first load, the year request is made to fail with the other flag value, and
        // then a pull is made.
        TestHost.backendFails("teerResponse.php", false);
        TestHost.pull(years.findViewById(R.id.swipeId));
        // idleFor(500) lets the failed refresh finish before the tap, so the tap tests the rows
        // left afterwards.
        TestHost.idleFor(500);
        yearList.getChildAt(1).performClick();
        // The second row must still open 2024, so the failed refresh kept the earlier rows in
        // place.
        assertEquals("2024", shadowOf(years).getNextStartedActivity().getStringExtra(ChampionsActivity.CHAMP_YEAR));

        TestHost.backendFails("teerResponse.php", true);
        // A fresh activity whose first year request fails must still hide its progress bar and
        // show the error toast.
        ChampionsActivity unreachable = Robolectric.buildActivity(ChampionsActivity.class).setup().get();
        idleUntil(() -> "error: java.net.ConnectException: backend unreachable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, unreachable.findViewById(R.id.progressBarId).getVisibility());
    }
}
