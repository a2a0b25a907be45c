/*
 * Shows the SR prediction form: it greets a logged-in user by name from the API, swaps the form
 * for a time-out message while a Firestore table_controller document has timeOut set, and posts
 * three directs plus house and ending numbers. Login status, the SR submitted flag and the user id
 * all come from PrefConfig. A successful post sets that flag, so the submit button stays disabled
 * the next time the view is built. An interstitial ad is loaded once per view and shown on each
 * submit tap once it is ready, and the snapshot listener registered here is removed in
 * onDestroyView.
 */
package com.bravitor.teerprediction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SrPredictFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; the callbacks use its context for toasts and view
     * lookups.
     */
    private View mainView;
    private ApiInterface apiInterface;
    private EditText directOne, directTwo, directThree, houseText, endingText;
    private Button submitBtn;
    private TextView srTimeOutMsg, userName, alertMsg, todaysDate, notLoginText;
    private PrefConfig prefConfig;
    private CollectionReference tableController;
    /**
     * Kept so onDestroyView can detach the Firestore listener.
     */
    private ListenerRegistration tableListener;
    private LinearLayout srPredictLay;
    /**
     * Set by the ad load callback, null until an ad loads or after a load fails; read by
     * loadInterstitialAd.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_sr_predict, container, false);
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        prefConfig = new PrefConfig(mainView.getContext());

        Calendar calendar = Calendar.getInstance();
        // Formats a two-digit day, a short month name in the default locale and a four-digit year,
        // for the date label only; the dates sent with a prediction come from HelperUtils instead.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        String todayText = sdf.format(calendar.getTime());

        todaysDate = mainView.findViewById(R.id.todaysDateId);
        todaysDate.setText(todayText);
        userName = mainView.findViewById(R.id.userNameId);
        srTimeOutMsg = mainView.findViewById(R.id.SrTimeOutMsgId);
        alertMsg = mainView.findViewById(R.id.srAlertMsgId);
        directOne = mainView.findViewById(R.id.srFirstDirectId);
        directTwo = mainView.findViewById(R.id.srSecondDirectId);
        directThree = mainView.findViewById(R.id.srThirdDirectId);
        houseText = mainView.findViewById(R.id.srHouseInputId);
        endingText = mainView.findViewById(R.id.srEndingInputId);
        submitBtn = mainView.findViewById(R.id.srSubmitBtnId);

        tableController = FirebaseFirestore.getInstance().collection("table_controller");

        // The name lookup runs only for logged-in users, and the stored user id must be numeric
        // text because it is parsed to an int.
        if (prefConfig.readLogInStatus()) {
            apiInterface.getChampionDetails(Integer.parseInt(prefConfig.readUserId())).enqueue(new Callback<Champions>() {
                @Override
                public void onResponse(Call<Champions> call, Response<Champions> response) {
                    // The body's response field is lowercased before comparing, so "Success" or
                    // "SUCCESS" also match; on any other reply the name label keeps its layout
                    // text.
                    if (response.isSuccessful() && response.body().getResponse().toLowerCase().equals("success")) {
                        userName.setText("Name: " + response.body().getName());
                    }
                }

                @Override
                public void onFailure(Call<Champions> call, Throwable t) {
                    Toast.makeText(mainView.getContext(), "Error: " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Fires with the current contents and again on every change to the collection, until it is
        // removed in onDestroyView.
        tableListener = tableController.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot value, FirebaseFirestoreException error) {
                // no snapshot is delivered when the listener fails
                if (value == null) {
                    return;
                }
                // Each document rewrites the same two views, so with several documents the last
                // one iterated decides; for logged-out users nothing changes here.
                for (QueryDocumentSnapshot document : value) {
                    if (prefConfig.readLogInStatus()) {

                        if (document.getBoolean("timeOut")) {
                            srPredictLay.setVisibility(View.GONE);
                            srTimeOutMsg.setVisibility(View.VISIBLE);
                        } else {
                            srPredictLay.setVisibility(View.VISIBLE);
                            srTimeOutMsg.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // A flag stored by an earlier successful post locks the button at half opacity and shows
        // the alert, so a fresh view cannot submit again.
        if (prefConfig.readSrStatus()) {
            alertMsg.setVisibility(View.VISIBLE);
            submitBtn.setEnabled(false);
            submitBtn.setAlpha(.5f);
        } else {
            alertMsg.setVisibility(View.GONE);
            submitBtn.setEnabled(true);
            submitBtn.setAlpha(1);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is requested once per onCreateView, and the loaded object stays in the field
        // after it is shown, since nothing here clears it.
        InterstitialAd.load(mainView.getContext(), getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the ad if it's ready.
                loadInterstitialAd();
                // The ad call above runs before this check, so a tap with empty fields can still
                // show it; only empty fields are rejected, and whitespace passes.
                if (directOne.getText().toString().isEmpty() || directTwo.getText().toString().isEmpty() ||
                        directThree.getText().toString().isEmpty() || houseText.getText().toString().isEmpty() ||
                        endingText.getText().toString().isEmpty()) {
                    // show toast message
                    Toast.makeText(mainView.getContext(), "Fill up all fields to submit", Toast.LENGTH_SHORT).show();
                } else {
                    // Joins the three directs with a comma and space, e.g. 12, 45, 78, and the
                    // same string is shown in the directs label and sent as one field.
                    String directs = directOne.getText().toString() + ", "
                            + directTwo.getText().toString() + ", "
                            + directThree.getText().toString();

                    TextView view = mainView.findViewById(R.id.directSrTextId);
                    view.setText(directs);

                    // User id and directs are sent as strings, and the date and time come from
                    // HelperUtils at tap time. The button stays off until the answer, so one tap
                    // posts one prediction.
                    submitBtn.setEnabled(false);
                    apiInterface.postSrPrediction(
                            prefConfig.readUserId(),
                            directs, // 3 directs
                            houseText.getText().toString(), // house number
                            endingText.getText().toString(), // ending number
                            HelperUtils.getCurrentDayMonthYear(),
                            HelperUtils.getCurrentDateTime()
                    ).enqueue(new Callback<Prediction>() {
                        @Override
                        public void onResponse(Call<Prediction> call, Response<Prediction> response) {
                            // Success needs both an HTTP 2xx and a body status of 200; the form is
                            // then cleared and locked in the same state the stored flag gives at
                            // start-up.
                            if (response.isSuccessful() && response.body().getStatus() == 200) {
                                prefConfig.writeSrStatus(true);
                                prefConfig.writeSrResult(true);
                                submitBtn.setEnabled(false);
                                submitBtn.setAlpha(.5f);
                                alertMsg.setVisibility(View.VISIBLE);
                                directOne.setText("");
                                directTwo.setText("");
                                directThree.setText("");
                                houseText.setText("");
                                endingText.setText("");
                                Toast.makeText(mainView.getContext(), "Your Predication submitted!", Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other reply unlocks the button and keeps the typed values so
                                // the user can try again.
                                submitBtn.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<Prediction> call, Throwable t) {
                            // A network or conversion failure also unlocks the button and shows
                            // the throwable's text.
                            submitBtn.setEnabled(true);
                            Toast.makeText(mainView.getContext(), "Error: " + t.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // A logged-out user sees only the not-logged-in message; for a logged-in user the snapshot
        // listener can later swap the form for the time-out message.
        srPredictLay = mainView.findViewById(R.id.srPredictLayId);
        notLoginText = mainView.findViewById(R.id.notLoginSrMsgId);
        if (prefConfig.readLogInStatus()) {
            srPredictLay.setVisibility(View.VISIBLE);
            notLoginText.setVisibility(View.GONE);
        } else {
            srPredictLay.setVisibility(View.GONE);
            notLoginText.setVisibility(View.VISIBLE);
        }

        return mainView;
    }

    /**
     * Shows the interstitial over the host activity when one has loaded, and does nothing
     * otherwise.
     */
    public void loadInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the Firestore listener so snapshot events stop updating this fragment's views
        // once they are destroyed.
        tableListener.remove();
    }
}
