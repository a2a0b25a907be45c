/*
 * Drives RegistrationActivity through registration, log-in and password reset against the backend
 * that ApiClient reaches. The api field calls that backend directly. register creates accounts for
 * the log-in and reset tests, and details and championLogIn check what a flow stored. Registration
 * and reset both need the code that TestHost.mailedCode returns for the address, which verify
 * types into the code dialog. A log-in counts as done when PrefConfig reports the log-in status
 * and MainActivity is started.
 */
package com.bravitor.teerprediction.registration;

import static com.bravitor.teerprediction.TestHost.idle;
import static com.bravitor.teerprediction.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bravitor.teerprediction.MainActivity;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.TestHost;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.PrefConfig;
import com.bravitor.teerprediction.models.Champions;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own
     * ApiInterface.
     */
    private final ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
    private RegistrationActivity activity;

    @Before
    public void openLogIn() throws Exception {
        TestHost.start();
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        idle();
    }

    /**
     * type writes into the EditText inside a TextInputLayout, and error reads that layout's error,
     * which is null when none is shown.
     */
    private static void type(View root, int field, String text) {
        ((TextInputLayout) root.findViewById(field)).getEditText().setText(text);
    }

    private static CharSequence error(View root, int field) {
        return ((TextInputLayout) root.findViewById(field)).getError();
    }

    private void click(int view) {
        activity.findViewById(view).performClick();
        idle();
    }

    private String register(String email, String password) throws IOException {
        // The name and the other arguments are fixed, and the returned id comes back as a string.
        return api.championRegistration(email, password, "Kim Lee", 0, 0, "").execute().body().getId();
    }

    private Champions details(String id) throws IOException {
        // The id must be numeric text, or parseInt throws before any request is made.
        return api.getChampionDetails(Integer.parseInt(id)).execute().body();
    }

    /** Types the code into the code dialog and verifies it. */
    private void verify(Dialog codeDialog, String code) {
        ((EditText) codeDialog.findViewById(R.id.otpId)).setText(code);
        // idle runs the verify handler before the caller asserts on toasts or dialogs.
        codeDialog.findViewById(R.id.verifyOtpBtnId).performClick();
        idle();
    }

    @Test
    public void theMailedCodeRegistersTheUserWithThePickedPictureAndLogsIn() throws Exception {
        click(R.id.toRegisterId);
        // Read permission is granted before the picture tap, and the picker is answered after it,
        // so the chosen image reaches the form.
        TestHost.grantReadImages();
        click(R.id.registerImageId);
        TestHost.answerPicker(activity);
        type(activity.getWindow().getDecorView(), R.id.usernameId, "Asha Roy");
        type(activity.getWindow().getDecorView(), R.id.emailAddressId, "asha@example.com");
        type(activity.getWindow().getDecorView(), R.id.passwordId, "secret1");
        type(activity.getWindow().getDecorView(), R.id.password_matchId, "secret1");
        click(R.id.registerBtnId);
        // After a valid form, the newest dialog is the code dialog.
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        String code = TestHost.mailedCode("asha@example.com");

        // The wrong code differs from the mailed one by construction: 0000, or 1111 when the
        // mailed code is 0000. It must be rejected, and the same dialog takes the right code next.
        verify(codeDialog, code.equals("0000") ? "1111" : "0000");
        assertEquals("OTP isn't Valid!", ShadowToast.getTextOfLatestToast());

        verify(codeDialog, code);
        PrefConfig prefConfig = new PrefConfig(activity);
        // idleUntil waits for the asynchronous registration and log-in to set the stored log-in
        // status.
        idleUntil(prefConfig::readLogInStatus);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Champions registered = details(prefConfig.readUserId());
        assertEquals("Asha Roy", registered.getName());
        // The stored picture URL must end in /teer/pictures/<digits>-<digits>.jpg, for example
        // .../teer/pictures/17-123.jpg.
        assertTrue(registered.getImageUrl().matches(".*/teer/pictures/\\d+-\\d+\\.jpg"));
    }

    @Test
    public void theRegistrationFormChecksEachField() {
        click(R.id.toRegisterId);
        View form = activity.getWindow().getDecorView();
        // Each row holds username, email, password and confirmation, then the expected errors
        // joined. Every row expects exactly one message, from the first rule broken in field
        // order; for example, Bob with bob@ stops at the email check.
        String[][] cases = {
                {"", "", "", "", "Username can't empty!"},
                {"Bob7", "", "", "", "Username can't contain special characters or numbers!"},
                {"Abcdefghij Klmnopqrst", "", "", "", "Username too long (max 20)"},
                {"Bob", "", "", "", "Email can't be empty!"},
                {"Bob", "bob@", "", "", "Type a valid Email!"},
                {"Bob", "bob@example.com", "", "", "Type a valid password!"},
                {"Bob", "bob@example.com", "abc", "", "Password must be at least 6 characters."},
                {"Bob", "bob@example.com", "secret1", "", "Password can't empty!"},
                {"Bob", "bob@example.com", "secret1", "secret2", "Password don't match!"}};
        // The field order matches the first four columns of each row.
        int[] fields = {R.id.usernameId, R.id.emailAddressId, R.id.passwordId, R.id.password_matchId};
        for (String[] entry : cases) {
            for (int i = 0; i < fields.length; i++) {
                type(form, fields[i], entry[i]);
            }
            click(R.id.registerBtnId);
            StringBuilder errors = new StringBuilder();
            for (int field : fields) {
                if (error(form, field) != null) {
                    errors.append(error(form, field));
                }
            }
            // The errors of all four fields are joined, so a second error would make the text
            // differ.
            assertEquals(entry[4], errors.toString());
            // Errors are cleared after each row so they cannot join the next row's text.
            for (int field : fields) {
                ((TextInputLayout) form.findViewById(field)).setError(null);
            }
        }
        // A null latest dialog means no invalid form reached the code step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logInStoresTheUserOrSaysWhatIsWrong() throws Exception {
        // The account is made through the API so the log-in has a known email, password and id.
        String id = register("kim@example.com", "secret1");
        View form = activity.getWindow().getDecorView();
        // Both fields are empty here, and only the email error is expected, since email is checked
        // first.
        click(R.id.loginBtnId);
        assertEquals("Type a valid Email!", error(form, R.id.loginUserEmailId));
        type(form, R.id.loginUserEmailId, "kim@example.com");
        click(R.id.loginBtnId);
        assertEquals("Type a valid password.", error(form, R.id.loginPassId));

        type(form, R.id.loginPassId, "wrong12");
        click(R.id.loginBtnId);
        // The wrong password is reported by a toast after the network answer, so the test polls
        // for it.
        idleUntil(() -> "Email or Password isn't correct. Try Again".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.loginPassId, "secret1");
        click(R.id.loginBtnId);
        PrefConfig prefConfig = new PrefConfig(activity);
        idleUntil(prefConfig::readLogInStatus);
        // The stored user id must equal the id registration returned.
        assertEquals(id, prefConfig.readUserId());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the next log-in must show the connection message somewhere
        // in the window.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(R.id.loginBtnId);
        assertTrue(TestHost.texts(activity.getWindow().getDecorView()).contains("Please Check your Connection"));
    }

    @Test
    public void aMailedCodeResetsThePasswordOfAnAccountThatExists() throws Exception {
        register("lee@example.com", "secret1");
        click(R.id.forgotPassId);
        Dialog emailDialog = ShadowDialog.getLatestDialog();
        type(emailDialog.getWindow().getDecorView(), R.id.forgotEmailId, "lee@example.com");
        // The reset button opens the code dialog, and verify then types the mailed code into it,
        // which must lead to ResetPassFragment.
        emailDialog.findViewById(R.id.resetBtnId).performClick();
        idle();
        verify(ShadowDialog.getLatestDialog(), TestHost.mailedCode("lee@example.com"));
        assertTrue(shown() instanceof ResetPassFragment);

        View form = activity.getWindow().getDecorView();
        // Each check holds password, confirmation and the expected error. Only the password error
        // is read, or the confirmation error when the password has none.
        String[][] checks = {{"", "", "Type a valid password!"}, {"abc", "", "Password must be at least 6 characters."},
                {"newpass1", "newpass2", "Password don't match!"}};
        for (String[] check : checks) {
            type(form, R.id.passwordId, check[0]);
            type(form, R.id.password_matchId, check[1]);
            click(R.id.resetBtnId);
            CharSequence shownError = error(form, R.id.passwordId) != null ? error(form, R.id.passwordId) : error(form, R.id.password_matchId);
            assertEquals(check[2], shownError.toString());
        }
        // After the last check the password field still holds newpass1, so only the confirmation
        // must change.
        type(form, R.id.password_matchId, "newpass1");
        click(R.id.resetBtnId);
        idleUntil(() -> shown() instanceof LoginFragment);
        assertEquals("Password Change Successful!", ShadowToast.getTextOfLatestToast());
        // The new password must work when logging in through the API directly.
        assertEquals("success", api.championLogIn("lee@example.com", "newpass1").execute().body().getResponse());

        // resetPassword skips the code step, so an address with no account reaches the backend.
        resetPassword("nobody@example.com", "newpass1");
        idleUntil(() -> "Account Not Found!".equals(ShadowToast.getTextOfLatestToast()));

        // With the reset request failing, a generic failure toast is expected, and the newest
        // dialog must no longer be showing.
        TestHost.backendFails("resetPass.php", false);
        resetPassword("nobody@example.com", "newpass2");
        idleUntil(() -> "Failed Request, Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the reset form for the address, as a verified code does, and sends the password. */
    private void resetPassword(String email, String password) {
        ResetPassFragment reset = new ResetPassFragment();
        Bundle arguments = new Bundle();
        // The address goes under LoginFragment.FORGOT_EMAIL, the key the reset form reads.
        arguments.putString(LoginFragment.FORGOT_EMAIL, email);
        reset.setArguments(arguments);
        activity.setFragment(reset);
        idle();
        View form = activity.getWindow().getDecorView();
        type(form, R.id.passwordId, password);
        type(form, R.id.password_matchId, password);
        click(R.id.resetBtnId);
    }

    private Fragment shown() {
        // Returns whichever fragment is in containerId, or null when there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerId);
    }
}
