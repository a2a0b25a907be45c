/*
 * Lists previous Sunday results (date, fr and sr) from a REST call in a RecyclerView with
 * swipe-to-refresh. onCreateView wires the views, creates the shared adapter in previous-result
 * mode and makes the first request. getPreviousResult repopulates previousResultArrayList on a 2xx
 * response and hands it to the adapter. A non-2xx response changes nothing and shows no message,
 * while a transport failure only shows a toast.
 */
package com.bravitor.teerprediction.sunday;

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

public class SundayResultFragment extends Fragment {

    private View mainView;
    private RecyclerView recyclerView;
    /**
     * Reused across refreshes; cleared before each successful response refills it.
     */
    private ArrayList<TeerResponse.PrevResult> previousResultArrayList;
    private TeerResponseAdapter prevResAdapter;
    private ApiInterface apiInterface;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_sunday_result, container, false);
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        refreshLayout = mainView.findViewById(R.id.preResSwipeId);
        progressBar = mainView.findViewById(R.id.prevProgressId);

        recyclerView = mainView.findViewById(R.id.prevRecyclerId);
        // The row count can change between refreshes without resizing the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainView.getContext()));

        // TYPE_PREV_RESULT selects the previous-results mode of the shared adapter, which pairs with
        // setPrevResultList.
        prevResAdapter = new TeerResponseAdapter(mainView.getContext(), TeerResponseAdapter.TYPE_PREV_RESULT);
        previousResultArrayList = new ArrayList<>();
        // Initial load. The progress bar is hidden only by a successful response.
        getPreviousResult();

        // Turns the refresh indicator off at once, because the request finishes later on its own.
        refreshLayout.setOnRefreshListener(() -> {
            getPreviousResult();
            refreshLayout.setRefreshing(false);
        });

        return mainView;
    }


    /**
     * Enqueues getSundayPrevResultsList and, on a 2xx answer, rebuilds the rows from prevResults
     * in response order.
     */
    private void getPreviousResult() {
        apiInterface.getSundayPrevResultsList().enqueue(new Callback<TeerResponse>() {
            @Override
            public void onResponse(Call<TeerResponse> call, Response<TeerResponse> response) {
                if(response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);
                    // Cleared as each response lands, so that refreshes don't duplicate rows.
                    previousResultArrayList.clear();

                    for(TeerResponse.PrevResult pr : response.body().prevResults){
                        String date = pr.getDate();
                        String fr = pr.getFr();
                        String sr = pr.getSr();

                        // Copies the three strings into a new PrevResult rather than keeping the
                        // response object.
                        previousResultArrayList.add(new TeerResponse.PrevResult(date, fr, sr));
                    }
                    // The adapter gets the same list instance and is set again, so the
                    // RecyclerView rebinds to the new contents.
                    prevResAdapter.setPrevResultList(previousResultArrayList);
                    recyclerView.setAdapter(prevResAdapter);
                }
            }
            @Override
            public void onFailure(Call<TeerResponse> call, Throwable t) {
                // Only this failure path gives feedback; progressBar is not hidden here, so it
                // keeps spinning if no response has yet succeeded.
                Toast.makeText(mainView.getContext(), "error: "+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });


    }
}
