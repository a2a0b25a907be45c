/*
 * Drives the sign-up screen: init() binds views and helpers, an image tap picks a profile picture,
 * and the register tap validates four fields before mailing a four-digit code. Only when that code
 * is typed correctly into the OTP dialog does the Retrofit call create the account. A "success"
 * reply stores the login flag and user id in PrefConfig, opens MainActivity and closes the host
 * activity. A picked image comes back through onActivityResult, is compressed to a low-quality
 * JPEG and kept as Base64 text in proPic, which the registration call sends. init() must run
 * before any listener is set, as each field they use is assigned there.
 */
package com.bravitor.teerprediction.registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Patterns;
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
import com.bravitor.teerprediction.api.CheckPermission;
import com.bravitor.teerprediction.helpers.CheckConnectivity;
import com.bravitor.teerprediction.helpers.PrefConfig;
import com.bravitor.teerprediction.helpers.SendMail;
import com.bravitor.teerprediction.models.Champions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Like LoginFragment, it expects a RegistrationActivity host, which the toLogin handler casts to.
 */
public class RegisterFragment extends Fragment {
    private View mainView;
    private TextView toLogin;
    /**
     * Made once in init(); each switch back to login reuses this instance.
     */
    private LoginFragment loginFrag;
    private Button registerButton;
    private TextInputLayout userName, emailAddress, password, confirmPass;
    /**
     * Tags the chooser request so onActivityResult can pick out its result; other codes go to the
     * superclass.
     */
    private static final int IMAGE_REQUEST_CODE = 77;
    private Uri filePath;
    private Bitmap bitmap;
    private CircleImageView registerImage;
    private ApiInterface apiInterface;
    /**
     * Holds the Base64 JPEG of the chosen picture. It starts empty and is sent unchanged when no
     * picture was picked.
     */
    private String proPic = "";
    private PrefConfig prefConfig;
    private CheckConnectivity checkConnectivity;
    private CheckPermission checkPermission;
    /**
     * Built only in the OTP verify handler, so it is null until the first verify tap; the offline
     * branch checks for that.
     */
    private ACProgressFlower progressFlower;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_register, container, false);

        init();
        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RegistrationActivity)getActivity()).setFragment(loginFrag);
            }
        });

        registerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check fails, only the permission request is made, and the chooser isn't
                // opened in that same tap.
                if (checkPermission.checkPermission()) {
                    Intent image = new Intent();
                    image.setType("image/*");
                    image.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(image, "Complete Action Using"), IMAGE_REQUEST_CODE);
                } else {
                    checkPermission.requestPermission();
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnectivity.isConnected()) {
                    // Short-circuit order (name, email, password, confirmation) means only the
                    // first failing field gets an error mark per tap. No spinner is shown on this
                    // path, so a validation failure needs no dismiss.
                    if (validUsername() && validEmail() && passwordEmpty() && passwordMatch()) {
                        // Name and email are trimmed before sending; the password is sent exactly
                        // as typed.
                        final String user_name = userName.getEditText().getText().toString().trim();
                        final String user_email = emailAddress.getEditText().getText().toString().trim();
                        final String user_pass = password.getEditText().getText().toString();

                        // Mail a 4-digit code; registration happens only after it is entered
                        SecureRandom random = new SecureRandom();
                        // Same scheme as the login reset: 0 to 9999 padded to four digits, so 7
                        // becomes "0007".
                        final String verifyCode = String.format("%04d", random.nextInt(10000));

                        SendMail mail = new SendMail(mainView.getContext(), user_email, "Teer-Results, Email Verification!",
                                "Hi, " + user_name.toUpperCase() + "\n\nThanks for Using Teer-Results App!\n\nVerify your email to finish Sign Up for Teer-Results\nYour Verification Code is, " + verifyCode);
                        // The dialog opens without waiting on the mail; the account is created
                        // only after the code is confirmed.
                        mail.execute();

                        final Dialog dialog = new Dialog(mainView.getContext());
                        dialog.setContentView(R.layout.otp_dialog);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                        final OtpView otpView = dialog.findViewById(R.id.otpId);
                        Button verifyOtpBtn = dialog.findViewById(R.id.verifyOtpBtnId);
                        verifyOtpBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progressFlower = new ACProgressFlower.Builder(mainView.getContext())
                                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                                        .themeColor(Color.WHITE)
                                        .text("Verify..")
                                        .fadeColor(Color.DKGRAY).build();
                                progressFlower.show();

                                // A wrong code keeps the dialog open with the same code for
                                // another try. A right one sends the registration request, and the
                                // dialog stays open until the server answers success.
                                if (verifyCode.equals(otpView.getText().toString())) {
                                    apiInterface.championRegistration(user_email, user_pass, user_name, 0, 0, proPic)
                                            .enqueue(new Callback<Champions>() {
                                                @Override
                                                public void onResponse(Call<Champions> call, Response<Champions> response) {
                                                    // Same success rule as login: a 2xx status plus a
                                                    // body response of "success" in any letter case.
                                                    // Anything else leaves the OTP dialog open behind
                                                    // the toast.
                                                    if (response.isSuccessful() && response.body().getResponse().toLowerCase().equals("success")) {
                                                        progressFlower.dismiss();
                                                        dialog.dismiss();
                                                        // Written before MainActivity starts; the host
                                                        // activity is then finished, so back doesn't lead to
                                                        // registration.
                                                        prefConfig.writeLoginStatus(true);
                                                        prefConfig.writeUserId(response.body().getId());
                                                        startActivity(new Intent(mainView.getContext(), MainActivity.class));
                                                        getActivity().finish();
                                                        Toast.makeText(mainView.getContext(), "Registration Successful!", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        progressFlower.dismiss();
                                                        Toast.makeText(mainView.getContext(), "Failed to Register. Try Again", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<Champions> call, Throwable t) {
                                                    progressFlower.dismiss();
                                                    Toast.makeText(mainView.getContext(), "Error: " + t.toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                } else {
                                    progressFlower.dismiss();
                                    Toast.makeText(mainView.getContext(), "OTP isn't Valid!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        dialog.show();
                    }
                } else {
                    // Before any verify tap progressFlower is still null, so the guard skips
                    // dismissing a spinner that was never built.
                    if (progressFlower != null) {
                        progressFlower.dismiss();
                    }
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

        return mainView;
    }

    private void init() {
        prefConfig = new PrefConfig(mainView.getContext());
        checkConnectivity = new CheckConnectivity(mainView.getContext());
        checkPermission = new CheckPermission(mainView.getContext());
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        loginFrag = new LoginFragment();

        toLogin = mainView.findViewById(R.id.toLoginId);
        registerImage = mainView.findViewById(R.id.registerImageId);
        userName = mainView.findViewById(R.id.usernameId);
        emailAddress = mainView.findViewById(R.id.emailAddressId);
        password = mainView.findViewById(R.id.passwordId);
        confirmPass = mainView.findViewById(R.id.password_matchId);
        registerButton = mainView.findViewById(R.id.registerBtnId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All four checks must pass: the request code must be the picker's, the user must not have
        // cancelled, and an Intent carrying a Uri must come back. Any other result goes to the
        // superclass.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                // bitmap is assigned before ImageToString runs, because that method reads the
                // field rather than a parameter.
                bitmap = MediaStore.Images.Media
                        .getBitmap(getActivity().getContentResolver(), filePath);

                proPic = ImageToString();
                registerImage.setImageBitmap(bitmap);

            } catch (IOException e) {
                // If reading fails, bitmap, proPic and the shown picture keep their earlier
                // values.
                e.printStackTrace();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Rejects, in order: empty input, any character other than ASCII letters and spaces (for
     * example "Ann2"), and more than 20 characters, so a 21-letter name fails and 20 passes. Each
     * failure sets the error text and background; success clears and disables the error.
     */
    private boolean validUsername() {
        String usernameInput = userName.getEditText().getText().toString();

        if (usernameInput.isEmpty()) {
            userName.setError("Username can't empty!");
            userName.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else if (!usernameInput.matches("[a-zA-Z ]+")) {
            userName.setError("Username can't contain special characters or numbers!");
            userName.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else if (userName.getEditText().getText().length() > 20) {
            userName.setError("Username too long (max 20)");
            userName.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else {
            userName.setError(null);
            userName.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validEmail() {
        String emailInput = emailAddress.getEditText().getText().toString();

        if (emailInput.isEmpty()) {
            emailAddress.setError("Email can't be empty!");
            emailAddress.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress.getEditText().getText().toString()).matches()) {
            emailAddress.setError("Type a valid Email!");
            return false;
        } else {
            emailAddress.setError(null);
            emailAddress.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Returns true only for a password of 6 or more characters: "abc12" (5) fails and "abc123"
     * passes.
     */
    private boolean passwordEmpty() {
        String pass = password.getEditText().getText().toString();

        if (pass.isEmpty()) {
            password.setError("Type a valid password!");
            password.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else if (password.getEditText().getText().length() < 6) {
            password.setError("Password must be at least 6 characters.");
            password.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else {
            password.setError(null);
            password.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Compares the confirmation with the password text exactly, case and spaces included, so
     * "Abc123" and "abc123" don't match.
     */
    private boolean passwordMatch() {
        String passwordMatch = confirmPass.getEditText().getText().toString();

        if (passwordMatch.isEmpty()) {
            confirmPass.setError("Password can't empty!");
            confirmPass.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else if (!password.getEditText().getText().toString().equals(confirmPass.getEditText().getText().toString())) {
            confirmPass.setError("Password don't match!");
            confirmPass.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else {
            confirmPass.setError(null);
            confirmPass.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Compresses the current bitmap to JPEG at quality 25 of 100, which shrinks the payload, then
     * Base64-encodes it. Base64.DEFAULT wraps lines, so the result contains newlines.
     */
    private String ImageToString() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, outputStream);
        byte[] imgByte = outputStream.toByteArray();
        return Base64.encodeToString(imgByte, Base64.DEFAULT);
    }
}
