/*
 * Lets a user view and edit their profile. For a logged-in user it shows name, score and picture;
 * it also opens the registration screen for login, clears the stored login on logout, renames the
 * user and uploads a new picture. On creation, when PrefConfig says the user is logged in, a
 * details request fills the views and stores the name and score in profileName and prevPoint. Both
 * edit paths send those two fields back through updateUserInfo, so they rely on that request
 * having succeeded, and its success branch is also what shows the edit controls. A picked image
 * arrives in onActivityResult, is kept in bitmap, and is then encoded and uploaded by updateImage.
 */
package com.bravitor.teerprediction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.login.widget.LoginButton;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.api.CheckPermission;
import com.bravitor.teerprediction.helpers.PrefConfig;
import com.bravitor.teerprediction.models.Champions;
import com.bravitor.teerprediction.registration.RegistrationActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment{
    /**
     * Passed to startActivityForResult for the image picker and checked in onActivityResult, which
     * tells that result apart from any other.
     */
    private static final int IMAGE_REQUEST_CODE = 77;
    private View mainView;
    private TextView welcomeText,orText,userName,score;
    private Button emailLoginBtn,emailLogoutBtn;
    private CircleImageView profileImage;
    private RelativeLayout changeProPicLay;

    private LinearLayout userNameLayoutId,nameUpdateLayout;
    private TextInputLayout nameUpdateEditText;
    private ImageButton nameUpdateBtn,nameUpdateCancelBtn;
    /**
     * Both start empty and are filled by the details request, and profileName is also replaced
     * after a successful rename. Both update calls parse prevPoint with Integer.parseInt, which
     * throws on an empty string, so an update needs a loaded score.
     */
    private String profileName = "",prevPoint="";

    // Check permission
    private CheckPermission checkPermission;

    // Pref config class
    private PrefConfig prefConfig;
    private Uri filePath;
    /**
     * Set in onActivityResult and read by ImageToString, so ImageToString may run only after a
     * picked image has been decoded into it.
     */
    private Bitmap bitmap;
    private ApiInterface apiInterface;

    // Ad section
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private final String AD_TAG = this.getClass().getSimpleName();
    private LinearLayout adView;
    // End

    // Facebook button
    private LoginButton loginButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_profile, container, false);
        checkPermission = new CheckPermission(mainView.getContext());
        prefConfig = new PrefConfig(mainView.getContext());
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        orText = mainView.findViewById(R.id.orTextId);
        welcomeText = mainView.findViewById(R.id.welcomeTextId);
        userName = mainView.findViewById(R.id.userNameId);
        score = mainView.findViewById(R.id.scoreTextId);
        profileImage = mainView.findViewById(R.id.profileImageId);
        changeProPicLay = mainView.findViewById(R.id.changeProPicLayId);
        loginButton = mainView.findViewById(R.id.loginBtnId);
        // Makes the Facebook login button start its activity from this fragment, so its result
        // comes back to this fragment's onActivityResult. There, any code other than the image
        // code is passed to super.
        loginButton.setFragment(this);
        nameUpdateLayout = mainView.findViewById(R.id.nameUpdateLayout);
        userNameLayoutId = mainView.findViewById(R.id.userNameLayoutId);
        nameUpdateEditText = mainView.findViewById(R.id.updateUsernameId);
        nameUpdateBtn = mainView.findViewById(R.id.nameUpdateBtnId);
        nameUpdateCancelBtn = mainView.findViewById(R.id.nameUpdateCnclId);
        emailLoginBtn = mainView.findViewById(R.id.emailLoginBtnId);
        emailLogoutBtn = mainView.findViewById(R.id.emailLogoutBtnId);
        emailLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainView.getContext(), RegistrationActivity.class);
                startActivity(intent);
            }
        });

        // Change profile image action
        changeProPicLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission, this tap only asks for it. Nothing here reopens the
                // picker afterwards, so the user must tap again.
                if (checkPermission.checkPermission()) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The chooser lets the user pick any image through ACTION_GET_CONTENT. The
                    // chosen content URI comes back in onActivityResult with IMAGE_REQUEST_CODE.
                    startActivityForResult(Intent.createChooser(intent, "Complete Action Using"), IMAGE_REQUEST_CODE);
                } else {
                    checkPermission.requestPermission();
                }
            }
        });

        // Update Name
        userNameLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the name display for the edit row. The cancel button below swaps them back
                // without sending anything.
                nameUpdateLayout.setVisibility(View.VISIBLE);
                userNameLayoutId.setVisibility(View.GONE);
            }
        });

        nameUpdateCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameUpdateLayout.setVisibility(View.GONE);
                userNameLayoutId.setVisibility(View.VISIBLE);
            }
        });

        nameUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent and no dialog is shown unless validUsername accepts the typed
                // text.
                if (validUsername()) {

                    // ACProgressFlower
                    ACProgressFlower dialog = new ACProgressFlower.Builder(mainView.getContext())
                            .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                            .themeColor(Color.WHITE)
                            .text("Updating Profile").fadeColor(Color.DKGRAY).build();
                    dialog.show();

                    // Update user name action
                    apiInterface.updateUserInfo(prefConfig.readUserId(), nameUpdateEditText.getEditText().getText().toString().trim(), Integer.parseInt(prevPoint), "")
                            .enqueue(new Callback<Champions>() {
                                @Override
                                public void onResponse(Call<Champions> call, Response<Champions> response) {
                                    if(response.isSuccessful()){
                                        // An update succeeds only on the exact, case-sensitive
                                        // code "S". The details response, by contrast, is checked
                                        // against "success" ignoring case.
                                        if(response.body().getResponse().equals("S")){
                                            dialog.dismiss();
                                            nameUpdateLayout.setVisibility(View.GONE);
                                            userNameLayoutId.setVisibility(View.VISIBLE);
                                            userName.setText(nameUpdateEditText.getEditText().getText().toString());
                                            // profileName keeps the trimmed name, so a later
                                            // picture upload sends the new name rather than the
                                            // one from the first load.
                                            profileName = nameUpdateEditText.getEditText().getText().toString().trim();
                                            Toast.makeText(mainView.getContext(), "Profile Name Updated!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    // Non-2xx responses and codes other than "S" reuse the failure
                                    // path with a null throwable. That path only dismisses the
                                    // dialog and shows the toast.
                                    onFailure(call, null);
                                }

                                @Override
                                public void onFailure(Call<Champions> call, Throwable t) {
                                    dialog.dismiss();
                                    Toast.makeText(mainView.getContext(), "Failed to Updated! Try Later.", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

        emailLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is local only: the login flag is cleared and the stored id is set to "0",
                // with no server call. The next onCreateView therefore skips the details request.
                prefConfig.writeLoginStatus(false);
                prefConfig.writeUserId("0");
                // Restores the logged-out arrangement: the welcome text and login button are
                // shown, the picture, name and logout controls are hidden, and the name and score
                // text are emptied.
                welcomeText.setVisibility(View.VISIBLE);
                emailLoginBtn.setVisibility(View.VISIBLE);
                changeProPicLay.setVisibility(View.GONE);
                emailLogoutBtn.setVisibility(View.GONE);
                userNameLayoutId.setVisibility(View.GONE);
                userName.setText("");
                score.setText("");
            }
        });

        if(prefConfig.readLogInStatus()){
            // As on the predictions screen, the stored id must parse as an integer here, or
            // Integer.parseInt throws.
            apiInterface.getChampionDetails(Integer.parseInt(prefConfig.readUserId())).enqueue(new Callback<Champions>() {
                @Override
                public void onResponse(Call<Champions> call, Response<Champions> response) {
                    if(response.isSuccessful()){
                        // The layout and the cached profileName and prevPoint change only for a
                        // 2xx reply whose response field equals "success" ignoring case. Any other
                        // reply leaves the logged-out arrangement in place and shows no message.
                        if(response.body().getResponse().toLowerCase().equals("success")){
                            welcomeText.setVisibility(View.GONE);
                            emailLoginBtn.setVisibility(View.GONE);
                            changeProPicLay.setVisibility(View.VISIBLE);
                            userNameLayoutId.setVisibility(View.VISIBLE);
                            emailLogoutBtn.setVisibility(View.VISIBLE);

                            // Load Data
                            Picasso.get().load(response.body().getImageUrl()).placeholder(R.drawable.default_pro_pic).into(profileImage);
                            userName.setText("Name: "+response.body().getName());
                            score.setText("Score: "+response.body().getPoint());

                            // Keep name and score for later profile updates
                            profileName = response.body().getName();
                            // The score is cached as the string the API returned, and each update
                            // call parses it back to an int.
                            prevPoint = response.body().getPoint();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Champions> call, Throwable t) {
                    Toast.makeText(mainView.getContext(),"Error: "+t.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        }

        MobileAds.initialize(mainView.getContext());
        // Uses the same single native ad setup as the predictions screen: the template is filled
        // and shown when an ad arrives, and a failed load is ignored.
        AdLoader adLoader = new AdLoader.Builder(mainView.getContext(), getString(R.string.admob_native_id))
                .forNativeAd(nativeAd -> {
                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().build();
                    TemplateView template = mainView.findViewById(R.id.my_template);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                    template.setVisibility(View.VISIBLE);
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), 1);


        return mainView;
    }

    /**
     * The checks run in order, and the first one that fails sets its message on the input layout
     * and returns false. For example, "" fails the empty check, and "Ann 2" fails the
     * letters-and-spaces pattern, which must match the whole string. A 21-letter name passes the
     * pattern but fails the 20-character limit. Length is counted before trimming, and a name made
     * only of spaces passes all three checks and is sent trimmed to an empty string.
     */
    private boolean validUsername() {
        if (nameUpdateEditText.getEditText().getText().toString().isEmpty()) {
            nameUpdateEditText.setError("Username can't empty!");
            nameUpdateEditText.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        }else if (!nameUpdateEditText.getEditText().getText().toString().matches("[a-zA-Z ]+")) {
            nameUpdateEditText.setError("Username can't contain special characters or numbers!");
            nameUpdateEditText.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        }else if ( nameUpdateEditText.getEditText().getText().length() > 20) {
            nameUpdateEditText.setError("Username too long (max 20)");
            nameUpdateEditText.getEditText().setBackgroundResource(R.drawable.editext_bg);
            return false;
        } else {
            // Clearing the error and disabling it removes both the message and the space reserved
            // for it below the field.
            nameUpdateEditText.setError(null);
            nameUpdateEditText.setErrorEnabled(false);
            return true;
        }
    }

    // When pick/selected image action perform here
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only a successful pick that carries a URI. A cancelled picker, or any other
        // request code, goes to the superclass.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                // Decodes the picked image through the content resolver. An IOException while
                // reading it ends in the failure toast, and nothing is uploaded.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                profileImage.setImageBitmap(bitmap);
                // The preview is set before the upload, so the new picture shows even if the
                // server rejects it.
                updateImage();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(mainView.getContext(), "Failed to Updated! Try Later.", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Update profile action
    private void updateImage() {
        // ACProgressFlower
        ACProgressFlower dialog = new ACProgressFlower.Builder(mainView.getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .text("Updating Profile..").fadeColor(Color.DKGRAY).build();
        dialog.show();
        // Sends the cached profileName and score along with the encoded picture, so the name sent
        // is whatever the last load or rename left.
        apiInterface.updateUserInfo(prefConfig.readUserId(), profileName, Integer.parseInt(prevPoint), ImageToString())
                .enqueue(new Callback<Champions>() {
                    @Override
                    public void onResponse(Call<Champions> call, Response<Champions> response) {
                        if(response.isSuccessful()){
                            if(response.body().getResponse().equals("S")){
                                dialog.dismiss();
                                Toast.makeText(mainView.getContext(), "Profile Picture Updated!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // As in the rename call, a non-2xx reply or any code other than "S" falls
                        // through to the failure handler with a null throwable.
                        onFailure(call, null);
                    }

                    @Override
                    public void onFailure(Call<Champions> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(mainView.getContext(), "Failed to Updated! Try Later.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Image to string
    private String ImageToString() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Compresses the current bitmap as JPEG at quality 50 out of 100 to make the upload
        // smaller.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] imgByte = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, and the resulting text is sent as the
        // image field of the update request.
        return Base64.encodeToString(imgByte,Base64.DEFAULT);
    }
}
