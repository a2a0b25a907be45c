/*
 * Feeds TestHost.firestore one shillong_teer result and a table_controller entry whose show flags
 * come from each test, then opens the Shillong view from MainActivity. The flags must decide
 * whether the Sunday and 2Night cards show on the result screen. They also decide whether the
 * Sunday, 2Night and custom ad cards show on the common numbers tab, where the Shillong card stays
 * visible. Tapping the Sunday card or the 2Night view must start the matching previous-result
 * activity, which lists two rows, newest first.
 */
package com.bravitor.teerprediction.shillong;

import static com.bravitor.teerprediction.TestHost.idle;
import static com.bravitor.teerprediction.TestHost.idleUntil;
import static com.bravitor.teerprediction.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravitor.teerprediction.MainActivity;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.SundayPrevResultActivity;
import com.bravitor.teerprediction.TestHost;
import com.bravitor.teerprediction.ToNightPrevResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShillongResultTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    private MainActivity openShillong(String show) throws Exception {
        // show is spliced as raw JSON members into the table_controller object. It must be
        // comma-separated key and value pairs with no braces, for example "showSunday": true. The
        // other three flags are fixed at false.
        TestHost.firestore("{\"shillong_teer\": [{\"fr\": \"45\", \"sr\": \"78\", \"timestamp\": 1}],"
                + "\"table_controller\": [{\"timeOut\": false, \"predication\": false, \"predicationEnable\": false, " + show + "}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.shillongViewId).performClick();
        idle();
        return activity;
    }

    @Test
    public void theSundayAnd2NightCardsOpenTheirPreviousResults() throws Exception {
        MainActivity activity = openShillong("\"showSunday\": true, \"showToNight\": true, \"showCustomAd\": true");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sundayCardId).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toNightCardId).getVisibility());

        // getNextStartedActivity returns the intent the tap produced, which previousResults then
        // builds into the activity.
        activity.findViewById(R.id.sundayCardId).performClick();
        assertEquals(Arrays.asList("13-12-2026", "33", "61", "06-12-2026", "40", "17"),
                previousResults(shadowOf(activity).getNextStartedActivity(), SundayPrevResultActivity.class));
        activity.findViewById(R.id.toNightViewId).performClick();
        assertEquals(Arrays.asList("15-12-2026", "66", "25", "14-12-2026", "90", "48"),
                previousResults(shadowOf(activity).getNextStartedActivity(), ToNightPrevResultActivity.class));
    }

    private static java.util.List<String> previousResults(Intent intent, Class<? extends AppCompatActivity> activity) {
        // previousResults checks the intent's target class, builds that activity from the intent
        // so its extras arrive, waits for two rows, and returns their date and number texts.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        AppCompatActivity shown = Robolectric.buildActivity(activity, intent).setup().get();
        RecyclerView list = shown.findViewById(R.id.prevRecyclerId);
        idleUntil(() -> list.getChildCount() == 2);
        return texts(list);
    }

    @Test
    public void tableControllerHidesTheSundayAnd2NightCardsAndTheCustomAd() throws Exception {
        MainActivity activity = openShillong("\"showSunday\": false, \"showToNight\": false, \"showCustomAd\": false");
        assertEquals(View.GONE, activity.findViewById(R.id.sundayCardId).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toNightCardId).getVisibility());

        ((ViewPager) activity.findViewById(R.id.viewPagerId)).setCurrentItem(2);
        idle();
        View commonNumbers = activity.findViewById(R.id.cmnSwipeId);
        // The Shillong common card has no flag in table_controller and stays visible while the
        // other three hide.
        assertEquals(View.VISIBLE, commonNumbers.findViewById(R.id.shillongCardId).getVisibility());
        assertEquals(View.GONE, commonNumbers.findViewById(R.id.sundayCardId).getVisibility());
        assertEquals(View.GONE, commonNumbers.findViewById(R.id.toNightCardId).getVisibility());
        assertEquals(View.GONE, commonNumbers.findViewById(R.id.customAdCardId).getVisibility());
    }
}
