/*
 * Lets a user set a new password for the email passed in the fragment's arguments, then returns to
 * a login fragment on success. onCreateView inflates the layout and initViews binds the fields and
 * reads the email. The reset button's listener shows a progress dialog, checks connectivity,
 * validates both password fields and sends the reset call. The async callback turns the server's
 * reply string into a toast and, on success, asks the hosting RegistrationActivity to swap in the
 * login fragment; each branch dismisses the dialog.
 */
package com.bravitor.teerprediction.registration;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.CheckConnectivity;
import com.bravitor.teerprediction.models.Champions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPassFragment extends Fragment {

    private TextInputLayout password, confirmPass;
    private Button resetButton;
    /**
     * Filled from the "forgot_email" argument in initViews and sent unchanged as the account key
     * of the reset call.
     */
    private String email = "";
    private View mainView;
    /**
     * Created once per view in initViews and handed to the activity only after a successful reset.
     */
    private LoginFragment loginFrag;
    private ApiInterface apiInterface;
    private CheckConnectivity checkConnectivity;
    private ACProgressFlower progressFlower;

    public ResetPassFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_reset_pass, container, false);
        initViews();

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each click, so progressFlower refers to the most recent
                // one and the callbacks below dismiss that one.
                progressFlower = new ACProgressFlower.Builder(mainView.getContext())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text("Please Wait.")
                        .fadeColor(Color.DKGRAY).build();
                progressFlower.show();
                if (checkConnectivity.isConnected()) {
                    // Short-circuit: passwordMatch runs only once the password itself passes, so
                    // confirm-field errors appear only after the first field is valid. Example: a
                    // 4-character password stops in passwordEmpty with the length error, and the
                    // confirm field is not checked.
                    if (passwordEmpty() && passwordMatch()) {
                        Call<Champions> passReset = apiInterface.resetPass(email, password.getEditText().getText().toString());
                        passReset.enqueue(new Callback<Champions>() {
                            @Override
                            public void onResponse(Call<Champions> call, Response<Champions> response) {
                                if (response.isSuccessful()) {
                                    // The server signals success with the string "S" and an
                                    // unknown account with "empty"; any other value falls through
                                    // to the generic failure toast.
                                    if (response.body().getResponse().equals("S")) {
                                        progressFlower.dismiss();
                                        Toast.makeText(mainView.getContext(), "Password Change Successful!", Toast.LENGTH_SHORT).show();
                                        ((RegistrationActivity) getActivity()).setFragment(loginFrag);
                                    } else if (response.body().getResponse().equals("empty")) {
                                        progressFlower.dismiss();
                                        Toast.makeText(mainView.getContext(), "Account Not Found!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Reuses the failure handler so an unexpected reply and an
                                        // HTTP error show the same toast and both dismiss the
                                        // dialog.
                                        onFailure(call, null);
                                    }
                                } else {
                                    onFailure(call, null);
                                }
                            }

                            @Override
                            public void onFailure(Call<Champions> call, Throwable t) {
                                progressFlower.dismiss();
                                Toast.makeText(mainView.getContext(), "Failed Request, Try Again!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        progressFlower.dismiss();
                    }
                } else {
                    progressFlower.dismiss();
                    // The action does nothing; it only gives the user a button that closes the
                    // bar.
                    Snackbar snackbar = Snackbar.make(mainView, "Please Check your Connection", Snackbar.LENGTH_LONG).setAction("Okay", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    snackbar.setActionTextColor(Color.parseColor("#484AFE"));
                    snackbar.show();
                }
            }
        });

        return mainView;
    }


    /**
     * Must run after inflation in onCreateView, since every lookup goes through mainView; the
     * arguments bundle must have been supplied by whoever created this fragment.
     */
    private void initViews() {
        loginFrag = new LoginFragment();
        checkConnectivity = new CheckConnectivity(mainView.getContext());
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        password = mainView.findViewById(R.id.passwordId);
        confirmPass = mainView.findViewById(R.id.password_matchId);
        resetButton = mainView.findViewById(R.id.resetBtnId);
        email = getArguments().getString("forgot_email");
    }

    /**
     * Returns true when the password is acceptable: it rejects an empty field and anything under 6
     * characters, e.g. "abc12" (5) fails and "abc123" (6) passes. On success it clears and
     * disables the error so the layout drops the error space.
     */
    private boolean passwordEmpty() {
        if (password.getEditText().getText().toString().isEmpty()) {
            password.setError("Type a valid password!");
            password.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else if (password.getEditText().getText().length() < 6) {
            password.setError("Password must be at least 6 characters.");
            password.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        }
        password.setError(null);
        password.setErrorEnabled(false);
        return true;
    }

    /**
     * Returns true only when the confirm field is non-empty and equals the password text exactly,
     * using case-sensitive String.equals.
     */
    private boolean passwordMatch() {
        if (confirmPass.getEditText().getText().toString().isEmpty()) {
            confirmPass.setError("Password can't empty!");
            confirmPass.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else if (!password.getEditText().getText().toString().equals(confirmPass.getEditText().getText().toString())) {
            confirmPass.setError("Password don't match!");
            confirmPass.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        }
        confirmPass.setError(null);
        confirmPass.setErrorEnabled(false);
        return true;
    }
}
