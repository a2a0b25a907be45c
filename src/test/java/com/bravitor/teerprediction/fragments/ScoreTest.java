/*
 * Tests the scoring of today's predictions against Shillong results served through
 * TestHost.firestore, with predication and predicationEnable switched on in the table controller.
 * Each test registers a fresh user, posts predictions through ApiInterface, sets the PrefConfig
 * status and result flags a form submission would set, and only then builds a MainActivity whose
 * setup triggers scoring. The tests expect a result flag to stay true until that round's score is
 * saved, so a failed save is retried on the next home load or Shillong card tap; completion is
 * detected by waiting on toasts.
 */
package com.bravitor.teerprediction.fragments;

import static com.bravitor.teerprediction.TestHost.idle;
import static com.bravitor.teerprediction.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.bravitor.teerprediction.MainActivity;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.TestHost;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.HelperUtils;
import com.bravitor.teerprediction.helpers.PrefConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Today's results are FR 45 and SR 78; predictions are scored once predication is on. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    private final ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
    /**
     * Static, so each registration in the JVM gets a different email, across test methods too.
     */
    private static int users;

    /**
     * Table controller with predication on, appended to each Firestore payload.
     */
    private static final String TABLE = "\"table_controller\": [{\"timeOut\": false, \"predication\": true, \"predicationEnable\": true,"
            + " \"showSunday\": true, \"showToNight\": true, \"showCustomAd\": true}]";

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // The header entry has timestamp 0 and the result row timestamp 1, so sorting puts the
        // FR/SR header first and today's numbers after it.
        TestHost.firestore("{\"shillong_teer\": [{\"fr\": \"FR\", \"sr\": \"SR\", \"timestamp\": 0},"
                + " {\"fr\": \"45\", \"sr\": \"78\", \"timestamp\": 1}], " + TABLE + "}");
    }

    /** A logged-in user with the rounds' predictions of today, submitted as the forms submit them. */
    private PrefConfig predicted(MainActivity activity, String[] fr, String[] sr) throws Exception {
        // The counter makes the email unique; the score starts at 0.
        String id = api.championRegistration("score" + (++users) + "@example.com", "secret1", "Sam", 0, 0, "").execute().body().getId();
        PrefConfig prefConfig = new PrefConfig(activity);
        prefConfig.writeLoginStatus(true);
        prefConfig.writeUserId(id);
        String today = HelperUtils.getCurrentDayMonthYear();
        if (fr != null) {
            api.postFrPrediction(id, fr[0], fr[1], fr[2], today, "now").execute();
            // Status marks the round as predicted today; result marks it as waiting to be scored.
            prefConfig.writeFrStatus(true);
            prefConfig.writeFrResult(true);
        }
        if (sr != null) {
            api.postSrPrediction(id, sr[0], sr[1], sr[2], today, "now").execute();
            prefConfig.writeSrStatus(true);
            prefConfig.writeSrResult(true);
        }
        return prefConfig;
    }

    private int score(PrefConfig prefConfig) throws Exception {
        // The server holds points as a string, so it is parsed here.
        return Integer.parseInt(api.getChampionDetails(Integer.parseInt(prefConfig.readUserId())).execute().body().getPoint());
    }

    private static void scored() {
        // Waits for the success toast, then resets toasts so the next wait sees only new ones.
        idleUntil(() -> ShadowToast.showedToast("Score Updated!"));
        ShadowToast.reset();
    }

    @Test
    public void homeScoresTodaysPredictionsOnceAndReopensTheForms() throws Exception {
        // Only created, not set up, so no scoring runs before the predictions and flags exist;
        // this activity just gives PrefConfig a context.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        PrefConfig prefConfig = predicted(activity, new String[]{"45, 10, 11", "4", "9"}, new String[]{"78, 78, 20", "1", "8"});
        // The second activity's setup loads the results and scores them.
        Robolectric.buildActivity(MainActivity.class).setup();
        scored();
        // FR directs 45, 10, 11 against 45 give 80, and house 4 matches the tens digit for 9; SR
        // directs 78, 78, 20 against 78 give 80 twice, and ending 8 matches the units digit for 9:
        // 258 in all.
        assertEquals(80 + 9 + 80 + 80 + 9, score(prefConfig));
        // Both result flags are cleared once the score is saved.
        assertFalse(prefConfig.readFrResult() || prefConfig.readSrResult());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // A later load clears the status flags too, reopening the forms.
        assertFalse(prefConfig.readFrStatus() || prefConfig.readSrStatus());
        shadowOf(again).clickMenuItem(R.id.menuProfileId);
        // The profile shows the saved total.
        idleUntil(() -> ((TextView) again.findViewById(R.id.scoreTextId)).getText().toString().equals("Score: 258"));
        assertEquals(258, score(prefConfig));
    }

    @Test
    public void eachRoundIsScoredOnItsOwnOnHomeAndOnTheShillongResults() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        PrefConfig frOnly = predicted(activity, new String[]{"54, 44, 40", "1", "5"}, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        scored();
        // Ending 5 matches the units digit of 45 for 9; none of 54, 44, 40 equals 45, and house 1
        // misses 4.
        assertEquals(9, score(frOnly));

        // Logged out, home loads without scoring; the next user is then logged in and scored by
        // tapping the Shillong card.
        frOnly.writeLoginStatus(false);
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        PrefConfig srOnly = predicted(activity, null, new String[]{"87, 78, 12", "7", "2"});
        loggedOut.findViewById(R.id.shillongCardId).performClick();
        scored();
        // Direct 78 gives 80 and house 7 gives 9; 87 and 12 miss, and ending 2 misses 8.
        assertEquals(80 + 9, score(srOnly));
    }

    @Test
    public void aScoreThatIsNotSavedIsScoredAgainNextTime() throws Exception {
        // The user update endpoint fails, so every score save fails.
        TestHost.backendFails("updateUserInfo.php", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        PrefConfig prefConfig = predicted(activity, new String[]{"45, 10, 11", "4", "9"}, new String[]{"78, 78, 20", "1", "8"});
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowToast.showedToast("Score Not Updated! Try Later."));
        // Both flags stay set after the failed save, so the rounds remain due for scoring.
        assertTrue(prefConfig.readFrResult() && prefConfig.readSrResult());
        ShadowToast.reset();
        // Tapping the Shillong card retries and fails the same way.
        offline.findViewById(R.id.shillongCardId).performClick();
        idleUntil(() -> ShadowToast.showedToast("Score Not Updated! Try Later."));
        assertTrue(prefConfig.readFrResult() && prefConfig.readSrResult());
        assertEquals(0, score(prefConfig));

        // setUp again repeats the host start and the Firestore data; the full 258 expected
        // afterwards shows that the kept flags let both rounds be scored on the next load.
        setUp();
        Robolectric.buildActivity(MainActivity.class).setup();
        scored();
        assertEquals(258, score(prefConfig));
    }

    @Test
    public void noRoundIsScoredBeforeBothResultsAreOut() throws Exception {
        // The second entry has an FR but no SR, so today's results are incomplete.
        TestHost.firestore("{\"shillong_teer\": [{\"fr\": \"FR\", \"sr\": \"SR\", \"timestamp\": 0},"
                + " {\"fr\": \"45\", \"timestamp\": 1}], " + TABLE + "}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        PrefConfig prefConfig = predicted(activity, new String[]{"45, 10, 11", "4", "9"}, null);
        MainActivity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fixed idle periods instead of a toast wait, since no toast is expected.
        TestHost.idleFor(500);
        shown.findViewById(R.id.shillongCardId).performClick();
        TestHost.idleFor(500);
        // The FR flag stays set and the score stays 0: FR is not scored on its own while SR is
        // missing.
        assertTrue(prefConfig.readFrResult());
        assertEquals(0, score(prefConfig));
    }
}
