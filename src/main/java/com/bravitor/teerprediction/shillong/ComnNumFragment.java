/*
 * Shows three lists of common numbers with their titles and dates, plus an optional custom ad card
 * and a native ad, on one refreshable screen. onCreateView binds the views and three
 * RecyclerViews, each with its own TeerResponseAdapter type, then subscribes to a Firestore
 * collection whose documents toggle which cards are visible. getCmnNumList fetches one API
 * response that fills all three lists, the titles and dates, and the custom ad image and link; it
 * runs on creation and on each swipe refresh. The Firestore listener lives from onCreateView until
 * onDestroyView removes it.
 */
package com.bravitor.teerprediction.shillong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.squareup.picasso.Picasso;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.adapters.TeerResponseAdapter;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.helpers.HelperUtils;
import com.bravitor.teerprediction.models.TeerResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComnNumFragment extends Fragment{

    private ApiInterface apiInterface;
    /**
     * Firestore collection whose documents carry the showCustomAd, showSunday and showToNight
     * flags read by the snapshot listener.
     */
    private CollectionReference tableController;
    /**
     * Kept so onDestroyView can stop the snapshot updates that change card visibility.
     */
    private ListenerRegistration tableListener;

    private View mainView;
    private TextView dateText, sundayDateText, toNightDateText,
            customAdVisitLink, cmnTitle, sundayCmnTitle, toNightCmnTitle;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView, sundayRecyclerView, toNightRecyclerView;
    private TeerResponseAdapter commonAdapter, sundayCommonAdapter, toNightCommonAdapter;
    /**
     * Reused across refreshes: each successful response clears and refills them before handing
     * them to the adapters.
     */
    private ArrayList<TeerResponse.CmnNumber> commonArrayList, sundayCommonArrayList, toNightCommonArrayList;
    private CardView shillongCard, sundayCard, toNightCard, customAdCard;
    private ImageView customAdImage;
    private Button customAdBtn;

    private final String AD_TAG = getClass().getSimpleName();

    public ComnNumFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_comn_num, container, false);

        tableController = FirebaseFirestore.getInstance().collection("table_controller");
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        cmnTitle = mainView.findViewById(R.id.cmnTitleId);
        dateText = mainView.findViewById(R.id.cmnNumberDateId);
        sundayDateText = mainView.findViewById(R.id.sundayCmnNumberDateId);
        sundayCmnTitle = mainView.findViewById(R.id.sundayCmnTitleId);
        toNightDateText = mainView.findViewById(R.id.toNightCmnNumberDateId);
        toNightCmnTitle = mainView.findViewById(R.id.toNightCmnTitleId);
        progressBar = mainView.findViewById(R.id.comnProgressId);
        refreshLayout = mainView.findViewById(R.id.cmnSwipeId);
        shillongCard = mainView.findViewById(R.id.shillongCardId);
        sundayCard = mainView.findViewById(R.id.sundayCardId);
        toNightCard = mainView.findViewById(R.id.toNightCardId);
        customAdCard = mainView.findViewById(R.id.customAdCardId);
        customAdImage = mainView.findViewById(R.id.customAdImageId);
        customAdBtn = mainView.findViewById(R.id.customAdVisitBtn);
        customAdVisitLink = mainView.findViewById(R.id.customAdVisitLinkId);

        // The target address is read from the text of customAdVisitLink, which getCmnNumList fills
        // from the API's custom ad entry; before a response arrives, the text is whatever the
        // layout sets.
        customAdImage.setOnClickListener(view -> {
            Uri webpage = Uri.parse(customAdVisitLink.getText().toString());
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(webIntent);
        });

        recyclerView = mainView.findViewById(R.id.commonRecyclerId);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainView.getContext()));
        sundayRecyclerView = mainView.findViewById(R.id.sundayCommonRecyclerId);
        sundayRecyclerView.setHasFixedSize(true);
        sundayRecyclerView.setLayoutManager(new LinearLayoutManager(mainView.getContext()));
        toNightRecyclerView = mainView.findViewById(R.id.toNightCommonRecyclerId);
        toNightRecyclerView.setHasFixedSize(true);
        toNightRecyclerView.setLayoutManager(new LinearLayoutManager(mainView.getContext()));
        // Each adapter gets a different type constant, and the setter used for each list below
        // matches that adapter's type.
        commonAdapter = new TeerResponseAdapter(mainView.getContext(), TeerResponseAdapter.TYPE_CMN_NUM);
        sundayCommonAdapter = new TeerResponseAdapter(mainView.getContext(), TeerResponseAdapter.TYPE_SUNDAY_CMN_NUM);
        toNightCommonAdapter = new TeerResponseAdapter(mainView.getContext(), TeerResponseAdapter.TYPE_TONIGHT_CMN_NUM);
        commonArrayList = new ArrayList<>();
        sundayCommonArrayList = new ArrayList<>();
        toNightCommonArrayList = new ArrayList<>();


        // Firestore calls this once with the current contents and again on each change, on the
        // main thread by default, so views can be updated directly.
        tableListener = tableController.addSnapshotListener((snapshot, e) -> {
            // A null snapshot comes with an error; the cards are then left as they are.
            if (snapshot == null) {
                return;
            }
            // Every document sets all three cards, so with several documents the last one iterated
            // decides the visibility.
            for (QueryDocumentSnapshot document : snapshot) {
                if (document.getBoolean("showCustomAd")) {
                    customAdCard.setVisibility(View.VISIBLE);
                } else {
                    customAdCard.setVisibility(View.GONE);
                }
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
        });



        getCmnNumList();

        // Refresh starts a new request and stops the spinner at once; the lists update whenever
        // that response arrives.
        refreshLayout.setOnRefreshListener(() -> {
            getCmnNumList();
            refreshLayout.setRefreshing(false);
        });


        //Ads Initialization
        MobileAds.initialize(mainView.getContext());
        //Ads
        AdLoader adLoader = new AdLoader.Builder(mainView.getContext(), getString(R.string.admob_native_id))
                .forNativeAd(nativeAd -> {
                    // Runs only when an ad loads; until then the template keeps its layout
                    // visibility, and load failures are ignored by the empty listener below.
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                    TemplateView template = mainView.findViewById(R.id.my_template);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                    template.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // Requests a single native ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addSnapshotListener in onCreateView: each view creation registers a new
        // listener and each view destruction removes it.
        tableListener.remove();
    }

    /**
     * Asynchronous: views change only inside the callback and only on success; on an HTTP error
     * response nothing changes and the progress bar stays visible.
     */
    private void getCmnNumList() {
        Call<TeerResponse> call = apiInterface.getAllResponse();
        call.enqueue(new Callback<TeerResponse>() {
            @Override
            public void onResponse(Call<TeerResponse> call, Response<TeerResponse> response) {
                if (response.isSuccessful()) {
                    // Clearing first keeps repeated refreshes from appending duplicates to the
                    // lists.
                    commonArrayList.clear();
                    sundayCommonArrayList.clear();
                    toNightCommonArrayList.clear();
                    progressBar.setVisibility(View.GONE);
                    // Copies each entry into a new CmnNumber with the same direct, ending and
                    // house values instead of keeping the response objects.
                    for (TeerResponse.CmnNumber cmnNumDta : response.body().cmnNumbers) {
                        String direct = cmnNumDta.getDirect();
                        String ending = cmnNumDta.getEnding();
                        String house = cmnNumDta.getHouse();
                        commonArrayList.add(new TeerResponse.CmnNumber(direct, ending, house));
                    }
                    commonAdapter.setCmnNumberList(commonArrayList);
                    // Setting the adapter again after each refresh makes the RecyclerView rebind
                    // from the refilled list.
                    recyclerView.setAdapter(commonAdapter);

                    for (TeerResponse.CmnNumber cmnNumDta : response.body().sundayCmnNumbers) {
                        String sundayDirect = cmnNumDta.getDirect();
                        String sundayEnding = cmnNumDta.getEnding();
                        String sundayHouse = cmnNumDta.getHouse();
                        sundayCommonArrayList.add(new TeerResponse.CmnNumber(sundayDirect, sundayEnding, sundayHouse));
                    }
                    sundayCommonAdapter.setSundayCmnNumberList(sundayCommonArrayList);
                    sundayRecyclerView.setAdapter(sundayCommonAdapter);

                    for (TeerResponse.CmnNumber cmnNumDta : response.body().toNightCmnNumbers) {
                        String toNightDirect = cmnNumDta.getDirect();
                        String toNightEnding = cmnNumDta.getEnding();
                        String toNightHouse = cmnNumDta.getHouse();
                        toNightCommonArrayList.add(new TeerResponse.CmnNumber(toNightDirect, toNightEnding, toNightHouse));
                    }
                    toNightCommonAdapter.setToNightNumberList(toNightCommonArrayList);
                    toNightRecyclerView.setAdapter(toNightCommonAdapter);

                    // Only one set of titles and dates is shown, so if several entries arrive the
                    // last one's values remain. Each date string goes to HelperUtils together with
                    // the pattern dd-MM-yyyy.
                    for (TeerResponse.TitleDateUpdate dateUpdate : response.body().titleDateUpdate) {
                        cmnTitle.setText(dateUpdate.getCmnTitle());
                        dateText.setText(HelperUtils.convertDateWithFormat(dateUpdate.getCmnNumDate(), "dd-MM-yyyy"));
                        sundayCmnTitle.setText(dateUpdate.getSundayCmnTitle());
                        sundayDateText.setText(HelperUtils.convertDateWithFormat(dateUpdate.getSundayCmnDate(), "dd-MM-yyyy"));
                        toNightCmnTitle.setText(dateUpdate.getTonightCmnTitle());
                        toNightDateText.setText(HelperUtils.convertDateWithFormat(dateUpdate.getTonightCmnDate(), "dd-MM-yyyy"));
                    }
                    // The placeholder drawable shows until Picasso finishes loading the image; the
                    // web URL is stored as the text that the image click handler opens.
                    for (TeerResponse.CustomAd ad : response.body().customAd) {
                        Picasso.get()
                                .load(ad.getImageUrl())
                                .placeholder(R.drawable.default_cover)
                                .into(customAdImage);
                        customAdVisitLink.setText(ad.getWebUrl().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<TeerResponse> call, Throwable t) {
                // Throwable.toString gives the exception class and message, so that is what the
                // toast shows.
                Toast.makeText(mainView.getContext(), "error: "+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
