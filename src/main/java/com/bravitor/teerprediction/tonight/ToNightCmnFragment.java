/*
 * Shows tonight's common-number table. onCreateView wires the views, starts one Retrofit request
 * through getCmnNumList, repeats that request on each swipe-to-refresh, and asks AdMob for one
 * native ad. A successful response refills the shared commonArrayList and hands it to the adapter.
 * The same response body also supplies the title, the date, and the custom-ad image and link. The
 * link is stored as text in a TextView, and the image's click handler reads it back at click time,
 * so the click opens the address only after a response has set it.
 */
package com.bravitor.teerprediction.tonight;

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

import androidx.annotation.NonNull;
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

public class ToNightCmnFragment extends Fragment {

   private TextView dateText, cmnTitle;
   private RecyclerView recyclerView;
   private TeerResponseAdapter commonAdapter;
   /**
    * Reused across refreshes: each successful response clears and refills this same instance
    * before it is passed to the adapter.
    */
   private ArrayList<TeerResponse.CmnNumber> commonArrayList;
   private CollectionReference tableController;
   private View mainView;
   private SwipeRefreshLayout refreshLayout;
   private ProgressBar progressBar;
   private ApiInterface apiInterface;
   private CardView customAdCard;
   private ImageView customAdImage;
   private Button customAdBtn;
   /**
    * Holds the address the custom-ad image opens when tapped, so the text of this view works as
    * the link's storage.
    */
   private TextView customAdVisitLink;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_to_night_cmn, container, false);

         tableController = FirebaseFirestore.getInstance().collection("table_controller");
         apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
         cmnTitle = mainView.findViewById(R.id.cmnTitleId);
         dateText = mainView.findViewById(R.id.cmnNumberDateId);
         progressBar = mainView.findViewById(R.id.comnProgressId);
         refreshLayout = mainView.findViewById(R.id.cmnSwipeId);
         customAdCard = mainView.findViewById(R.id.customAdCardId);
         customAdImage = mainView.findViewById(R.id.customAdImageId);
         customAdBtn = mainView.findViewById(R.id.customAdVisitBtn);
         customAdVisitLink = mainView.findViewById(R.id.customAdVisitLinkId);

         // The link is read when the click happens, not when the listener is set. Before any
         // response writes it, the parsed text is whatever the layout put there.
         customAdImage.setOnClickListener(view -> {
             Uri uri = Uri.parse(customAdVisitLink.getText().toString());
             Intent intent = new Intent(Intent.ACTION_VIEW, uri);
             startActivity(intent);
         });

         recyclerView = mainView.findViewById(R.id.commonRecyclerId);
         recyclerView.setHasFixedSize(true);
         recyclerView.setLayoutManager(new LinearLayoutManager(mainView.getContext()));
         // Built once with the TYPE_CMN_NUM mode and reused by every later refresh.
         commonAdapter = new TeerResponseAdapter(mainView.getContext(), TeerResponseAdapter.TYPE_CMN_NUM);

         // Created before the first request so that the response callback has a list to clear.
         commonArrayList = new ArrayList<>();
         getCmnNumList();

         // setRefreshing(false) runs as soon as enqueue returns, so the swipe spinner closes
         // before the new data arrives.
         refreshLayout.setOnRefreshListener(() -> {
             getCmnNumList();
             refreshLayout.setRefreshing(false);
         });

         // Initializes the Mobile Ads SDK before the native ad request below.
         MobileAds.initialize(mainView.getContext());

         // When the native ad arrives, it is drawn into the my_template view with default styles
         // and then made visible.
         AdLoader adLoader = new AdLoader.Builder(mainView.getContext(), getString(R.string.admob_native_id))
                 .forNativeAd(nativeAd -> {
                     NativeTemplateStyle styles = new NativeTemplateStyle.Builder().
                             build();

                     TemplateView template = mainView.findViewById(R.id.my_template);
                     template.setStyles(styles);
                     template.setNativeAd(nativeAd);
                     template.setVisibility(View.VISIBLE);
                     // Show the ad.
                 })
                 .withAdListener(new AdListener() {
                     @Override
                     public void onAdFailedToLoad(LoadAdError adError) {
                         // Load failures are ignored.
                     }
                 })
                 .withNativeAdOptions(new NativeAdOptions.Builder()
                         // Methods in the NativeAdOptions.Builder class can be
                         // used here to specify individual options settings.
                         .build())
                 .build();

         // The count argument 1 asks for a single native ad.
         adLoader.loadAds(new AdRequest.Builder().build(), 1);

        return mainView;
    }

    /**
     * Each successful response replaces the list. A failed or unsuccessful call leaves the rows
     * shown before.
     */
    private void getCmnNumList() {
        Call<TeerResponse> call = apiInterface.getAllResponse();

        call.enqueue(new Callback<TeerResponse>() {
            @Override
            public void onResponse(Call<TeerResponse> call, Response<TeerResponse> response) {

                // A non-2xx response changes nothing on screen, so the progress bar stays visible
                // until a later call succeeds.
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    commonArrayList.clear();

                    // Each entry is copied into a new CmnNumber built from its direct, ending and
                    // house values.
                    for (TeerResponse.CmnNumber cmnNumber : response.body().toNightCmnNumbers) {

                        String directCmn = cmnNumber.getDirect();
                        String endingNum = cmnNumber.getEnding();
                        String houseNumber = cmnNumber.getHouse();
                        commonArrayList.add(new TeerResponse.CmnNumber(directCmn, endingNum, houseNumber));
                    }
                    commonAdapter.setCmnNumberList(commonArrayList);
                    // Setting the adapter again makes the RecyclerView rebind from the refilled
                    // list.
                    recyclerView.setAdapter(commonAdapter);

                    // Each entry overwrites the title and date, so with two entries the second one
                    // is shown. An empty array leaves the previous text in place.
                    for (TeerResponse.TitleDateUpdate dateUpdate : response.body().titleDateUpdate) {

                        cmnTitle.setText(dateUpdate.getTonightCmnTitle());
                        dateText.setText(HelperUtils.convertDateWithFormat(dateUpdate.getTonightCmnDate(), "dd-MM-yyyy"));
                    }

                    // As with the title, the last ad entry wins. Picasso shows default_cover until
                    // the image loads, and the web URL becomes the click target.
                    for (TeerResponse.CustomAd ad : response.body().customAd) {
                        Picasso.get().load(ad.getImageUrl()).placeholder(R.drawable.default_cover).into(customAdImage);
                        customAdVisitLink.setText(ad.getWebUrl().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<TeerResponse> call, Throwable t) {
                // Network or conversion failures show the throwable's text in a short toast. The
                // list, title and progress bar stay as they were.
                Toast.makeText(mainView.getContext(), "error: " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
