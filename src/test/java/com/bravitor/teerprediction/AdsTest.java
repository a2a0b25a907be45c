/*
 * After TestHost.start sets up the content providers and the servers, starts MainActivity under
 * Robolectric and runs the main looper. It then checks that AppOpenManager logged a failed
 * app-open load with error code 3, and that the view my_template_top is GONE.
 */
package com.bravitor.teerprediction;

import static com.bravitor.teerprediction.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @Test
    public void theAppOpenAdIsAskedForAtStartAndNoAdChangesTheScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream()
                .anyMatch(log -> log.msg.equals("App open ad not loaded, error 3")));
        assertEquals(View.GONE, activity.findViewById(R.id.my_template_top).getVisibility());
    }
}
