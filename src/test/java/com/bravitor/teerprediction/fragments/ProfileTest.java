/*
 * Tests the profile screen against the backend from ApiClient: showing the user, renaming,
 * replacing the picture, logging out, and how failed updates are reported. Each test registers a
 * user through ApiInterface and calls profileOf, which builds MainActivity, writes the login
 * status and user id into PrefConfig and only then opens the profile from the menu. Changes are
 * read back through getChampionDetails to check that they reached the server, and toasts and
 * dialogs are checked through Robolectric's shadows.
 */
package com.bravitor.teerprediction.fragments;

import static com.bravitor.teerprediction.TestHost.idle;
import static com.bravitor.teerprediction.TestHost.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.bravitor.teerprediction.MainActivity;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.TestHost;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.PrefConfig;
import com.bravitor.teerprediction.models.Champions;
import com.bravitor.teerprediction.registration.RegistrationActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void theProfileShowsRenamesRepicturesAndLogsOut() throws Exception {
        TestHost.start();
        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        // Registration returns the new id as a string; profileOf stores it as the logged-in user.
        String id = api.championRegistration("mia@example.com", "secret1", "Mia Shira", 0, 0, "").execute().body().getId();
        MainActivity activity = profileOf(id);
        PrefConfig prefConfig = new PrefConfig(activity);
        TextView userName = activity.findViewById(R.id.userNameId);
        // The name is filled in after the backend reply, so the looper runs until it appears.
        idleUntil(() -> userName.getText().toString().equals("Name: Mia Shira"));
        assertEquals("Score: 0", ((TextView) activity.findViewById(R.id.scoreTextId)).getText().toString());
        // Logged in, the welcome text is hidden and the change-picture row is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.welcomeTextId).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changeProPicLayId).getVisibility());

        // Tapping the name row opens the rename dialog holding updateUsernameId and
        // nameUpdateBtnId.
        activity.findViewById(R.id.userNameLayoutId).performClick();
        TextInputLayout newName = activity.findViewById(R.id.updateUsernameId);
        newName.getEditText().setText("Mia 2");
        // A name containing a digit is refused with an error on the field.
        activity.findViewById(R.id.nameUpdateBtnId).performClick();
        assertEquals("Username can't contain special characters or numbers!", newName.getError());
        newName.getEditText().setText("Mia Kharkongor");
        activity.findViewById(R.id.nameUpdateBtnId).performClick();
        idleUntil(() -> "Profile Name Updated!".equals(ShadowToast.getTextOfLatestToast()));
        // After success the label shows the bare new name, without the prefix used on first load.
        assertEquals("Mia Kharkongor", userName.getText().toString());
        // Read back from the server to prove the rename was stored, and kept to compare picture
        // URLs later.
        Champions renamed = api.getChampionDetails(Integer.parseInt(id)).execute().body();
        assertEquals("Mia Kharkongor", renamed.getName());

        // The first tap only requests READ_MEDIA_IMAGES, since the permission is not yet granted.
        activity.findViewById(R.id.changeProPicLayId).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // With the permission granted, the second tap opens the picker, which
        // TestHost.answerPicker answers with an image.
        TestHost.grantReadImages();
        activity.findViewById(R.id.changeProPicLayId).performClick();
        TestHost.answerPicker(activity);
        idleUntil(() -> "Profile Picture Updated!".equals(ShadowToast.getTextOfLatestToast()));
        Champions repictured = api.getChampionDetails(Integer.parseInt(id)).execute().body();
        // The name must survive the picture update.
        assertEquals("Mia Kharkongor", repictured.getName());
        String picture = repictured.getImageUrl();
        // The picture URL must change, and the new URL must serve a non-empty file.
        assertNotEquals(renamed.getImageUrl(), picture);
        try (InputStream served = new URL(picture).openStream()) {
            assertNotEquals(0, served.readAllBytes().length);
        }

        // Logging out clears the stored login status and switches the screen to its logged-out
        // state.
        activity.findViewById(R.id.emailLogoutBtnId).performClick();
        idle();
        assertEquals(false, prefConfig.readLogInStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcomeTextId).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.changeProPicLayId).getVisibility());
        activity.findViewById(R.id.emailLoginBtnId).performClick();
        // The login button then starts RegistrationActivity.
        assertEquals(RegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedUpdateClosesItsDialogAndSaysSo() throws Exception {
        TestHost.start();
        // The user update endpoint fails from here on, and both the rename and the picture change
        // below are expected to fail.
        TestHost.backendFails("updateUserInfo.php", false);
        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        String id = api.championRegistration("kai@example.com", "secret1", "Kai Shira", 0, 0, "").execute().body().getId();
        MainActivity activity = profileOf(id);
        idleUntil(() -> ((TextView) activity.findViewById(R.id.userNameId)).getText().toString().equals("Name: Kai Shira"));

        activity.findViewById(R.id.userNameLayoutId).performClick();
        ((TextInputLayout) activity.findViewById(R.id.updateUsernameId)).getEditText().setText("Kai Lamare");
        activity.findViewById(R.id.nameUpdateBtnId).performClick();
        idleUntil(() -> "Failed to Updated! Try Later.".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be dismissed on failure rather than left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clears earlier toasts so the next wait cannot be met by the rename's failure message.
        ShadowToast.reset();
        TestHost.grantReadImages();
        activity.findViewById(R.id.changeProPicLayId).performClick();
        TestHost.answerPicker(activity);
        idleUntil(() -> "Failed to Updated! Try Later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The app with the user logged in, on the profile. */
    private static MainActivity profileOf(String id) {
        // Login state is written after setup but before the profile opens, since the profile reads
        // it when it opens.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrefConfig prefConfig = new PrefConfig(activity);
        prefConfig.writeLoginStatus(true);
        prefConfig.writeUserId(id);
        shadowOf(activity).clickMenuItem(R.id.menuProfileId);
        idle();
        return activity;
    }
}
