/*
 * Tests TeerResponseAdapter under Robolectric by building holders by hand with onCreateViewHolder
 * and binding them with onBindViewHolder, then reading the inflated row views. Each adapter is
 * built with one mode constant, and the tests show that the mode picks which list feeds
 * getItemCount and which row is bound. The second test calls TestHost.start before binding rows
 * that carry picture URLs, and TestHost.idle before reading a prediction row, so queued
 * main-looper work finishes first.
 */
package com.bravitor.teerprediction.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravitor.teerprediction.R;
import com.bravitor.teerprediction.TestHost;
import com.bravitor.teerprediction.models.TeerResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TeerResponseAdapterTest {
    /**
     * The Robolectric application is the context for every adapter and for the parent layout
     * below.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Parent passed to onCreateViewHolder; the holders are never attached to a RecyclerView, so
     * inflation only needs some ViewGroup.
     */
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void onlyTheListOfTheAdaptersModeCountsAndRowsAreStriped() {
        ArrayList<TeerResponse.PrevResult> results = new ArrayList<>(Arrays.asList(
                new TeerResponse.PrevResult("2026-12-15", "58", "09"), new TeerResponse.PrevResult("2026-12-14", "21", "63")));
        // The common-numbers mode is given the previous-results list here; a count of 0 shows the
        // count comes from the mode's own list, not from whichever list was last set.
        TeerResponseAdapter commonNumbers = new TeerResponseAdapter(context, TeerResponseAdapter.TYPE_CMN_NUM);
        commonNumbers.setPrevResultList(results);
        assertEquals(0, commonNumbers.getItemCount());

        TeerResponseAdapter previous = new TeerResponseAdapter(context, TeerResponseAdapter.TYPE_PREV_RESULT);
        previous.setPrevResultList(results);
        assertEquals(2, previous.getItemCount());
        // Two separate holders, so each keeps the background of its own position.
        RecyclerView.ViewHolder first = previous.onCreateViewHolder(parent, 0);
        previous.onBindViewHolder(first, 0);
        RecyclerView.ViewHolder second = previous.onCreateViewHolder(parent, 0);
        previous.onBindViewHolder(second, 1);
        // The stored yyyy-MM-dd date is expected back reordered as dd-MM-yyyy in the first column.
        assertEquals("15-12-2026", ((TextView) first.itemView.findViewById(R.id.colOneId)).getText().toString());
        // Rows are striped by position: position 0 is white and position 1 light gray.
        assertEquals(Color.parseColor("#ffffff"), ((ColorDrawable) first.itemView.getBackground()).getColor());
        assertEquals(Color.parseColor("#ededed"), ((ColorDrawable) second.itemView.getBackground()).getColor());
    }

    @Test
    public void currentChampionsAndTodaysPredictionsBindTheirRows() throws Exception {
        TestHost.start();
        TeerResponseAdapter champions = new TeerResponseAdapter(context, TeerResponseAdapter.TYPE_CHAMP_LIST);
        champions.setTeerChampionList(new ArrayList<>(Arrays.asList(
                new TeerResponse.TeerChampion("ria@example.com", "Ria Das", "412", "1", "http://localhost:8089/teer/pictures/default.png"))));
        RecyclerView.ViewHolder champion = champions.onCreateViewHolder(parent, 0);
        champions.onBindViewHolder(champion, 0);
        // The row reads the constructor's fourth argument first, then the name, then the points,
        // in view order.
        assertEquals(Arrays.asList("1", "Ria Das", "412"), TestHost.texts(champion.itemView));
        assertEquals(View.VISIBLE, champion.itemView.findViewById(R.id.championsImageId).getVisibility());

        // Parsed with Gson so the snake_case keys go through the model's field mapping as a server
        // reply would.
        TeerResponse.TodaysPrediction prediction = new Gson().fromJson("{\"name\": \"Ria Das\", "
                + "\"image_url\": \"http://localhost:8089/teer/pictures/default.png\", \"point\": \"412\", "
                + "\"fr_direct\": \"12, 34, 56\", \"fr_house\": \"1\", \"fr_ending\": \"2\", \"sr_direct\": \"78, 90, 11\", "
                + "\"sr_house\": \"3\", \"sr_ending\": \"4\", \"dateTime\": \"16 Dec 2026, 10:30 am\"}", TeerResponse.TodaysPrediction.class);
        TeerResponseAdapter predictions = new TeerResponseAdapter(context, TeerResponseAdapter.TYPE_TODAY_PRED_LIST);
        predictions.setTodayPredList(new ArrayList<>(Arrays.asList(prediction, prediction, prediction)));
        RecyclerView.ViewHolder row = predictions.onCreateViewHolder(parent, 0);
        // Position 2 of three identical predictions, so the hidden view is checked away from the
        // first row.
        predictions.onBindViewHolder(row, 2);
        // Lets queued looper work, such as picture loading, finish before the texts are read.
        TestHost.idle();
        // The date-time is expected uppercased, and the point and each round's direct, house and
        // ending carry label prefixes, first round before second.
        assertEquals(Arrays.asList("Ria Das", "16 DEC 2026, 10:30 AM", "Point: 412", "Direct: 12, 34, 56", "House: 1",
                "Ending: 2", "Direct: 78, 90, 11", "House: 3", "Ending: 4"), TestHost.texts(row.itemView));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.my_template).getVisibility());

        // Forcing the view visible before rebinding position 1 checks that every bind sets its
        // visibility again, so a recycled holder cannot keep a stale state.
        row.itemView.findViewById(R.id.my_template).setVisibility(View.VISIBLE);
        predictions.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.my_template).getVisibility());
    }
}
