/*
 * Shows the Sunday common numbers from a REST call in a RecyclerView, together with a title, a
 * reformatted date, a server-supplied promo image with its link, and an AdMob native ad.
 * onCreateView wires the views, creates the shared adapter in common-number mode and starts
 * getCmnNumList, and swipe-to-refresh calls that method again. On a successful response,
 * getCmnNumList rebuilds commonArrayList, hands it to the adapter and fills the title, date and
 * promo from the same response body. The promo image's click handler reads its URL back out of
 * customAdVisitLink's text, so the click depends on a response having set that text first.
 */
package com.bravitor.teerprediction.sunday;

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

public class SundayCmnFragment extends Fragment {

    /**
     * Kept as a field so the asynchronous callbacks can still reach the views and a Context after
     * onCreateView has returned.
     */
    private View mainView;
    private RecyclerView recyclerView;
    private ArrayList<TeerResponse.CmnNumber> commonArrayList;
    private TeerResponseAdapter commonAdapter;
    private CollectionReference tableController;
    private ApiInterface apiInterface;
    private TextView dateText, cmnTitle;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private CardView customAdCard;
    private ImageView customAdImage;
    /**
     * Holds the promo web URL as its text; the image click handler parses it from here.
     */
    private TextView customAdVisitLink;
    private Button customAdBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_sunday_cmn, container, false);

        tableController = FirebaseFirestore.getInstance().collection("table_controller");
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        cmnTitle = mainView.findViewById(R.id.cmnTitleId);
        dateText = mainView.findViewById(R.id.cmnNumberDateId);
        progressBar = mainView.findViewById(R.id.comnProgressId);
        refreshLayout = mainView.findViewById(R.id.cmnSwipeId);
        //ad card view
        customAdCard = mainView.findViewById(R.id.customAdCardId);
        customAdImage = mainView.findViewById(R.id.customAdImageId);
        customAdBtn = mainView.findViewById(R.id.customAdVisitBtn);
        customAdVisitLink = mainView.findViewById(R.id.customAdVisitLinkId);

        // Opens whatever customAdVisitLink currently shows as a URL in an ACTION_VIEW intent;
        // getCmnNumList fills it from the last customAd entry.
        customAdImage.setOnClickListener(v -> {
                Uri uri = Uri.parse(customAdVisitLink.getText().toString());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        recyclerView = mainView.findViewById(R.id.commonRecyclerId);
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip re-measuring.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainView.getContext()));

        // The mode picks what this shared adapter renders. Here it pairs with setCmnNumberList; the
        // result tab passes TYPE_PREV_RESULT with setPrevResultList.
        commonAdapter = new TeerResponseAdapter(mainView.getContext(), TeerResponseAdapter.TYPE_CMN_NUM);
        commonArrayList = new ArrayList<>();
        // First fetch. progressBar stays visible until this request either answers or fails.
        getCmnNumList();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous, so the refresh spinner is switched off straight
                // away, before the new data arrives.
                getCmnNumList();
                refreshLayout.setRefreshing(false);
            }
        });

        //native ad
        MobileAds.initialize(mainView.getContext());
        // Requests a native ad with the unit ID from resources. When it loads, the template view
        // is given a default style and made visible; the empty failure callback leaves the
        // template as the layout defines it.
        AdLoader adLoader = new AdLoader.Builder(mainView.getContext(), getString(R.string.admob_native_id))
                .forNativeAd(nativeAd -> {
                    NativeTemplateStyle nativeTemplateStyle = new NativeTemplateStyle.Builder().build();
                    TemplateView template = mainView.findViewById(R.id.my_template);
                    template.setStyles(nativeTemplateStyle);
                    template.setNativeAd(nativeAd);
                    template.setVisibility(View.VISIBLE);
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        // Asks the loader for exactly one native ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
        // end admob


        return mainView;
    }

    /**
     * Enqueues getAllResponse. Every handler hides progressBar; only a 2xx response updates the
     * list, title, date and promo, while other outcomes show a short toast.
     */
    private void getCmnNumList() {
        apiInterface.getAllResponse().enqueue(new Callback<TeerResponse>() {
            @Override
            public void onResponse(Call<TeerResponse> call, Response<TeerResponse> response) {
                if(response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);
                    // Cleared as each response lands, so each refresh rebuilds the list instead
                    // of appending.
                    commonArrayList.clear();

                    // Each CmnNumber is copied into a new object holding the same direct, ending
                    // and house strings.
                    for(TeerResponse.CmnNumber cn : response.body().sundayCmnNumbers){

                        String direct = cn.getDirect();
                        String ending = cn.getEnding();
                        String house = cn.getHouse();

                        commonArrayList.add(new TeerResponse.CmnNumber(direct,ending, house));
                    }

                    // The adapter receives the same list instance each time and is re-attached, so
                    // the RecyclerView rebinds to the refreshed rows.
                    commonAdapter.setCmnNumberList(commonArrayList);
                    recyclerView.setAdapter(commonAdapter);

                    //setting dynamic title and date
                    for(TeerResponse.TitleDateUpdate titledt : response.body().titleDateUpdate){
                        cmnTitle.setText(titledt.getSundayCmnTitle());
                        // The raw date string is run through HelperUtils with the pattern
                        // dd-MM-yyyy, giving a day-month-year form such as 07-03-2021.
                        dateText.setText(HelperUtils.convertDateWithFormat(titledt.getSundayCmnDate(), "dd-MM-yyyy"));
                    }

                    //to give custom ad image and link
                    for(TeerResponse.CustomAd adt : response.body().customAd){
                        Picasso.get()
                                .load(adt.getImageUrl())
                                .placeholder(R.drawable.default_cover)
                                .into(customAdImage);
                        // Stores the URL where the image click listener picks it up.
                        customAdVisitLink.setText(adt.getWebUrl().toString());

                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    // Shows the HTTP status, for example "error: 404", and leaves the previous
                    // rows as they were.
                    Toast.makeText(mainView.getContext(), "error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<TeerResponse> call, Throwable t) {
                // Network or conversion errors land here, and the toast shows the throwable's
                // toString.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mainView.getContext(), "error: "+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

}
