/*
 * Lists previous results, each a date with two values, in a RecyclerView that loads on creation
 * and on swipe refresh. onCreateView sets up the API client, list and adapter. It then calls
 * getPreviousResult, which fetches asynchronously and, on a successful response, replaces the list
 * contents and attaches the adapter again.
 */
package com.bravitor.teerprediction.shillong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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

public class PrevResultFragment extends Fragment {

    private ApiInterface apiInterface;
    private View mainView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One list reused across refreshes, cleared before each refill so results are not duplicated.
     */
    private ArrayList<TeerResponse.PrevResult> previousResultArrayList;
    private TeerResponseAdapter prevResAdapter;

    public PrevResultFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_prev_result, container, false);
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        refreshLayout = mainView.findViewById(R.id.preResSwipeId);
        progressBar = mainView.findViewById(R.id.prevProgressId);

        recyclerView = mainView.findViewById(R.id.prevRecyclerId);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainView.getContext()));

        // TYPE_PREV_RESULT sets this shared adapter class up for PrevResult rows, which it
        // receives through setPrevResultList.
        prevResAdapter = new TeerResponseAdapter(mainView.getContext(), TeerResponseAdapter.TYPE_PREV_RESULT);
        previousResultArrayList = new ArrayList<>();

        getPreviousResult();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPreviousResult();
                // Stops the spinner at once; the list changes later, when the request's callback
                // runs.
                refreshLayout.setRefreshing(false);
            }
        });

        return mainView;
    }

    private void getPreviousResult() {
        Call<TeerResponse> call = apiInterface.getPrevResultsList();
        call.enqueue(new Callback<TeerResponse>() {
            @Override
            public void onResponse(Call<TeerResponse> call, Response<TeerResponse> response) {
                if (response.isSuccessful()) {
                    // Hidden only on a successful response; on a failure or an HTTP error it stays
                    // visible.
                    progressBar.setVisibility(View.GONE);
                    previousResultArrayList.clear();
                    // Each entry is copied into a new PrevResult built from its date, fr and sr
                    // values.
                    for (TeerResponse.PrevResult content : response.body().prevResults) {
                        String prevDate = content.getDate();
                        String fr = content.getFr();
                        String sr = content.getSr();
                        previousResultArrayList.add(new TeerResponse.PrevResult(prevDate, fr, sr));
                    }
                    prevResAdapter.setPrevResultList(previousResultArrayList);
                    recyclerView.setAdapter(prevResAdapter);
                }
            }

            @Override
            public void onFailure(Call<TeerResponse> call, Throwable t) {
                // A failure only shows a toast; the list keeps whatever it last held.
                Toast.makeText(mainView.getContext(), "error: "+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
