/*
 * Tests the FR and SR prediction forms and the My Predictions screen against the backend reached
 * through ApiClient, with TestHost.firestore supplying the table controller whose timeOut flag
 * closes the forms. Users are registered straight through ApiInterface, and login is set up by
 * writing PrefConfig before a screen opens, since the screens read the login state and user id
 * from preferences. One helper runs the whole form scenario for either round, so the FR and SR
 * tests differ only in the menu item, the view ids and the round prefix.
 */
package com.bravitor.teerprediction.fragments;

import static com.bravitor.teerprediction.TestHost.idle;
import static com.bravitor.teerprediction.TestHost.idleUntil;
import static com.bravitor.teerprediction.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravitor.teerprediction.MainActivity;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.TestHost;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.HelperUtils;
import com.bravitor.teerprediction.helpers.PrefConfig;
import com.bravitor.teerprediction.models.Champions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PredictTest {
    /**
     * Built from the same client the app uses, so the test reads and writes the backend the
     * screens talk to.
     */
    private final ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
    private MainActivity activity;
    private PrefConfig prefConfig;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Wraps the activity's preferences; values written here are seen by fragments opened
        // afterwards.
        prefConfig = new PrefConfig(activity);
    }

    private String logIn(String email) throws Exception {
        // Registers with a score of zero and an empty picture, then marks that user as logged in.
        String id = api.championRegistration(email, "secret1", "Ron Paul", 0, 0, "").execute().body().getId();
        prefConfig.writeLoginStatus(true);
        prefConfig.writeUserId(id);
        return id;
    }

    private void timeOut(boolean timeOut) throws Exception {
        // Only table_controller is supplied; timeOut is the one value that varies between calls.
        TestHost.firestore("{\"table_controller\": [{\"timeOut\": " + timeOut + ", \"predication\": false,"
                + " \"predicationEnable\": false, \"showSunday\": true, \"showToNight\": true, \"showCustomAd\": true}]}");
    }

    private void open(int menuItem) {
        // Opens the fragment behind a menu item, then runs the looper so its loading work
        // finishes.
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
    }

    /** ids: the form, the five fields, the button, the alert, the directs' text, the time-out and not-logged-in texts. */
    private void predictsOnceAndTheFormFollowsTheTimeOut(int menuItem, int[] ids, String round) throws Exception {
        // The forms are open only while timeOut is false.
        timeOut(false);
        String id = logIn(round + "@example.com");
        open(menuItem);
        // The form is used only after the profile has loaded, and the name label is the sign that
        // it has.
        idleUntil(() -> ((TextView) activity.findViewById(R.id.userNameId)).getText().toString().equals("Name: Ron Paul"));
        // Submitting with every field empty must be refused with a toast.
        activity.findViewById(ids[6]).performClick();
        assertEquals("Fill up all fields to submit", ShadowToast.getTextOfLatestToast());

        // Three directs, then house and ending, typed into ids 1 to 5 in that order.
        String[] values = {"12", "34", "56", "1", "2"};
        for (int i = 0; i < 5; i++) {
            ((EditText) activity.findViewById(ids[i + 1])).setText(values[i]);
        }
        activity.findViewById(ids[6]).performClick();
        idleUntil(() -> "Your Predication submitted!".equals(ShadowToast.getTextOfLatestToast()));
        // After posting, the three directs are joined with comma and space in the summary text,
        // and the inputs are cleared.
        assertEquals("12, 34, 56", ((TextView) activity.findViewById(ids[8])).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(ids[1])).getText().toString());
        // The first stored prediction must carry today's date from HelperUtils and hold the values
        // only in the columns of the submitted round.
        Champions.Prediction stored = api.getChampionDetails(Integer.parseInt(id)).execute().body().predictions.get(0);
        assertEquals(HelperUtils.getCurrentDayMonthYear(), stored.getUpdateAt());
        assertEquals(Arrays.asList("12, 34, 56", "1", "2"), round.equals("fr")
                ? Arrays.asList(stored.getFrDirect(), stored.getFrHouse(), stored.getFrEnding())
                : Arrays.asList(stored.getSrDirect(), stored.getSrHouse(), stored.getSrEnding()));

        // Going home and back recreates the form, which must now see today's prediction: button
        // disabled, alert shown.
        open(R.id.menuHomeId);
        open(menuItem);
        assertFalse(activity.findViewById(ids[6]).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(ids[7]).getVisibility());

        // With time-out on, reopening hides the whole form and shows the time-out text, so the
        // controller is read again on each open.
        timeOut(true);
        open(menuItem);
        assertEquals(View.GONE, activity.findViewById(ids[0]).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ids[9]).getVisibility());

        // Logged out, both the form and the time-out text are hidden and only the not-logged-in
        // text shows.
        prefConfig.writeLoginStatus(false);
        open(menuItem);
        assertEquals(View.GONE, activity.findViewById(ids[0]).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ids[9]).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ids[10]).getVisibility());
    }

    @Test
    public void theFrPredictionIsPostedOnce() throws Exception {
        predictsOnceAndTheFormFollowsTheTimeOut(R.id.menuFrPredictId, new int[]{R.id.frPredictLayId, R.id.frFirstDirectId,
                R.id.frSecondDirectId, R.id.frThirdDirectId, R.id.frHouseInputId, R.id.frEndingInputId, R.id.frSubmitBtnId,
                R.id.frAlertMsgId, R.id.directFrTextId, R.id.frTimeOutMsgId, R.id.notLoginFrMsgId}, "fr");
    }

    @Test
    public void theSrPredictionIsPostedOnce() throws Exception {
        predictsOnceAndTheFormFollowsTheTimeOut(R.id.menuSrPredictId, new int[]{R.id.srPredictLayId, R.id.srFirstDirectId,
                R.id.srSecondDirectId, R.id.srThirdDirectId, R.id.srHouseInputId, R.id.srEndingInputId, R.id.srSubmitBtnId,
                R.id.srAlertMsgId, R.id.directSrTextId, R.id.SrTimeOutMsgId, R.id.notLoginSrMsgId}, "sr");
    }

    @Test
    public void myPredictionsShowTodaysLinesOrTheLogInMessage() throws Exception {
        timeOut(false);
        String id = logIn("pat@example.com");
        String today = HelperUtils.getCurrentDayMonthYear();
        // Predictions are posted directly rather than through the forms, so this test checks only
        // the display.
        api.postFrPrediction(id, "12, 34, 56", "1", "2", today, "16 Dec 2026, 10:30 am").execute();
        api.postSrPrediction(id, "78, 90, 11", "3", "4", today, "16 Dec 2026, 04:10 pm").execute();
        open(R.id.menuPredictionsId);
        // Waits until the FR direct text is filled, which happens after the backend replies.
        idleUntil(() -> ((TextView) activity.findViewById(R.id.frDirectId)).getText().length() > 0);
        // The heading shows the SR line's time, uppercased.
        assertEquals(Arrays.asList("Name: Ron Paul", "Score: 0", "16 DEC 2026, 04:10 PM", "Direct: 12, 34, 56", "House: 1",
                "Ending: 2", "Direct: 78, 90, 11", "House: 3", "Ending: 4"), texts(activity.findViewById(R.id.predicationLayoutId)));
        assertEquals(View.GONE, activity.findViewById(R.id.notLoginMsgId).getVisibility());

        prefConfig.writeLoginStatus(false);
        open(R.id.menuPredictionsId);
        // Logged out, the message replaces the prediction layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notLoginMsgId).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.predicationLayoutId).getVisibility());
    }
}
