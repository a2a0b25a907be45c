/*
 * Shows the logged-in user's name, score and current prediction values fetched from the app's API,
 * along with one native ad. onCreateView binds the views and then reads the login flag from
 * PrefConfig. When the flag is set, the prediction layout is shown and LoadPredictionsData
 * requests the user's details with the stored user id, filling the text views when the answer
 * arrives. Otherwise only the not-logged-in message is visible. The ad request runs in both cases
 * and fills a template view when an ad arrives.
 */
package com.bravitor.teerprediction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.PrefConfig;
import com.bravitor.teerprediction.models.Champions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PredictionsFragment extends Fragment{

    private View mainView;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private CollectionReference championsCollection;
    private PrefConfig prefConfig;
    private ApiInterface apiInterface;

    // Ad section
    private LinearLayout adView;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private final String AD_TAG = this.getClass().getSimpleName();
    // End

    private TextView todaysDate;
    private TextView userName;
    private TextView score;
    private TextView noLoginMsg;
    private TextView frDirect;
    private TextView frHouse;
    private TextView frEnding;
    private TextView srDirect;
    private TextView srHouse;
    private TextView srEnding;
    private LinearLayout predicationLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_statistics, container, false);
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        championsCollection = FirebaseFirestore.getInstance().collection("teer_champions");
        prefConfig = new PrefConfig(mainView.getContext());
        // The API interface is built from the shared Retrofit client. LoadPredictionsData depends
        // on it being set here before it runs.
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        predicationLayout = mainView.findViewById(R.id.predicationLayoutId);
        userName = mainView.findViewById(R.id.userNameId);
        score = mainView.findViewById(R.id.scoreTextId);
        todaysDate = mainView.findViewById(R.id.todaysDateId);
        noLoginMsg = mainView.findViewById(R.id.notLoginMsgId);
        frDirect = mainView.findViewById(R.id.frDirectId);
        frHouse = mainView.findViewById(R.id.frHouseId);
        frEnding = mainView.findViewById(R.id.frEndingId);

        srDirect = mainView.findViewById(R.id.srDirectId);
        srHouse = mainView.findViewById(R.id.srHouseId);
        srEnding = mainView.findViewById(R.id.srEndingId);

        // The login flag decides which of the two areas is visible, and each branch sets both
        // views so exactly one of them shows. Details are requested only when the user is logged
        // in.
        if(prefConfig.readLogInStatus()){
            noLoginMsg.setVisibility(View.GONE);
            predicationLayout.setVisibility(View.VISIBLE);
            LoadPredictionsData();
        }else{
            noLoginMsg.setVisibility(View.VISIBLE);
            predicationLayout.setVisibility(View.GONE);
        }

        // Initializes the Mobile Ads SDK, then builds a loader for the native ad unit id taken
        // from resources.
        MobileAds.initialize(mainView.getContext());
        AdLoader adLoader = new AdLoader.Builder(mainView.getContext(), getString(R.string.admob_native_id))
                .forNativeAd(nativeAd -> {
                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().build();
                    // The template view is looked up only when an ad arrives and is shown with
                    // default styles. When loading fails the listener does nothing, so the
                    // template stays as the layout left it.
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
        // Asks for a single ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);

        return mainView;
    }

    /**
     * Enqueues a details request for the stored user id, and the callback fills the views once the
     * answer arrives. The stored id must be a decimal integer string, because Integer.parseInt
     * throws NumberFormatException otherwise.
     */
    private void LoadPredictionsData() {
        apiInterface.getChampionDetails(Integer.parseInt(prefConfig.readUserId())).enqueue(new Callback<Champions>() {
            @Override
            public void onResponse(Call<Champions> call, Response<Champions> response) {
                // The views change only for a 2xx response whose response field equals "success"
                // ignoring case, so "SUCCESS" also counts. Any other reply leaves them as they
                // were and shows no message.
                if(response.isSuccessful()){
                    if(response.body().getResponse().toLowerCase().equals("success")){
                        userName.setText("Name: "+response.body().getName());
                        score.setText("Score: "+response.body().getPoint());
                        // Each prediction overwrites the same text views, so when there are
                        // several entries the last one is what stays visible. An empty list leaves
                        // the prediction fields and date unchanged, while name and score are still
                        // set.
                        for(Champions.Prediction prediction : response.body().predictions){
                            frDirect.setText("Direct: "+prediction.getFrDirect());
                            frHouse.setText("House: "+prediction.getFrHouse());
                            frEnding.setText("Ending: "+prediction.getFrEnding());
                            srDirect.setText("Direct: "+prediction.getSrDirect());
                            srHouse.setText("House: "+prediction.getSrHouse());
                            srEnding.setText("Ending: "+prediction.getSrEnding());
                            // The prediction's date text is shown upper-cased.
                            todaysDate.setText(prediction.getDateTime().toUpperCase());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Champions> call, Throwable t) {
                // Network or parsing failures show the throwable's toString in a short toast.
                Toast.makeText(mainView.getContext(),"Error: "+t.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
