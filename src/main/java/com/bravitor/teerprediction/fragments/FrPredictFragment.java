/*
 * Shows the form for entering one day's fr prediction: three direct numbers, a house and an
 * ending, which are sent to the backend through ApiInterface. Visibility is driven by three
 * sources. The login flag picks the form or a not-logged-in message, a stored submitted flag
 * disables the submit button, and a Firestore snapshot listener on table_controller hides the form
 * behind a time-out message when timeOut is true. An interstitial ad is loaded when the view is
 * created and is shown on each submit tap if it has loaded. The Firestore listener is registered
 * in onCreateView and removed in onDestroyView.
 */
package com.bravitor.teerprediction.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.HelperUtils;
import com.bravitor.teerprediction.helpers.PrefConfig;
import com.bravitor.teerprediction.models.Champions;
import com.bravitor.teerprediction.models.Prediction;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrPredictFragment extends Fragment {

    private View mainView;
    private ApiInterface apiInterface;
    private TextView todaysDate, frTimeOutMsg, alertMsg;
    private EditText directOne, directTwo, directThree, houseText, endingText;
    private Button submitBtn;
    private PrefConfig prefConfig;
    private LinearLayout frPredictLay;
    private TextView notLoginText, userName;

    /**
     * Holds the interstitial ad once loading succeeds; it stays null if loading fails.
     */
    private InterstitialAd mInterstitialAd;

    private CollectionReference tableController;
    /**
     * Kept so that onDestroyView can stop the snapshot listener.
     */
    private ListenerRegistration tableListener;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_fr_predict, container, false);

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        prefConfig = new PrefConfig(mainView.getContext());

        Calendar calendar = Calendar.getInstance();
        // Formats as a two-digit day, the full month name and a four-digit year, using the
        // device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
        String date = simpleDateFormat.format(calendar.getTime());

        todaysDate = mainView.findViewById(R.id.todaysDateId);
        todaysDate.setText(date);

        userName = mainView.findViewById(R.id.userNameId);
        frTimeOutMsg = mainView.findViewById(R.id.frTimeOutMsgId);
        alertMsg = mainView.findViewById(R.id.frAlertMsgId);
        directOne = mainView.findViewById(R.id.frFirstDirectId);
        directTwo = mainView.findViewById(R.id.frSecondDirectId);
        directThree = mainView.findViewById(R.id.frThirdDirectId);
        houseText = mainView.findViewById(R.id.frHouseInputId);
        endingText = mainView.findViewById(R.id.frEndingInputId);
        submitBtn = mainView.findViewById(R.id.frSubmitBtnId);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads asynchronously, so a tap that comes before onAdLoaded shows no ad.
        InterstitialAd.load(mainView.getContext(), getString(R.string.admob_interstitial_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

        // The stored fr status is set to true only after a successful submission, so a recreated
        // view keeps the button disabled and the alert shown.
        if (prefConfig.readFrStatus()) {

            alertMsg.setVisibility(View.VISIBLE);
            submitBtn.setEnabled(false);
            submitBtn.setAlpha(.5f);

        }else {

            alertMsg.setVisibility(View.GONE);
            submitBtn.setEnabled(true);
            submitBtn.setAlpha(1.0f);

        }

        tableController = FirebaseFirestore.getInstance().collection("table_controller");

        if (prefConfig.readLogInStatus()) {

            // The stored user id is kept as a String and parsed here; a non-numeric value would
            // make Integer.parseInt throw NumberFormatException.
            Call<Champions> championsCall =
                    apiInterface.getChampionDetails(Integer.parseInt(prefConfig.readUserId()));
            championsCall.enqueue(new Callback<Champions>() {
                @Override
                public void onResponse(@NotNull Call<Champions> call, @NotNull Response<Champions> response) {
                    // The name is shown only when the HTTP call succeeded and the body's response
                    // text equals "success" without regard to case; any other reply leaves the
                    // label unchanged.
                    if (response.isSuccessful() && response.body().getResponse().toLowerCase().equals("success")) {

                        userName.setText("Name: "+response.body().getName());

                    }
                }

                @Override
                public void onFailure(Call<Champions> call, Throwable t) {
                    Toast.makeText(mainView.getContext(),
                            "Error: "+t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The listener receives the collection's current documents and then every later change.
        // Each document's timeOut value sets the form's visibility, so when several documents are
        // present the last one in the loop decides.
        tableListener = tableController.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {

                // Snapshot is null when the listener reports an error
                if (queryDocumentSnapshots == null) {
                    // No documents arrive, so the current visibility is left as it is.
                    return;
                }

                for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                    // Users who are not logged in keep the not-logged-in message regardless of
                    // timeOut.
                    if (prefConfig.readLogInStatus()) {

                        if (documentSnapshot.getBoolean("timeOut")) {

                            frPredictLay.setVisibility(View.GONE);
                            frTimeOutMsg.setVisibility(View.VISIBLE);

                        } else {

                            frPredictLay.setVisibility(View.VISIBLE);
                            frTimeOutMsg.setVisibility(View.GONE);

                        }
                    }
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n", "RestrictedApi"})
            @Override
            public void onClick(View v) {

                // The ad is shown on every tap, before validation, including taps with empty
                // fields.
                loadInterstitialAd();

                // Each of the five inputs must be non-empty. isEmpty does not trim, so a field
                // holding only spaces passes.
                if (!directOne.getText().toString().isEmpty() && !directTwo.getText().toString().isEmpty()
                        && !directThree.getText().toString().isEmpty() && !houseText.getText().toString().isEmpty()
                        && !endingText.getText().toString().isEmpty()) {

                    // For example, inputs 12, 34 and 56 give "12, 34, 56", and this one string is
                    // sent as fr_direct.
                    String directString = directOne.getText().toString() + ", "
                            + directTwo.getText().toString() + ", "
                            + directThree.getText().toString();
                    TextView directText = mainView.findViewById(R.id.directFrTextId);
                    directText.setText(directString);

                    // Disabling the button while the request is in flight stops repeat taps from
                    // posting duplicates. It is turned back on only if the call fails.
                    submitBtn.setEnabled(false);
                    Call<Prediction> call =
                            apiInterface.postFrPrediction(
                                    prefConfig.readUserId(), directString,
                                    houseText.getText().toString(), endingText.getText().toString(),
                                    HelperUtils.getCurrentDayMonthYear(), HelperUtils.getCurrentDateTime());
                    call.enqueue(new Callback<Prediction>() {
                        @Override
                        public void onResponse(@NotNull Call<Prediction> call, @NotNull Response<Prediction> response) {
                            // Success needs both an HTTP 2xx reply and a status of 200 in the
                            // body.
                            if (response.isSuccessful() && response.body().getStatus() == 200) {

                                // These stored flags are what the check at creation reads to keep
                                // the button disabled next time.
                                prefConfig.writeFrStatus(true);
                                prefConfig.writeFrResult(true);
                                submitBtn.setEnabled(false);
                                submitBtn.setAlpha(.5f);
                                alertMsg.setVisibility(View.VISIBLE);

                                directOne.setText("");
                                directTwo.setText("");
                                directThree.setText("");
                                houseText.setText("");
                                endingText.setText("");

                                Toast.makeText(mainView.getContext(),
                                        "Your Predication submitted!", Toast.LENGTH_SHORT).show();

                            } else {
                                // Either a non-200 status in the body or an unsuccessful HTTP
                                // reply lets the user retry.
                                submitBtn.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<Prediction> call, @NotNull Throwable t) {
                            submitBtn.setEnabled(true);
                            Toast.makeText(mainView.getContext(),
                                    "Error: "+t.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {

                    Toast.makeText(mainView.getContext(),
                            "Fill up all fields to submit", Toast.LENGTH_SHORT).show();

                }
            }
        });

        frPredictLay = mainView.findViewById(R.id.frPredictLayId);
        notLoginText = mainView.findViewById(R.id.notLoginFrMsgId);

        // This check sets the starting visibility from the login flag. For logged-in users the
        // snapshot listener later switches between the form and the time-out message.
        if (prefConfig.readLogInStatus()) {

            frPredictLay.setVisibility(View.VISIBLE);
            notLoginText.setVisibility(View.GONE);

        }else {

            frPredictLay.setVisibility(View.GONE);
            notLoginText.setVisibility(View.VISIBLE);

        }

        return mainView;
    }

    /**
     * Shows the ad only if one has finished loading and attaches it to the hosting activity.
     */
    public void loadInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the registration stops Firestore callbacks from updating views that belong to a
        // destroyed layout.
        tableListener.remove();
    }
}
