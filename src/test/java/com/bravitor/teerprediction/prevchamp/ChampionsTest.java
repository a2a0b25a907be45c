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
        idleUntil(() -> yearList.getChildCount() == 2);
        assertEquals(Arrays.asList("Champions of 2025", "Champions of 2024"), texts(yearList));

        yearList.getChildAt(0).performClick();
        Intent opened = shadowOf(years).getNextStartedActivity();
        assertEquals(ChampionsListActivity.class.getName(), opened.getComponent().getClassName());

        ChampionsListActivity champions = Robolectric.buildActivity(ChampionsListActivity.class, opened).setup().get();
        RecyclerView list = champions.findViewById(R.id.champListRecyclerId);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("Champions of 2025", "1", "Bob Lyngdoh", "530", "2", "Ria Das", "412", "3", "Joy Sangma", "301"),
                texts(champions.findViewById(android.R.id.content)).subList(1, 11));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.championsImageId).getVisibility());
    }
}
