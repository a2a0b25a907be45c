/*
 * Drives MainActivity through its options menu under Robolectric. After start it expects
 * HomeFragment in the container. It clicks each fragment item in turn and checks the class of the
 * container's fragment, then checks that the champions item starts ChampionsActivity instead of
 * changing the fragment.
 */
package com.bravitor.teerprediction;

import static com.bravitor.teerprediction.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.bravitor.teerprediction.fragments.FrPredictFragment;
import com.bravitor.teerprediction.fragments.HomeFragment;
import com.bravitor.teerprediction.fragments.PredictionFragment;
import com.bravitor.teerprediction.fragments.PredictionsFragment;
import com.bravitor.teerprediction.fragments.ProfileFragment;
import com.bravitor.teerprediction.fragments.SrPredictFragment;
import com.bravitor.teerprediction.prevchamp.ChampionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws IOException {
        TestHost.start();
    }

    @Test
    public void opensOnHomeAndTheMenuReachesEveryScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);

        // items and screens are paired by index, so both arrays must keep the same order and
        // length. Home comes last, so switching back to it is tested after the other screens.
        int[] items = {R.id.menuFrPredictId, R.id.menuSrPredictId, R.id.menuPredictionsId,
                R.id.menuPredictionId, R.id.menuProfileId, R.id.menuHomeId};
        Class<?>[] screens = {FrPredictFragment.class, SrPredictFragment.class, PredictionsFragment.class,
                PredictionFragment.class, ProfileFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem passes on what the activity's menu handling returned, so true here
            // also checks that the item was consumed.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            // Fragment transactions commit asynchronously, so the main looper has to run them
            // before the container is read.
            idle();
            assertEquals(screens[i], shown(activity).getClass());
        }

        // This item starts an activity instead of replacing the fragment, so the check reads the
        // next started intent rather than the container.
        shadowOf(activity).clickMenuItem(R.id.menuChampionsId);
        assertEquals(ChampionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The fragment currently in the container that setFragment replaces.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerId);
    }
}
