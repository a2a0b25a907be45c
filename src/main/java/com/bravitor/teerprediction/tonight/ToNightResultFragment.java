/*
 * Lists tonight's previous results. onCreateView sets up the RecyclerView and its adapter, then
 * getPreviousResult sends one Retrofit request, which is repeated on each swipe-to-refresh. The
 * success callback rebuilds the shared previousResultArrayList from the body's prevResults and
 * attaches the adapter again. A failure only shows a toast.
 */
package com.bravitor.teerprediction.tonight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class ToNightResultFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private View mainView;
    private RecyclerView recyclerView;
    private TeerResponseAdapter prevResAdapter;
    private ArrayList<TeerResponse.PrevResult> previousResultArrayList;
    private ApiInterface apiInterface;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       mainView = inflater.inflate(R.layout.fragment_to_night_result, container, false);

       apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
       refreshLayout = mainView.findViewById(R.id.preResSwipeId);
       progressBar = mainView.findViewById(R.id.prevProgressId);
       recyclerView = mainView.findViewById(R.id.prevRecyclerId);
       recyclerView.setHasFixedSize(true);
       recyclerView.setLayoutManager(new LinearLayoutManager(mainView.getContext()));
       // Built once with the TYPE_PREV_RESULT mode and reused by every refresh.
       prevResAdapter = new TeerResponseAdapter(mainView.getContext(), TeerResponseAdapter.TYPE_PREV_RESULT);

       // Created before the first request so the callback always has a list to clear and refill.
       previousResultArrayList = new ArrayList<>();
       getPreviousResult();

       // The swipe spinner is closed right after the request is queued, so it does not wait for
       // the response.
       refreshLayout.setOnRefreshListener(() -> {
           getPreviousResult();
           refreshLayout.setRefreshing(false);
       });

        return mainView;
    }

    /**
     * Each successful response replaces the list. A failed or unsuccessful call leaves the rows
     * shown before.
     */
    private void getPreviousResult() {
        Call<TeerResponse> call = apiInterface.getToNightPrevResultsList();
        call.enqueue(new Callback<TeerResponse>() {
            @Override
            public void onResponse(Call<TeerResponse> call, Response<TeerResponse> response) {
                // A non-2xx response changes nothing, so the progress bar stays visible until a
                // later call succeeds.
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    previousResultArrayList.clear();

                    // Each entry is copied into a new PrevResult built from its date, first-round
                    // and second-round values, in the order the server sent them.
                    for (TeerResponse.PrevResult prevResult : response.body().prevResults) {

                        String date = prevResult.getDate();
                        String firstRes = prevResult.getFr();
                        String secondRes = prevResult.getSr();
                        previousResultArrayList.add(new TeerResponse.PrevResult(date, firstRes, secondRes));
                    }
                    prevResAdapter.setPrevResultList(previousResultArrayList);
                    // Attaching the adapter again makes the RecyclerView redraw from the refilled
                    // list.
                    recyclerView.setAdapter(prevResAdapter);
                }
            }

            @Override
            public void onFailure(Call<TeerResponse> call, Throwable t) {
                // The toast shows the throwable's text, and the list and progress bar are left
                // unchanged.
                Toast.makeText(mainView.getContext(), "error: " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
