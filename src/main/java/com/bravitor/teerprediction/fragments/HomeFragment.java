/*
 * Shows three lists of results, each fed live from its own Firestore collection, plus titles and
 * dates from a fourth collection. Tapping a card or its view opens the matching detail fragment
 * through MainActivity, first showing an interstitial ad if one has loaded. For a connected,
 * logged-in user, it fetches the saved point total and predictions from a REST API. If the last
 * prediction is dated today, nested listeners on the shillong_teer results and then on
 * table_controller compare results with predictions, add points and post the new total through
 * updateScore. PrefConfig flags record whether fr and sr still need scoring, and every Firestore
 * registration is removed in onDestroyView.
 */
package com.bravitor.teerprediction.fragments;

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
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.bravitor.teerprediction.MainActivity;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.adapters.ShillongAdapter;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.CheckConnectivity;
import com.bravitor.teerprediction.helpers.HelperUtils;
import com.bravitor.teerprediction.helpers.PrefConfig;
import com.bravitor.teerprediction.models.Champions;
import com.bravitor.teerprediction.models.DateUpdate;
import com.bravitor.teerprediction.models.Shillong;
import com.bravitor.teerprediction.shillong.ShillongFragment;
import com.bravitor.teerprediction.sunday.SundayFragment;
import com.bravitor.teerprediction.tonight.ToNightFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Built with no arguments; every field except TAG and listeners is set in onCreateView through
 * initViews, so they stay null until the view exists.
 */
public class HomeFragment extends Fragment {

    /**
     * The runtime class name serves as the log tag for the prediction dumps in the API callback.
     */
    private final String TAG = this.getClass().getName();
    private CardView shillongCard, sundayCard, toNightCard;
    private View shillongView, sundayView, toNightView;
    private ShillongFragment shillongFragment;
    private SundayFragment sundayFragment;
    private ToNightFragment toNightFragment;
    private View mainView;
    /**
     * Three lists, one per result collection; each is cleared and refilled on every snapshot of
     * its collection.
     */
    private ArrayList<Shillong> shillongArrayList;
    private ArrayList<Shillong> sundayShillongArrayList;
    private ArrayList<Shillong> toNightShillongArrayList;
    private ProgressBar shillongProgress;
    private ProgressBar sundayProgress;
    private ProgressBar toNightProgress;
    private RecyclerView shillongRecycler;
    private RecyclerView sundayRecycler;
    private RecyclerView toNightRecycler;
    private ShillongAdapter shillongAdapter;
    private CollectionReference shillongCollection;
    private CollectionReference sundayCollection;
    private CollectionReference toNightCollection;
    private CollectionReference dateCollection;
    private CollectionReference tableController;
    private TextView shillongDate, sundayDate, toNightDate;
    private TextView shillongTitle, sundayTitle, toNightTitle;
    private CheckConnectivity checkConnectivity;
    /**
     * Direct guesses for fr and sr, filled from every prediction in the API response and never
     * cleared, so they collect entries across all predictions returned.
     */
    private ArrayList<String> frDirect;
    private ArrayList<String> srDirect;
    private String frHouse, frEnding;
    private String srHouse, srEnding;
    private String frResult, frHouseResult, frEndingResult;
    private String srResult, srHouseResult, srEndingResult;
    /**
     * prevPoint holds the saved total from the server and becomes the new total after a successful
     * update; point is the working sum rebuilt on each table_controller event.
     */
    private int point = 0, prevPoint = 0;
    private PrefConfig prefConfig;
    /**
     * Stays empty unless the API returns a prediction, and scoring is set up only when this equals
     * today's date string.
     */
    private String predictDate = "";
    private ApiInterface apiInterface;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds every long-lived Firestore registration so onDestroyView can remove them together.
     */
    private final ArrayList<ListenerRegistration> listeners = new ArrayList<>();
    /**
     * Kept apart from listeners because it is replaced each time the results listener fires, and
     * the old one is removed first.
     */
    private ListenerRegistration scoreListener;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept so that later callbacks can find views and take a Context from
        // it.
        mainView = inflater.inflate(R.layout.fragment_home, container, false);

        // Must run before the code below, which uses the views, collections, lists and helpers
        // that initViews creates.
        initViews();

        // The card and its inner view both lead to the same fragment instance, created once in
        // initViews and reused on each tap.
        shillongCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the ad only if the load begun further down has already finished; otherwise
                // navigation simply proceeds.
                loadInterstitialAd();
                ((MainActivity) getActivity()).setFragment(shillongFragment);

            }
        });

        shillongView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
                ((MainActivity) getActivity()).setFragment(shillongFragment);
            }
        });

        sundayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
                ((MainActivity) getActivity()).setFragment(sundayFragment);
            }
        });

        sundayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
                ((MainActivity) getActivity()).setFragment(sundayFragment);
            }
        });

        toNightCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
                ((MainActivity) getActivity()).setFragment(toNightFragment);
            }
        });

        toNightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
                ((MainActivity) getActivity()).setFragment(toNightFragment);
            }
        });


        // Ordering by timestamp keeps list rows in the order the result documents were added.
        listeners.add(shillongCollection
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        // Snapshot is null when the listener reports an error
                        if (queryDocumentSnapshots == null) return;
                        // Clearing first makes each snapshot a full replacement rather than an
                        // append, since Firestore delivers the whole query result each time.
                        shillongArrayList.clear();

                        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                            Shillong shillong = new Shillong(documentSnapshot.getString("fr"), documentSnapshot.getString("sr"));
                            // The spinner hides only once a document arrives; an empty collection
                            // leaves it showing.
                            shillongProgress.setVisibility(View.GONE);
                            shillongArrayList.add(shillong);
                        }
                        // A new adapter is built on every snapshot; the shared shillongAdapter
                        // field ends up holding whichever of the three lists was set last.
                        shillongAdapter = new ShillongAdapter(mainView.getContext(), shillongArrayList);
                        shillongRecycler.setAdapter(shillongAdapter);
                    }
                }));

        listeners.add(sundayCollection
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        // Snapshot is null when the listener reports an error
                        if (queryDocumentSnapshots == null) return;
                        sundayShillongArrayList.clear();

                        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                            Shillong shillong = new Shillong(documentSnapshot.getString("fr"), documentSnapshot.getString("sr"));
                            sundayProgress.setVisibility(View.GONE);
                            sundayShillongArrayList.add(shillong);
                        }
                        shillongAdapter = new ShillongAdapter(mainView.getContext(), sundayShillongArrayList);
                        sundayRecycler.setAdapter(shillongAdapter);
                    }
                }));

        listeners.add(toNightCollection
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        // Snapshot is null when the listener reports an error
                        if (queryDocumentSnapshots == null) return;
                        toNightShillongArrayList.clear();

                        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                            Shillong shillong = new Shillong(documentSnapshot.getString("fr"), documentSnapshot.getString("sr"));
                            toNightProgress.setVisibility(View.GONE);
                            toNightShillongArrayList.add(shillong);
                        }
                        shillongAdapter = new ShillongAdapter(mainView.getContext(), toNightShillongArrayList);
                        toNightRecycler.setAdapter(shillongAdapter);
                    }
                }));

        // No ordering is applied here; if several documents exist, each overwrites the six text
        // views and the last one iterated wins.
        listeners.add(dateCollection
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        if (queryDocumentSnapshots == null) return;
                        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                            DateUpdate dateUpdate = documentSnapshot.toObject(DateUpdate.class);
                            shillongTitle.setText(dateUpdate.getShillongTitle());
                            shillongDate.setText(dateUpdate.getShillongDate());
                            sundayTitle.setText(dateUpdate.getSundayTitle());
                            sundayDate.setText(dateUpdate.getSundayDate());
                            toNightTitle.setText(dateUpdate.getToNightTitle());
                            toNightDate.setText(dateUpdate.getToNightDate());
                        }
                    }
                }));

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loaded once per view creation; the callback stores the ad for loadInterstitialAd, or
        // clears the reference on failure.
        InterstitialAd.load(mainView.getContext(), getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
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

        // Scoring runs only with a connection and a logged-in user; the stored user id must be a
        // decimal integer string, because it is parsed with parseInt.
        if (checkConnectivity.isConnected()) {
            if (prefConfig.readLogInStatus()) {
                apiInterface.getChampionDetails(Integer.parseInt(prefConfig.readUserId()))
                        .enqueue(new Callback<Champions>() {
                            @Override
                            public void onResponse(Call<Champions> call, Response<Champions> response) {
                                if (response.isSuccessful()) {
                                    // The success check here ignores case, unlike the "S" check in
                                    // updateScore.
                                    if (response.body().getResponse().toLowerCase().equals("success")) {
                                        // The server's saved total is the base every later score
                                        // is added to.
                                        prevPoint = Integer.parseInt(response.body().getPoint());
                                        for (Champions.Prediction prediction : response.body().predictions) {
                                            // After the loop, predictDate, house and ending hold
                                            // the values of the last prediction in the list.
                                            predictDate = prediction.getUpdateAt();
                                            String fr = prediction.getFrDirect();
                                            if (!fr.isEmpty()) {
                                                // Expects at least three values separated by a comma
                                                // and a space; for example, "12, 47, 85" adds 12, 47
                                                // and 85. An empty string adds nothing.
                                                String[] directs = fr.split(", ");
                                                frDirect.add(directs[0]);
                                                frDirect.add(directs[1]);
                                                frDirect.add(directs[2]);
                                            }
                                            frHouse = prediction.getFrHouse();
                                            frEnding = prediction.getFrEnding();

                                            String sr = prediction.getSrDirect();
                                            if (!sr.isEmpty()) {
                                                String[] directs = sr.split(", ");
                                                srDirect.add(directs[0]);
                                                srDirect.add(directs[1]);
                                                srDirect.add(directs[2]);
                                            }
                                            srHouse = prediction.getSrHouse();
                                            srEnding = prediction.getSrEnding();
                                        }
                                    }
                                }

                                // These logs are written whether or not the response succeeded, so
                                // they may show empty lists and null fields.
                                Log.d(TAG, "Fr: " + frDirect + " " + frHouse + " " + frEnding);
                                Log.d(TAG, "Sr: " + srDirect + " " + srHouse + " " + srEnding);

                                if (!predictDate.isEmpty()) {
                                    // Both sides are compared as exact strings, so updateAt must
                                    // use the same format as HelperUtils.getCurrentDayMonthYear.
                                    if (predictDate.equals(HelperUtils.getCurrentDayMonthYear())) {
                                        // A second listener on the same results collection, used
                                        // only to read today's fr and sr values for scoring.
                                        listeners.add(shillongCollection.orderBy("timestamp", Query.Direction.ASCENDING)
                                                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                                                        if (queryDocumentSnapshots == null) return;
                                                        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                            // Each document overwrites the fields, so after the
                                                            // loop they hold the last document's values; the
                                                            // first character is taken as the house and the
                                                            // second as the ending, e.g. "47" gives house "4"
                                                            // and ending "7".
                                                            frResult = documentSnapshot.getString("fr");
                                                            // no scoring before both results are out
                                                            if (frResult == null || frResult.length() < 2) return;
                                                            frHouseResult = String.valueOf(frResult.charAt(0));
                                                            frEndingResult = String.valueOf(frResult.charAt(1));

                                                            srResult = documentSnapshot.getString("sr");
                                                            if (srResult == null || srResult.length() < 2) return;
                                                            srHouseResult = String.valueOf(srResult.charAt(0));
                                                            srEndingResult = String.valueOf(srResult.charAt(1));
                                                        }
                                                        // Removing the previous registration keeps a single
                                                        // table_controller scoring listener alive, however
                                                        // many result snapshots arrive.
                                                        if (scoreListener != null) scoreListener.remove();
                                                        scoreListener = tableController.addSnapshotListener(new EventListener<QuerySnapshot>() {
                                                            @Override
                                                            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                                                                if (queryDocumentSnapshots == null) return;
                                                                // Resetting per event keeps a repeat event from
                                                                // adding to an earlier, possibly unsaved, sum.
                                                                point = 0;
                                                                for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                                    // The PrefConfig flags mark a round still waiting to
                                                                    // be scored; each branch clears its flag before
                                                                    // saving, so a later event does not count that round
                                                                    // again.
                                                                    if (prefConfig.readFrResult() && prefConfig.readSrResult()) {
                                                                        // Scoring happens only while the document's
                                                                        // "predication" field is true.
                                                                        if (documentSnapshot.getBoolean("predication")) {
                                                                            // Each direct guess equal to the result adds 80, so
                                                                            // duplicate guesses each score. Example: result
                                                                            // "47", guesses 12, 47, 85, house "4", ending "7"
                                                                            // gives 80 + 9 + 9 = 98.
                                                                            for (int i = 0; i < frDirect.size(); i++) {
                                                                                if (frResult.equals(frDirect.get(i))) {
                                                                                    point = point + 80;
                                                                                }
                                                                            }
                                                                            if (frHouseResult.equals(frHouse)) point = point + 9;
                                                                            if (frEndingResult.equals(frEnding)) point = point + 9;
                                                                            prefConfig.writeFrResult(false);

                                                                            for (int i = 0; i < srDirect.size(); i++) {
                                                                                if (srResult.equals(srDirect.get(i))) {
                                                                                    point = point + 80;
                                                                                }
                                                                            }

                                                                            if (srHouseResult.equals(srHouse)) point = point + 9;
                                                                            if (srEndingResult.equals(srEnding)) point = point + 9;
                                                                            prefConfig.writeSrResult(false);

                                                                            // Continuing the example, a saved total of 100
                                                                            // becomes 198, which is sent to the server.
                                                                            point = prevPoint + point;
                                                                            // The two flags tell updateScore which rounds to
                                                                            // mark as pending again if saving fails.
                                                                            updateScore(point, true, true);
                                                                        }
                                                                    } else if (prefConfig.readFrResult()) {
                                                                        if (documentSnapshot.getBoolean("predication")) {
                                                                            for (int i = 0; i < frDirect.size(); i++) {
                                                                                if (frResult.equals(frDirect.get(i))) {
                                                                                    point = point + 80;
                                                                                }
                                                                            }
                                                                            if (frHouseResult.equals(frHouse)) point = point + 9;
                                                                            if (frEndingResult.equals(frEnding)) point = point + 9;
                                                                            // Cleared before the network call; updateScore sets
                                                                            // it back to true if the save fails.
                                                                            prefConfig.writeFrResult(false);
                                                                            point = prevPoint + point;
                                                                            updateScore(point, true, false);
                                                                        }
                                                                    } else if (prefConfig.readSrResult()) {
                                                                        if (documentSnapshot.getBoolean("predication")) {
                                                                            for (int i = 0; i < srDirect.size(); i++) {
                                                                                if (srResult.equals(srDirect.get(i))) {
                                                                                    point = point + 80;
                                                                                }
                                                                            }

                                                                            if (srHouseResult.equals(srHouse)) point = point + 9;
                                                                            if (srEndingResult.equals(srEnding)) point = point + 9;
                                                                            prefConfig.writeSrResult(false);
                                                                            point = prevPoint + point;
                                                                            updateScore(point, false, true);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Champions> call, Throwable t) {
                                // The error text from Retrofit is shown as is; nothing retries the
                                // request.
                                Toast.makeText(mainView.getContext(), "Error: " + t.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }

        // Each document with predicationEnable true resets the fr and sr status flags, but only
        // for rounds whose result flag is already false.
        listeners.add(tableController.addSnapshotListener((value, error) -> {
            if (value == null) return;
            for (QueryDocumentSnapshot documentSnapshot : value) {
                // getBoolean returns a Boolean that is unboxed here, so each document needs the
                // field set.
                if (documentSnapshot.getBoolean("predicationEnable")) {
                    if (!prefConfig.readFrResult()) prefConfig.writeFrStatus(false);
                }
                if (documentSnapshot.getBoolean("predicationEnable")) {
                    if (!prefConfig.readSrResult()) prefConfig.writeSrStatus(false);
                }
            }
        }));

        // Starts the Mobile Ads SDK before the native ad request below.
        MobileAds.initialize(mainView.getContext());

        AdLoader adLoader = new AdLoader.Builder(mainView.getContext(), getString(R.string.admob_native_id))
                .forNativeAd(nativeAd -> {
                    // How to show native ads. Assumes you have a native ad template.

                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().build();

                    // The template is looked up in this fragment's view and becomes visible only
                    // once an ad is delivered.
                    TemplateView template = mainView.findViewById(R.id.my_template_top);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                    template.setVisibility(View.VISIBLE);

                })
                .withAdListener(new AdListener() {
                    // A failed native load leaves the template as it is in the layout.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        // Requests a single native ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);


        return mainView;
    }

    // fr and sr: the rounds in this score, whose results are scored again when it isn't saved
    private void updateScore(int point, boolean fr, boolean sr) {
        // Sends the full new total, not the increment, with empty strings for the two other text
        // arguments.
        apiInterface.updateUserInfo(prefConfig.readUserId(), "", point, "")
                .enqueue(new Callback<Champions>() {
                    @Override
                    public void onResponse(Call<Champions> call, Response<Champions> response) {
                        if (response.isSuccessful()) {
                            // Only an exact "S" counts as saved; any other body, or an
                            // unsuccessful HTTP status, takes the failure path below.
                            if (response.body().getResponse().equals("S")) {
                                // Moving the base forward means a later round adds onto this saved
                                // total rather than the older one.
                                prevPoint = point;
                                Toast.makeText(mainView.getContext(), "Score Updated!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Reuses the failure handling so flags are restored the same way; the null
                        // Throwable is never read there.
                        onFailure(call, null);
                    }

                    @Override
                    public void onFailure(Call<Champions> call, Throwable t) {
                        // Setting the flags back to true makes the next table_controller event
                        // score these rounds again from a fresh sum.
                        if (fr) prefConfig.writeFrResult(true);
                        if (sr) prefConfig.writeSrResult(true);
                        Toast.makeText(mainView.getContext(), "Score Not Updated! Try Later.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Firestore listeners would keep firing into views that no longer exist, so every registration
     * made in onCreateView is removed here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (ListenerRegistration listener : listeners) listener.remove();
        // Clearing lets a recreated view start with an empty list instead of removing stale
        // registrations again.
        listeners.clear();
        // Removed on its own because it is not kept in listeners.
        if (scoreListener != null) scoreListener.remove();
    }

    /**
     * Looks up every view, makes the three detail fragments and lists, and builds the helpers and
     * Firestore collection references that onCreateView's listeners use.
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

        shillongArrayList = new ArrayList<>();
        sundayShillongArrayList = new ArrayList<>();
        toNightShillongArrayList = new ArrayList<>();

        shillongProgress = mainView.findViewById(R.id.shillongProgressId);
        sundayProgress = mainView.findViewById(R.id.sundayShillongProgressId);
        toNightProgress = mainView.findViewById(R.id.toNightShillongProgressId);

        shillongRecycler = mainView.findViewById(R.id.shillongRecyclerId);
        // Each list shares the same setup: a fixed-size flag and a vertical LinearLayoutManager,
        // so adapters set later in the snapshot listeners can lay out rows.
        shillongRecycler.setHasFixedSize(true);
        shillongRecycler.setLayoutManager(new LinearLayoutManager(mainView.getContext()));

        sundayRecycler = mainView.findViewById(R.id.sundayShillongRecyclerId);
        sundayRecycler.setHasFixedSize(true);
        sundayRecycler.setLayoutManager(new LinearLayoutManager(mainView.getContext()));

        toNightRecycler = mainView.findViewById(R.id.toNightShillongRecyclerId);
        toNightRecycler.setHasFixedSize(true);
        toNightRecycler.setLayoutManager(new LinearLayoutManager(mainView.getContext()));

        prefConfig = new PrefConfig(mainView.getContext());
        // The Retrofit client from ApiClient supplies the implementation of ApiInterface used for
        // the champion details and score updates.
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        checkConnectivity = new CheckConnectivity(mainView.getContext());
        // Created empty here and only filled by the API callback, so scoring loops over nothing if
        // no direct guesses arrived.
        frDirect = new ArrayList<>();
        srDirect = new ArrayList<>();

        // Collection names must match the Firestore database exactly; the snapshot listeners in
        // onCreateView attach to these references.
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
     * Despite its name, it only shows an ad already stored by the load callback in onCreateView,
     * doing nothing while that reference is null.
     */
    public void loadInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
        }
    }

}
