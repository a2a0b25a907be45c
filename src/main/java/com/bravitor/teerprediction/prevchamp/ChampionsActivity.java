/*
 * Shows the list of champion years fetched from the server and opens ChampionsListActivity for the
 * year that is tapped. onCreate sets up a fullscreen window and toolbar, starts loading an
 * interstitial and a native ad, builds the adapter in year mode, and calls getChampionsYearList,
 * which also runs again on swipe-to-refresh. Each successful reply rebuilds
 * championsYearArrayList, and onItemListClick reads from that same list by adapter position. A tap
 * passes the chosen title and year as intent extras, starts the next screen, then shows the
 * interstitial if one has loaded.
 */
package com.bravitor.teerprediction.prevchamp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.adapters.TeerResponseAdapter;
import com.bravitor.teerprediction.api.ApiClient;
import com.bravitor.teerprediction.api.ApiInterface;
import com.bravitor.teerprediction.models.TeerResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's click listener, so taps come back through onItemListClick.
 */
public class ChampionsActivity extends AppCompatActivity implements TeerResponseAdapter.onItemClickListener {

    private RecyclerView championsYearRecycler;
    /**
     * Built once and reused; the adapter receives this same list, so positions in the adapter
     * match indexes here.
     */
    private ArrayList<TeerResponse.ChampionsYear> championsYearArrayList=new ArrayList<>();
    private ApiInterface apiInterface;
    private TeerResponseAdapter teerResponseAdapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Toolbar mToolbar;

    /**
     * Intent extra keys that ChampionsListActivity reads back to get the title and year.
     */
    public static final String CHAMP_TITLE = "champions_title";
    public static final String CHAMP_YEAR = "champions_year";

    /**
     * Set only by the load callback and null until an ad arrives or after a load failure.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_champions);

        mToolbar = findViewById(R.id.championsToolbarId);
        setSupportActionBar(mToolbar);
        // Non-null at this point because setSupportActionBar was just called with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // load google 'admob' interstitial-ad
        MobileAds.initialize(ChampionsActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous: the callback may run after the user has already tapped a row,
        // in which case no interstitial is shown for that tap.
        InterstitialAd.load(this,getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until an ad is loaded or failed.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });

        //Load Native Ads
        MobileAds.initialize(this);

        // The native ad goes into the my_template view, which is made visible only once an ad has
        // arrived.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_id)).forNativeAd(ad -> {
            // Show the ad.
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            TemplateView template = findViewById(R.id.my_template);
            template.setStyles(styles);
            template.setNativeAd(ad);
            template.setVisibility(View.VISIBLE);

        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        // Asks for a single native ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);

        // Only the interface is created here; the requests are sent later by getChampionsYearList.
        apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
        progressBar=findViewById(R.id.progressBarId);
        swipeRefreshLayout=findViewById(R.id.swipeId);

        // The second argument picks what the adapter renders: the year list here, while
        // ChampionsListActivity passes TYPE_PREV_CHAMP_LIST.
        teerResponseAdapter=new TeerResponseAdapter(ChampionsActivity.this,TeerResponseAdapter.TYPE_YEAR_LIST);
        championsYearRecycler=findViewById(R.id.championsYearRecyclerId);
        championsYearRecycler.setHasFixedSize(true);
        championsYearRecycler.setLayoutManager(new LinearLayoutManager(this));

        getChampionsYearList();

        // The refresh spinner is dismissed at once and the fetch runs in the background, so new
        // rows simply replace the old ones when the reply arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            getChampionsYearList();
        });

    }


    /**
     * Fetches every year entry, copies each into a new ChampionsYear and then hands the list to
     * the adapter. Retrofit runs the callbacks on the main thread, so they can touch views
     * directly.
     */
    private void getChampionsYearList(){
        Call<TeerResponse> call=apiInterface.getAllResponse();
        call.enqueue(new Callback<TeerResponse>() {
            @Override
            public void onResponse(Call<TeerResponse> call, Response<TeerResponse> response) {
                // Unsuccessful responses leave the progress bar and the rows as they were.
                if(response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);
                    // Cleared here so a refresh replaces the list instead of appending a second copy.
                    championsYearArrayList.clear();

                    // Reads championsYearList from the body; each entry is rebuilt from its id,
                    // title, year and timestamp.
                    for(TeerResponse.ChampionsYear championsYear:response.body().championsYearList){
                        championsYearArrayList.add(new TeerResponse.ChampionsYear(championsYear.getId(),championsYear.getTitle(),championsYear.getYear(),
                                championsYear.getTimestamp()));
                    }
                    teerResponseAdapter.setChampionsYearList(championsYearArrayList);
                    // The listener and adapter are set again on every successful reply, so a
                    // refresh reattaches the same adapter with the new list.
                    teerResponseAdapter.setonItemClickListener(ChampionsActivity.this);
                    championsYearRecycler.setAdapter(teerResponseAdapter);
                }
            }

            @Override
            public void onFailure(Call<TeerResponse> call, Throwable t) {
                // A failed call hides the progress bar and shows the error text in a short toast.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ChampionsActivity.this, "error: "+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The left-side animations reverse the right-side ones used when opening the year screen.
        overridePendingTransition(R.anim.enter_left,R.anim.exit_left);
    }

    /**
     * Does nothing until the interstitial has finished loading.
     */
    public void loadInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }
    @Override
    public void onItemListClick(int position) {
        // The adapter was given championsYearArrayList, so the clicked position indexes the same
        // entry here.
        TeerResponse.ChampionsYear championsYear=championsYearArrayList.get(position);
        Intent intent=new Intent(ChampionsActivity.this, ChampionsListActivity.class);
        intent.putExtra(CHAMP_TITLE,championsYear.getTitle());
        // Sent as the raw year string; ChampionsListActivity parses it as an int.
        intent.putExtra(CHAMP_YEAR,championsYear.getYear());
        startActivity(intent);
        overridePendingTransition(R.anim.enter_right,R.anim.exit_right);

        // Called after startActivity, so the ad appears over the newly opened screen.
        loadInterstitialAd();
    }


}
