/*
 * Shows the champions for one year, reading the title and year that ChampionsActivity sent as
 * intent extras. onCreate parses the year, builds the adapter in champion-list mode and calls
 * getChampList, which also runs again on swipe-to-refresh. Each successful reply clears
 * championsArrayList, renumbers each champion's rank by the order received and passes the list to
 * the adapter.
 */
package com.bravitor.teerprediction.prevchamp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
 * Has no click handling of its own; rows here open nothing.
 */
public class ChampionsListActivity extends AppCompatActivity {

    /**
     * Shared between the fetch callback and the adapter, and refilled on every successful reply.
     */
    private ArrayList<TeerResponse.TeerChampion> championsArrayList;
    private RecyclerView recyclerView;
    private TeerResponseAdapter teerResponseAdapter;
    private ApiInterface apiInterface;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView titleText;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_champions_list);

        mToolbar = findViewById(R.id.championsListToolbarId);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar's up arrow goes through onBackPressed so it plays the same exit animation as
        // the system back key.
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        // TYPE_PREV_CHAMP_LIST makes the adapter render the champion list instead of the year list.
        teerResponseAdapter=new TeerResponseAdapter(ChampionsListActivity.this,TeerResponseAdapter.TYPE_PREV_CHAMP_LIST);

        apiInterface= ApiClient.getApiClient().create(ApiInterface.class);

        Intent intent=getIntent();
        progressBar=findViewById(R.id.progressId);
        swipeRefreshLayout=findViewById(R.id.swipeId);

        titleText=findViewById(R.id.titleTextId);
        // Shows the title passed by ChampionsActivity under CHAMP_TITLE.
        titleText.setText(intent.getStringExtra(ChampionsActivity.CHAMP_TITLE));
        String year=intent.getStringExtra(ChampionsActivity.CHAMP_YEAR);
        // The CHAMP_YEAR extra has to be a decimal string: Integer.parseInt throws
        // NumberFormatException on null or non-numeric text, which stops onCreate.
        int y=Integer.parseInt(year);

        recyclerView=findViewById(R.id.champListRecyclerId);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must exist before the first fetch, which fills it.
        championsArrayList=new ArrayList<>();

      // The parsed year is captured by the refresh lambda below, so every refresh requests the
      // same year.
      getChampList(y);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            getChampList(y);
        });

    }
    /**
     * Requests the champions of the given year; the callbacks run on the main thread and update
     * the views directly.
     */
    private void getChampList(int year){
        Call<TeerResponse> call=apiInterface.getChampionByYear(year);
        call.enqueue(new Callback<TeerResponse>() {
            @Override
            public void onResponse(Call<TeerResponse> call, Response<TeerResponse> response) {
                // Unsuccessful responses leave the progress bar and the rows as they were.
                if(response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);
                    championsArrayList.clear();
                    // Iterates the teerChampions list in the order the server sent it.
                    for(TeerResponse.TeerChampion teerChampion:response.body().teerChampions){

                        // The server's rank is overwritten with the 1-based position in arrival
                        // order; the third champion received gets "3". This relies on the server
                        // sending champions already ordered, and on the list being cleared as each
                        // reply lands.
                        teerChampion.setRank(String.valueOf(championsArrayList.size()+1));

                        // Builds a fresh copy from email, name, point, the new rank and imageUrl;
                        // no id is passed along.
                        championsArrayList.add(new TeerResponse.TeerChampion(teerChampion.getEmail(),teerChampion.getName(),teerChampion.getPoint(),
                                teerChampion.getRank(),
                                teerChampion.getImageUrl()));
                    }
                    // The adapter keeps this same list object, so it reflects the cleared and
                    // refilled contents.
                    teerResponseAdapter.setPrevTeerChampionList(championsArrayList);
                    recyclerView.setAdapter(teerResponseAdapter);
                }
            }

            @Override
            public void onFailure(Call<TeerResponse> call, Throwable t) {
                // A failed call hides the progress bar and shows the error text; any rows already
                // shown stay on screen.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ChampionsListActivity.this, "error: "+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the left-side animations to mirror the right-side ones used on entry.
        overridePendingTransition(R.anim.enter_left,R.anim.exit_left);
    }
}
