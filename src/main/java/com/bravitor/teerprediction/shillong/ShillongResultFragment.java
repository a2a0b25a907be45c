/*
 * Shows three live lists of teer results, each read from its own Firestore collection with
 * matching date and title labels, and opens the matching past-results screen when the Sunday or
 * ToNight card is tapped. A control collection switches those two cards on or off and gates
 * prediction scoring. For a logged-in user, the user's point total and saved predictions are
 * fetched from the REST API. When the latest prediction is dated today, the current first-round
 * and second-round results are compared with it and the new total is posted back through
 * updateScore. Every Firestore registration is kept so onDestroyView can detach it.
 */
package com.bravitor.teerprediction.shillong;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.SundayPrevResultActivity;
import com.bravitor.teerprediction.ToNightPrevResultActivity;
import com.bravitor.teerprediction.adapters.ShillongAdapter;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.CheckConnectivity;
import com.bravitor.teerprediction.helpers.HelperUtils;
import com.bravitor.teerprediction.helpers.PrefConfig;
import com.bravitor.teerprediction.models.Champions;
import com.bravitor.teerprediction.models.DateUpdate;
import com.bravitor.teerprediction.models.Shillong;
import com.bravitor.teerprediction.sunday.SundayFragment;
import com.bravitor.teerprediction.tonight.ToNightFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state lives in fields set by initViews and by the listeners registered in onCreateView, so
 * each field is valid only between onCreateView and onDestroyView.
 */
public class ShillongResultFragment extends Fragment {

    // Declare FirebaseFirestore globally
    private CollectionReference shillongCollection, sundayCollection, toNightCollection, dateCollection, tableController;
    private View mainView;

    // Declare Views globally
    private CardView shillongCard, sundayCard, toNightCard;
    private ShillongFragment shillongFragment;
    private SundayFragment sundayFragment;
    private ToNightFragment toNightFragment;
    private View shillongView, sundayView, toNightView;

    private RecyclerView shillongRecycler, sundayRecycler, toNightRecycler;
    private ShillongAdapter shillongAdapter;
    /**
     * Each list is cleared and refilled on every snapshot of its collection, so it always mirrors
     * the whole collection in timestamp order.
     */
    private ArrayList<Shillong> shillongArrayList, sundayShillongArrayList, toNightShillongArrayList;
    private ProgressBar shillongProgress, sundayProgress, toNightProgress;
    /**
     * Filled by the scoring listener from the newest result document; the house result is the
     * first character of a round result and the ending is the second.
     */
    private String frResult, frHouseResult, frEndingResult, srResult, srHouseResult, srEndingResult;

    private TextView shillongDate, sundayDate, toNightDate;
    private TextView shillongTitle, sundayTitle, toNightTitle;
    private final String TAG = this.getClass().getName();

    // Declare ArrayList Globally...
    private ArrayList<String> frDirect, srDirect;
    /**
     * Taken from the last prediction in the API response, since each prediction in the loop
     * overwrites them.
     */
    private String frHouse, frEnding, srHouse, srEnding;
    private ApiInterface apiInterface;
    private CheckConnectivity checkConnectivity;
    private PrefConfig prefConfig;
    /**
     * prevPoint is the total last known to the server; point is the sum built in a scoring pass,
     * which then becomes prevPoint plus that sum.
     */
    private int point = 0, prevPoint = 0;

    /**
     * Stays empty unless the API returns at least one prediction, and an empty date turns scoring
     * off.
     */
    private String predictDate = "";
    private InterstitialAd mInterstitialAd;
    /**
     * Holds every snapshot registration, including the ones the API callback adds later, so
     * onDestroyView can remove them all.
     */
    private final ArrayList<ListenerRegistration> listeners = new ArrayList<>();
    /**
     * Kept apart from the list so that each new result snapshot can drop the previous scoring
     * listener before attaching a fresh one.
     */
    private ListenerRegistration scoreListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_shillong_result, container, false);
        // Must run first: it assigns the collections, views, lists and helpers that every listener
        // below dereferences.
        initViews();

        // show or hide the sunday & tonight cards
        listeners.add(tableController.addSnapshotListener((value, error) -> {
            // Snapshot is null when the listener reports an error
            if (value == null) return;
            // Every control document is applied in turn, so with several documents the last one
            // decides the visibility of both cards.
            for (QueryDocumentSnapshot document : value) {
                if (document.getBoolean("showSunday")) {
                    sundayCard.setVisibility(View.VISIBLE);
                } else {
                    sundayCard.setVisibility(View.GONE);
                }

                if (document.getBoolean("showToNight")) {
                    toNightCard.setVisibility(View.VISIBLE);
                } else {
                    toNightCard.setVisibility(View.GONE);
                }
            }
        }));

        // The card and its inner view open the same screen, so a tap on either area works.
        sundayCard.setOnClickListener(v -> {
            loadInterstitialAd();
            Intent intent = new Intent(mainView.getContext(), SundayPrevResultActivity.class);
            startActivity(intent);
            // Runs after startActivity so the slide animation applies to the screen that was just
            // launched.
            getActivity().overridePendingTransition(R.anim.enter_right, R.anim.exit_right);
        });

        sundayView.setOnClickListener(v -> {
            loadInterstitialAd();
            Intent intent = new Intent(mainView.getContext(), SundayPrevResultActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_right, R.anim.exit_right);
        });


        toNightCard.setOnClickListener(v -> {
            loadInterstitialAd();
            Intent intent = new Intent(mainView.getContext(), ToNightPrevResultActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_right, R.anim.exit_right);
        });


        toNightView.setOnClickListener(v -> {
            loadInterstitialAd();
            Intent intent = new Intent(mainView.getContext(), ToNightPrevResultActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_right, R.anim.exit_right);
        });


        // Ascending timestamp order puts the oldest result first in the list.
        listeners.add(shillongCollection.orderBy("timestamp", Query.Direction.ASCENDING).addSnapshotListener((queryDocumentSnapshots, e) -> {
            if (queryDocumentSnapshots == null) return;
            shillongArrayList.clear();
            for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {
                Shillong shillong = new Shillong(snapshot.getString("fr"), snapshot.getString("sr"));
                // Hidden only inside the loop, so the spinner stays visible while the collection
                // is empty.
                shillongProgress.setVisibility(View.GONE);
                shillongArrayList.add(shillong);
            }

            // A new adapter is built on each snapshot instead of notifying the old one; the shared
            // shillongAdapter field ends up holding whichever of the three lists was rebuilt last.
            shillongAdapter = new ShillongAdapter(mainView.getContext(), shillongArrayList);
            shillongRecycler.setAdapter(shillongAdapter);
        }));


        listeners.add(sundayCollection.orderBy("timestamp", Query.Direction.ASCENDING).addSnapshotListener((queryDocumentSnapshots, e) -> {
            if (queryDocumentSnapshots == null) return;
            sundayShillongArrayList.clear();
            for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {
                Shillong shillong = new Shillong(snapshot.getString("fr"), snapshot.getString("sr"));
                sundayProgress.setVisibility(View.GONE);
                sundayShillongArrayList.add(shillong);
            }

            shillongAdapter = new ShillongAdapter(mainView.getContext(), sundayShillongArrayList);
            sundayRecycler.setAdapter(shillongAdapter);
        }));


        listeners.add(toNightCollection.orderBy("timestamp", Query.Direction.ASCENDING).addSnapshotListener((queryDocumentSnapshots, e) -> {
            if (queryDocumentSnapshots == null) return;
            toNightShillongArrayList.clear();
            for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {
                Shillong shillong = new Shillong(snapshot.getString("fr"), snapshot.getString("sr"));
                toNightProgress.setVisibility(View.GONE);
                toNightShillongArrayList.add(shillong);
            }

            shillongAdapter = new ShillongAdapter(mainView.getContext(), toNightShillongArrayList);
            toNightRecycler.setAdapter(shillongAdapter);
        }));


        // Each document sets all six labels, so with more than one document the last one processed
        // wins.
        listeners.add(dateCollection.addSnapshotListener((queryDocumentSnapshots, e) -> {
            if (queryDocumentSnapshots == null) return;
            for (QueryDocumentSnapshot queryDocumentSnapshot : queryDocumentSnapshots) {
                DateUpdate dateUpdate = queryDocumentSnapshot.toObject(DateUpdate.class);

                shillongTitle.setText(dateUpdate.getShillongTitle());
                shillongDate.setText(dateUpdate.getShillongDate());

                sundayTitle.setText(dateUpdate.getSundayTitle());
                sundayDate.setText(dateUpdate.getSundayDate());

                toNightTitle.setText(dateUpdate.getToNightTitle());
                toNightDate.setText(dateUpdate.getToNightDate());
            }
        }));

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loaded once for each created view; until the load succeeds the field stays null and
        // loadInterstitialAd shows nothing.
        InterstitialAd.load(mainView.getContext(), getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });

        // Scoring needs both a network connection and a stored login, because the stored user id
        // identifies the account on the server.
        if (checkConnectivity.isConnected() && prefConfig.readLogInStatus()) {
            int userId = Integer.parseInt(prefConfig.readUserId());
            apiInterface.getChampionDetails(userId).enqueue(new Callback<Champions>() {
                @Override
                public void onResponse(Call<Champions> call, Response<Champions> response) {
                    // The response word is compared case-insensitively, so "Success" and "SUCCESS"
                    // both pass.
                    if (response.isSuccessful() && response.body().getResponse().toLowerCase().equals("success")) {
                        // The server's current total becomes the base that the points earned today
                        // are added to.
                        prevPoint = Integer.parseInt(response.body().getPoint());

                        for (Champions.Prediction prediction : response.body().predictions) {
                            // Overwritten on each pass, so predictDate ends up holding the update
                            // date of the last prediction.
                            predictDate = prediction.getUpdateAt();

                            String fr_Direct = prediction.getFrDirect();
                            if (!fr_Direct.isEmpty()) {
                                // A value such as "12, 34, 56" splits into three entries that are
                                // added to frDirect. Each non-empty prediction adds three more, so
                                // the list grows across predictions.
                                String fr[] = fr_Direct.split(", ");
                                frDirect.add(fr[0]);
                                frDirect.add(fr[1]);
                                frDirect.add(fr[2]);
                            }
                            // A prediction's house and ending digits are compared with the
                            // result's first and second characters respectively.
                            frHouse = prediction.getFrHouse();
                            frEnding = prediction.getFrEnding();

                            String sr_Direct = prediction.getSrDirect();
                            if (!sr_Direct.isEmpty()) {
                                String sr[] = sr_Direct.split(", ");
                                srDirect.add(sr[0]);
                                srDirect.add(sr[1]);
                                srDirect.add(sr[2]);
                            }
                            srHouse = prediction.getSrHouse();
                            srEnding = prediction.getSrEnding();
                        }
                    }

                    Log.d(TAG, "Fr: " + frDirect + " " + frHouse + " " + frEnding);
                    Log.d(TAG, "Sr: " + srDirect + " " + srHouse + " " + srEnding);

                    // Now fetch fr & sr result for update score
                    if (!predictDate.isEmpty() && predictDate.equals(HelperUtils.getCurrentDayMonthYear())) {
                        // A further results listener is registered here and added to listeners.
                        // That way it is removed with the others, even though it only exists once
                        // the API call has returned.
                        listeners.add(shillongCollection.orderBy("timestamp", Query.Direction.ASCENDING).addSnapshotListener((queryDocumentSnapshots, e) -> {
                            if (queryDocumentSnapshots == null) return;
                            // Documents come in ascending timestamp order, so the stored results
                            // end up as those of the newest document.
                            for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {
                                frResult = snapshot.getString("fr");
                                // no scoring before both results are out
                                if (frResult == null || frResult.length() < 2) return;
                                // For a result of "47", the house is "4" and the ending is "7".
                                frHouseResult = String.valueOf(frResult.charAt(0));
                                frEndingResult = String.valueOf(frResult.charAt(1));

                                srResult = snapshot.getString("sr");
                                if (srResult == null || srResult.length() < 2) return;
                                srHouseResult = String.valueOf(srResult.charAt(0));
                                srEndingResult = String.valueOf(srResult.charAt(1));
                            }

                            // compare & Predict & Update PrefConfig Value...
                            if (scoreListener != null) scoreListener.remove();
                            // The earlier scoring listener is removed first, so only one listener
                            // from the latest result snapshot can post a score.
                            scoreListener = tableController.addSnapshotListener((value, error) -> {
                                if (value == null) return;
                                // Reset on each control snapshot so that a re-delivered snapshot
                                // does not add the same points twice.
                                point = 0;
                                for (QueryDocumentSnapshot snapshot : value) {
                                    // The Fr and Sr result flags in PrefConfig mark rounds not yet
                                    // scored, and the control flag "predication" must also be
                                    // true. Both rounds pending takes the first branch; otherwise
                                    // only the pending round is scored.
                                    if (prefConfig.readFrResult() && prefConfig.readSrResult() && snapshot.getBoolean("predication")) {
                                        // calculate fr_point
                                        for (int i = 0; i < frDirect.size(); i++) {
                                            if (frResult.equals(frDirect.get(i))) {
                                                point += 80;
                                            }
                                        }

                                        if (frHouseResult.equals(frHouse)) {
                                            point += 9;
                                        }

                                        if (frEndingResult.equals(frEnding)) {
                                            point += 9;
                                        }

                                        // The flag is cleared before the server call so later
                                        // snapshots skip this round; updateScore sets it again if
                                        // the save fails.
                                        prefConfig.writeFrResult(false);

                                        // calculate sr_point
                                        for (int i = 0; i < srDirect.size(); i++) {
                                            if (srResult.equals(srDirect.get(i))) {
                                                point += 80;
                                            }
                                        }

                                        if (srHouseResult.equals(srHouse)) {
                                            point += 9;
                                        }

                                        if (srEndingResult.equals(srEnding)) {
                                            point += 9;
                                        }

                                        prefConfig.writeSrResult(false);

                                        // The earned points are added to the known total, for
                                        // example prevPoint 150 plus 98 gives 248. That sum is
                                        // sent to the server as the new score.
                                        point = prevPoint + point;
                                        // finally update score
                                        updateScore(point, true, true);
                                    } else if (prefConfig.readFrResult() && snapshot.getBoolean("predication")) {
                                        // calculate fr_point
                                        for (int i = 0; i < frDirect.size(); i++) {
                                            // Same first-round scoring as the branch above, used
                                            // when only the first round is still pending.
                                            if (frResult.equals(frDirect.get(i))) {
                                                point += 80;
                                            }
                                        }

                                        if (frHouseResult.equals(frHouse)) {
                                            point += 9;
                                        }

                                        if (frEndingResult.equals(frEnding)) {
                                            point += 9;
                                        }

                                        prefConfig.writeFrResult(false);

                                        // Only the first-round flag is passed as true, so a failed
                                        // save re-opens only that round.
                                        point = prevPoint + point;
                                        // finally update score
                                        updateScore(point, true, false);
                                    } else if (prefConfig.readSrResult() && snapshot.getBoolean("predication")) {

                                        // Second-round scoring on its own, used when only the
                                        // second round is still pending.
                                        for (int i = 0; i < srDirect.size(); i++) {
                                            if (srResult.equals(srDirect.get(i))) {
                                                point += 80;
                                            }
                                        }

                                        if (srHouseResult.equals(srHouse)) {
                                            point += 9;
                                        }

                                        if (srEndingResult.equals(srEnding)) {
                                            point += 9;
                                        }

                                        prefConfig.writeSrResult(false);

                                        // Only the second-round flag is restored if this save
                                        // fails.
                                        point = prevPoint + point;
                                        // finally update score
                                        updateScore(point, false, true);
                                    }
                                }
                            });
                        }));
                    }
                }

                @Override
                public void onFailure(Call<Champions> call, Throwable t) {
                    // Shown only when the champion details request itself fails; an unsuccessful
                    // response skips the prediction loop and falls through to the date check
                    // instead.
                    Toast.makeText(mainView.getContext(), "Error: " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // A separate control listener that resets the Fr and Sr status preferences once
        // predictions are enabled.
        listeners.add(tableController.addSnapshotListener((value, error) -> {
            if (value == null) return;
            for (QueryDocumentSnapshot document : value) {
                // Both conditions must hold: predictions enabled on the server and the first round
                // no longer pending in PrefConfig.
                if (document.getBoolean("predicationEnable") && !prefConfig.readFrResult()) {
                    //if predicationEnable = true and readFrResult = false, writeFrStatus = false
                    prefConfig.writeFrStatus(false);
                }

                if (document.getBoolean("predicationEnable") && !prefConfig.readSrResult()) {
                    //if predicationEnable = true and readSrResult = false, writeSrStatus = false
                    prefConfig.writeSrStatus(false);
                }
            }
        }));


        // The Mobile Ads SDK is started before the native ad request below is built.
        MobileAds.initialize(mainView.getContext());
        // Requests one native ad and places it in the top template view, which becomes visible
        // only after an ad arrives; a failed load leaves the template as it was.
        AdLoader adLoader = new AdLoader.Builder(mainView.getContext(), getString(R.string.admob_native_id))
                .forNativeAd(nativeAd -> {
                    // Show the ad.
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                    TemplateView template = mainView.findViewById(R.id.my_template_top);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                    template.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        // The count argument of 1 asks for a single ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);


        return mainView;
    }

    // fr and sr: the rounds in this score, whose results are scored again when it isn't saved
    private void updateScore(int score, boolean fr, boolean sr) {
        // Sends the full new total, not just the points earned; the empty-string arguments go with
        // it in the update request.
        apiInterface.updateUserInfo(prefConfig.readUserId(), "", score, "").enqueue(new Callback<Champions>() {
            @Override
            public void onResponse(Call<Champions> call, Response<Champions> response) {
                // Only a response word of exactly "S" counts as saved; anything else goes down the
                // failure path.
                if (response.isSuccessful() && response.body().getResponse().equals("S")) {
                    // The saved total becomes the base for the next scoring pass, so the next
                    // round's points are added on top of it.
                    prevPoint = score;
                    Toast.makeText(mainView.getContext(), "Score Updated!", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends unsuccessful responses down the same path as network errors, passing a
                    // null throwable, which onFailure does not read.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Champions> call, Throwable t) {
                // Sets the pending flags again only for the rounds in this score, so the next
                // control snapshot scores them again. For example, a failed first-round-only save
                // restores just the first-round flag.
                if (fr) prefConfig.writeFrResult(true);
                if (sr) prefConfig.writeSrResult(true);
                Toast.makeText(mainView.getContext(), "Score Not Updated! Try Later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every Firestore registration so no callback touches views of a destroyed layout;
        // the list is then cleared for the next onCreateView.
        for (ListenerRegistration listener : listeners) listener.remove();
        listeners.clear();
        // The scoring listener is not in the list, so it is removed on its own.
        if (scoreListener != null) scoreListener.remove();
    }

    /**
     * Looks up every view in mainView and creates the lists, preference store, API client,
     * connectivity helper and Firestore collection references; mainView must already be inflated.
     */
    private void initViews() {
        shillongCard = mainView.findViewById(R.id.shillongCardId);
        sundayCard = mainView.findViewById(R.id.sundayCardId);
        toNightCard = mainView.findViewById(R.id.toNightCardId);

        shillongView = mainView.findViewById(R.id.shillongViewId);
        sundayView = mainView.findViewById(R.id.sundayViewId);
        toNightView = mainView.findViewById(R.id.toNightViewId);

        shillongFragment = new ShillongFragment();
        sundayFragment = new SundayFragment();
        toNightFragment = new ToNightFragment();

        // shillong ArrayList Initialization...
        shillongArrayList = new ArrayList<>();
        sundayShillongArrayList = new ArrayList<>();
        toNightShillongArrayList = new ArrayList<>();

        shillongProgress = mainView.findViewById(R.id.shillongProgressId);
        sundayProgress = mainView.findViewById(R.id.sundayShillongProgressId);
        toNightProgress = mainView.findViewById(R.id.toNightShillongProgressId);

        // shillong RecyclerView Initialization...
        shillongRecycler = mainView.findViewById(R.id.shillongRecyclerId);
        // Marks each list's size as independent of its adapter contents.
        shillongRecycler.setHasFixedSize(true);
        shillongRecycler.setLayoutManager(new LinearLayoutManager(mainView.getContext()));

        sundayRecycler = mainView.findViewById(R.id.sundayShillongRecyclerId);
        sundayRecycler.setHasFixedSize(true);
        sundayRecycler.setLayoutManager(new LinearLayoutManager(mainView.getContext()));

        toNightRecycler = mainView.findViewById(R.id.toNightShillongRecyclerId);
        toNightRecycler.setHasFixedSize(true);
        toNightRecycler.setLayoutManager(new LinearLayoutManager(mainView.getContext()));

        // Initialize Prefernces...
        prefConfig = new PrefConfig(mainView.getContext());
        // The Retrofit service used for both the champion details request and updateScore.
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        checkConnectivity = new CheckConnectivity(mainView.getContext());
        frDirect = new ArrayList<>();
        srDirect = new ArrayList<>();

        // shillong FirebaseFirestore initialization...
        shillongCollection = FirebaseFirestore.getInstance().collection("shillong_teer");
        sundayCollection = FirebaseFirestore.getInstance().collection("sunday_shillong_teer");
        toNightCollection = FirebaseFirestore.getInstance().collection("2Night_Teer_Result");
        dateCollection = FirebaseFirestore.getInstance().collection("date_update");
        tableController = FirebaseFirestore.getInstance().collection("table_controller");

        shillongDate = mainView.findViewById(R.id.shillongDateId);
        sundayDate = mainView.findViewById(R.id.sundayShillongDateId);
        toNightDate = mainView.findViewById(R.id.toNightShillongDateId);

        shillongTitle = mainView.findViewById(R.id.shillongTitleId);
        sundayTitle = mainView.findViewById(R.id.sundayShillongTitleId);
        toNightTitle = mainView.findViewById(R.id.toNightShillongTitleId);
    }


    /**
     * Shows the interstitial loaded in onCreateView if that load succeeded; it does nothing while
     * the ad is missing or failed to load.
     */
    public void loadInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
        }
    }

}
