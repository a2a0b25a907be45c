/*
 * Drives the sign-in screen: init() binds the views and helpers, then click listeners handle
 * switching to registration, logging in and resetting a password. Login checks connectivity and
 * both fields, then sends the credentials through the Retrofit ApiInterface. On a "success" reply
 * it stores the login flag and user id in PrefConfig, opens MainActivity and closes the host
 * activity. The reset path mails a random four-digit code and shows an OTP dialog; when the typed
 * code matches, it passes the email to ResetPassFragment in the shared bundle. init() must run
 * before any listener is attached, because every field they use is assigned there.
 */
package com.bravitor.teerprediction.registration;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.OtpView;
import com.bravitor.teerprediction.MainActivity;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.CheckConnectivity;
import com.bravitor.teerprediction.helpers.PrefConfig;
import com.bravitor.teerprediction.helpers.SendMail;
import com.bravitor.teerprediction.models.Champions;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by RegistrationActivity: the click handlers cast the host to it to swap fragments
 * through setFragment.
 */
public class LoginFragment extends Fragment {
    private View mainView;
    /**
     * Created once in init() and reused on every switch to registration.
     */
    private RegisterFragment registerFrag;
    private ResetPassFragment resetPassFragment;
    private TextView toRegister;
    private TextInputLayout loginUserEmail, loginPass;
    private Button loginBtn;
    private ApiInterface apiInterface;
    /**
     * Shared argument bundle for resetPassFragment; each verified code overwrites its FORGOT_EMAIL
     * entry before the fragment is shown.
     */
    private Bundle bundle;
    private TextView forgotText;
    /**
     * Rebuilt on each login or OTP tap; the field holds only the latest spinner, and that is the
     * one the callbacks dismiss.
     */
    private ACProgressFlower progressFlower;

    /**
     * Key under which the verified reset email is put in the bundle handed to ResetPassFragment.
     */
    public static final String FORGOT_EMAIL = "forgot_email";
    private PrefConfig prefConfig;
    private CheckConnectivity checkConnectivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_login, container, false);

        init();

        toRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RegistrationActivity)getActivity()).setFragment(registerFrag);
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the connectivity and field checks, so every branch
                // below dismisses it: the two callbacks, the validation failure and the offline
                // path.
                progressFlower = new ACProgressFlower.Builder(mainView.getContext())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text("Please Wait..")
                        .fadeColor(Color.DKGRAY).build();
                progressFlower.show();

                if (checkConnectivity.isConnected()) {
                    // && short-circuits, so when the email is empty the password check does not
                    // run and only the email field shows its error.
                    if (validEmail() && passwordEmpty()) {
                        String email = loginUserEmail.getEditText().getText().toString();
                        String password = loginPass.getEditText().getText().toString();

                        // Retrofit's enqueue runs the call off the main thread and delivers
                        // onResponse or onFailure back on it, which is why the callbacks can touch
                        // views.
                        apiInterface.championLogIn(email, password)
                                .enqueue(new Callback<Champions>() {
                                    @Override
                                    public void onResponse(Call<Champions> call, Response<Champions> response) {
                                        // A 2xx status alone isn't enough: the body's response
                                        // text must equal "success" ignoring case, so "Success"
                                        // also logs in, while any other text leads to the error
                                        // toast.
                                        if (response.isSuccessful() && response.body().getResponse().toLowerCase().equals("success")) {
                                            progressFlower.dismiss();
                                            // Written before MainActivity starts; finish() then
                                            // removes the host activity, so back doesn't return to
                                            // this screen.
                                            prefConfig.writeLoginStatus(true);
                                            prefConfig.writeUserId(response.body().getId());
                                            startActivity(new Intent(mainView.getContext(), MainActivity.class));
                                            getActivity().finish();
                                        } else {
                                            progressFlower.dismiss();
                                            Toast.makeText(mainView.getContext(), "Email or Password isn't correct. Try Again", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Champions> call, Throwable t) {
                                        progressFlower.dismiss();
                                        // Network and parsing failures land here, and the
                                        // throwable's text is shown as-is.
                                        Toast.makeText(mainView.getContext(), "Error: " + t.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        progressFlower.dismiss();
                    }
                } else {
                    progressFlower.dismiss();
                    // The Okay action has an empty handler, so tapping it only closes the
                    // Snackbar, which Snackbar does on action clicks.
                    Snackbar snackbar = Snackbar.make(mainView, "Please Check your Connection", Snackbar.LENGTH_LONG)
                            .setAction("Okay", new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                }
                            });
                    snackbar.setActionTextColor(Color.parseColor("#484AFE"));
                    snackbar.show();
                }
            }
        });

        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog collects the address to reset; tapping outside it or on the cancel
                // text closes it without sending anything.
                final Dialog dialog = new Dialog(mainView.getContext());
                dialog.setContentView(R.layout.forgotpass_email_dialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                TextView cancelView = dialog.findViewById(R.id.forgotCancelId);
                Button button = dialog.findViewById(R.id.resetBtnId);
                TextInputLayout emailAddress = dialog.findViewById(R.id.forgotEmailId);

                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The email dialog is closed before the OTP dialog opens, so only one is
                        // on screen.
                        dialog.dismiss();
                        // Mail a 4-digit code, then ask for it in the OTP dialog
                        SecureRandom random = new SecureRandom();
                        // nextInt(10000) gives 0 to 9999 and %04d left-pads with zeros, so 42
                        // becomes "0042" and the code is always four characters.
                        String verifyCode = String.format("%04d", random.nextInt(10000));

                        SendMail mail = new SendMail(mainView.getContext(), emailAddress.getEditText().getText().toString(),"Teer-Results, Password Reset!",
                                "Hi, \n\nThanks for Using Teer-Results App!\n\nVerify your email to Reset Your Password\nYour Verification Code is, " + verifyCode);
                        // The OTP dialog opens right after execute() without waiting for a mail
                        // result. The code lives only in this closure, so each reset tap makes a
                        // fresh one.
                        mail.execute();
                        final Dialog otpDialog = new Dialog(mainView.getContext());
                        otpDialog.setContentView(R.layout.otp_dialog);
                        otpDialog.setCanceledOnTouchOutside(true);
                        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                        final OtpView otpView = otpDialog.findViewById(R.id.otpId);
                        Button verifyOtpBtn = otpDialog.findViewById(R.id.verifyOtpBtnId);
                        verifyOtpBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressFlower = new ACProgressFlower.Builder(mainView.getContext())
                                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                                        .themeColor(Color.WHITE)
                                        .text("Verify..")
                                        .fadeColor(Color.DKGRAY).build();
                                progressFlower.show();

                                // Exact string equality, so leading zeros count: for "0042" the
                                // user must type all four digits.
                                if (verifyCode.equals(otpView.getText().toString())) {
                                    otpDialog.dismiss();
                                    progressFlower.dismiss();
                                    // The email is read again from the first dialog's field, which
                                    // still holds its text after that dialog was dismissed.
                                    bundle.putString(FORGOT_EMAIL, emailAddress.getEditText().getText().toString());
                                    resetPassFragment.setArguments(bundle);
                                    ((RegistrationActivity) getActivity()).setFragment(resetPassFragment);
                                } else {
                                    progressFlower.dismiss();
                                    Toast.makeText(mainView.getContext(), "OTP isn't Valid!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        otpDialog.show();
                    }
                });

                dialog.show();
            }
        });

        return mainView;
    }

    /**
     * Relies on mainView having been inflated by onCreateView; each helper is bound to that view's
     * context.
     */
    private void init() {
        prefConfig = new PrefConfig(mainView.getContext());
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        toRegister = mainView.findViewById(R.id.toRegisterId);
        bundle = new Bundle();
        registerFrag = new RegisterFragment();
        resetPassFragment = new ResetPassFragment();
        checkConnectivity = new CheckConnectivity(mainView.getContext());

        loginPass = mainView.findViewById(R.id.loginPassId);
        loginUserEmail = mainView.findViewById(R.id.loginUserEmailId);
        loginBtn = mainView.findViewById(R.id.loginBtnId);
        forgotText = mainView.findViewById(R.id.forgotPassId);
    }

    /**
     * Checks only that the field isn't empty. On failure it sets the error text and background; on
     * success it clears and disables the error so its space collapses.
     */
    private boolean validEmail() {
        String emailInput = loginUserEmail.getEditText().getText().toString();

        if (emailInput.isEmpty()) {
            loginUserEmail.setError("Type a valid Email!");
            loginUserEmail.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else {
            loginUserEmail.setError(null);
            loginUserEmail.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Returns true when a password was typed and false when the field is empty, marking the field
     * the same way validEmail does.
     */
    private boolean passwordEmpty() {
        String password = loginPass.getEditText().getText().toString();

        if(password.isEmpty()) {
            loginPass.setError("Type a valid password.");
            loginPass.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else {
            loginPass.setError(null);
            loginPass.setErrorEnabled(false);
            return true;
        }
    }
}
