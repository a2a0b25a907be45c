/*
 * Drives MainActivity through Robolectric against Firestore data installed with
 * TestHost.firestore, then checks the home cards and the sections they open. setUp starts the
 * host, installs DATA and builds a fully set-up activity, so each test begins on the home screen
 * with results loaded; the error test installs its own payload before building a second activity.
 * Rows are read as lists of strings with TestHost.texts, and idle or idleUntil run the main looper
 * before any assertion.
 */
package com.bravitor.teerprediction.fragments;

import static com.bravitor.teerprediction.TestHost.idle;
import static com.bravitor.teerprediction.TestHost.idleUntil;
import static com.bravitor.teerprediction.TestHost.texts;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravitor.teerprediction.MainActivity;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.TestHost;
import com.bravitor.teerprediction.adapters.ShillongAdapter;
import com.bravitor.teerprediction.shillong.ShillongFragment;
import com.bravitor.teerprediction.sunday.SundayFragment;
import com.bravitor.teerprediction.tonight.ToNightFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Shillong entries arrive with timestamps 2, 1, 3 and are expected in timestamp order: the
     * FR/SR header row (1), then 45/78 (2), then 12/34 (3). showSunday and showToNight are true,
     * and the tests read both of those cards.
     */
    static final String DATA = "{"
            + "\"shillong_teer\": [{\"fr\": \"45\", \"sr\": \"78\", \"timestamp\": 2}, {\"fr\": \"FR\", \"sr\": \"SR\", \"timestamp\": 1},"
            + " {\"fr\": \"12\", \"sr\": \"34\", \"timestamp\": 3}],"
            + "\"sunday_shillong_teer\": [{\"fr\": \"33\", \"sr\": \"61\", \"timestamp\": 5}],"
            + "\"2Night_Teer_Result\": [{\"fr\": \"88\", \"sr\": \"14\", \"timestamp\": 7}],"
            + "\"date_update\": [{\"shillongTitle\": \"Shillong\", \"shillongDate\": \"16-12-2026\", \"sundayTitle\": \"Sunday\","
            + " \"sundayDate\": \"13-12-2026\", \"toNightTitle\": \"2Night\", \"toNightDate\": \"15-12-2026\"}],"
            + "\"table_controller\": [{\"timeOut\": false, \"predication\": false, \"predicationEnable\": false,"
            + " \"showSunday\": true, \"showToNight\": true, \"showCustomAd\": true}]}";

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Installed before the activity is built, so the first load sees this data.
        TestHost.firestore(DATA);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void homeShowsTheResultsInTimestampOrderWithTheirTitlesAndTintsTheFRow() {
        RecyclerView shillong = activity.findViewById(R.id.shillongRecyclerId);
        // Each card lists its title and date from date_update, then its results, then the View
        // More label.
        assertEquals(Arrays.asList("Shillong", "16-12-2026", "FR", "SR", "45", "78", "12", "34", "View More"),
                texts(activity.findViewById(R.id.shillongCardId)));
        assertEquals(Arrays.asList("Sunday", "13-12-2026", "33", "61", "View More"), texts(activity.findViewById(R.id.sundayCardId)));
        assertEquals(Arrays.asList("2Night", "15-12-2026", "88", "14", "View More"), texts(activity.findViewById(R.id.toNightCardId)));
        // The progress view is hidden once the load has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.shillongProgressId).getVisibility());

        // The FR cell of the first row, the header row, is tinted light blue.
        View tinted = shillong.getChildAt(0).findViewById(R.id.colOneId);
        assertEquals(Color.parseColor("#D9EDF7"), ((ColorDrawable) tinted.getBackground()).getColor());
        ShillongAdapter adapter = (ShillongAdapter) shillong.getAdapter();
        // A fresh holder bound to row 0 and then to row 1 checks that binding clears the tint
        // again; otherwise a recycled header holder would leave a tinted cell on an ordinary row.
        ShillongAdapter.ShillongViewHolder recycled = adapter.onCreateViewHolder(shillong, 0);
        adapter.onBindViewHolder(recycled, 0);
        adapter.onBindViewHolder(recycled, 1);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) recycled.itemView.findViewById(R.id.colOneId).getBackground()).getColor());
    }

    @Test
    public void aFirestoreErrorLeavesHomeAndTheShillongResultsWaiting() throws Exception {
        // An incomplete JSON array makes the read fail; it replaces setUp's data for the activity
        // built next.
        TestHost.firestore("[");
        MainActivity failing = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The progress view stays up because no results arrived, and it stays up after the card is
        // clicked too.
        assertEquals(View.VISIBLE, failing.findViewById(R.id.shillongProgressId).getVisibility());
        failing.findViewById(R.id.shillongCardId).performClick();
        idle();
        assertEquals(View.VISIBLE, failing.findViewById(R.id.shillongProgressId).getVisibility());
    }

    @Test
    public void homesCardsOpenTheSectionsAndEachShowsItsTabs() {
        // Parallel arrays indexed by i: the card to click, the fragment it should open, its tab
        // titles, its first-tab recycler and the rows expected there.
        int[] cards = {R.id.shillongCardId, R.id.sundayViewId, R.id.toNightCardId};
        Class<?>[] sections = {ShillongFragment.class, SundayFragment.class, ToNightFragment.class};
        // Only the Shillong section has a Champions tab.
        List<List<String>> tabs = Arrays.asList(
                Arrays.asList("Results", "Previous Results", "Common Numbers", "Champions"),
                Arrays.asList("Results", "Previous Results", "Common Numbers"),
                Arrays.asList("Results", "Previous Results", "Common Numbers"));
        int[] results = {R.id.shillongRecyclerId, R.id.sundayShillongRecyclerId, R.id.toNightShillongRecyclerId};
        List<List<String>> rows = Arrays.asList(Arrays.asList("FR", "SR", "45", "78", "12", "34"),
                Arrays.asList("33", "61"), Arrays.asList("88", "14"));
        for (int i = 0; i < cards.length; i++) {
            // A fresh home fragment each round, so every card is clicked from the same starting
            // state.
            activity.setFragment(new HomeFragment());
            idle();
            activity.findViewById(cards[i]).performClick();
            idle();
            // The opened section replaces the content of containerId.
            assertEquals(sections[i], activity.getSupportFragmentManager().findFragmentById(R.id.containerId).getClass());
            TabLayout tabLayout = activity.findViewById(R.id.tabLayId);
            List<String> titles = new ArrayList<>();
            for (int t = 0; t < tabLayout.getTabCount(); t++) {
                titles.add(tabLayout.getTabAt(t).getText().toString());
            }
            assertEquals(tabs.get(i), titles);
            // Every section opens on its first tab.
            assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPagerId)).getCurrentItem());
            RecyclerView first = activity.findViewById(results[i]);
            // Section rows load asynchronously, so the looper runs until the recycler has
            // children.
            idleUntil(() -> first.getChildCount() > 0);
            assertEquals(rows.get(i), texts(first));
        }
    }
}
